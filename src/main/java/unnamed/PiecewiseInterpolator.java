/*
 * Interpolator that maps f in 0..1 across evenly spaced sample values, blending linearly between
 * neighbouring samples through ew2.a.
 */
package unnamed;

import android.view.animation.Interpolator;

abstract class PiecewiseInterpolator implements Interpolator {

    private final float[] values;
    private final float step;

    protected PiecewiseInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / ((float) (values.length - 1));
    }

    @Override
    public float getInterpolation(float f) {
        // Inputs at or past the ends clamp to 1 and 0 without reading values.
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // Picks the segment, clamped so that min+1 stays in range; e.g. 5 values and f=0.6 give
        // min 2, step 0.25 and fraction (0.6-0.5)/0.25 = 0.4.
        int min = Math.min((int) (((float) (values.length - 1)) * f), values.length - 2);
        float step = this.step;
        float fraction = (f - (((float) min) * step)) / step;
        float start = values[min];
        return ew2.a(values[min + 1], start, fraction, start);
    }
}
