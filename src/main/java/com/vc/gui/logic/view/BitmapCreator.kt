/*
 * Builds and transforms bitmaps for the chat UI: labelled file icons, status icons, downsampled
 * decodes of images from a Uri or file path, rotations, rescales, square crops and small blurred
 * previews. Decoding goes through makeOptions, which turns getScale into a power-of-two
 * inSampleSize through calculateInSampleSize, and then through getBitmapFromUri or
 * getBitmapFromPath. getNormalizeBitmap chains that decode with the stored orientation rotation
 * and a final cap of 1920 pixels per side. Drawables and resources come from the application
 * context held by VCEngine, and the object keeps no state between calls.
 */
package com.vc.gui.logic.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.prilavel.media.R
import com.vc.data.chat.Files.TCMediaEntry
import com.vc.gui.logic.AvatarHelper
import com.vc.model.VCEngine
import com.vc.utils.FileManager
import com.vc.utils.chat.ImagePolicy
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.graphics.ExifReader
import com.vc.utils.log.AppLogger
import java.io.File
import java.io.FileNotFoundException
import kotlin.math.abs

object BitmapCreator {
    /**
     * Constant order matters, because FromInt maps an integer to the constant at that ordinal and
     * getIconId maps each constant to a drawable.
     */
    enum class TitleIcons {
        TI_OWNER,
        TI_MODERATOR,
        TI_PINNED,
        TI_MIC_OFF,
        TI_SOUND_OFF,
        TI_CAM_OFF,
        TI_UNKNOWN;

        companion object {
            private val cache = TitleIcons.values()
            /**
             * Maps an ordinal to its constant: 2 gives TI_PINNED, while -1 or 7 gives TI_UNKNOWN.
             * 6 is the ordinal of TI_UNKNOWN itself, so it also gives TI_UNKNOWN.
             */
            fun FromInt(x: Int): TitleIcons {
                return if (x < 0 || x >= cache.size) TI_UNKNOWN
                else cache[x]
            }
        }
    }

    private const val TAG = "BitmapCreator"

    /**
     * Returns a power of two that keeps both halved source sides above the requested size, so the
     * sampled image is never smaller than requested. It returns 1 when the source already fits.
     */
    private fun calculateInSampleSize(
        width: Int, height: Int,
        reqWidth: Int, reqHeight: Int
    ): Int {

        var inSampleSize = 1
        if (width > reqWidth || height > reqHeight) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Example: a 4000x3000 source with a 1000x750 request gives halves of 2000 and 1500.
            // The loop doubles once to 2, then stops because 2000/2 is not greater than 1000, so
            // decoding yields 2000x1500.
            while (halfHeight / inSampleSize > reqHeight &&
                halfWidth / inSampleSize > reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Draws a 40dp rounded tile in the preview background colour, with a 12dp document glyph near
     * the top and a short label near the bottom.
     */
    @JvmStatic
    fun createFileIconWithText(text: String): Bitmap {
        val ctx = VCEngine.appInfo().appCtx
        val backgroundColor = ctx.getColor(R.color.bg_file_item_preview_color)
        val iconSize = MeasurementsHelper.dpToPx(40)
        val cornerSize = MeasurementsHelper.dpToPx(2)

        // An empty label or one longer than four characters is replaced by "?" so it fits in the
        // tile.
        val correctText = if (text.isEmpty() || text.length > 4) "?" else text

        val icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(icon)

        val colorPaint = Paint()
        colorPaint.color = backgroundColor
        val rect = Rect(0, 0, icon.width, icon.height)
        val rectF = RectF(rect)
        val path = Path()
        // The eight values are x and y radii for the four corners, so every corner gets the same
        // 2dp rounding.
        path.addRoundRect(
            rectF,
            floatArrayOf(
                cornerSize.toFloat(),
                cornerSize.toFloat(),
                cornerSize.toFloat(),
                cornerSize.toFloat(),
                cornerSize.toFloat(),
                cornerSize.toFloat(),
                cornerSize.toFloat(),
                cornerSize.toFloat()
            ),
            Path.Direction.CW
        )
        canvas.drawPath(path, colorPaint)

        val bSize = MeasurementsHelper.dpToPx(12)
        val doc =
            getBitmapFromDrawable(ctx.getDrawable(R.drawable.ic_chat_item_file_out)!!, bSize, bSize)
        val topPos = MeasurementsHelper.dpToPx(5)
        // The tile is square, so subtracting from its height centres the glyph horizontally.
        canvas.drawBitmap(doc, (icon.height - doc.height) / 2f, topPos.toFloat(), null)

        val textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.textSize = ctx.resources.getDimension(R.dimen.file_item_list_text_size)
        val bounds = Rect()

        textPaint.getTextBounds(correctText, 0, correctText.length, bounds)
        textPaint.color = ctx.getColor(R.color.BackgroundColor)
        // The text is centred on its measured right edge. The baseline is lifted from the bottom
        // by the text's full measured height, which leaves a gap beneath the glyphs of the same
        // size.
        val x = (iconSize - bounds.right) / 2f
        val y = iconSize - (bounds.bottom + abs(bounds.top)).toDouble()

        canvas.drawText(correctText, x, y.toFloat(), textPaint)

        return icon
    }

    /**
     * A BitmapDrawable yields its own bitmap directly. Other drawables are rendered at their
     * intrinsic size.
     */
    @JvmStatic
    fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return (drawable).bitmap
        }
        var bitmap: Bitmap
        // Drawables without an intrinsic size, such as plain colours, report zero or negative
        // dimensions, so a 1x1 bitmap is used to keep createBitmap from failing.
        bitmap =
            if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The -1 branch is only reachable for TI_UNKNOWN, which getIcon rejects before calling this.
     */
    private fun getIconId(type: TitleIcons): Int {
        return when (type) {
            TitleIcons.TI_OWNER -> R.drawable.ic_star_filled
            TitleIcons.TI_MODERATOR -> R.drawable.ic_make_moderator
            TitleIcons.TI_PINNED -> R.drawable.ic_status_pin
            TitleIcons.TI_MIC_OFF -> R.drawable.ic_status_mic_off
            TitleIcons.TI_SOUND_OFF -> R.drawable.ic_status_sound_off
            TitleIcons.TI_CAM_OFF -> R.drawable.tv_cam_btn_off_icon
            else -> -1
        }
    }

    /**
     * The rotation matrix is applied with filtering. For a 90 degree turn, the result's width and
     * height are swapped relative to the input.
     */
    @JvmStatic
    fun getRotatedBimap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Example: 600x800 with maxSide 300 gives 600 / 300 = 2.0.
     */
    @JvmStatic
    fun getScaleForMinSide(maxSide: Int, width: Int, height: Int): Float {
        val minSide = minOf(width, height)
        return minSide.toFloat() / maxSide
    }

    /**
     * Example: maxSide 1024 on a 4096x3072 source gives scale 0.25 and a 1024x768 request, so
     * inSampleSize is 2. When the scale is at least 1, the request is not smaller than the source
     * and inSampleSize stays 1.
     */
    private fun makeOptions(maxSide: Int, width: Int, height: Int): BitmapFactory.Options {
        val scale = getScale(maxSide, width, height)
        return BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            val inWidth = width
            val inHeight = height
            val outWidth = (inWidth * scale).toInt()
            val outHeight = (inHeight * scale).toInt()
            inSampleSize = calculateInSampleSize(inWidth, inHeight, outWidth, outHeight)
        }
    }

