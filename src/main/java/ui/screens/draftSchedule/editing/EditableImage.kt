/*
 * Shows the current image or a placeholder icon, and replaces it through a file chooser followed
 * by a crop dialog. A click starts a coroutine that opens the chooser on the Swing thread. It then
 * suspends in the cropper's crop call, while the dialog at the end of the composable, driven by
 * the cropper's state, is on screen. A successful crop is encoded off the UI thread and handed
 * back as ImageType.File. A crop error reports a generic message, and a cancel changes nothing.
 * onCropOpen brackets the crop so the caller knows when the dialog is up.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asSkiaBitmap
import coil3.compose.AsyncImage
import com.attafitamim.krop.core.crop.CropError
import com.attafitamim.krop.core.crop.CropResult
import com.attafitamim.krop.core.crop.RectCropShape
import com.attafitamim.krop.core.crop.crop
import com.attafitamim.krop.core.crop.cropperStyle
import com.attafitamim.krop.core.crop.rememberImageCropper
import com.attafitamim.krop.ui.ImageCropperDialog
import di.CroppableImage
import javax.swing.JFileChooser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Image

/** The image (or a placeholder) and a button that picks a file, crops it and reports PNG bytes. */
@Composable
fun EditableImage(
    isLoading: Boolean,
    label: StringResource,
    imageType: ImageType,
    onImageSelected: (ImageType) -> Unit,
    onError: (StringResource) -> Unit,
    imageSize: ImageSize,
    disabledTint: Color,
    emptyContentDescription: StringResource,
    imageContentDescription: StringResource,
    croppableImage: CroppableImage,
    onCropOpen: (Boolean) -> Unit,
) {
    // Remembered so the crop state outlives the recompositions that happen while crop() is
    // suspended.
    val cropper = rememberImageCropper()
    // Tied to this composable: leaving the composition cancels a pick or crop still in progress.
    val scope = rememberCoroutineScope()
    // One shape and one aspect ratio (the first): krop locks them and hides their menus.
    val style = remember(croppableImage) {
        // aspectRatios must not be empty, because first() throws on an empty list; remember keyed
        // on croppableImage rebuilds the style only when that changes.
        val aspect = when (croppableImage) {
            is CroppableImage.Croppable -> croppableImage.aspectRatios.first()
        }
        cropperStyle(shapes = listOf(RectCropShape), aspects = listOf(aspect))
    }
    // While loading, the icon and the button text both take disabledTint, matching the disabled
    // button.
    val tint = if (isLoading) disabledTint else MaterialTheme.customColorsPalette.itemColor
    // AsyncImage takes the raw bytes or the URL string as its model; None maps to null, so the
    // placeholder icon is drawn instead.
    val model: Any? = when (imageType) {
        is ImageType.File -> imageType.byteArray
        is ImageType.URL -> imageType.url
        ImageType.None -> null
    }

    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        if (model == null) {
            Icon(
                imageVector = Icons.Default.AddPhotoAlternate,
                contentDescription = stringResource(emptyContentDescription),
                modifier = Modifier.size(imageSize.height),
                tint = tint,
            )
        } else {
            // Fills the width at imageSize's height, while the placeholder is a square of that
            // height, so switching between them keeps the row height.
            AsyncImage(
                model = model,
                contentDescription = stringResource(imageContentDescription),
                modifier = Modifier.fillMaxWidth().height(imageSize.height),
            )
        }
        // Disabled while isLoading, so no second pick can start.
        TextButton(
            enabled = !isLoading,
            onClick = {
                scope.launch {
                    // A modal chooser in its own EDT event: inside Compose's dispatcher, its nested
                    // event loop would re-enter that dispatcher and crash.
                    val file = withContext(Dispatchers.Swing) {
                        // The chooser has no parent window; anything but approval (cancel or
                        // close) gives null, and the coroutine ends before the cropper opens.
                        JFileChooser().takeIf { it.showOpenDialog(null) == JFileChooser.APPROVE_OPTION }
                    }?.selectedFile ?: return@launch
                    // Reported before crop() suspends, so the caller already knows the dialog is
                    // showing.
                    onCropOpen(true)
                    // try/finally makes onCropOpen(false) run even when crop throws or the
                    // coroutine is cancelled.
                    val result = try {
                        cropper.crop(file)
                    } finally {
                        onCropOpen(false)
                    }
                    // Only Success changes the image; on an error or a cancel the previous image
                    // stays as it was.
                    when (result) {
                        is CropResult.Success -> onImageSelected(
                            ImageType.File(withContext(Dispatchers.Default) {
                                // Converted to a Skia image and encoded with the default format on
                                // Dispatchers.Default, so the UI thread stays free during
                                // encoding.
                                Image.makeFromBitmap(result.bitmap.asSkiaBitmap()).encodeToData()!!.bytes
                            })
                        )
                        is CropError -> onError(Res.string.error_generic_message) // e.g. not an image
                        else -> Unit // cancelled
                    }
                }
            },
        ) {
            // The label takes the same tint as the icon.
            Text(text = stringResource(label), color = tint)
        }
    }

    // Shown while crop() waits for the user.
    cropper.cropState?.let { ImageCropperDialog(state = it, style = style) }
}
