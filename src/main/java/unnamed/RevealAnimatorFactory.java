/*
 * Builds circular-reveal animations for a RevealWidget. createCircularRevealSet pairs an
 * ObjectAnimator, which moves the widget's reveal info toward the given centre and radius, with
 * the platform circular reveal on the same view, and plays them together. createRevealListener
 * forwards animation start and end to the widget.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimatorFactory {

    public static AnimatorSet createCircularRevealSet(RevealWidget reveal, float centerX, float centerY, float endRadius)
    {
        RevealWidget.RevealProperty property = RevealWidget.RevealProperty.INSTANCE;
        RevealWidget.RevealEvaluator evaluator = RevealWidget.RevealEvaluator.INSTANCE;
        // A one-element array gives the animator only an end value; ObjectAnimator reads the start
        // value from the property.
        RevealWidget.RevealInfo infos[] = new RevealWidget.RevealInfo[1];
        RevealWidget.RevealInfo target = new RevealWidget.RevealInfo(0, 0);
        target.centerX = centerX;
        target.centerY = centerY;
        target.radius = endRadius;
        infos[0] = target;
        ObjectAnimator animator = ObjectAnimator.ofObject(reveal, property, evaluator, infos);
        // The current reveal info supplies the start radius for the platform animator, and the
        // widget must also be a View for the cast.
        RevealWidget.RevealInfo current = reveal.getRevealInfo();
        if (current != null) {
            float startRadius = current.radius;
            Animator animator1 = ViewAnimationUtils.createCircularReveal((View) reveal, (int) centerX, (int) centerY, startRadius, endRadius);
            AnimatorSet animatorset = new AnimatorSet();
            animatorset.playTogether(animator, animator1);
            return animatorset;
        }
        // Without current reveal info, only a debug message is logged and null is returned, so
        // callers must check the result.
        DebugLogger.d("Caller must set a non-null RevealInfo before calling this.");
        return null;
    }

    public static Animator.AnimatorListener createRevealListener(final RevealWidget reveal)
    {
        return new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationEnd(Animator animator)
            {
                reveal.onRevealAnimationEnd();
            }

            @Override
            public final void onAnimationStart(Animator animator)
            {
                reveal.onRevealAnimationStart();
            }
        };
    }
}
