/*
 * Animates the toolbar subtitle as a base text followed by zero to three dots, using an endlessly
 * repeating animator stored in the fragment's dotAnimator.
 */
package com.prilavel.gui.fragments.chat.view

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

fun ChatFragment.runSmoothDotAnimation(baseText: String) {
    // Periods and the ellipsis character are stripped first, so the animated dots never stack onto
    // dots already in the text.
    val cleanText = baseText.replace(".", "").replace("\u2026", "")
    // With linear timing over 1000 ms, the values 0 to 3 each last about 250 ms; 4 appears only at
    // a cycle's end and, like 0, shows no dots.
    dotAnimator = ValueAnimator.ofInt(0, 4).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()

        addUpdateListener { anim ->
            val dots = when (anim.animatedValue as Int) {
                1 -> "."
                2 -> ".."
                3 -> "..."
                else -> ""
            }
            toolBarBinding?.subtitle?.text = cleanText + dots
        }

        start()
    }
}
