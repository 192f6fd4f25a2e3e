/*
 * Draws one vertical bar per sample, centered on the middle line of the bounds. Bars to the left
 * of the current position use the progress color and the rest use the background color.
 * onLevelChange turns the level a SeekBar sets into a 0..1 fraction, and draw reads that fraction
 * together with the alpha stored by setAlpha.
 */
package com.prilavel.gui.audio_player.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * A drawable that renders waveform from byte array, where max value is 255, min is 0
 *
 * Divides samples by zero line,
 * scales samples' heights relative to half of the bounds height (at least 4 px)
 * and renders to canvas as rectangles
 *
 * Supports level-based coloring, where level is 0-10000
 */
class WaveformDrawable(
    private val samples: ByteArray,
    private val progressColor: Int,
    private val bgColor: Int,
    private val barGap: Float = 2f,
    private val roundedCap: Boolean = true,
) : Drawable() {

    /**
     * One paint is reused for every bar, and draw resets its color and alpha for each bar.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        if (roundedCap) {
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Fraction 0..1 of the width counted as played, computed as level / 10000.
     */
    private var progress = 0f

    /**
     * Kept apart from paint because assigning paint.color in draw also overwrites the paint's
     * alpha, so this value is applied again for each bar.
     */
    private var drawAlpha = 255

    override fun draw(canvas: Canvas) {
        val rect = bounds
        if (!rect.isEmpty) {
            val barsCount = if (samples.isEmpty()) { 1 } else { samples.size }

            val availableWidth = rect.width()
            val totalGapsWidth = (barGap * (barsCount - 1)).toFloat()
            // Example: width 500 with 100 bars and gap 2 leaves 500 - 198 = 302 px, so each bar is
            // 3.02 px wide.
            val barWidth = (availableWidth - totalGapsWidth) / barsCount

            val centerY = rect.exactCenterY()
            val baseValue = rect.height() / 2f

            val left = rect.left.toFloat()
            // Example: progress 0.5 over 500 px starting at left 0 gives 250, and only bars whose
            // left edge x is below 250 get progressColor.
            val progressRight = availableWidth * progress + left

            for (i in 0 until barsCount) {
                // Each sample is scaled relative to half the bounds height, so a byte of 255
                // reaches the full half-height.
                val value = (samples[i].toInt() and 0xFF).toFloat() / 255f * baseValue
                // The 0xFF mask reads each byte as unsigned, so -1 counts as 255. The 4 px
                // half-height floor keeps quiet samples visible as bars at least 8 px tall,
                // because a bar spans centerY ± normalizedHeight.
                val normalizedHeight = if (value < 4f) { 4f } else { value }

                val x = i * (barWidth + barGap) + left
                if (roundedCap) {
                    // A corner radius of half the bar width rounds both ends fully.
                    canvas.drawRoundRect(x,
                        -normalizedHeight + centerY,
                        x + barWidth,
                        normalizedHeight + centerY,
                        barWidth / 2f, barWidth / 2f, paint.apply {
                            color = if (x < progressRight) progressColor else bgColor
                            // Example: a color alpha of 255 with drawAlpha 128 gives 128, so
                            // setAlpha scales the color's own alpha rather than replacing it.
                            alpha = Color.alpha(color) * drawAlpha / 255
                        })
                } else {
                    canvas.drawRect(x,
                        -normalizedHeight + centerY,
                        x + barWidth,
                        normalizedHeight + centerY, paint.apply {
                            color = if (x < progressRight) progressColor else bgColor
                            alpha = Color.alpha(color) * drawAlpha / 255
                        })
                }
            }
        }
    }

    override fun onLevelChange(level: Int): Boolean {
        // Example: level 2500 gives 0.25. The drawable redraws only when the value changes, and
        // returns true to tell the caller that its look changed.
        val updatedLevel = level.toFloat() / 10000f
        if (updatedLevel != progress) {
            progress = level.toFloat() / 10000f
            invalidateSelf()
            return true
        }
        return false
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Set on the shared paint, so the filter affects every bar.
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent because the gaps and rounded ends leave pixels uncovered.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
