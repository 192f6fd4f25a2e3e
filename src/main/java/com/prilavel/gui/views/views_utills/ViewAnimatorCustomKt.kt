/*
 * Extension helpers that animate views for add, collapse, expand and icon-swap effects, plus a
 * helper that animates a progress bar's value. Each helper starts its animation immediately and
 * returns without waiting for it. Only the collapse helper reports completion, through its
 * callback.
 */
@file:JvmName("ViewAnimatorCustomKt")

package com.prilavel.gui.views.views_utills

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.ProgressBar

fun View.animateAdd(duration: Long = 150) {
    val v = this

    // Forcing alpha to 0 first makes the fade always run from fully transparent, even if the view
    // was already visible.
    v.alpha = 0f

    v.animate()
        .alpha(1f)
        .setDuration(duration)
        .setInterpolator(AccelerateInterpolator()) // Starts slow, speeds up
        .start()
}

fun View.animateCollapseToCenter(duration: Long = 150, onEnd:()->Unit) {
    val v = this
    v.animate()
        .scaleX(0f)
        .scaleY(0f)
        .alpha(0f) // Optional: fades out as it shrinks
        .setDuration(duration)
        .setInterpolator(AccelerateInterpolator())
        .withEndAction {
            // The view is left at scale 0 and alpha 0 as well as GONE, so showing it again needs
            // animateExpandFromCenter, which restarts all three values from 0.
            v.visibility = View.GONE
            onEnd.invoke()
        }
        .start()
}

fun View.animateExpandFromCenter(duration: Long = 300) {
    val v = this
    // Ensure view is visible but we override scale in next step
    v.visibility = View.VISIBLE

    // Animate Scale X and Y simultaneously
    val scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0f, 1f)
    val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0f, 1f)
    val alpha = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f) // Optional: fades in nicely

    // The three animators share the set's duration and overshoot interpolator, so the scale passes
    // 1 briefly before settling at 1.
    val scaleDown = AnimatorSet().apply {
        playTogether(scaleX, scaleY, alpha)
        this.duration = duration
        this.interpolator = OvershootInterpolator() // "Overshoot" makes it look bouncy/elastic
        start()
    }
}

fun ImageView.animateIconSwap(drawable: Drawable, duration: Long = 100) {
    val iv = this

    // Only the width squeezes to 0; the drawable is replaced while the view is collapsed, then it
    // widens back, so the whole swap takes twice the duration (200 ms with the default 100).
    iv.animate()
        .scaleX(0f)
        .setDuration(duration)
        .setInterpolator(AccelerateInterpolator())
        .withEndAction {
            iv.setImageDrawable(drawable)
            iv.animate()
                .scaleX(1f)
                .setDuration(duration)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        .start()
}



/**
 * The bar jumps to `from` when the animation starts, so a `from` that differs from its current
 * progress shows a visible jump.
 */
fun animateProgress(bar: ProgressBar, from: Int, to: Int, duration: Long = 100) {
    // We animate the "progress" property directly
    ObjectAnimator.ofInt(bar, "progress", from, to).apply {
        this.duration = duration
        this.interpolator = DecelerateInterpolator()
        start()
    }
}
