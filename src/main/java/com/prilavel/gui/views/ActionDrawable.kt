package com.prilavel.gui.views

import android.graphics.Paint
import android.graphics.drawable.Drawable

/**
 * Provides basic logic for custom actionable drawable
 */
abstract class ActionDrawable : Drawable() {
    /**
     * Returns whether animation has started
     */
    protected var started = false
        private set

    /**
     * Paint.
     * Must be assigned by descendants
     */
    abstract val paint: Paint

    /**
     * Whether chat background assigned
     */
    protected var isChat = false
        private set

    /**
     * Last frame update time in milliseconds
     */
    private var lastUpdateTime: Long = 0

    /**
     * Update animation
     * @param elapsedTimeMs frame update time in milliseconds
     */
    protected abstract fun onUpdate(elapsedTimeMs: Long)

    /**
     * Update alpha-channel of drawables based on "isChat" state
     */
    protected abstract fun updateAlphaPreset()

    /**
     * Executes right before stopping, passing the responsibility to descendants
     */
    protected open fun onStop() {}

    open fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    fun setIsChat(value: Boolean) {
        isChat = value
        updateAlphaPreset()
        invalidateSelf()
    }

    fun start() {
        // Resetting the timestamp here makes the first frame after start measure from start, not
        // from the last frame before stop.
        lastUpdateTime = System.currentTimeMillis()
        started = true
        invalidateSelf()
    }

    fun stop() {
        // Cleared before onStop so any frame it triggers sees the animation as stopped.
        started = false
        onStop()
        invalidateSelf()
    }

    /**
     * Passes the time elapsed since the previous frame (at most 50 ms) to [onUpdate]
     */
    protected fun updateAnimationFrame() {
        if (!started) {
            return
        }
        val curTime = System.currentTimeMillis()
        // Wall-clock milliseconds, so a clock change can make the delta negative; only the upper
        // bound is clamped.
        var delta = curTime - lastUpdateTime
        // Capping at 50 ms keeps a long pause, such as the first frame after a stall, from jumping
        // the animation far ahead.
        if (delta > 50) {
            delta = 50
        }
        lastUpdateTime = curTime
        onUpdate(delta)
        invalidateSelf()
    }
}
