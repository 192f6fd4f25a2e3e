/*
 * Shows a small popup with a delete button next to an anchor view and colors it to match the
 * current theme. The popup view and window are created once, when the object is built. show()
 * places the window, connects the delete button to the onColorDelete callback and then applies
 * theme colors through setTheme(). setTheme() takes its colors from getBackgroundColor() and
 * getSecondAccentColor().
 */
package com.prilavel.gui.fragments.edit_theme.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.prilavel.videochat.R
import com.vc.gui.logic.ThemeChangeListener

class EditColorPopup(private var anchor: ViewGroup, private val onColorDelete: () -> Unit) : ThemeChangeListener {

    private val popupView: View = LayoutInflater.from(anchor.context).inflate(R.layout.edit_color_popup, anchor, false)
    private val popupWindow: PopupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true)
    private val popupViewBackground: LinearLayout = popupView.findViewById<LinearLayout>(R.id.popupViewBackground)
    private val deleteButton: TextView = popupView.findViewById<TextView>(R.id.color_delete)

    fun show() {
        popupWindow.apply {
            isClippingEnabled = true
            // The offsets move the popup from the anchor's bottom-left corner to its center: for a
            // 200x100 anchor it is shifted 100 px right and 50 px up.
            showAsDropDown(anchor, anchor.width / 2, -anchor.height / 2)
        }

        deleteButton.setOnClickListener {
            // The callback runs before the window closes, so the caller handles the deletion while
            // the popup is still showing.
            onColorDelete()
            popupWindow.dismiss()
        }

        setTheme()
    }

    override fun setTheme() {
        popupViewBackground.setBackgroundColor(getBackgroundColor())
        deleteButton.setBackgroundColor(getBackgroundColor())
        // Index 0 is the left compound drawable, so the layout's delete button must set one or
        // this line fails.
        deleteButton.compoundDrawables[0].setTint(getSecondAccentColor())
        deleteButton.setTextColor(getSecondAccentColor())
    }
}
