/*
 * Holds a festival account's fields while they are being edited; a save is allowed only when the
 * festival name has a non-blank character.
 */
package ui.screens.accountoverview

import ui.screens.draftSchedule.editing.ImageType

data class FestivalAccountEditableData(
  val festivalName: String,
  val websiteUrl: String,
  val storeUrl: String,
  val supportEmail: String,
  val bannerImageType: ImageType,
  val iconImageType: ImageType,
  val socialList: List<String>,
  val newSocial: String = "",
  val ticketUrl: String = ""
) : DataValidityCheck {
  override fun isSaveValid(): Boolean {
    return festivalName.isNotBlank()
  }
}
