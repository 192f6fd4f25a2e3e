package com.vc.gui.logic.view;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.vc.data.enums.LayerType;

/**
 * The <code>ViewHelper</code> defines an abstraction layer which should be
 * used in cases when ${@link android.view.View View} methods are being called that
 * may be absent or deprecated in some versions of the Android SDK.
 */
public abstract class ViewHelper {
    /**
     * Shared by every getDpi call on this instance, so an instance should not be used from several
     * threads at once.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    /**
     * Returns a new instance on each call, not a shared one.
     */
    public static ViewHelper getInstance() {
        return new ViewCompat();
    }

    public int getDpi(View view) {
        // Fails if the view is not attached to a display.
        Display display = getDisplay(view);
        display.getMetrics(mDisplayMetrics);
        return mDisplayMetrics.densityDpi;
    }

    public abstract Display getDisplay(View view);

    public abstract void setLayerType(View view, int layerType, Paint paint);

    public void setLayerType(View view, LayerType type) {
        setLayerType(view, type.ordinal(), null);
    }
}
