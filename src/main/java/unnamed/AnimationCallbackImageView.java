/*
 * An ImageView that forwards its own animation start and end events to one optional
 * Animation.AnimationListener, passing the animation attached to the view at that moment.
 * setBackgroundColor is redirected so that, when the background is a ShapeDrawable, only that
 * shape's paint color changes and other backgrounds are left as they are.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

final class AnimationCallbackImageView extends ImageView {

    /**
     * Null until setAnimationListener is called; both callbacks skip notification while it is
     * null.
     */
    private Animation.AnimationListener animationListener;

    public final void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        // Copied to a local so the null check and the call use the same reference even if the
        // field is reassigned in between.
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public final void onAnimationStart() {
        // super runs first, so the view's own start handling is done before the listener hears of
        // it.
        super.onAnimationStart();
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setBackgroundColor(int pixelColor) {
        // super is not called, so a background that is not a ShapeDrawable keeps its current
        // color.
        Drawable background = getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(pixelColor);
        }
    }

    public AnimationCallbackImageView(Context context) {
        super(context);
    }
}
