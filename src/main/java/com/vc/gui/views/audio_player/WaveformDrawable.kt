/*
 * Draws an audio waveform as a seek bar's progress drawable. On each bounds change, the samples
 * are averaged into one normalized value per bar, and two bitmaps of the same bars are rendered:
 * one in the background color and one in the progress color. draw paints the background bitmap,
 * then the progress bitmap clipped to the played fraction, which onLevelChange derives from the
 * level. Nothing is drawn until bounds are set.
 */
package com.vc.gui.views.audio_player

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.vc.utils.convertvalues.MeasurementsHelper

class WaveformDrawable(
    private val samples: ByteArray,
    private val progressColor: Int,
    private val bgColor: Int,
    private val barWidthDp: Int = 2,
    private val barGapDp: Int = 1,
    private val minHalfDp: Int = 2,
    private val maxHalfDp: Int = 8,
    private val roundedCap: Boolean = true
) : Drawable() {

    /**
     * Converted to pixels once, at construction.
     */
    private val barWidth = MeasurementsHelper.dpToPx(barWidthDp)
    private val barGap = MeasurementsHelper.dpToPx(barGapDp)
    private val minHalfPx = MeasurementsHelper.dpToPx(minHalfDp)
    private val maxHalfPx = MeasurementsHelper.dpToPx(maxHalfDp)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        if (roundedCap)
            strokeCap = Paint.Cap.ROUND
    }

    /**
     * Empty until onBoundsChange runs with non-empty bounds and samples; draw returns early while
     * it is empty.
     */
    private var downsampledBars: FloatArray = FloatArray(0)
    private var bgBitmap: Bitmap? = null
    private var progressBitmap: Bitmap? = null
    private var progress = 0f

    // Averages the samples into one value per bar and normalizes them to 0..1
    private fun computeBars(bounds: android.graphics.Rect): FloatArray {
        if (bounds.isEmpty || samples.isEmpty()) return FloatArray(0)

        // The number of bars that fit when the last bar has no trailing gap, with at least one.
        // For example, width 300, bar 4 and gap 2 give (300+2)/6 = 50 bars, the last ending at
        // 298.
        val barCount = ((bounds.width().toFloat() + barGap) / (barWidth + barGap)).toInt().coerceAtLeast(1)
        val result = FloatArray(barCount)
        // Fractional, so the split is uneven: 120 samples over 50 bars gives 2.4 per bar, so bar 1
        // covers samples 2..3. With fewer samples than bars, some ranges are empty and average 0.
        val samplesPerBar = samples.size.toFloat() / barCount

        for (i in 0 until barCount) {
            val startIdx = (i * samplesPerBar).toInt()
            val endIdx = ((i + 1) * samplesPerBar).toInt().coerceAtMost(samples.size)

            var sum = 0f
            for (j in startIdx until endIdx)
                // Bytes are read as unsigned values, 0..255.
                sum += samples[j].toInt() and 0xFF

            result[i] = if (endIdx > startIdx) sum / (endIdx - startIdx) else 0f
        }

        // Never null, since barCount is at least 1. All-zero averages (max below 1) yield all
        // zeros instead of dividing by zero, so every bar draws at minimum height.
        val max = result.maxOrNull() ?: 1f
        return if (max < 1f) FloatArray(barCount) else FloatArray(barCount) { result[it] / max }
    }

    private fun rebuildBitmaps(bounds: android.graphics.Rect) {
        // Old bitmaps are recycled and nulled first, so draw paints nothing if the new bounds are
        // unusable.
        bgBitmap?.recycle()
        progressBitmap?.recycle()
        bgBitmap = null
        progressBitmap = null

        if (bounds.isEmpty ||
            bounds.width() <= 0 ||
            bounds.height() <= 0 ||
            downsampledBars.isEmpty()
        ) return

        bgBitmap = renderBars(bounds, bgColor)
        progressBitmap = renderBars(bounds, progressColor)
    }

    private fun renderBars(
        bounds: android.graphics.Rect,
        color: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            bounds.width(),
            bounds.height(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bars are centered vertically; the half height runs from minHalfPx at value 0 to
        // maxHalfPx at value 1.
        val cy = bounds.height() / 2f
        val range = maxHalfPx - minHalfPx
        val barCount = downsampledBars.size
        val radius = if (roundedCap) barWidth / 2f else 0f

        paint.color = color

        for (i in 0 until barCount) {
            val halfHeight = minHalfPx + downsampledBars[i] * range
            // X starts at 0 inside the bitmap; draw offsets the bitmap by bounds.left and
            // bounds.top.
            val left = (i * (barWidth + barGap)).toFloat()
            val right = left + barWidth
            val top = cy - halfHeight
            val bottom = cy + halfHeight

            if (roundedCap)
                canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
            else
                canvas.drawRect(left, top, right, bottom, paint)
        }

        return bitmap
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (bounds.isEmpty || downsampledBars.isEmpty()) return

        val bg = bgBitmap ?: return
        val fg = progressBitmap ?: return
        val left = bounds.left.toFloat()
        val top = bounds.top.toFloat()

        canvas.drawBitmap(bg, left, top, paint)

        // For example, width 200 and progress 0.25 clip the progress bitmap to the first 50 px.
        val fillRight = left + bounds.width() * progress
        if (fillRight <= left) return

        val clipRight = fillRight.coerceAtMost(bounds.right.toFloat())
        if (clipRight <= left) return

        canvas.save()
        canvas.clipRect(left, top, clipRight, bounds.bottom.toFloat())
        canvas.drawBitmap(fg, left, top, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: android.graphics.Rect) {
        super.onBoundsChange(bounds)
        downsampledBars = computeBars(bounds)
        rebuildBitmaps(bounds)
    }

    override fun onLevelChange(level: Int): Boolean {
        // Level runs from 0 to 10000, so 5000 gives 0.5; returning false when nothing changed
        // skips a redraw.
        val progress = level / 10_000f
        if (progress == this.progress)
            return false

        this.progress = progress
        invalidateSelf()
        return true
    }
}
