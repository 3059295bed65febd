/*
 * Desktop platform helpers: a content-source type with one Live case, an image-cropping setting,
 * and browseUrl, which falls back to xdg-open when java.awt.Desktop cannot browse.
 */
package di

import com.attafitamim.krop.core.crop.AspectRatio
import java.awt.Desktop
import java.net.URI

typealias JavaSerializable = java.io.Serializable

/** Where screens take their content from. */
sealed interface ContentSource {
    data object Live : ContentSource
}

sealed interface CroppableImage {
    /** A picked image is cropped before use, at the first of these ratios. */
    data class Croppable(val aspectRatios: List<AspectRatio>) : CroppableImage
}

/** Opens the url in the desktop's browser: java.awt.Desktop where it can browse, else xdg-open. */
fun browseUrl(url: String) {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI(url))
    } else {
        // inheritIO sends the command's output to this process's console.
        ProcessBuilder("xdg-open", url).inheritIO().start()
    }
}
