/*
 * Shows a small popup beside a chat item with a quote action and a cancel action. show() inflates
 * the view binding once and reuses it, takes the window from PopupHelper, tints both actions' text
 * and start drawables with the theme colour getters, and then wires the click handlers before
 * PopupHelper places the window. Either action dismisses the window.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.videochat.databinding.ChatItemQuotePopupLayoutBinding
import com.vc.gui.logic.ThemeChangeListener

class ChatQuoteItemPopup(
    val anchorView: View,
    val chatItem: ChatItem,
    val quoteFragment: ((ChatItem) -> Unit)?,
) : ThemeChangeListener {
    private var _binding: ChatItemQuotePopupLayoutBinding? = null
    /**
     * Throws IllegalStateException if read before show() has inflated the layout.
     */
    private val binding get() = _binding ?: error("ChatItemPopupLayoutBinding is null")
    private var closePopupWindow: (() -> Unit)? = null

    private fun setupChatItemPopup(view: View, popupWindow: PopupWindow) {
        binding.apply {
            // Inside apply, quoteFragment is the binding's view. The constructor callback with the
            // same name is reached through this@ChatQuoteItemPopup, and a null callback skips
            // straight to dismissing.
            quoteFragment.setOnClickListener {
                this@ChatQuoteItemPopup.quoteFragment?.invoke(chatItem)
                popupWindow.dismiss()
                it.setOnClickListener(null)
            }

            cancel.setOnClickListener {
                popupWindow.dismiss()
                it.setOnClickListener(null)
            }
        }

        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show() {
        if (_binding == null) {
            _binding = ChatItemQuotePopupLayoutBinding.inflate((LayoutInflater.from(anchorView.context)))
        }

        val view = binding.root
        val popupWindow = PopupHelper.getInitializedPopupWindow(view, anchorView, PopupType.QUOTE_ITEM)
        closePopupWindow = { popupWindow.dismiss() }
        binding.cancel.setTextColor(getSecondAccentColor())
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same drawable.
        binding.cancel.compoundDrawablesRelative[0]?.mutate()?.setTint(getSecondAccentColor())
        binding.quoteFragment.setTextColor(getPrimaryTextColor())
        binding.quoteFragment.compoundDrawablesRelative[0]?.mutate()?.setTint(getPrimaryTextColor())
        popupWindow.isFocusable = true
        setupChatItemPopup(view, popupWindow)
        PopupHelper.setupPopupViewSettings(view, popupWindow, anchorView, PopupType.QUOTE_ITEM)
    }
}
