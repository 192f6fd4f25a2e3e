/*
 * Adapts the platform AutofillManager to the AutofillManagerApi interface. Each method makes
 * exactly one call on the held manager, with no checks or added state, so callers can code against
 * the interface while this class alone touches the framework.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue

/**
 * Forwards calls to the platform [AutofillManager].
 */
class AutofillManagerWrapper(private val manager: AutofillManager) : AutofillManagerApi {
    /** Delegates to [AutofillManager.commit]. */
    override fun commit() {
        manager.commit()
    }

    /** Delegates to [AutofillManager.notifyValueChanged]. */
    override fun notifyValueChanged(view: ComposeHostView, virtualId: Int, value: AutofillValue) {
        manager.notifyValueChanged(view, virtualId, value)
    }

    /** Delegates to [AutofillManager.notifyViewEntered]. */
    override fun notifyViewEntered(view: View, bounds: Rect, virtualId: Int) {
        // The interface takes bounds before the virtual id, but the platform method takes the id
        // first, so the arguments are reordered here.
        manager.notifyViewEntered(view, virtualId, bounds)
    }

    /** Delegates to [AutofillManager.notifyViewExited]. */
    override fun notifyViewExited(view: ComposeHostView, virtualId: Int) {
        manager.notifyViewExited(view, virtualId)
    }

    /** Delegates to [AutofillManager.notifyViewVisibilityChanged]. */
    override fun notifyViewVisibilityChanged(view: View, virtualId: Int, isVisible: Boolean) {
        manager.notifyViewVisibilityChanged(view, virtualId, isVisible)
    }

    /** Delegates to [AutofillManager.requestAutofill]. */
    override fun requestAutofill(view: View, bounds: Rect, virtualId: Int) {
        // The arguments are reordered the same way as in notifyViewEntered: virtualId goes before
        // bounds in the platform call.
        manager.requestAutofill(view, virtualId, bounds)
    }
}
