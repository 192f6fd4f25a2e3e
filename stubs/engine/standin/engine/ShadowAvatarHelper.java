/*
 * Caches bitmaps in a static map keyed by resource, id or colour, and shape, emptied by the reset
 * hook; both scale calls use filtered Bitmap scaling, and resolution is ignored.
 */
package standin.engine;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine stand-in: Robolectric shadow of com.vc.gui.logic.AvatarHelper's natives. The native image cache
 * keeps the bitmaps the app hands it by resource, id and shape, and scaling is done with Android's own
 * Bitmap scaling.
 */
@Implements(className = "com.vc.gui.logic.AvatarHelper", isInAndroidSdk = false)
public class ShadowAvatarHelper {
    private static final Map<String, Bitmap> cache = new HashMap<>();

    @Resetter
    public static void reset() {
        cache.clear();
    }

    @Implementation
    protected static Bitmap ScaleBitmap(Bitmap bitmap, int width, int height, int resolution) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Implementation
    protected static Bitmap ScaleBitmapSoft(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Implementation
    protected static Bitmap CacheResource(int resid, String id, Bitmap bmp, boolean round) {
        if (bmp != null) cache.put(resid + "/" + id + "/" + round, bmp);
        return bmp;
    }

    @Implementation
    protected static Bitmap CacheResourceColored(int resid, int color, Bitmap bmp, boolean round) {
        if (bmp != null) cache.put(resid + "#" + color + "/" + round, bmp);
        return bmp;
    }

    @Implementation
    protected static Bitmap GetResourceImage(int resid, String id, boolean circle) {
        return cache.get(resid + "/" + id + "/" + circle);
    }

    @Implementation
    protected static Bitmap GetResourceImageColored(int resid, int color, boolean circle) {
        return cache.get(resid + "#" + color + "/" + circle);
    }
}
