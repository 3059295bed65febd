package ui.screens.accountoverview

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runComposeUiTest
import AppTest
import cloud.ImageUploader
import com.evdevio.database.AccountQueries
import data.account.AccountRepository
import data.account.model.Account
import data.publishedevents.PublishedEventRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_uploading_image_message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.screens.accountoverview.account.EditAccountLocation
import ui.screens.accountoverview.account.EditAccountScreenContent
import ui.screens.accountoverview.account.toEditableData
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.home.HomeViewModel
import java.io.File
import java.net.URI

@OptIn(ExperimentalTestApi::class)
class SaveAccountTest : AppTest() {
    /**
     * The account arrives asynchronously, so this blocks until the festival day flow carries one
     * with a non-empty id.
     */
    private fun account(): Account = runBlocking {
        start()
        koin.get<HomeViewModel>().festivalDay.first { it.account.accountId.isNotEmpty() }.account
    }

    /**
     * Both callbacks append to the same list, so processing states and the saved account appear in
     * the order they were reported.
     */
    private fun save(viewModel: AccountViewModel, account: Account, data: FestivalAccountEditableData): List<Any> {
        val events = mutableListOf<Any>()
        runBlocking { viewModel.saveAccountDetailsAndNotify({ events += it }, account, data, { events += it }) }
        return events
    }

    @Test
    fun saveWritesStoreCacheAndPublishedEvent() {
        val account = account()
        val data = account.toEditableData().copy(
            festivalName = "Lakeside Beats", iconImageType = ImageType.File(byteArrayOf(1, 2, 3)), newSocial = "https://s.example/new",
        )
        val events = save(koin.get(), account, data)

        // The saved account is expected to be the last event reported, after the processing
        // states.
        val saved = events.last() as Account
        assertEquals("Lakeside Beats", saved.accountName)
        assertEquals(listOf(1, 2, 3).map { it.toByte() }, File(URI(saved.iconImageUrl)).readBytes().toList())
        assertTrue(storeFile("accounts", "example-festival").readText().contains("Lakeside Beats"))
        // The repository flow may first emit the old account, so the test waits for the one
        // carrying the new name.
        assertEquals(saved, koin.get<AccountRepository>().getAccount("example-festival").let { runBlocking { it.first { a -> a.accountName == "Lakeside Beats" } } })
        // The cast throws if the lookup did not succeed, which fails the test.
        val published = (koin.get<PublishedEventRepository>().getPublishedEvent("example-festival") as data.account.ResultOf.Success).result
        assertEquals("lakeside beats", published.searchName)
        // The asserted keywords include the whole lowercased name, the word "beats" and the prefix
        // "lake".
        assertTrue(published.searchKeywords.containsAll(listOf("lakeside beats", "lake", "beats")))
        assertEquals(saved.iconImageUrl, published.imageUrl)
        assertEquals(saved.socialList, published.socialLinks)
        // The count of three depends on the socials of the seeded example-festival account
        // together with the new link.
        assertEquals(3, saved.socialList.size)
    }

    @Test
    fun anUploadFailureShowsTheMessageAndSavesNothing() {
        val account = account()
        // An ordinary file used as the upload folder makes the directory creation beneath it fail,
        // so writing the image throws and the upload fails.
        val notAFolder = File(dataDir, "file").apply { writeText("") }
        val viewModel = AccountViewModel(koin.get(), koin.get(), ImageUploader(notAFolder))
        val before = storeFile("accounts", "example-festival").readText()
        val events = save(viewModel, account, account.toEditableData().copy(bannerImageType = ImageType.File(byteArrayOf(1))))

        // Only the start and end of processing are reported and no Account follows, which shows
        // the save stopped after the failed upload.
        assertEquals(listOf(ProcessingState.Processing, ProcessingState.NotProcessing), events)
        assertEquals(Res.string.error_uploading_image_message, viewModel.errorMessageStateFlow.value?.message)
        // The stored document text must match the earlier text exactly, proving no write happened.
        assertEquals(before, storeFile("accounts", "example-festival").readText())
    }

    @Test
    fun blankNameDisablesSaveAndASocialIsAdded() = runComposeUiTest {
        val account = account()
        var data = account.toEditableData()
        val viewModel = koin.get<AccountViewModel>()
        setContent {
            val state = remember { mutableStateOf(data) }
            // The change callback updates the Compose state so the screen recomposes, and also the
            // captured variable so assertions outside composition see the latest data.
            EditAccountScreenContent(false, EditAccountLocation.Account, state.value, ProcessingState.NotProcessing, viewModel, { state.value = it; data = it }, {}, {})
        }
        // Index 4 picks the fifth text field, the input for a new social link, so this depends on
        // the order of fields on the screen.
        onAllNodes(hasSetTextAction())[4].performTextInput("https://s.example/x")
        onNodeWithContentDescription("Add social").performClick()
        // After Add, the typed link is last in the list and the pending input is cleared.
        assertEquals(listOf("https://s.example/x", ""), listOf(data.socialList.last(), data.newSocial))
        onNodeWithContentDescription("Save").assertIsEnabled()
        // Blanking the festival name is the case that disables Save.
        onNodeWithText("Festival name").performTextReplacement("")
        onNodeWithContentDescription("Save").assertIsNotEnabled()
    }
}
