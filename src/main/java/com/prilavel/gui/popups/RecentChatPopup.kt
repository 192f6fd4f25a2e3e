/*
 * Shows a small popup next to a recent-chat item with a single remove action. The binding is
 * inflated on the first show and reused afterwards, but each show builds a new PopupWindow;
 * clicking remove runs the caller's callback and then dismisses that window.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View

import com.prilavel.videochat.databinding.PopupRecentChatBinding


class RecentChatPopup(private val anchorView: View, private val onRemoveFromRecent : () -> Unit) {

    private var _binding: PopupRecentChatBinding? = null
    private val binding: PopupRecentChatBinding
        get() = _binding ?: error("PopupRecentChatBinding is null")

    fun show() {
        if(_binding==null)
            _binding = PopupRecentChatBinding.inflate(LayoutInflater.from(anchorView.context))
        val popupView = binding.root
        val popupWindow = PopupHelper.getInitializedPopupWindow(popupView, anchorView, PopupType.RECENT_CHAT)
        binding.removeFromRecent.setOnClickListener {
            onRemoveFromRecent()
            popupWindow.dismiss()
        }
        PopupHelper.setupPopupViewSettings(popupView, popupWindow, anchorView, PopupType.RECENT_CHAT)
    }
}
