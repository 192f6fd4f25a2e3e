/*
 * Bitmap transformation that center-crops to the requested width and height through
 * BitmapTransforms, with a cache identity fixed for the class.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class CenterCropTransformation extends BitmapTransformationBase {
    private static final byte[] ID_BYTES;

    @Override // unnamed.BitmapTransformationBase
    protected final Bitmap transform(BitmapStore pool, Bitmap bitmap, int width, int height) {
        return BitmapTransforms.centerCrop(pool, bitmap, width, height);
    }

    @Override // unnamed.CacheKey
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override // unnamed.CacheKey
    public final boolean equals(Object object) {
        // All instances are equal and share one constant hash, and updateDiskCacheKey feeds the
        // same fixed bytes. Any instance can therefore stand in for any other as a cache key.
        return object instanceof CenterCropTransformation;
    }

    @Override // unnamed.CacheKey
    public final int hashCode() {
        return -599754482;
    }

    static {
        ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET);
    }
}
