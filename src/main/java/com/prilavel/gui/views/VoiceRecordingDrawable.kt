/*
 * Draws three nested arc strokes that swell and fade in turn, with every arc running the same 900
 * ms cycle from its own start offset. onUpdate advances each arc's clock by deltaTime and stores a
 * scale and alpha per arc. draw reads those values, passes each arc to drawArc with the shared
 * stroke paint, and ends by calling updateAnimationFrame. onStop restores the resting state.
 * updateAlphaPreset swaps the three alpha levels that the cycle moves between.
 */
package com.prilavel.gui.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.view.animation.DecelerateInterpolator

import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.convertvalues.MeasurementsHelper

class VoiceRecordingDrawable : ActionDrawable(), ThemeChangeListener {

    /**
     * Stroke style with round caps, so each arc is drawn as a 2 dp line with rounded ends.
     */
    override val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = MeasurementsHelper.dpToPx(2).toFloat()
    }

    private val arcScales = FloatArray(3)

    private val arcAlphas = IntArray(3)

    /**
     * Index 0 is the dim resting level, index 1 is where a swell starts, and index 2 is its peak.
     */
    private val baseAlphas = intArrayOf(90, 160, 255)

    /**
     * Start offsets are 180 ms apart, so the smallest arc moves first and the largest last.
     */
    private val startOffsets = floatArrayOf(0f, 180f, 360f)

    private val elapsedTimes = floatArrayOf(0f, 0f, 0f)

    private val interpolator = DecelerateInterpolator()

    /**
     * An arc sits at 0.92 while waiting and reaches 1.12 at the top of its swell.
     */
    private val minScale = 0.92f

    private val maxScale = 1.12f

    init {
        setColor(primaryColor)
        resetState()
    }

    private fun drawArc(canvas: Canvas, left: Float, centerY: Float, index: Int, scale: Float, alpha: Int) {
        paint.alpha = alpha
        // The base radius grows by 2 dp per index, giving 2, 4 and 6 dp for indexes 1 to 3.
        val arcRadius = MeasurementsHelper.dpToPx(2).toFloat() + (MeasurementsHelper.dpToPx(2) * (index - 1))
        val scaledRadius = arcRadius * scale
        // The box starts at left and spans one scaled diameter, so all arcs share their leftmost
        // point and the larger ones reach further right; if dpToPx(2) is 4 px, index 3 at scale
        // 1.12 has a radius of 13.44 px and a box 26.88 px wide.
        val rect = RectF(
            left,
            centerY - scaledRadius,
            left + scaledRadius * 2f,
            centerY + scaledRadius
        )
        // Sweeps from -40 to +40 degrees, which is the right-hand side of the circle around
        // centerY, and the stroke is not joined to the center.
        canvas.drawArc(rect, -40f, 80f, false, paint)
    }

    private fun resetState() {
        for (i in 0 until 3) {
            arcScales[i] = 1f
            // Unlike the running cycle, a reset gives each arc its own base alpha, dim to bright
            // by index.
            arcAlphas[i] = baseAlphas[i]
            elapsedTimes[i] = 0f
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // The arcs are centered vertically on the bounds and all start from the bounds' left edge.
        val centerY = bounds.exactCenterY()
        val left = bounds.left.toFloat()
        drawArc(canvas, left, centerY, 1, arcScales[0], arcAlphas[0])
        drawArc(canvas, left, centerY, 2, arcScales[1], arcAlphas[1])
        drawArc(canvas, left, centerY, 3, arcScales[2], arcAlphas[2])
        updateAnimationFrame()
    }

    override fun onStop() = resetState()

    override fun onUpdate(deltaTime: Long) {
        for (i in 0..2) {
            elapsedTimes[i] += deltaTime
            val time = elapsedTimes[i] - startOffsets[i]
            when {
                time < 0f -> {
                    // Wait mode
                    arcScales[i] = minScale
                    // Before the arc's start offset it holds the small waiting scale at the dim
                    // alpha.
                    arcAlphas[i] = baseAlphas[0]
                }
                time <= HALF_ANIMATION_TIME -> {
                    // Expansion mode
                    val progress = time / HALF_ANIMATION_TIME
                    val interpolatedProgress = interpolator.getInterpolation(progress)
                    // Scale rises from 0.92 to 1.12 while alpha rises from the middle level to the
                    // peak; the second arc with 500 ms elapsed has time 320, progress ≈ 0.914,
                    // interpolated to ≈ 0.993, giving a scale near 1.119 and an alpha of 254 after
                    // truncation.
                    arcScales[i] = (maxScale - minScale) * interpolatedProgress + minScale
                    val fromAlpha = baseAlphas[1]
                    val toAlpha = baseAlphas[2]
                    arcAlphas[i] = (fromAlpha + (toAlpha - fromAlpha) * interpolatedProgress).toInt()
                }
                time <= ANIMATION_TIME -> {
                    // Compression mode
                    val progress = (time - HALF_ANIMATION_TIME) / HALF_ANIMATION_TIME
                    val interpolatedProgress = interpolator.getInterpolation(progress)
                    // Scale falls from 1.12 to 1.0, not back to 0.92, while alpha drops to the
                    // resting level; at time 525, progress 0.5 interpolates to 0.75, giving a
                    // scale of 1.03 and, with the default levels, an alpha of 131.
                    arcScales[i] = maxScale - (maxScale - 1f) * interpolatedProgress
                    val fromAlpha = baseAlphas[2]
                    val toAlpha = baseAlphas[0]
                    arcAlphas[i] = (fromAlpha - (fromAlpha - toAlpha) * interpolatedProgress).toInt()
                }
                // After 700 ms of motion plus a 200 ms gap the arc's clock rewinds by one full
                // cycle, so every arc keeps the same period and its initial stagger.
                time >= ANIMATION_TIME + CYCLE_TIME -> {
                    elapsedTimes[i] -= ANIMATION_TIME + CYCLE_TIME
                    // The frame after the rewind shows the waiting state, and the next frame
                    // starts the swell again.
                    arcScales[i] = minScale
                    arcAlphas[i] = baseAlphas[0]
                }
                else -> {
                    // In the gap between 700 and 900 ms the arc rests at scale 1.0 and the dim
                    // alpha.
                    arcScales[i] = 1f
                    arcAlphas[i] = baseAlphas[0]
                }
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    override fun getIntrinsicWidth(): Int = MeasurementsHelper.dpToPx(24)

    override fun getIntrinsicHeight(): Int = MeasurementsHelper.dpToPx(24)

    override fun updateAlphaPreset() {
        // Chat mode lowers all three levels; the new levels reach the arcs at the next onUpdate or
        // reset.
        if (isChat) {
            baseAlphas[0] = 70
            baseAlphas[1] = 120
            baseAlphas[2] = 170
        } else {
            baseAlphas[0] = 90
            baseAlphas[1] = 160
            baseAlphas[2] = 255
        }
    }

    private companion object {

        private const val ANIMATION_TIME = 700f

        private const val CYCLE_TIME = 200f

        private const val HALF_ANIMATION_TIME = ANIMATION_TIME / 2f
    }

}
