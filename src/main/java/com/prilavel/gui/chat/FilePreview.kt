/*
 * Turns preview image bytes into a square drawable with rounded corners, optionally blurred or
 * darkened. getRoundedPreview stores size and blur in fields first; getPreviewBitmap then reads
 * size to crop, and the corner radius comes from a dimension resource.
 */
package com.prilavel.gui.chat

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.prilavel.media.R
import com.vc.gui.logic.view.BitmapCreator
import com.vc.gui.logic.view.ImageBlur
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class FilePreview {
    /**
     * This is set by getRoundedPreview before getPreviewBitmap reads it, so calls on one instance
     * should not overlap.
     */
    private var size = 0
    private var blur = 0f

    private fun getPreviewBitmap(previewBytes: ByteArray): Bitmap {
        return BitmapCreator.getSquareBitmapFile(previewBytes, size)
    }

    private fun makeRoundedBitmapDrawable(bitmap: Bitmap): RoundedBitmapDrawable {
        val radius: Float = MeasurementsHelper.dimenToPx(R.dimen.file_item_preview_icon_corner).toFloat()
        val roundedImage = RoundedBitmapDrawableFactory.create(VCEngine.appInfo().appCtx.resources, bitmap)
        roundedImage.setCornerRadius(radius)
        return roundedImage
    }

    fun getRoundedPreview(previewBytes: ByteArray, size: Int, blur: Float): RoundedBitmapDrawable {
        this.size = size
        this.blur = blur

        val resultBitmap = getPreviewBitmap(previewBytes)
        return if (blur > 0) {
            // If the blur returns null, the unblurred bitmap is rounded instead.
            makeRoundedBitmapDrawable(ImageBlur().make(resultBitmap, blur) ?: resultBitmap)
        } else {
            makeRoundedBitmapDrawable(resultBitmap)
        }
    }

    /**
     * Applies a fixed blur of 3 and a DARKEN color filter from a color resource, then invalidates
     * so the drawable redraws with the filter.
     */
    fun getRoundedPreviewWithDark(previewBytes: ByteArray, size: Int) = getRoundedPreview(
        previewBytes,
        size,
        3f,
    )?.apply {
        colorFilter = PorterDuffColorFilter(
            VCEngine.appInfo().appCtx.getColor(R.color.black_90_proc_transperent),
            PorterDuff.Mode.DARKEN,
        )
        invalidateSelf()
    }
}
