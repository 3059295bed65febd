/*
 * Builds the form for editing a festival account's name, links, socials and banner and icon
 * images, inside a scaffold with save and exit actions. The outer EditAccountScreenContent wires
 * up back handling, saving and the layout, then hands the current data to the inner overload,
 * which draws every field. The inner overload never changes state itself: each edit builds a copy
 * of FestivalAccountEditableData with one property replaced and passes it to onDataChanged, so the
 * caller must feed the new data back in for the form to update. The only local state is whether an
 * image cropper is open, which the image editors report upward so back presses can be held back
 * while cropping.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.attafitamim.krop.core.crop.AspectRatio

import di.CroppableImage

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_banner_image_header
import myapplication.shared.generated.resources.account_edit_details
import myapplication.shared.generated.resources.account_icon_image_header
import myapplication.shared.generated.resources.account_social_header
import myapplication.shared.generated.resources.edit_account_all_events_disclaimer
import myapplication.shared.generated.resources.edit_image_name_banner
import myapplication.shared.generated.resources.edit_image_name_icon
import myapplication.shared.generated.resources.editing_delete_image
import myapplication.shared.generated.resources.editing_pick_image_empty
import myapplication.shared.generated.resources.editing_pick_image_not_empty
import myapplication.shared.generated.resources.event_name
import myapplication.shared.generated.resources.event_store
import myapplication.shared.generated.resources.event_store_optional
import myapplication.shared.generated.resources.event_ticket_link
import myapplication.shared.generated.resources.event_ticket_link_optional
import myapplication.shared.generated.resources.event_website
import myapplication.shared.generated.resources.event_website_optional

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import ui.elements.SpacerHeight
import ui.elements.SpacerWidth
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.FestivalAccountEditableData
import ui.screens.accountoverview.ProcessingState
import ui.screens.draftSchedule.editing.EditableImage
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.editing.SocialsEditor
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * Screen-level entry point: owns the crop-open flag, decides when the system back gesture exits,
 * and builds the save action from the latest account data before handing rendering to the inner
 * overload.
 */
@Composable
fun EditAccountScreenContent(
    isMultiPane: Boolean,
    editAccountLocation: EditAccountLocation,
    accountData: FestivalAccountEditableData,
    processingState: ProcessingState,
    accountViewModel: AccountViewModel,
    onDataChanged: (FestivalAccountEditableData) -> Unit,
    onSaveClicked: (FestivalAccountEditableData) -> Unit,
    onExitClicked: () -> Unit,
) {
    // Set through the isCropOpen callback that both EditableImage instances receive as onCropOpen,
    // so it is true while either cropper is showing.
    var isCropOpen: Boolean by remember {
        mutableStateOf(false)
    }

    // The handler is enabled only in single-pane mode with no cropper open, so a back press while
    // cropping goes to the cropper rather than leaving the screen.
    BackHandler(!isMultiPane && !isCropOpen) {
        onExitClicked()
    }

    val scaffoldState = rememberScaffoldState()

    val title = stringResource(Res.string.account_edit_details)

    // Keyed on accountData as well as the callback, so the lambda is rebuilt whenever the data
    // changes and a save always sends the latest edits, not the data from the first composition.
    val saveClicked = remember(onSaveClicked, accountData) {
        {
            onSaveClicked(accountData)
        }
    }

    // The bottom navigation is requested only when the screen is reached from the Account location
    // and shown in multi-pane mode; every other combination passes false.
    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        processingState = processingState,
        scaffoldState = scaffoldState,
        accountScreenData = accountData,
        title = title,
        withBottomNavig = editAccountLocation is EditAccountLocation.Account && isMultiPane,
        onSaveClicked = saveClicked,
        onExitClicked = onExitClicked,
    ) { _ ->
        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane,
            singleColumnContent = {
                EditAccountScreenContent(
                    accountName = accountData.festivalName,
                    viewModel = accountViewModel,
                    festivalCreationData = accountData,
                    isCropOpen = { isCropOpen = it },
                    onDataChanged = onDataChanged,
                )
            }
        )
    }
}

