/*
 * Forwards each ValueAnimator update to the handler's onAnimationFrame without passing the
 * animated value. The view given to the constructor is kept in a public field.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationUpdateHandler callback;
    public final View view;

    public ViewAnimatorUpdateListener(AnimationUpdateHandler callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.callback.onAnimationFrame();
    }
}
