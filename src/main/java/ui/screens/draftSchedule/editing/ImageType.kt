/*
 * Models an image as picked bytes, a remote URL or none, plus the fixed display heights.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class ImageType {
    /** A picked image not yet uploaded. */
    class File(val byteArray: ByteArray) : ImageType()
    data class URL(val url: String) : ImageType()
    data object None : ImageType()
}

enum class ImageSize(val height: Dp) {
    Small(120.dp),
}
