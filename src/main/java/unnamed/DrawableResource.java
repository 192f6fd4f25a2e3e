/*
 * Wraps a Drawable, estimating its size as four bytes per intrinsic pixel; b does nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class DrawableResource extends wv2<Drawable> {
    @Override
    public final Class<Drawable> d() {
        return (Class<Drawable>) r.getClass();
    }

    @Override
    public final int getSize() {
        Drawable drawable = this.r;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // A 10x20 drawable gives 800, while a negative dimension such as -1 makes the product
        // negative, so the result clamps to 1.
        return Math.max(1, drawable.getIntrinsicHeight() * intrinsicWidth * 4);
    }

    @Override
    public final void b() {
    }

    public DrawableResource(Drawable drawable) {
        super(drawable);
    }
}
