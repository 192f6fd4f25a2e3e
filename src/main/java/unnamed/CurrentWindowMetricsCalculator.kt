package unnamed

import android.content.Context
import android.view.WindowManager

/**
 * Computes [WindowMetricsInfo] for a [Context] from the current window metrics.
 */
class CurrentWindowMetricsCalculator private constructor() : WindowMetricsCalc {

    /**
     * Computes the current window bounds and the display density of [context].
     *
     * @param adapter only checked for null.
     * @return calculated [WindowMetricsInfo].
     */
    override fun computeWindowMetrics(context: Context, adapter: AnimationCallbackAdapter): WindowMetricsInfo {
        // getCurrentWindowMetrics exists from Android API level 30 only.
        val wm = context.getSystemService(WindowManager::class.java)
        // The density comes from the context resources, not from the window metrics.
        val density = context.resources.displayMetrics.density

        return WindowMetricsInfo(
            wm.currentWindowMetrics.bounds,
            density
        )
    }

    companion object {
        /**
         * The constructor is private, so this is the only instance.
         */
        val INSTANCE: CurrentWindowMetricsCalculator = CurrentWindowMetricsCalculator()
    }
}
