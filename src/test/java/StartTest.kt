/*
 * Starts the app on a fresh data folder, shows home and checks that all four stages of the example
 * festival appear.
 */
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class StartTest : AppTest() {
    @Test
    fun homeShowsTheExampleFestivalAndItsStages() = runComposeUiTest {
        start()
        showHome()
        // Waits for the first stage, so the list has loaded before the assertions run.
        waitForText("Main Stage")
        listOf("Main Stage", "River Tent", "Forest Floor", "The Lanterns").forEach {
            onNodeWithText(it, substring = true).assertIsDisplayed()
        }
    }
}
