/*
 * Gives such items one image property that holds picked bytes, a URL or no image.
 */
package ui.screens.accountoverview.event.additionalcontent

import ui.screens.draftSchedule.editing.ImageType

/** A reorderable item that shows as its image. */
interface ImageWrapper {
    val imageType: ImageType
}
