/*
 * Clips a RelativeLayout's drawing to a rounded rectangle whose corner radius can shrink in
 * proportion to a size, for example while the layout is resized. initClipRadius converts the 20 dp
 * base into pixels, adjustRadius scales that base and requests a redraw, and onDraw applies the
 * current radius. The radius values are static, so every instance draws with the radius last set
 * by any of them.
 */
package com.vc.gui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {
    private static final int RADIUS_IN_DP = 20;
    /**
     * Holds 20 as raw pixels until initClipRadius replaces it with the density-scaled value.
     */
    private static int RADIUS_IN_PIXELS_DEFAULT = RADIUS_IN_DP;
    private static int RADIUS_IN_PIXELS = RADIUS_IN_DP;
    private boolean isEnabled = true;

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRelativeLayout(Context context) {
        super(context);
    }

    public void adjustRadius(float fullSize, float currentSize) {
        if (!isEnabled) {
            return;
        }
        if(currentSize <= 0) {
            RADIUS_IN_PIXELS = 0;
        } else {
            // Example: with a base of 40 px and currentSize 50 of fullSize 100, the radius is
            // ceil(40 * 0.5) = 20 px.
            RADIUS_IN_PIXELS = (int) Math.ceil(RADIUS_IN_PIXELS_DEFAULT * (currentSize / fullSize));
        }
        invalidate();
    }

    public void disableRounding() {
        RADIUS_IN_PIXELS = 0;
        isEnabled = false;
        invalidate();
    }

    public void enableRounding() {
        // Only clears the flag; the radius stays 0 from disableRounding until the next
        // adjustRadius call, and no redraw is requested.
        isEnabled = true;
    }

    public void initClipRadius(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RADIUS_IN_PIXELS_DEFAULT = (int) Math.ceil(metrics.density * RADIUS_IN_DP);
    }

    private static final Path clipPath = new Path();
    @Override
    protected void onDraw(Canvas canvas) {
        // The shared path is reset so that corners from the previous draw are not added to the new
        // clip.
        clipPath.reset();
        RectF rect = new RectF(canvas.getClipBounds());
        clipPath.addRoundRect(rect, RADIUS_IN_PIXELS, RADIUS_IN_PIXELS, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
