/*
 * Drag-to-reorder for a LazyColumn. detectReorder on a row's handle records which pointer pressed
 * it; reorderable on the list then follows that same pointer and feeds its vertical movement to
 * ReorderState. ReorderState keeps the dragged row's key, its current index and its distance from
 * its laid-out slot, and calls onMove each time the row crosses others, while draggedItem draws
 * the row at that distance. The caller must apply each move to its list, for instance with move,
 * so the next layout shows the row at its new index.
 */
package common.reorder

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.zIndex
import kotlin.math.abs

class ItemPosition(val index: Int, val key: Any)

class ReorderState(val listState: LazyListState) {
    // Last pointer pressed on a handle.
    internal var handle: PointerId? = null
    /**
     * Backed by Compose state, so rows that read offsetByKey recompose as the drag moves.
     */
    private var draggedKey by mutableStateOf<Any?>(null)
    private var offset by mutableFloatStateOf(0f)
    private var index = -1

    fun offsetByKey(key: Any): Float? = if (key == draggedKey) offset else null

    /**
     * y is in the list's coordinates; a press between or beyond the visible rows starts nothing.
     */
    internal fun start(y: Float): Boolean {
        val item = listState.layoutInfo.visibleItemsInfo
            .firstOrNull { y >= it.offset && y < it.offset + it.size } ?: return false
        draggedKey = item.key
        index = item.index
        return true
    }

    internal fun drag(dy: Float, onMove: (ItemPosition, ItemPosition) -> Unit) {
        offset += dy
        val items = listState.layoutInfo.visibleItemsInfo
        // Wait for the layout to catch up with a move.
        val dragged = items.firstOrNull { it.key == draggedKey }?.takeIf { it.index == index } ?: return
        // Move past the farthest row whose center the dragged center crossed.
        val center = dragged.offset + dragged.size / 2f
        // With rows 50 px tall at 0, 50 and 100, dragging row 0 down 60 px gives center 25 and the
        // range 25..85, which holds row 1's center at 75.
        val crossed = if (offset > 0) center..center + offset else center + offset..center
        val target = items
            .filter { it.key != draggedKey && it.offset + it.size / 2f in crossed }
            .maxByOrNull { abs(it.index - index) } ?: return
        // Moving down, the dragged row's bottom lines up with the target's bottom; moving up,
        // their tops line up. In the example, slot = 50 + 50 - 50 = 50 and offset becomes 60 + 0 -
        // 50 = 10.
        val slot = if (target.index > index) target.offset + target.size - dragged.size else target.offset
        // Keep the row under the pointer in its new slot.
        offset += dragged.offset - slot
        index = target.index
        // Keep the scroll position by index, not by the (maybe moving) first key.
        with(listState) { requestScrollToItem(firstVisibleItemIndex, firstVisibleItemScrollOffset) }
        onMove(ItemPosition(dragged.index, dragged.key), ItemPosition(target.index, target.key))
    }

    internal fun stop() {
        draggedKey = null
        offset = 0f
    }
}

@Composable
fun rememberReorderState(): ReorderState {
    val listState = rememberLazyListState()
    return remember(listState) { ReorderState(listState) }
}

/** Drags the row whose [detectReorder] handle is pressed, calling [onMove] as it crosses rows. */
fun Modifier.reorderable(state: ReorderState, onMove: (from: ItemPosition, to: ItemPosition) -> Unit) =
    pointerInput(state, onMove) {
        awaitEachGesture {
            // The handle is a child, so it has already seen this press.
            val down = awaitFirstDown(requireUnconsumed = false)
            // A press that did not start on a handle, or that hit no row, is left to the list for
            // scrolling.
            if (down.id != state.handle || !state.start(down.position.y)) return@awaitEachGesture
            try {
                do {
                    // Reads the deltas even though the handle consumed them; the loop ends on
                    // release or when the pointer no longer appears in an event.
                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                    state.drag(change.positionChangeIgnoreConsumed().y, onMove)
                } while (change.pressed)
            } finally {
                // Runs even when the gesture is cancelled, so no row stays lifted.
                state.stop()
            }
        }
    }

/** Marks presses on a drag handle, consuming them so the list does not scroll. */
fun Modifier.detectReorder(state: ReorderState) =
    pointerInput(state) {
        awaitEachGesture {
            state.handle = awaitFirstDown(requireUnconsumed = false).apply { consume() }.id
            do {
                val changes = awaitPointerEvent().changes.onEach { it.consume() }
            } while (changes.any { it.pressed })
        }
    }

/**
 * A higher zIndex draws the row over its neighbors, and the translation moves it without changing
 * the layout.
 */
fun Modifier.draggedItem(offset: Float?) =
    if (offset == null) this else zIndex(1f).graphicsLayer { translationY = offset }

/**
 * to is an index in the list after the removal: a, b, c with move(0, 2) gives b, c, a.
 */
fun <T> MutableList<T>.move(from: Int, to: Int) = add(to, removeAt(from))
