/*
 * A Material button for dialogs, set up by chained calls: each add or set method applies one
 * property and returns the same button, so calls can be strung together. The constructor wraps the
 * context in a fixed style. The init block then removes the press animation, letter spacing and
 * top and bottom insets, sets the corner radius by TV mode, and starts with a transparent
 * background.
 */
package com.vc.gui.dialogs.tc_dialogs.elements.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import com.google.android.material.button.MaterialButton
import com.prilavel.media.R
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import com.vc.utils.convertvalues.MeasurementsHelper

class TCDialogButton(context: Context) : MaterialButton(
    ContextThemeWrapper(
        context,
        R.style.BaseTCDialogButton
    )
) {
    init {
        stateListAnimator = null
        letterSpacing = 0f
        setInsetBottom(0)
        setInsetTop(0)
        // The radius is 8 dp on Android TV and 4 dp elsewhere, converted to pixels.
        cornerRadius =
            if (ConfigurationHelper.isAndroidTvMode()) MeasurementsHelper.dpToPx(8) else MeasurementsHelper.dpToPx(4)
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun addText(resId: Int) = apply {
        setText(resId)
    }

    fun addText(
        text: String
    ) = apply {
        setText(text)
    }

    fun addIcon(
        resId: Int,
        padding: Int,
    ) = apply {
        setIconResource(resId)
        // The padding is given in dp and converted to pixels.
        iconPadding = MeasurementsHelper.dpToPx(padding)
    }

    fun addTextSize(
        size: Int
    ) = apply {
        // The size is taken as scaled pixels (sp).
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    fun addTextColor(
        color: Int
    ) = apply {
        setTextColor(color)
    }

    fun addBackgroundColor(
        color: Int
    ) = apply {
        setBackgroundColor(color)
    }

    fun setTextAllCaps() = apply {
        setSupportAllCaps(true)
    }

    /**
     * Does nothing outside TV mode. In TV mode it overrides any earlier addTextColor with the
     * white text color resource. Because setBackgroundResource runs last, it replaces any
     * background set earlier with addBackgroundColor.
     */
    fun addBackgroundTvColorAndFocusFrame(
        color: Int
    ) = apply {
        if (ConfigurationHelper.isAndroidTvMode()) {
            backgroundTintList = ColorStateList.valueOf(color)
            backgroundTintMode = PorterDuff.Mode.ADD
            setTextColor(VCEngine.appInfo().appCtx.getColor(R.color.TextWhiteColor))
            setBackgroundResource(R.drawable.focused_item_bg)
        }
    }

    /**
     * Focus is requested only when the condition holds.
     */
    fun setRequestFocus(
        condition: Boolean
    ) = apply {
        if (condition) this.requestFocus()
    }

    fun addFocusChangeListener(
        listener: View.OnFocusChangeListener
    ) = apply {
        setOnFocusChangeListener(listener)
    }
}
