/*
 * Turns the account loaded on the home screen into editable form data, shows the editor, and saves
 * through AccountViewModel. The screen keeps the form data and the processing state itself and
 * passes every change back down to EditAccountScreenContent. It pops back to home when the save
 * completes.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import data.account.model.Account
import di.ContentSource
import org.koin.compose.koinInject
import ui.screens.ThemedScreen
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.FestivalAccountEditableData
import ui.screens.accountoverview.ProcessingState
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.home.HomeViewModel
import ui.theme.defaultMargin

val headerFontSize = 18.sp

sealed interface EditAccountLocation {
    data object Account : EditAccountLocation
}

/**
 * One vertically scrolling column with the default side margin around the content.
 */
@Composable
fun SingleOrMultiPanLayout(isMultiPane: Boolean, singleColumnContent: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = defaultMargin)) {
        singleColumnContent()
    }
}

/**
 * A blank URL means no image; any other text is kept as a URL image.
 */
private fun String.toImageType() = if (isBlank()) ImageType.None else ImageType.URL(this)

/**
 * Copies the account's editable fields; eventList, ownerId and the community flag are not copied
 * here.
 */
fun Account.toEditableData() = FestivalAccountEditableData(
    festivalName = accountName,
    websiteUrl = websiteUrl,
    storeUrl = storeUrl,
    supportEmail = supportEmail,
    bannerImageType = bannerImageUrl.toImageType(),
    iconImageType = iconImageUrl.toImageType(),
    socialList = socialList,
    ticketUrl = ticketUrl,
)

/** Edits the festival's account; saving returns to home. */
class EditAccountVoyagerScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val accountViewModel = koinInject<AccountViewModel>()
        // Reads the current value of HomeViewModel's festivalDay, so the editor starts from the
        // account that home last loaded.
        val account = koinInject<HomeViewModel>().festivalDay.collectAsState().value.account
        // Keyed by accountId, so edits survive recomposition and reset only when another account
        // is loaded.
        var accountData by remember(account.accountId) { mutableStateOf(account.toEditableData()) }
        var processingState by remember { mutableStateOf(ProcessingState.NotProcessing) }
        ThemedScreen(ContentSource.Live) {
            // Saving passes the original account along with the edited data, and the screen pops
            // only once the save completes; exit pops without saving.
            EditAccountScreenContent(
                isMultiPane = false,
                editAccountLocation = EditAccountLocation.Account,
                accountData = accountData,
                processingState = processingState,
                accountViewModel = accountViewModel,
                onDataChanged = { accountData = it },
                onSaveClicked = { data ->
                    accountViewModel.saveAccount(account, data, { processingState = it }) { navigator.pop() }
                },
                onExitClicked = { navigator.pop() },
            )
        }
    }
}
