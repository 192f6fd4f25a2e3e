/*
 * Supplies a Bitmap on demand; the nested Callback declares no methods.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapProvider {

    public interface Callback {
    }

    Bitmap getBitmap();
}
