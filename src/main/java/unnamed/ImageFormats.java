package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

/** The WebP format that a bitmap is compressed to, and the report of an action that found no activity. */
public final class ImageFormats {

    private ImageFormats() {
    }

    public static Bitmap.CompressFormat getCompressFormat() {
        return getWebpCompressFormat();
    }

    @SuppressWarnings("deprecation")
    public static Bitmap.CompressFormat getWebpCompressFormat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
    }

    public static void reportNullActivity() {
        Log.w("ImageFormats", "No activity to run the action in");
    }
}
