/*
 * Builds a bitmap of the requested size by repeating a theme-dependent pattern drawable across it,
 * and can wrap it in a BitmapDrawable. get resolves the app context and calls getBitmap. getBitmap
 * chooses the dark or light pattern through getDrawableSource and tiles it. A null at any step
 * becomes a null result.
 */
package com.vc.gui.patterns

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.model.VCEngine

import androidx.core.graphics.drawable.toBitmap

class PatternBackground(private val width: Int, private val height: Int) {

    /**
     * Returns null when the engine has no app context. The dark pattern is used when the caller
     * forces it or the saved theme is DARK; otherwise the light one is used.
     */
    private fun getDrawableSource(forceDark: Boolean): Drawable? {
        val context = VCEngine.appInfo().appCtx ?: return null
        val theme = PreferencesManager.getInstance().getSavedTheme(true)
        return if (forceDark || theme == "DARK") {
            context.getDrawable(R.drawable.chat_background_pattern_dark)
        } else {
            context.getDrawable(R.drawable.chat_background_pattern_light)
        }
    }

    operator fun get(forseDark: Boolean = false): BitmapDrawable? {
        val context = VCEngine.appInfo().appCtx!!
        val bitmap = getBitmap(context, forseDark)
        if (bitmap != null) {
            return BitmapDrawable(context.resources, bitmap)
        }
        return null
    }

    fun getBitmap(context: Context, forseDark: Boolean = false): Bitmap? {
        // A zero dimension returns no bitmap, because Bitmap.createBitmap rejects zero sizes.
        if (width == 0 || height == 0) return null
        val drawable = getDrawableSource(forseDark)
        val source = drawable?.let { it.toBitmap() } ?: return null
        val sourceWidth: Int = source.width
        val sourceHeight: Int = source.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Tile the pattern across the whole bitmap
        for (w in 0 until width step sourceWidth) {
            // The canvas clips tiles at the edges. For example, a 100 px tile across a 250 px
            // width is drawn at x 0, 100 and 200, and the last tile shows only 50 px.
            for (h in 0 until height step sourceHeight) {
                canvas.drawBitmap(source, w.toFloat(), h.toFloat(), null)
            }
        }
        return result
    }
}
