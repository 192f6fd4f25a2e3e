/*
 * Draws three dots in a row whose radius and opacity pulse one after another, with every dot
 * running the same timed cycle from its own start offset. onUpdate moves each dot's clock forward
 * and writes its radius and alpha into scales and alphas. draw only reads those arrays, paints
 * each dot with the one shared paint, and then calls updateAnimationFrame. The initializer and
 * onStop both reset every dot to its base radius and lowest alpha. updateAlphaPreset swaps the
 * alpha table the cycle picks from.
 */
package com.prilavel.gui.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.view.animation.DecelerateInterpolator

import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.convertvalues.MeasurementsHelper

class TypingDrawable : ActionDrawable(), ThemeChangeListener {

    override val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Base dot radius in pixels, converted once from CIRCLE_RADIUS dp; the animated radii are
     * offsets from it.
     */
    private var scale = 0f

    private val scales = FloatArray(3)

    private val alphas = IntArray(3)

    private val alphaValues = intArrayOf(70, 155, 255)

    private var padding = 0f

    /**
     * Start offsets are 150 ms apart, so dot 0 pulses first and dot 2 last.
     */
    private val startTimes = floatArrayOf(0f, 150f, 300f)

    private val elapsedTimes = floatArrayOf(0f, 0f, 0f)

    private val decelerateInterpolator = DecelerateInterpolator()

    init {
        setColor(primaryColor)
        scale = MeasurementsHelper.dpToPx(CIRCLE_RADIUS).toFloat()
        padding = MeasurementsHelper.dpToPx(DOT_SPACING).toFloat()
        resetState()
    }

    private fun resetState() {
        for (i in 0 until 3) {
            elapsedTimes[i] = 0f
            scales[i] = scale
            alphas[i] = alphaValues[0]
        }
    }

    override fun draw(canvas: Canvas) {
        val topPadding = bounds.top.toFloat()
        // The vertical center comes from bounds.top plus half the intrinsic height, not from the
        // height of the bounds.
        val centerY = topPadding + intrinsicHeight / 2.toFloat()
        paint.alpha = alphas[0]
        // The fixed offsets are raw pixels, not dp; if dpToPx gives 4 px for scale and 14 px for
        // padding, the centers fall at 8, 28 and 52 px.
        canvas.drawCircle(scale + FIRST_DOT_X_OFFSET, centerY, scales[0], paint)
        paint.alpha = alphas[1]
        canvas.drawCircle(scale * 2 + padding + SECOND_DOT_OFFSET, centerY, scales[1], paint)
        paint.alpha = alphas[2]
        canvas.drawCircle(scale * 2 + 2 * padding + THIRD_DOT_OFFSET, centerY, scales[2], paint)
        updateAnimationFrame()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun onStop() = resetState()

    override fun onUpdate(deltaTime: Long) {
        for (i in 0 until 3) {
            elapsedTimes[i] += deltaTime
            // For dot 1, with offset 150 and 400 ms elapsed, time is 250, which falls in the
            // growing phase below.
            val time = elapsedTimes[i] - startTimes[i]
            when {
                // Growing phase at the peak alpha, adding up to 2 px to the radius; time 250 gives
                // 250/320 ≈ 0.78, which decelerates to about 0.95, so the radius grows by about
                // 1.9 px.
                time > 0f && time <= PHASE_DURATION -> {
                    val fraction = decelerateInterpolator.getInterpolation(time / PHASE_DURATION)
                    scales[i] = scale + fraction * (1f * 2)
                    alphas[i] = alphaValues[2]
                }
                // Shrinking phase from 320 to 640 ms at the middle alpha, with the radius going
                // from 1 px above base down to base.
                time > PHASE_DURATION && time <= PHASE_DURATION * 2 -> {
                    val fraction = decelerateInterpolator.getInterpolation((time - PHASE_DURATION) / PHASE_DURATION)
                    scales[i] = 1f - fraction + scale
                    alphas[i] = alphaValues[1]
                }
                // From 800 ms the clock drops by one full cycle, which keeps the dot's start
                // offset for the next round.
                time >= CYCLE_DURATION -> {
                    elapsedTimes[i] -= CYCLE_DURATION
                    scales[i] = scale
                    alphas[i] = alphaValues[0]
                }
                else -> {
                    // Covers time up to 0, before the dot starts, and the rest period from 640 to
                    // 800 ms.
                    scales[i] = scale
                    alphas[i] = alphaValues[0]
                }
            }
        }
    }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    override fun getIntrinsicWidth(): Int = MeasurementsHelper.dpToPx(ANIMATION_WIDTH_DP)

    override fun getIntrinsicHeight(): Int = MeasurementsHelper.dpToPx(ANIMATION_HEIGHT_DP)

    /**
     * Only the table changes; the dots take the new values at their next onUpdate or reset. Chat
     * mode keeps the lowest level at 70 but caps the peak at 170.
     */
    override fun updateAlphaPreset() {
       alphaValues[0] = 70
        if (isChat) {
            alphaValues[1] = 120
            alphaValues[2] = 170
        } else {
            alphaValues[1] = 155
            alphaValues[2] = 255
        }
    }

    private companion object {

        private const val PHASE_DURATION = 320f

        private const val CYCLE_DURATION = 800f

        private const val FIRST_DOT_X_OFFSET = 4f

        private const val SECOND_DOT_OFFSET = 6f

        private const val THIRD_DOT_OFFSET = 16f

        private const val CIRCLE_RADIUS = 2

        private const val DOT_SPACING = 7

        private const val ANIMATION_WIDTH_DP = 32

        private const val ANIMATION_HEIGHT_DP = 26
    }

}
