/*
 * Shows an anchored popup on the user's own ID with a share item and a copy item. The binding is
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
import com.prilavel.videochat.databinding.MyProfileIdClickPopupBinding
import com.vc.data.contacts.MyProfile
import com.vc.model.VCEngine

/**
 * Popup on the user's own ID: share it (through onShare) or copy it.
 */
class MyProfileIdClickPopup(
    private val anchorView: View,
    private val onShare: () -> Unit
) {

    /**
     * Null before the first show(); the getter throws if read earlier.
     */
    private var _binding: MyProfileIdClickPopupBinding? = null

    private val binding: MyProfileIdClickPopupBinding
        get() = _binding ?: error("MyProfileIdClickPopupBinding is null")

    private fun setupButtons(window: PopupWindow) {
        binding.share.setOnClickListener {
            window.dismiss()
            // The popup closes before onShare runs, so whatever onShare opens is not covered by
            // it.
            onShare()
        }
        binding.clipboardCopy.setOnClickListener {
            val clipboard =
                VCEngine.appInfo().appCtx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // If MyProfile.getMyId() returns null, an empty string is copied; the clip has an
            // empty label and the popup closes after copying.
            clipboard.setPrimaryClip(ClipData.newPlainText("", MyProfile.getMyId() ?: ""))
            window.dismiss()
        }
    }

    fun show() {
        if (_binding == null) {
            _binding = MyProfileIdClickPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        }
        val popupWindow = PopupHelper.getInitializedPopupWindow(binding.root, anchorView, PopupType.MY_PROFILE_ID)
        setupButtons(popupWindow)
        PopupHelper.setupPopupViewSettings(binding.root, popupWindow, anchorView, PopupType.MY_PROFILE_ID)
    }
}
