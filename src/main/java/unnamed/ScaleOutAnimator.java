/*
 * Back-gesture animation for a view. While the gesture moves, applyProgress shrinks the view
 * toward its bottom edge by up to the two margin dimensions and counter-scales its direct children
 * vertically. The view can scale back to 1 or slide down by its drawn height, and the duration
 * comes from the gesture progress. Gesture state and durations come from BackAnimationHelperBase.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public final class ScaleOutAnimator extends BackAnimationHelperBase<View> {
    /**
     * Largest horizontal and vertical shrink in pixels, read once from dimension resources.
     */
    private final float marginX;
    private final float marginY;

    public ScaleOutAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.marginX = resources.getDimension(2131165890);
        this.marginY = resources.getDimension(2131165891);
    }

    /**
     * Builds an eased set that returns the view's scaleX and scaleY, and each direct child's
     * scaleY, to 1.
     */
    private AnimatorSet createScaleAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        View view = this.view;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, (Property<View, Float>) View.SCALE_X, new float[]{1.0f}), ObjectAnimator.ofFloat(view, (Property<View, Float>) View.SCALE_Y, new float[]{1.0f}));
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), (Property<View, Float>) View.SCALE_Y, new float[]{1.0f}));
            }
        }
        animatorSet.setInterpolator(new EaseInterpolator());
        return animatorSet;
    }

    public final void startEnterAnimation() {
        // Does nothing unless takeBackEvent() returns an event; otherwise the view scales back
        // over resetDuration.
        if (takeBackEvent() == null) {
            return;
        }
        AnimatorSet animator = createScaleAnimator();
        animator.setDuration(this.resetDuration);
        animator.start();
    }

    public final void animateTranslateOut(BackGestureEvent backEvent, Animator.AnimatorListener animatorListener) {
        View view = this.view;
        // The target is height * scaleY, the view's current drawn height, so the view slides down
        // by its drawn size.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, (Property<View, Float>) View.TRANSLATION_Y, new float[]{view.getHeight() * view.getScaleY()});
        animator.setInterpolator(new EaseInterpolator());
        animator.setDuration(Interpolators.lerpInt(this.durationStart, backEvent.getProgress(), this.durationEnd));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animator) {
                ScaleOutAnimator scaleOutAnimator = ScaleOutAnimator.this;
                scaleOutAnimator.view.setTranslationY(0.0f);
                scaleOutAnimator.applyProgress(0.0f);
            }
        });
        animator.addListener(animatorListener);
        animator.start();
    }

    public final void startExitAnimation(BackGestureEvent backEvent) {
        AnimatorSet animator = createScaleAnimator();
        animator.setDuration(Interpolators.lerpInt(this.durationStart, backEvent.getProgress(), this.durationEnd));
        animator.start();
    }

    public final void applyProgress(float f) {
        float interpolated = interpolateProgress(f);
        View view = this.view;
        float width = view.getWidth();
        float height = view.getHeight();
        // Skips views not yet laid out, because the margins are divided by width and height.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // Each shrink interpolates toward the margin as a fraction of the view's size. For
        // example, marginX 40 on a 400-pixel width gives an end fraction of 0.1.
        float shrinkX = Interpolators.lerp(0.0f, this.marginX / width, interpolated);
        float shrinkY = Interpolators.lerp(0.0f, this.marginY / height, interpolated);
        float scaleX = 1.0f - shrinkX;
        float scaleY = 1.0f - shrinkY;
        // A NaN scale leaves the view untouched.
        if (Float.isNaN(scaleX) || Float.isNaN(scaleY)) {
            return;
        }
        view.setScaleX(scaleX);
        // With the pivot at the bottom edge, that edge stays fixed while the height shrinks.
        view.setPivotY(height);
        view.setScaleY(scaleY);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                // children are counter-scaled so their content keeps its aspect ratio
                childAt.setPivotY(-childAt.getTop());
                // Dividing by the parent's scaleY makes each child's net vertical scale equal
                // scaleX, for example 0.9 / 0.95 ≈ 0.947. A scaleY of zero falls back to 1.
                childAt.setScaleY(scaleY != 0.0f ? scaleX / scaleY : 1.0f);
            }
        }
    }

    public final void updateProgress(BackGestureEvent backEvent) {
        // Ignores the event when updateBackEvent returns null.
        if (updateBackEvent(backEvent) == null) {
            return;
        }
        applyProgress(backEvent.getProgress());
    }
}
