/*
 * Adapts a Stage into a reorderable, checkable item whose key and name are read from the stage on
 * each access.
 */
package ui.screens.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import data.account.model.Stage

class StageVisibilityAndOrder(
    val stage: Stage,
    initialVisible: Boolean
) : ReOrderable, Checkable {
    /**
     * Compose state, so toggling visibility recomposes readers.
     */
    override var isVisible by mutableStateOf(initialVisible)
    override val key: String
        get() = stage.key
    override val name: String
        get() = stage.name
}
