package ui.screens.drawer

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import AppTest
import com.russhwolf.settings.Settings
import data.messaging.model.NotificationMessageTypes
import data.subscriptiontopics.SubscriptionTopicType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

@OptIn(ExperimentalTestApi::class)
class DrawerTest : AppTest() {
    @Test
    fun ticketsClosesTheDrawerLogsTheClickAndOpensTheTicketUrl() = runComposeUiTest {
        // BROWSED_FILE must name the file where opened URLs are recorded; it is deleted first so
        // the wait below only sees a fresh write.
        val browsed = File(System.getenv("BROWSED_FILE")).apply { delete() }
        val output = ByteArrayOutputStream()
        val console = System.out
        start()
        showHome()
        onNodeWithContentDescription("Menu").performClick()
        // Output is redirected only around the click, and the finally block restores it even if
        // the wait fails.
        System.setOut(PrintStream(output, true))
        try {
            onNodeWithText("Tickets").performClick()
            waitFor { browsed.exists() }
        } finally {
            System.setOut(console)
        }
        // The drawer closes after the click, so its Tickets entry is no longer shown.
        onNodeWithText("Tickets").assertIsNotDisplayed()
        assertTrue(output.toString().contains("analytics: ticket_button_clicked"))
        assertEquals("https://tickets.riverside.example/2026", browsed.readText().trim())
    }

    @Test
    fun settingsListsASwitchPerMessageTypeAndSavesIt() = runComposeUiTest {
        start()
        showHome()
        onNodeWithContentDescription("Menu").performClick()
        onNodeWithText("Settings").performClick()
        waitForText("Marketing notifications")
        // There is one switch per message type, four in all.
        assertEquals(4, onAllNodes(isToggleable()).fetchSemanticsNodes().size)
        onNodeWithText("Marketing notifications").assertExists()
        // The third switch is the marketing one; since the default read back is true, a false
        // proves the toggle was stored.
        onAllNodes(isToggleable())[2].performClick()
        assertFalse(koin.get<Settings>().getBoolean("marketing", true))
        onNodeWithContentDescription("Back").performClick()
        // Back returns to the home screen, recognised by its "Main Stage" text.
        waitForText("Main Stage")
    }

    @Test
    fun messageTypesFromTopics() {
        // The Unknown type maps to null.
        assertNull(NotificationMessageTypes.from(SubscriptionTopicType.Unknown))
        assertEquals(NotificationMessageTypes.Marketing, NotificationMessageTypes.from(SubscriptionTopicType.Marketing))
        // Looking up by topic string falls back to General, both for Unknown's own topic string
        // and for a string matching no topic.
        assertEquals(NotificationMessageTypes.General, NotificationMessageTypes.from(SubscriptionTopicType.Unknown.topic))
        assertEquals(NotificationMessageTypes.General, NotificationMessageTypes.from("no-such-topic"))
        assertEquals(NotificationMessageTypes.ScheduleChange, NotificationMessageTypes.from("schedule_changes"))
    }
}
