/*
 * Copies the view's window visible display frame from a fresh Rect into an IntBounds on each call.
 */
package unnamed

import android.graphics.Rect
import android.view.View

class WindowVisibleFrameProvider(private val view: View) {
    fun getVisibleFrame(): IntBounds {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        return IntBounds(rect.left, rect.top, rect.right, rect.bottom)
    }
}
