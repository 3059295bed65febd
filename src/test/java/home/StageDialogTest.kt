/*
 * Checks the stage order and visibility dialog two ways: through the running app's home screen,
 * and directly through orderByUserSettings. The UI test opens the dialog, cancels it, and reopens
 * it. It then unchecks every stage, re-checks two of them, drags the first row down and saves.
 * Finally it reads the result back from the HomeViewModel held by Koin. The second test gives a
 * settings object a saved order under the key stageOrder_e1, which matches YearData("e1") and not
 * YearData("other").
 */
package home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import AppTest
import com.russhwolf.settings.PropertiesSettings
import data.account.model.Stage
import data.account.model.YearData
import data.account.model.orderByUserSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.screens.home.HomeViewModel
import java.util.Properties

@OptIn(ExperimentalTestApi::class)
class StageDialogTest : AppTest() {
    @Test
    fun savingTheDialogStoresOrderAndHiddenStages() = runComposeUiTest {
        start()
        showHome()
        onNodeWithContentDescription("Stage order and visibility").performClick()
        onNodeWithText("Cancel").performClick()
        // Cancel must close the dialog without saving anything, so reopening starts from the
        // stored state.
        onNodeWithText("Stage Order & Visibility").assertDoesNotExist()
        onNodeWithContentDescription("Stage order and visibility").performClick()
        val checkboxes = onAllNodes(isToggleable())
        // Unchecking all three stages leaves none visible, and the next line shows Save is then
        // disabled.
        repeat(3) { checkboxes[it].performClick() }
        onNodeWithText("Save").assertIsNotEnabled()
        // Re-checking the second and third boxes leaves only the first stage hidden, which is the
        // "main" in the hidden list asserted below.
        checkboxes[1].performClick()
        checkboxes[2].performClick()
        // Five moves of 12 pixels drag the first row's handle 60 pixels down, enough to put "main"
        // after "river" in the saved order.
        onAllNodesWithContentDescription("Drag")[0].performTouchInput {
            down(center)
            repeat(5) { moveBy(Offset(0f, 12f)) }
            up()
        }
        onNodeWithText("Save").assertIsEnabled().performClick()

        // The saved choice is read from the view model's festival day state rather than from the
        // screen, so this proves the save reached shared state.
        val festivalDay = koin.get<HomeViewModel>().festivalDay.value
        assertEquals(listOf("river", "main", "forest"), festivalDay.yearData.stageList.map { it.key })
        assertEquals(listOf("main"), festivalDay.hiddenStageList)
    }

    @Test
    fun savedOrderComesFirstAndUnnamedStagesKeepTheirOrder() {
        val settings = PropertiesSettings(Properties())
        val yearData = YearData("e1")
        settings.putString("stageOrder_e1", "c,a")
        val stages = listOf("a", "b", "c", "d").map { Stage(it, it, "#000000") }
        // Saved keys come first in their saved order (c, then a), and the unnamed b and d follow
        // in their input order.
        assertEquals(listOf("c", "a", "b", "d"), orderByUserSettings(stages, settings, yearData).map { it.key })
        // A year with no saved order gets back a list equal to the input.
        assertEquals(stages, orderByUserSettings(stages, settings, YearData("other")))
    }
}
