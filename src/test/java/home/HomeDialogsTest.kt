/*
 * Drives the home dialogs through real files in the store folder, restarting Koin between edits so
 * a new view model reads them again. firstFestivalDay blocks until a view model has loaded an
 * event, which also stores the first schedule as seen. One test edits a time in the stored year
 * data, checks the update dialog and checks that OK clears the updates for good. Another adds a
 * newer event to the account and checks that answering Yes loads it.
 */
package home

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.screens.home.HomeViewModel

@OptIn(ExperimentalTestApi::class)
class HomeDialogsTest : AppTest() {
    private fun firstFestivalDay() = runBlocking {
        start()
        koin.get<HomeViewModel>().festivalDay.first { it.yearData.eventId.isNotEmpty() }
    }

    @Test
    fun theFirstScheduleSeenIsNoUpdate() {
        assertTrue(firstFestivalDay().performanceListUpdates.isEmpty())
    }

    @Test
    fun changedPerformancesAreListedThenCleared() = runComposeUiTest {
        firstFestivalDay()
        // Every 21:15 in the event's file becomes 21:30, so the restarted view model finds changed
        // performances.
        storeFile("yearData", "riverside-2026").apply { writeText(readText().replace("21:15", "21:30")) }
        start()
        showHome()
        waitForText("Schedule updated")
        onNodeWithText("Velvet Tide, Main Stage, 2026-07-10 21:30", substring = true).assertExists()
        onNodeWithText("OK").performClick()
        assertTrue(koin.get<HomeViewModel>().festivalDay.value.performanceListUpdates.isEmpty())
        // A fresh start lists nothing, which shows that OK stored the new baseline.
        assertTrue(firstFestivalDay().performanceListUpdates.isEmpty())
    }

    @Test
    fun theNewEventPromptLoadsTheEvent() = runComposeUiTest {
        firstFestivalDay()
        storeFile("accounts", "example-festival").apply {
            // The new event is inserted at the head of the stored event list.
            writeText(readText().replace("\"eventList\": [", "\"eventList\": [{\"eventId\": \"riverside-2027\", \"name\": \"Riverside Sound 2027\", \"startDate\": \"2027-07-09\"},"))
        }
        storeFile("yearData", "riverside-2027").writeText(
            """{"eventId": "riverside-2027", "stageList": [{"key": "lake", "name": "Lake Stage", "color": "#FFB224"}]}"""
        )
        start()
        showHome()
        waitForText("Riverside Sound Festival has published Riverside Sound 2027. Load it now?")
        onNodeWithText("Yes").performClick()
        waitForText("Lake Stage")
        assertEquals("riverside-2027", koin.get<HomeViewModel>().festivalDay.value.yearData.eventId)
    }
}
