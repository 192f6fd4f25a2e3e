package unnamed

import androidx.compose.ui.node.t

/**
 * A delegate node with a suspending handler that receives a [t] and a callback.
 */
interface PointerEventNode : DelegateNode {
    /**
     * Handles [pointerEvent] with [callback].
     */
    suspend fun onPointerEvent(pointerEvent: t, callback: Action0): Any
}
