/*
 * Shows a list of items that the user can reorder by dragging, and writes each move straight into
 * the caller's snapshot list. Each row shows a thumbnail for ImageWrapper items and the name for
 * all other items. StageVisibilityAndOrder items also get a visibility checkbox. Every row ends
 * with a drag handle. One reorder state is shared by the LazyColumn's scroll state, the list-level
 * reorderable modifier, each row's drag offset and each handle's gesture detector, so all four
 * must use the same instance.
 */
package ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import common.reorder.detectReorder
import common.reorder.draggedItem
import common.reorder.move
import common.reorder.rememberReorderState
import common.reorder.reorderable
import models.customColorsPalette
import ui.elements.SpacerWidth
import ui.screens.accountoverview.event.additionalcontent.ImageWrapper
import ui.screens.draftSchedule.editing.ImageType
import ui.theme.halfDefaultMargin

@Composable
fun <T : ReOrderable> ReorderScreen(orderedStages: SnapshotStateList<T>) {
    // Remembered across recompositions, so the drag in progress and the scroll position survive
    // while rows reorder.
    val state = rememberReorderState()
    val context = LocalPlatformContext.current
    // The reorder callback passes lazy-list positions to move, and these match positions in
    // orderedStages because exactly one item is emitted per index; the list is changed in place,
    // so the caller sees the new order.
    LazyColumn(
        state = state.listState,
        modifier = Modifier
            .reorderable(
                state,
                { from, to ->
                    orderedStages.move(from.index, to.index)
                }
            )
    ) {
        // Keying by the item's key keeps each row's identity while its index changes; LazyColumn
        // rejects duplicate keys, so keys must be unique within orderedStages.
        items(orderedStages.size, key = { orderedStages[it].key }) { index ->
            val orderedItem = orderedStages[index]

            // draggedItem looks up this row's drag offset by key, so the offset follows the item
            // rather than its position; the background is applied after the offset and so moves
            // with the row.
            Column(
                verticalArrangement = Arrangement.Center,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .draggedItem(state.offsetByKey(orderedItem.key))
                        .background(MaterialTheme.customColorsPalette.dialogBackground),
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    if (orderedItem is ImageWrapper) {
                        // Maps the image source to Coil request data: raw bytes for File, the URL
                        // for URL, and null for None.
                        val data: Any? = when (val imageType = orderedItem.imageType) {
                            is ImageType.File -> imageType.byteArray
                            is ImageType.URL -> imageType.url
                            is ImageType.None -> null
                        }

                        // With ImageType.None the column stays empty, because ImageWrapper rows
                        // never fall through to the name text.
                        if (data != null) {
                            // The 100dp box holds the thumbnail, and aspectRatio(1f) keeps the
                            // image square inside it.
                            Box(
                                modifier = Modifier
                                    .padding(
                                        horizontal = 16.dp,
                                    )
                                    .size(100.dp)
                            ) {
                            AsyncImage(
                                modifier = Modifier
                                    .aspectRatio(1f)
                                    .padding(4.dp)
                                    .clip(RoundedCornerShape(4.dp)),
                                model = ImageRequest.Builder(
                                    context = context
                                )
                                    .data(data)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Fit,
                            )
                            }
                        }

                    } else {
                        Text(
                            modifier = Modifier.padding(16.dp),
                            text = orderedItem.name,
                            color = MaterialTheme.customColorsPalette.primaryTextColor
                        )
                    }
                    }

                    // The colors are passed by position: the stage colour for the checked box and
                    // the unchecked border, and the toolbar icon colour for the checkmark.
                    if (orderedItem is StageVisibilityAndOrder) {
                        val checkBoxColors = CheckboxDefaults.colors(
                            RGB(orderedItem.stage.color).toComposeColor(),
                            RGB(orderedItem.stage.color).toComposeColor(),
                            MaterialTheme.customColorsPalette.toolbarIconColors,
                        )
                        // Toggling writes isVisible directly on the item, which is not copied, so
                        // the change is held in the caller's list object.
                        Checkbox(
                            checked = orderedItem.isVisible,
                            modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            colors = checkBoxColors,
                            onCheckedChange = { orderedItem.isVisible = it }
                        )

                        SpacerWidth(halfDefaultMargin)
                    }

                    // Drag detection sits only on this handle, so drags start from here and not
                    // from the thumbnail or text.
                    Icon(
                        modifier =
                            Modifier
                                .fillMaxHeight()
                                .align(alignment = Alignment.CenterVertically)
                                .detectReorder(state),
                        contentDescription = "Drag",
                        tint = MaterialTheme.customColorsPalette.secondaryTextColor,
                        imageVector = Icons.Filled.DragHandle
                    )
                }
                // The divider is inside the offset column, so it moves with its row during a drag.
                Divider()
            }
        }
    }
}
