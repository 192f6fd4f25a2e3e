/*
 * Adapts a bitmap transformation to animated images. The frame bitmap is wrapped with the
 * BitmapCache obtained through com.bumptech.glide.a and run through the delegate, and the result
 * is stored back on the image. The same resource reference is then returned. Digest, equality and
 * hash all come from the delegate, so two wrappers of equal delegates act as the same cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class GifFrameTransformation implements ResourceTransform<AnimatedImage> {
    private final ResourceTransform<Bitmap> delegate;


    public GifFrameTransformation(ResourceTransform<Bitmap> delegate) {
        ArgumentChecks.checkNotNull(delegate, "Argument must not be null");
        this.delegate = delegate;
    }

    @Override
    public final ResourceRef<AnimatedImage> transform(Context context, ResourceRef<AnimatedImage> resource, int outWidth, int outHeight) {
        AnimatedImage gifFrame = (AnimatedImage) resource.get();
        BitmapCache pool = com.bumptech.glide.a.b(context).d();
        Bitmap bitmap = gifFrame.getFrameBitmap();
        PooledBitmap bitmapHolder = new PooledBitmap(pool, bitmap);
        ResourceTransform transformation = this.delegate;
        ResourceRef transformed = transformation.transform(context, bitmapHolder, outWidth, outHeight);
        // The wrapper is recycled only when the delegate produced a different resource. If the
        // delegate returned the same wrapper, that bitmap is the result and must stay alive.
        boolean needsRecycle = bitmapHolder != transformed;
        if (needsRecycle) {
            bitmapHolder.recycle();
        }

        gifFrame.applyTransformation(transformation, (Bitmap) transformed.get());
        return resource;
    }

    @Override
    public final void updateDigest(MessageDigest digest) {
        this.delegate.updateDigest(digest);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof GifFrameTransformation) {
            return this.delegate.equals(((GifFrameTransformation) other).delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
