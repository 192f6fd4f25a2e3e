/*
 * A modifier element that builds an ot4 node from state, controller and orientation, and on update
 * passes the same three values to the existing node.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation

internal class ScrollableElement(
    private val state: pt4,
    private val controller: lt4,
    private val orientation: Orientation
) : jm5() {
    override fun s(): cm5.c =
        ot4(
            state,
            controller,
            orientation
        )

    /**
     * The node is updated in place instead of being recreated.
     */
    override fun t(c1: cm5.c) {
        (c1 as ot4).L2(
            state,
            controller,
            orientation
        )
    }

    override fun equals(other: Any?): Boolean = other === this ||
        other is ScrollableElement &&
        state == other.state && controller == other.controller &&
        orientation == other.orientation

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + controller.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + orientation.hashCode()
        return result
    }
}
