/*
 * Shows a small themed popup above an anchor view offering to send as HQ, reports a tap through
 * Callback, and dims what lies behind it. show inflates the layout and tints it with the colors
 * supplied through ThemeChangeListener. It then measures the view so its height is known before
 * display, positions the popup, and finally applies the dim.
 */
package com.vc.gui.popups

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.ViewUtils
import com.vc.utils.convertvalues.MeasurementsHelper

class HQPopup(private val context: Context, private val callback: Callback) : ThemeChangeListener {

     fun show(anchor: View) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.hq_popup_layout, null)
        val hqButton = popupView.findViewById<TextView>(R.id.tv_send_as_hq)
        popupView.backgroundTintList = ColorStateList.valueOf(this.backgroundColor)
        hqButton.setTextColor(this.primaryTextColor)
        val icon = hqButton.getCompoundDrawablesRelative()[0]
        icon?.setColorFilter(PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN))

        val innerPopupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // A WRAP_CONTENT popup has no size until it is shown, so the view is measured
        // unconstrained here to get measuredHeight for the offset below.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        hqButton.setOnClickListener {
            callback.onSendHQ()
            innerPopupWindow.dismiss()
        }
         // showAsDropDown puts the popup's top at the anchor's bottom. Subtracting the anchor
         // height and the popup height moves the popup's bottom to the anchor's top. For example,
         // an anchor of 48 px and a popup of 60 px give an offset of -108.
         val popUpYOffset = -anchor.height - popupView.measuredHeight
         innerPopupWindow.showAsDropDown(anchor, -MeasurementsHelper.dpToPx(200), popUpYOffset)
        // Runs after showAsDropDown, because the window whose layout params receive
        // FLAG_DIM_BEHIND at 40% exists only once the popup is shown.
        popupView.darkeningTheScreen()
    }

    interface Callback {
        abstract fun onSendHQ()
    }
}

private fun View.darkeningTheScreen() {
    val decorView = ViewUtils.getDecorView(this)
    val params = decorView.layoutParams
    if (params is WindowManager.LayoutParams) {
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.4f

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.updateViewLayout(decorView, params)
    }
}
