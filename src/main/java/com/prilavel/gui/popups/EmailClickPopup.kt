/*
 * Shows an anchored popup for one e-mail address, with a send item and a copy item. The binding is
 * inflated on the first show() and reused; each show() makes a new PopupWindow and binds the
 * listeners to that window.
 */
package com.prilavel.gui.popups

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.prilavel.videochat.databinding.EmailClickPopupBinding
import com.vc.model.VCEngine

/**
 * Popup offering two actions for an e-mail address: write to it (the callback gets the address)
 * or copy it.
 */
class EmailClickPopup(
    private val anchorView: View,
    private val email: String,
    private val callback: ((String) -> Unit)?
) {

    /**
     * Null before the first show(); the getter throws if read earlier, so setupButtons is called
     * only after show() inflates it.
     */
    private var _binding: EmailClickPopupBinding? = null

    private val binding: EmailClickPopupBinding
        get() = _binding ?: error("EmailClickPopupBinding is null")

    private fun setupButtons(window: PopupWindow) {
        binding.sendEmail.setOnClickListener {
            window.dismiss()
            // With a null callback, sending does nothing beyond closing the popup.
            callback?.invoke(email)
        }
        binding.clipboardCopy.setOnClickListener {
            val clipboard =
                VCEngine.appInfo().appCtx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("", email))
            window.dismiss()
        }
    }

    fun show() {
        if (_binding == null) {
            _binding = EmailClickPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        }
        val popupWindow = PopupHelper.getInitializedPopupWindow(binding.root, anchorView, PopupType.EMAIL_PROFILE)
        setupButtons(popupWindow)
        PopupHelper.setupPopupViewSettings(binding.root, popupWindow, anchorView, PopupType.EMAIL_PROFILE)
    }
}
