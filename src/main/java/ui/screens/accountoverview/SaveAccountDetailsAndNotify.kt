/*
 * Saves edited festival account details. It fetches the account's published event, uploads any new
 * banner or icon file, merges the edits into copies of the account and event, then writes both
 * through the account repository. Progress goes through onProcessing: Processing at the start and
 * NotProcessing on any failure. Each failure logs the error and posts a snackbar message to the
 * error state flow. On success the new account goes to onComplete, and the processing state is not
 * reset.
 */
package ui.screens.accountoverview

import data.account.ResultOf
import data.account.model.Account
import data.publishedevents.models.PublishedEvent
import extensions.toFirebaseSearchList
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_uploading_image_message
import ui.screens.draftSchedule.editing.ImageType

internal suspend fun AccountViewModel.saveAccountDetailsAndNotify(
  onProcessing: suspend (ProcessingState) -> Unit,
  account: Account,
  accountData: FestivalAccountEditableData,
  onComplete: suspend (newAccount: Account) -> Unit,
) {
  onProcessing(ProcessingState.Processing)

  // A failed lookup becomes null, so the save still goes ahead, with a null event.
  val publishedEvent: PublishedEvent? =
    when (val publishedEventResult = publishedEventRepository.getPublishedEvent(account.accountId)) {
      is ResultOf.Failure -> null
      is ResultOf.Success -> publishedEventResult.result
    }

  // A new file is uploaded and replaced by its returned URL. None clears the banner to an empty
  // string. URL keeps the account's current banner URL.
  val bannerResult: String = when (val bannerImageType: ImageType = accountData.bannerImageType) {
    is ImageType.File -> {
      when (val bannerImageUrl = imageUploader.uploadImage(
        imageFile = bannerImageType,
        accountId = account.accountId,
        byId = ""
      )) {
        is ResultOf.Failure -> {
          logger.e(message = "updateAccountDetails Banner Upload Error", throwable = bannerImageUrl.exception)
          _errorMessageStateFlow.value =
            SnackbarMessage(
              message = Res.string.error_uploading_image_message,
              errorCode = bannerImageUrl.exception.getImageUploadErrorCode()
            )
          onProcessing(ProcessingState.NotProcessing)
          // Returning here stops before the icon upload and the save, so nothing is written.
          return
        }
        is ResultOf.Success -> bannerImageUrl.result
      }
    }
    is ImageType.None -> ""
    is ImageType.URL -> account.bannerImageUrl
  }

  // Resolved the same way as the banner. If the icon upload fails, the save is aborted even when
  // the banner upload has already succeeded.
  val iconResult: String = when (val iconImageType: ImageType = accountData.iconImageType) {
    is ImageType.File -> {
      when (val iconImageUrl = imageUploader.uploadImage(
        imageFile = iconImageType,
        accountId = account.accountId,
        byId = ""
      )) {
        is ResultOf.Failure -> {
          logger.e(message = "updateAccountDetails Icon Upload Error", throwable = iconImageUrl.exception)
          _errorMessageStateFlow.value =
            SnackbarMessage(
              message = Res.string.error_uploading_image_message, errorCode = iconImageUrl.exception.getImageUploadErrorCode()
            )
          onProcessing(ProcessingState.NotProcessing)
          return
        }
        is ResultOf.Success -> iconImageUrl.result
      }
    }
    is ImageType.None -> ""
    is ImageType.URL -> account.iconImageUrl
  }

  // add the new social to the list if there is a value
  val socialList: List<String> = if (accountData.newSocial.isBlank()) {
    accountData.socialList
  } else {
    // Copying leaves the edit data's list unchanged; for example, [a, b] with newSocial c gives
    // [a, b, c].
    accountData.socialList.toMutableList().apply {
      add(accountData.newSocial)
    }
  }

  val newAccount: Account = account.copy(
    accountName = accountData.festivalName,
    storeUrl = accountData.storeUrl,
    websiteUrl = accountData.websiteUrl,
    bannerImageUrl = bannerResult,
    iconImageUrl = iconResult,
    supportEmail = accountData.supportEmail,
    socialList = socialList,
    ticketUrl = accountData.ticketUrl
  )

  // Stays null when no event was found. Otherwise it copies the name, lowercased search name,
  // search keywords, icon URL as image, website and socials.
  val newPublishedEvent: PublishedEvent? = publishedEvent?.copy(
    name = accountData.festivalName,
    searchName = accountData.festivalName.lowercase(),
    searchKeywords = accountData.festivalName.toFirebaseSearchList(),
    imageUrl = iconResult,
    website = accountData.websiteUrl,
    socialLinks = socialList,
  )

  when (val result = accountRepo.editAccount(
    account = newAccount,
    publishedEvent = newPublishedEvent
  )) {
    is ResultOf.Failure -> {
      logger.e(message = "updateAccountDetails Error", throwable = result.exception)
      _errorMessageStateFlow.value = SnackbarMessage(message = Res.string.error_generic_message)
      onProcessing(ProcessingState.NotProcessing)
    }

    is ResultOf.Success -> {
      onComplete(newAccount)
    }
  }
}