/**
 * Draws the editable fields for one account; it keeps no state of its own and reports each edit as
 * a full copy of festivalCreationData through onDataChanged.
 */
@Composable
fun EditAccountScreenContent(
    accountName: String,
    viewModel: AccountViewModel,
    festivalCreationData: FestivalAccountEditableData,
    isCropOpen: (Boolean) -> Unit,
    onDataChanged: (FestivalAccountEditableData) -> Unit,
) {
    // Created once and shared by all the text fields and the socials editor, so they look the
    // same.
    val textFieldColors = NonBrandedTextFieldColors()
    // imePadding adds bottom padding while the on-screen keyboard is shown, so the fields are not
    // drawn underneath it.
    Column(
        modifier = Modifier.imePadding(),
    ) {
        SpacerHeight(defaultMargin)
        // accountName is inserted into the disclaimer string as its format argument.
        Text(
            text = stringResource(Res.string.edit_account_all_events_disclaimer, accountName),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            textAlign = TextAlign.Center,
        )

        AccountTextField(
            text = festivalCreationData.festivalName,
            label = Res.string.event_name,
            textFieldColors = textFieldColors,
        ) {
            onDataChanged(
                festivalCreationData.copy(festivalName = it)
            )
        }

        // The label switches on emptiness: an empty websiteUrl shows the optional label, and once
        // any character is typed, for example "a", the plain website label is used instead. The
        // ticket and store fields below follow the same rule.
        AccountTextField(
            text = festivalCreationData.websiteUrl,
            label = if (festivalCreationData.websiteUrl.isEmpty()) {
                Res.string.event_website_optional
            } else Res.string.event_website,
            textFieldColors = textFieldColors,
        ) { onDataChanged(festivalCreationData.copy(websiteUrl = it)) }

        AccountTextField(
            text = festivalCreationData.ticketUrl,
            label = if (festivalCreationData.ticketUrl.isEmpty()) {
                Res.string.event_ticket_link_optional
            } else Res.string.event_ticket_link,
            textFieldColors = textFieldColors,
        ) { onDataChanged(festivalCreationData.copy(ticketUrl = it)) }

        AccountTextField(
            text = festivalCreationData.storeUrl,
            label = if (festivalCreationData.storeUrl.isEmpty()) {
                Res.string.event_store_optional
            } else Res.string.event_store,
            textFieldColors = textFieldColors,
        ) {
            onDataChanged(
                festivalCreationData.copy(storeUrl = it)
            )
        }


        SpacerHeight(defaultMargin)

        Text(
            text = stringResource(Res.string.account_social_header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize,
        )

        SpacerHeight(defaultMargin)
        // The socials list and the pending newSocial entry are edited separately; every callback
        // below rebuilds the list from festivalCreationData rather than changing it in place.
        SocialsEditor(
            textFieldColors = textFieldColors,
            isInvalidUrl = false,
            socialEdit = festivalCreationData.newSocial,
            allSocials = festivalCreationData.socialList,
            onSocialEdit = { newString ->
                onDataChanged(
                    festivalCreationData.copy(newSocial = newString)
                )
            },
            onAddSocial = {
                val newSocials = festivalCreationData
                    .socialList
                    .toMutableList()
                newSocials.add(
                    festivalCreationData.newSocial
                )
                onDataChanged(
                    festivalCreationData.copy(socialList = newSocials, newSocial = "")
                )
            },
            onSocialChanged = { string, index ->
                val originalList = festivalCreationData.socialList
                    .toMutableList()
                originalList.removeAt(index)
                originalList.add(index, string)

                println("SOCIAL: $string")

                onDataChanged(
                    festivalCreationData.copy(socialList = originalList)
                )
            },
            onDeleteClicked = { index ->
                val newSocialList = festivalCreationData
                    .socialList
                    .toMutableList()
                newSocialList.removeAt(index)
                onDataChanged(
                    festivalCreationData.copy(socialList = newSocialList)
                )
            },
        )


        SpacerHeight(defaultMargin)

        // Deleting sets bannerImageType to ImageType.None, which also hides the delete button the
        // next time the header is drawn.
        ImageHeaderWithButton(
            header = Res.string.account_banner_image_header,
            imageType = festivalCreationData.bannerImageType,
            onDelete = {
                onDataChanged(
                    festivalCreationData.copy(
                        bannerImageType = ImageType.None
                    )
                )
            },
        )

        // Picks and crops the banner; the cropper offers only a 5 by 2 aspect ratio, and a picked
        // image is stored as the new bannerImageType.
        EditableImage(
            isLoading = false,
            label = Res.string.edit_image_name_banner,
            imageType = festivalCreationData.bannerImageType,
            onImageSelected = { onDataChanged(festivalCreationData.copy(bannerImageType = it)) },
            onError = viewModel::showError,
            imageSize = ImageSize.Small,
            disabledTint = Color.Gray,
            emptyContentDescription = Res.string.editing_pick_image_empty,
            imageContentDescription = Res.string.editing_pick_image_not_empty,
            croppableImage = CroppableImage.Croppable(aspectRatios = listOf(AspectRatio(5, 2))),
            onCropOpen = isCropOpen,
        )


        // A double margin separates the banner picker from the icon section.
        SpacerHeight(doubleDefaultMargin)

        ImageHeaderWithButton(
            header = Res.string.account_icon_image_header,
            imageType = festivalCreationData.iconImageType,
            onDelete = {
                onDataChanged(
                    festivalCreationData.copy(
                        iconImageType = ImageType.None
                    )
                )
            },
        )

        // Same as the banner picker, but the cropper offers only a square ratio and the result
        // goes into iconImageType; load errors from either picker are passed to
        // viewModel.showError.
        EditableImage(
            isLoading = false,
            label = Res.string.edit_image_name_icon,
            imageType = festivalCreationData.iconImageType,
            onImageSelected = { onDataChanged(festivalCreationData.copy(iconImageType = it)) },
            onError = viewModel::showError,
            imageSize = ImageSize.Small,
            disabledTint = Color.Gray,
            emptyContentDescription = Res.string.editing_pick_image_empty,
            imageContentDescription = Res.string.editing_pick_image_not_empty,
            croppableImage = CroppableImage.Croppable(aspectRatios = listOf(AspectRatio(1, 1))),
            onCropOpen = isCropOpen,
        )


    }
}


/**
 * Header row for an image section, with a delete button beside the title.
 */
@Composable
private fun ImageHeaderWithButton(
    header: StringResource,
    imageType: ImageType,
    onDelete: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize,
        )
        // The button appears only when an image is set, so there is never a delete action for an
        // empty slot.
        if (imageType !is ImageType.None) {
            SpacerWidth(halfDefaultMargin)
            DeleteImageButton(
                onDelete = onDelete
            )
        }
    }
}

