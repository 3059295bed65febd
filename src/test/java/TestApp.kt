/*
 * A test base that runs the real Koin module on a new temporary folder for each test instance and
 * stops Koin after every test. Calling start again rebuilds every singleton over the same folder,
 * which acts as a restart. showHome and the wait helpers let UI tests block until some text
 * appears.
 */
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import cafe.adriel.voyager.navigator.Navigator
import org.junit.After
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import ui.screens.home.HomeSpecialNavigator
import java.io.File
import kotlin.io.path.createTempDirectory

/** Starts the program's own Koin module on a fresh data folder, as main() does. */
abstract class AppTest {
    val dataDir: File = createTempDirectory("festival").toFile()
    lateinit var koin: Koin

    fun start() {
        // startKoin fails while a context is running, so stopping first lets start() be called
        // repeatedly.
        stopKoin()
        koin = startKoin { modules(appModule(dataDir, "example-festival")) }.koin
    }

    /** The store's document as text, to read or edit as a user of the store would. */
    fun storeFile(collection: String, id: String) = File(dataDir, "store/$collection/$id.json")

    @OptIn(ExperimentalTestApi::class)
    fun ComposeUiTest.showHome() {
        setContent { Navigator(HomeSpecialNavigator()) }
        waitForText("Riverside Sound Festival")
    }

    @OptIn(ExperimentalTestApi::class)
    fun ComposeUiTest.waitForText(text: String) = waitFor { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The test fails if the condition does not hold within 5 seconds.
     */
    @OptIn(ExperimentalTestApi::class)
    fun ComposeUiTest.waitFor(condition: () -> Boolean) = waitUntil(timeoutMillis = 5000, condition = condition)

    @After
    fun stop() {
        stopKoin()
    }
}
