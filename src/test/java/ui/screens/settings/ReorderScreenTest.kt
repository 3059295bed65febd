/*
 * Drags the first row of ReorderScreen by its handle and checks that the backing state list is
 * reordered in place.
 */
package ui.screens.settings

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import data.account.model.Stage
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ReorderScreenTest {
    @Test
    fun dragMovesFirstStagePastSecond() = runComposeUiTest {
        val list = mutableStateListOf(stage("a"), stage("b"), stage("c"))
        setContent { ReorderScreen(list) }
        val handles = onAllNodesWithContentDescription("Drag")
        val y = { i: Int -> handles[i].fetchSemanticsNode().positionInRoot.y }
        // Row height is measured from the first two handles, so the drag distance scales with
        // whatever layout the test runs in.
        val rowHeight = y(1) - y(0)
        handles[0].performTouchInput {
            down(center)
            // Ten moves of 15% of a row give 1.5 rows down in total, which is past "b" but short
            // of "c", giving b, a, c.
            repeat(10) { moveBy(Offset(0f, rowHeight * 0.15f)) }
            up()
        }
        assertEquals(listOf("b", "a", "c"), list.map { it.key })
    }

    private fun stage(key: String) = StageVisibilityAndOrder(Stage(key, key, "#FF0000"), true)
}
