/*
 * Edits a list of social links whose state lives entirely with the caller. A top draft field is
 * bound to socialEdit, and its add button is enabled only when the draft is not blank. Each
 * existing social below gets its own field and a delete button, and every change goes back through
 * callbacks that carry the social's index. isInvalidUrl marks only the draft field as an error.
 * All fields are single-line and move focus on Enter.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import ui.elements.SpacerHeight
import ui.screens.accountoverview.account.ComposableSingletonsEditAccountScreen
import ui.theme.halfDefaultMargin

/** Enter moves focus to the next field. */
val nextTextKeyboardFields = KeyboardOptions(imeAction = ImeAction.Next)

/** A draft field with an add button, then each social as an editable field with a delete button. */
@Composable
fun SocialsEditor(
    textFieldColors: TextFieldColors,
    isInvalidUrl: Boolean,
    socialEdit: String,
    allSocials: List<String>,
    onSocialEdit: (String) -> Unit,
    onAddSocial: () -> Unit,
    onSocialChanged: (String, Int) -> Unit,
    onDeleteClicked: (Int) -> Unit,
) {
    Column {
        // Typing only reports the new text; onAddSocial decides whether and how the draft enters
        // allSocials.
        TextField(
            value = socialEdit,
            onValueChange = onSocialEdit,
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = {
                IconButton(onClick = onAddSocial, enabled = socialEdit.isNotBlank()) {
                    // isNotBlank keeps an empty or whitespace-only draft, such as "  ", from being
                    // added.
                    Icon(Icons.Default.Add, contentDescription = "Add social")
                }
            },
            isError = isInvalidUrl,
            keyboardOptions = nextTextKeyboardFields,
            singleLine = true,
            colors = textFieldColors,
        )
        // Indexes are positions in allSocials at this composition; after deleting index 1 of
        // three, the third social becomes index 1 on the next pass.
        allSocials.forEachIndexed { index, social ->
            SpacerHeight(halfDefaultMargin)
            // These fields never show an error. The delete button's label is set through semantics
            // because its content is a shared icon composable.
            TextField(
                value = social,
                onValueChange = { onSocialChanged(it, index) },
                modifier = Modifier.fillMaxWidth(),
                trailingIcon = {
                    IconButton(
                        onClick = { onDeleteClicked(index) },
                        modifier = Modifier.semantics { contentDescription = "Delete social" },
                        content = ComposableSingletonsEditAccountScreen.deleteIcon,
                    )
                },
                keyboardOptions = nextTextKeyboardFields,
                singleLine = true,
                colors = textFieldColors,
            )
        }
    }
}
