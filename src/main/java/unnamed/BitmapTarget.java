/*
 * Image resource holding a Bitmap; clear drops the bitmap reference and then runs the base clear.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapTarget extends ImageResource2 {
    public Bitmap bitmap;

    @Override
    public final void clear() {
        this.bitmap = null;
        super.clear();
    }
}
