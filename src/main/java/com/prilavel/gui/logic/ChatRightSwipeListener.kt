/*
 * Makes a view call a callback when a touch is lifted more than 150 pixels to the right of where
 * it went down. While isCaptureEnabled returns true, the listener consumes every touch event.
 */
package com.prilavel.gui.logic

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

object ChatRightSwipeListener {
    private const val MIN_DISTANCE = 150

    @SuppressLint("ClickableViewAccessibility")
    fun onSwipe(
        view: View,
        onRightSwipe: (() -> Unit)?,
        isCaptureEnabled: () -> Boolean = { true }
    ) {
        // Captured by the listener lambda, so the down position stays available until the matching
        // up event.
        var downX = 0f
        var upX: Float

        view.setOnTouchListener { v: View, event: MotionEvent? ->
            // Проверяем, разрешен ли перехват
            if (!isCaptureEnabled()) {
                // Returning false leaves the event to the view's own handling while capture is
                // off.
                return@setOnTouchListener false
            }

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    true
                }

                MotionEvent.ACTION_UP -> {
                    upX = event.x
                    val deltaX = upX - downX
                    // Example: down at 100 and up at 260 gives 160, which is more than 150, so the
                    // callback fires. Up at 240 gives 140, and a leftward swipe fails upX > downX.
                    if (abs(deltaX) > MIN_DISTANCE && upX > downX) {
                        onRightSwipe?.invoke()
                    }
                    true
                }

                else -> {
                    true // потребляем другие события
                }
            }
        }
    }
}
