package unnamed

import android.graphics.Rect
import android.view.View

/** The anchor view's bounds on screen, for placing a popup beside it (ChatPagePopup). */
object ViewAnchorHelper {
    fun getBounds(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
