/*
 * Bridges Animatable2 drawable callbacks to an AnimationHandler, forwarding start and end events
 * with the same drawable the platform reports.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {
    /**
     * Set once in the constructor and receives every forwarded event.
     */
    final AnimationHandler owner;

    AnimationCallbackAdapter(AnimationHandler animationHandler) {
        this.owner = animationHandler;
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        this.owner.handleAnimationStart(drawable);
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        this.owner.handleAnimationEnd(drawable);
    }
}