    /**
     * Only images with a side above maxSide are shrunk, keeping the aspect ratio given by
     * getScale. Smaller images are returned as the same object.
     */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, maxSide: Int): Bitmap {
        return if (bitmap.height > maxSide || bitmap.width > maxSide) {
            val scale = getScale(maxSide, bitmap.width, bitmap.height)
            val scaledWidth = (bitmap.width * scale).toInt()
            val scaledHeight = (bitmap.height * scale).toInt()
            AvatarHelper.ScaleBitmap(bitmap, scaledWidth, scaledHeight, 4)
        } else bitmap
    }

    /**
     * width and height must be the source's real dimensions, because they only feed the
     * inSampleSize calculation and do not fix the output size.
     */
    fun createBitmapLimitedSide(
        uri: Uri,
        maxSide: Int,
        width: Int,
        height: Int
    ): Bitmap? {
        val options = makeOptions(maxSide, width, height)
        return getBitmapFromUri(uri, options)
    }

    fun createBitmapLimitedSide(
        path: String,
        maxSide: Int,
        width: Int,
        height: Int
    ): Bitmap? {
        val options = makeOptions(maxSide, width, height)
        return getBitmapFromPath(path, options)
    }

    /**
     * Behaves exactly like the Uri overload of createBitmapLimitedSide.
     */
    fun getBitmap(uri: Uri, maxSide: Int, width: Int, height: Int): Bitmap? {
        val options = makeOptions(maxSide, width, height)
        return getBitmapFromUri(uri, options)
    }

    fun getBitmapFromPath(path: String, options: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Returns null when the resolver gives no stream or the file is not found; the not-found case
     * is also logged. Other exceptions propagate. The stream is closed by use.
     */
    fun getBitmapFromUri(
        uri: Uri,
        options: BitmapFactory.Options
    ): Bitmap? {
        try {
            return VCEngine.appInfo().appCtx.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(
                    it,
                    null,
                    options
                )
            }
        } catch (e: FileNotFoundException) {
            AppLogger.w(TAG, e.message)
            return null
        } finally {
            FileManager.closeStream(null)
        }
    }

    /**
     * Renders a status icon as a size x size square. Unknown type numbers yield null instead of a
     * drawable lookup.
     */
    fun getIcon(type: Int, size: Int): Bitmap? {
        val iconType = TitleIcons.FromInt(type)
        if (iconType == TitleIcons.TI_UNKNOWN) return null

        val iconId = getIconId(iconType)
        return getBitmapFromDrawable(
            VCEngine.appInfo().appCtx.getDrawable(iconId)!!,
            size,
            size
        )
    }

    /**
     * Decodes with sampling bounded by the policy's max side, rotates by the entry's orientation
     * in degrees, then caps the longer side at 1920.
     */
    fun getNormalizeBitmap(image: TCMediaEntry): Bitmap? {
        val maxSide = ImagePolicy.getMaxSide()

        val width = image.width
        val height = image.height

        val uri = image.uri
        // The Uri takes precedence. Without one, the path must be non-null or the !! throws.
        val srcBitmap = if (uri != null) {
            createBitmapLimitedSide(
                uri,
                maxSide,
                width,
                height
            )
        } else createBitmapLimitedSide(
            image.path!!,
            maxSide,
            width,
            height
        )

        val orientation = image.orientation
        val rotatedBitmap = if (orientation != 0) {
            srcBitmap?.let {
                getRotatedBimap(
                    it, orientation.toFloat()
                )
            }
        } else srcBitmap

        // The sampled decode can still be up to twice the requested size, for example 2048x1536
        // for a 1024 target, so this final rescale bounds the result.
        return rotatedBitmap?.let { scaleBitmap(it, 1920) }
    }

    fun getPreview(file: File): Bitmap? {
        return ImageCompressor.getScaleImagePreview(file, 64)
    }

    /**
     * Example with target 1000: 3000x2000 gives 1000/3000 ≈ 0.33, 2000x2000 gives 0.5, 500x500
     * gives 1, and 800x600 gives 1.25, which makes makeOptions fall back to no sampling.
     */
    fun getScale(target: Int, width: Int, height: Int): Float {
        val scale = if (height > width) {
            target.toFloat() / height.toFloat()
        } else if (width > height || width > target) {
            target.toFloat() / width.toFloat()
        } else 1f

        return scale
    }

    fun getScaleToMinSide(target: Int, width: Int, height: Int): Float {
        val scale = if (height > width) {
            height.toFloat() / target.toFloat() + target.toFloat() / height.toFloat()
        } else if (width > height) {
            width.toFloat() / target.toFloat() + target.toFloat() / width.toFloat()
        } else 1f

        return scale
    }

    /**
     * Produces a 48x48 blurred thumbnail, rotated by the file's EXIF angle. A null file or an
     * undecodable image yields null.
     */
    fun getSmallPreview(file: File?): Bitmap? {
        val maxSide = 48

        val options = BitmapFactory.Options()
        // The bounds-only flag is set so decoding with these options only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true

        var resultBitmap: Bitmap? = null
        if (file != null) {
            val blur = ImageBlur()
            // With the bounds-only flag, this call returns no bitmap. It only fills outWidth and
            // outHeight for the sampled decode that follows.
            BitmapFactory.decodeFile(file.absolutePath, options)

            val width = options.outWidth
            val height = options.outHeight
            val path = file.absolutePath

            val src = createBitmapLimitedSide(path, maxSide, width, height)
            val bitmap = if (src != null) {
                // Forcing a 48x48 square ignores the aspect ratio, so non-square images are
                // stretched before blurring.
                Bitmap.createScaledBitmap(src, maxSide, maxSide, true)
            } else null

            resultBitmap = blur.make(bitmap, 1f)
        }

        // Rotation is applied after blurring, and only when the degree is non-zero and a bitmap
        // exists.
        val exifDegree = ExifReader.getExifDegree(file)
        return if (exifDegree != 0 && resultBitmap != null) {
            getRotatedBimap(resultBitmap, exifDegree.toFloat())
        } else resultBitmap
    }

    /**
     * Scales so the shorter side equals minSide, then centre-crops to a minSide square. Data that
     * cannot be decoded throws, since the decode result is declared non-null.
     */
    fun getSquareBitmapFile(data: ByteArray, minSide: Int): Bitmap {
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        val width = bitmap.width
        val height = bitmap.height
        val base = if (width < height) width else height
        val scale = minSide.toFloat() / base
        var to_w = (width * scale).toInt()
        var to_h = (height * scale).toInt()
        if (to_w < minSide) to_w = minSide
        if (to_h < minSide) to_h = minSide
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, to_w, to_h, true)
        // Example: 300x200 with minSide 100 scales to 150x100, giving start_w 25 and start_h 0, so
        // the crop takes x 25 to 125.
        val start_w = if (to_w > minSide) (to_w - minSide) / 2 else 0
        val start_h = if (to_h > minSide) (to_h - minSide) / 2 else 0
        return if (start_w > 0 || start_h > 0) {
            Bitmap.createBitmap(scaledBitmap, start_w, start_h, minSide, minSide)
        } else scaledBitmap
    }

    /**
     * Renders the drawable stretched to exactly width x height, whatever its intrinsic size.
     */
    private fun getBitmapFromDrawable(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
