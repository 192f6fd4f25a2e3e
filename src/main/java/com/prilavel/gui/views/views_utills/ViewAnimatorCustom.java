package com.prilavel.gui.views.views_utills;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a view along Y: the chat media viewer moves its toolbars off screen and back with it.
 */
public class ViewAnimatorCustom {
    private static final long DURATION = 200;

    /** Moves the view to the given Y translation; showing decelerates in, hiding accelerates out. */
    public void translationY(View view, float translation, boolean show) {
        view.animate()
                .translationY(translation)
                .setDuration(DURATION)
                .setInterpolator(show ? new DecelerateInterpolator() : new AccelerateInterpolator())
                .start();
    }
}
