/*
 * Shows a modal dialog for reordering a list of items, rendered by ReorderScreen from the caller's
 * SnapshotStateList. Pressing back, dismissing the dialog or pressing either button closes it by
 * setting openDialog to false. Only the confirm button passes a copy of the current order to
 * onReorderComplete, and it does so before closing.
 */
package ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.elements.SpacerHeight

/**
 * T must be ReOrderable; Checkable and StageVisibilityAndOrder are checked at runtime per item, so
 * one list may mix kinds.
 */
@ExperimentalResourceApi
@Composable
fun <T: ReOrderable> ReOrderableDialog(
    title: String,
    confirmButtonText: String,
    orderedStages: SnapshotStateList<T>,
    openDialog: MutableState<Boolean>,
    onReorderComplete: (List<T>) -> Unit
) {
    // System back closes the dialog the same way as tapping outside, without reporting the order.
    BackHandler {
        openDialog.value = false
    }

    // Confirm is disabled only when the list is non-empty and every item is Checkable with
    // isVisible false. For example, three hidden Checkable items disable it, one visible item
    // enables it, and an empty list or any non-Checkable item keeps it enabled.
    AlertDialog(
        onDismissRequest = { openDialog.value = false },
        confirmButton = {
            val isDisabled = orderedStages.isNotEmpty()
                                        && orderedStages.all {
                                            (it is Checkable) && !it.isVisible
                                        }
            val colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
                disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor.copy(alpha = 0.25f)
            )

            Button(
                onClick = {
                    onReorderComplete(orderedStages.toList())
                    openDialog.value = false
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isDisabled,
                colors = colors
            ) {
                // The label dims to 0.6 alpha when disabled, next to the 0.25-alpha background.
                Text(
                    text = confirmButtonText,
                    color = if(isDisabled)
                        MaterialTheme.customColorsPalette.primaryTextColor.copy(alpha = 0.6f)
                    else
                        MaterialTheme.customColorsPalette.primaryTextColor
                )
            }
        },
        dismissButton = {
            val colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
            )

            Button(
                onClick = {
                    openDialog.value = false
                },
                modifier = Modifier.fillMaxWidth(),
                colors = colors
            ) {
                // Cancel never calls onReorderComplete, so the caller gets no new order from this
                // path.
                Text(text = "Cancel", color = MaterialTheme.customColorsPalette.primaryTextColor)
            }
        },
        title = {
            Column {
                Text(
                    text = title,
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 18.sp
                )

                // The note appears only when the first item is a StageVisibilityAndOrder; an empty
                // list yields null here, so no note is shown.
                if(orderedStages.toList().firstOrNull() is StageVisibilityAndOrder) {
                    SpacerHeight(8.dp)
                    Text(
                        text = "Changes apply to all screens and searches",
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        fontSize = 15.sp
                    )
                }
            }
        },
        text = {
            ReorderScreen(orderedStages)
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}
