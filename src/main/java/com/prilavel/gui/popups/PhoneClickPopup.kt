/*
 * Offers three actions for a profile phone number: an in-app call reported through the callback,
 * the system dialer, and a clipboard copy. The number may arrive with or without the "#tel:"
 * prefix. Each action handles the prefix in its own way before dismissing the popup.
 */
package com.prilavel.gui.popups

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.prilavel.app.App
import com.prilavel.videochat.databinding.PhoneClickPopupBinding
import com.vc.model.VCEngine

class PhoneClickPopup(
    private var anchorView: View,
    private var phone: String,
    private var callback: ((String) -> Unit)?
) {

    private var _binding: PhoneClickPopupBinding? = null

    private val binding: PhoneClickPopupBinding
        get() = _binding ?: error("PhoneClickPopupBinding is null")

    private fun setupMyProfilePopupButtons(window: PopupWindow) {
        binding.prilavelCall.setOnClickListener {
            // An empty number skips the callback but still dismisses the window. For example,
            // "123" becomes "#tel:123", while "#tel:123" is passed unchanged.
            if (phone.isNotEmpty()) {
                val startWithPrefix = phone.startsWith("#tel:")
                val prilavelCallTarget = if (startWithPrefix) phone else "#tel:$phone"
                callback?.invoke(prilavelCallTarget)
            }
            window.dismiss()
        }

        binding.phoneCall.setOnClickListener {
            // Strips the in-app prefix to build a standard tel: URI, so "#tel:123" and "123" both
            // give "tel:123". ACTION_DIAL only opens the dialer with the number filled in.
            val phoneUri = "tel:${phone.removePrefix("#tel:")}"
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse(phoneUri)
            // Starting an activity from a non-Activity context such as the app context requires
            // this flag.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            window.dismiss()
            App.getAppContext().startActivity(callIntent)
        }

        binding.clipboardCopy.setOnClickListener {
            val clipboard: ClipboardManager =
                VCEngine.appInfo().appCtx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the number exactly as given, so a "#tel:" prefix, if present, is copied too.
            val clip: ClipData = ClipData.newPlainText("", phone)
            clipboard.setPrimaryClip(clip)
            window.dismiss()
        }
    }

    fun show() {
        if (_binding == null) {
            _binding = PhoneClickPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        }

        val popupWindow = PopupHelper.getInitializedPopupWindow(
            binding.root,
            anchorView, PopupType.USER_PROFILE_PHONE
        )

        setupMyProfilePopupButtons(popupWindow)

        PopupHelper.setupPopupViewSettings(
            binding.root,
            popupWindow,
            anchorView,
            PopupType.USER_PROFILE_PHONE
        )
    }
}
