package com.vc.utils.convertvalues;

import android.content.Context;
import android.util.TypedValue;

import com.vc.model.VCEngine;

/**
 * Converts dp values and dimension resources to pixels with the app's display metrics.
 */
public final class MeasurementsHelper {

    private MeasurementsHelper() {
    }

    private static Context appCtx() {
        return VCEngine.appInfo().getAppCtx();
    }

    /** Dp to whole pixels, rounded to the nearest. */
    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                appCtx().getResources().getDisplayMetrics()));
    }

    /** A dimension resource in whole pixels, rounded and at least one pixel when not zero. */
    public static int dimenToPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int dimenToPx(int dimenId) {
        return dimenToPx(appCtx(), dimenId);
    }

    /** A dimension resource in pixels, truncated. */
    public static int getDimension(int dimenId) {
        return appCtx().getResources().getDimensionPixelOffset(dimenId);
    }
}
