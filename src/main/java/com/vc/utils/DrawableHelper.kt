/*
 * Recolors view backgrounds and drawables. Two methods cast a view's background to
 * GradientDrawable and change its stroke or its fill color. Two overloads tint a drawable in
 * SRC_IN mode with the color that getColorAttr gives for a theme attribute: one loads the drawable
 * by resource id, the other tints a drawable the caller passes in.
 */
package com.vc.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.AttrRes
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

object DrawableHelper : ThemeChangeListener {

    fun changeLayoutStrokeColor(layout: View, color: Int) {
        // The cast throws if the background is null or is not a GradientDrawable.
        val gradient = layout.background as GradientDrawable
        val context = layout.context
        // The stroke width comes from the two_dip dimension, converted to pixels and truncated to
        // Int.
        val strokeWidthPixels = context.resources.getDimension(R.dimen.two_dip).toInt()
        gradient.setStroke(strokeWidthPixels, color)
        layout.background = gradient
    }

    fun changeSolidColor(layout: View, color: Int) {
        val gradient = layout.background as GradientDrawable
        gradient.setColor(color)
        layout.background = gradient
    }

    fun getColoredDrawable(drawable: Int, @AttrRes attr: Int): Drawable? {
        // The drawable may be null; in that case no filter is set and null is returned.
        val result = VCEngine.appInfo().appCtx.getDrawable(drawable)
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the attribute
        // color.
        result?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getColorAttr(attr), BlendModeCompat.SRC_IN))
        return result
    }

    // Applies the color filter to the given Drawable itself and returns it
    fun getColoredDrawable(drawable: Drawable, @AttrRes attr: Int): Drawable {
        drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getColorAttr(attr), BlendModeCompat.SRC_IN))
        return drawable
    }
}
