/*
 * Turns a string into a QR code bitmap, either in a chosen colour on a transparent background or
 * in black on white with a logo in the centre. Both public builders call createQrBitrixMatrix,
 * which encodes with ZXing and writes one pixel per matrix cell. When a colour is given, it then
 * repaints through setColor. Each builder copies the result onto a new bitmap, and the logo
 * builder draws a scaled drawable over the middle. Encoding failures come back as null, not as an
 * exception.
 */
package com.prilavel.tv.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import com.prilavel.videochat.R
import com.vc.model.VCEngine
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeGenerator {
    private fun createQrBitrixMatrix(
        content: String,
        width: Int,
        height: Int,
        color: Int? = null,
        margin: Int = 1
    ): Bitmap? {

        val qrCodeWriter = QRCodeWriter()

        val hints = mutableMapOf<EncodeHintType, Any>()
        // Sets the quiet zone in modules. createQrCode passes 0, and the logo builder keeps the
        // default of 1.
        hints[EncodeHintType.MARGIN] = margin

        val bitMatrix: BitMatrix? = try {
            qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints)

        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
        // Pixel counts come from the matrix rather than from width and height, because ZXing can
        // return a matrix larger than the size requested.
        bitMatrix ?: return null
        val pixels = IntArray(bitMatrix.width * bitMatrix.height)
        for (y in 0..<bitMatrix.height) {
            // Uses a row-major index, so pixel (x, y) sits at y * width + x. This is the layout
            // setPixels reads when its stride equals the width.
            val offset = y * bitMatrix.width
            for (x in 0..<bitMatrix.width) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height)
        // With a colour, every pixel is painted again: set modules take the colour and all others
        // become transparent, so no white remains.
        color?.let {
            setColor(bitmap, bitMatrix, color)
        }
        return bitmap
    }

    /**
     * Renders at twice the drawable's intrinsic width and height, stretching the drawable over the
     * whole canvas.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth * 2,
            drawable.intrinsicHeight * 2,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun setColor(bitmap: Bitmap, bitmatrix: BitMatrix, color: Int) {
        for (y in 0..<bitmatrix.height) {
            for (x in 0..<bitmatrix.width) {
                bitmap.setPixel(x, y, if (bitmatrix.get(x, y)) color else Color.TRANSPARENT)
            }
        }
    }

    /**
     * Returns a copy of the generated bitmap with no quiet zone. It returns null if encoding
     * failed or the bitmap reports no config.
     */
    fun createQrCode(content: String, size: Int, color: Int?): Bitmap? {
        return createQrBitrixMatrix(content, size, size, color, 0)?.let { bitmap ->
            bitmap.config?.let { config ->
                val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, config)
                val canvas = Canvas(newBitmap)
                val matrix = Matrix()
                canvas.drawBitmap(bitmap, matrix, null)
                newBitmap
            }
        }
    }

    fun createQrCodeWithLogo(content: String, size: Int): Bitmap? {
        return createQrBitrixMatrix(content, size, size)?.let { bitmap ->
            bitmap.config?.let { config ->
                val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, config)
                val canvas = Canvas(newBitmap)

                val matrix = Matrix()
                canvas.drawBitmap(bitmap, matrix, null)
                // If the drawable cannot be loaded, the code is returned without a logo.
                VCEngine.appInfo().appCtx.getDrawable(R.drawable.ic_prilavel_filled)?.let {
                    // logo scaled to a sixth of the code, drawn in the centre
                    val logo = Bitmap.createScaledBitmap(
                        drawableToBitmap(it),
                        newBitmap.width / 6,
                        newBitmap.height / 6,
                        true
                    )
                    // For a 600-pixel code, the logo is 100 by 100 and its top-left corner is at
                    // (250, 250). Integer division rounds the offset down when the difference is
                    // odd.
                    canvas.drawBitmap(
                        logo,
                        ((newBitmap.width - logo.width) / 2).toFloat(),
                        ((newBitmap.height - logo.height) / 2).toFloat(),
                        null
                    )
                }
                newBitmap
            }
        }
    }

}
