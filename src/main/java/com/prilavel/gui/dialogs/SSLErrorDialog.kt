/*
 * Decides how an SSL certificate problem is handled before a load goes on. When isTrusted is
 * false, it shows a dialog in which Continue calls onProceed, and Cancel or dismissal calls
 * onCancel. When isTrusted is true, it calls onProceed at once and only shows a toast with the
 * same invalid-certificate message.
 */
package com.prilavel.gui.dialogs

import androidx.fragment.app.FragmentManager
import com.prilavel.media.R
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener

object SSLErrorDialog : ThemeChangeListener {

    fun show(
        isTrusted: Boolean,
        fragmentManager: FragmentManager,
        tag: String,
        onProceed: Function0<Unit>,
        onCancel: Function0<Unit>
    ) {
        // Only an untrusted certificate needs the user to choose. The else branch goes on without
        // asking.
        if (!isTrusted) {
            // Only the first of proceed, cancel or dismiss is acted upon
            var sslDecisionHandled = false

            TCDialog().apply {
                addMessage(R.string.notification_error_ssl_cert_invalid)
                addPositiveButton(R.string.webpage_continue, primaryColor, 0, object : DialogCallback {
                    override fun onComplete(key: String?, value: Any) {
                        // If a dismissal that follows a Continue tap also fires the dismiss
                        // callback, the flag is already true, so onCancel does not run after
                        // onProceed.
                        if (sslDecisionHandled) return
                        sslDecisionHandled = true
                        onProceed()
                    }
                })
                // Cancel is placed left of Continue by LEFT_TO_PREVIOUS and takes the same guarded
                // path to onCancel as a dismissal.
                addCustomButton(
                    R.string.cancel,
                    primaryColor,
                    TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS,
                    object : DialogCallback {
                        override fun onComplete(key: String?, value: Any) {
                            if (sslDecisionHandled) return
                            sslDecisionHandled = true
                            onCancel()
                        }
                    }
                )
                addOnDismissCallback(object : DialogCallback {
                    override fun onComplete(key: String?, value: Any) {
                        if (sslDecisionHandled) return
                        sslDecisionHandled = true
                        onCancel()
                    }
                })
            }.show(fragmentManager, tag)
        } else {
            // Even with no choice asked for, the user still sees the certificate warning as a
            // toast.
            onProceed()
            AlertGenerator.showToast(R.string.notification_error_ssl_cert_invalid)
        }
    }
}
