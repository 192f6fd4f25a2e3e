package com.prilavel.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * View helpers of the TV screens.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * A blurred copy of the bitmap: it is shrunk to scale x scale of each side (0.4 keeps 16%) and
     * drawn back to its size with filtering, so each pixel becomes an average of its neighbours.
     */
    public static Bitmap blur(Context context, Bitmap source, float scale) {
        int width = Math.max(1, Math.round(source.getWidth() * scale * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