/**
 * Small trash-icon button that calls onDelete when clicked.
 */
@Composable
private fun DeleteImageButton(
    onDelete: () -> Unit,
) {
    // zIndex 10 draws the button above sibling content it might overlap, and size fixes its touch
    // area at 24 dp.
    IconButton(
        onClick = onDelete,
        modifier = Modifier
            .zIndex(10f)
            .size(24.dp)
    ) {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(Res.string.editing_delete_image),
            tint = MaterialTheme.customColorsPalette.itemColor,
        )
    }
}

/**
 * Single-line text field used for the account name and each link field.
 */
@Composable
private fun AccountTextField(
    text: String,
    label: StringResource,
    textFieldColors: TextFieldColors,
    onTextChanged: (String) -> Unit,
) {
    // Half a margin above and half below each field, so two fields in a row end up one full
    // defaultMargin apart.
    SpacerHeight(halfDefaultMargin)
    // The same string is used for both the label and the placeholder, and maxLines 1 keeps each
    // value on one line.
    TextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = Modifier
            .fillMaxWidth(),
        label = { Text(stringResource(label)) },
        placeholder = { Text(stringResource(label)) },
        keyboardOptions = nextTextKeyboardFields,
        maxLines = 1,
        colors = textFieldColors,
    )
    SpacerHeight(halfDefaultMargin)
}
