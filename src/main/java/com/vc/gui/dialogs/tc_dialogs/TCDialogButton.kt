/*
 * Creates a dialog button styled with TCDialogBtnStyle. Its initializer removes the state list
 * animator, letter spacing and vertical insets, and rounds corners by 8dp on Android TV and 4dp
 * elsewhere. It also clears the background and sets 14sp text, black for the saved light theme and
 * white otherwise. Each add method changes one property and returns the button, so a caller can
 * configure it in a single chained expression.
 */
package com.vc.gui.dialogs.tc_dialogs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import com.vc.utils.convertvalues.MeasurementsHelper

class TCDialogButton(context: Context) : MaterialButton(ContextThemeWrapper(context, R.style.TCDialogBtnStyle)) {

    init {
        stateListAnimator = null
        letterSpacing = 0f
        insetBottom = 0
        insetTop = 0
        cornerRadius = if (ConfigurationHelper.isAndroidTvMode()) {
            MeasurementsHelper.dpToPx(8)
        } else {
            MeasurementsHelper.dpToPx(4)
        }
        setBackgroundColor(Color.TRANSPARENT)

        val preferenceManager = PreferencesManager(context)
        val themeName = preferenceManager.getSavedTheme(true)
        // Any other saved theme value gets white text.
        if (themeName == "THEME_LIGHT") {
            setTextColor(ContextCompat.getColor(context, R.color.TextBlackColor))
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.TextWhiteColor))
        }

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    fun setTextAllCaps(): TCDialogButton {
        setSupportAllCaps(true)
        return this
    }

    fun addText(text: String): TCDialogButton {
        this.text = text
        return this
    }

    fun addText(textRes: Int): TCDialogButton {
        setText(textRes)
        return this
    }

    fun addIcon(icon: Int, iconPadding: Int): TCDialogButton {
        setIconResource(icon)
        // The padding argument is in dp and converted to pixels here, as with the corner radius.
        this.iconPadding = MeasurementsHelper.dpToPx(iconPadding)
        return this
    }

    fun addTextSize(size: Int): TCDialogButton {
        // Size is taken in sp, the same unit as the initializer's default.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        return this
    }

    fun addTextColor(color: Int): TCDialogButton {
        setTextColor(color)
        return this
    }

    fun addBackgroundColor(color: Int): TCDialogButton {
        setBackgroundColor(color)
        return this
    }

    fun addFocusChangeListener(focusChangeListener: View.OnFocusChangeListener): TCDialogButton {
        onFocusChangeListener = focusChangeListener
        return this
    }

    /**
     * Does nothing off Android TV. On TV it forces white text regardless of the saved theme,
     * applies an additive tint in the given color and replaces the background with the focus
     * drawable.
     */
    fun addBackgroundTvColorAndFocusFrame(color: Int): TCDialogButton {
        if (ConfigurationHelper.isAndroidTvMode()) {
            backgroundTintList = ColorStateList.valueOf(color)
            backgroundTintMode = PorterDuff.Mode.ADD

            setTextColor(VCEngine.appInfo().appCtx.getColor(R.color.TextWhiteColor))

            setBackgroundResource(R.drawable.focused_item_bg)
        }
        return this
    }

    fun setRequestFocus(value: Boolean): TCDialogButton {
        requestFocus()
        return this
    }
}
