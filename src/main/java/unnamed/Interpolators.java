/*
 * Shares interpolator instances and provides helpers that blend between two values by a progress
 * fraction.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class Interpolators {

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final FastOutSlowInCurveInterpolator fastOutSlowInInterpolator = new FastOutSlowInCurveInterpolator();

    public static final FastOutLinearInCurveInterpolator fastOutLinearInInterpolator = new FastOutLinearInCurveInterpolator();

    public static final LinearOutSlowInCurveInterpolator linearOutSlowInInterpolator = new LinearOutSlowInCurveInterpolator();

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public static float lerp(float startValue, float endValue, float progress) {
        return ArgChecks.lerp(endValue, startValue, progress, startValue);
    }

    /**
     * Clamps outside the range: progress at or below startAnimRange gives retValMin, and at or
     * above endAnimRange gives retValMax. Between them, progress is rescaled to 0..1, so a range
     * of 0.2..0.6 with progress 0.4 blends at 0.5. Equal bounds return before the division.
     */
    public static float mapRange(float retValMin, float retValMax, float startAnimRange, float endAnimRange, float progress) {
        if (progress <= startAnimRange) {
            return retValMin;
        }
        if (progress >= endAnimRange) {
            return retValMax;
        }
        return lerp(retValMin, retValMax, (progress - startAnimRange) / (endAnimRange - startAnimRange));
    }

    public static int lerpInt(int startValue, float progress, int endValue) {
        // Rounds the scaled difference before adding startValue: going from 10 to 20 at 0.25 gives
        // round(2.5) = 3, so 13. Progress is not clamped.
        return Math.round(progress * (endValue - startValue)) + startValue;
    }
}
