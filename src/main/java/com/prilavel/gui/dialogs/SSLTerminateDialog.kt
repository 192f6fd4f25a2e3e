/*
 * Shows a dialog that ends a load which failed on SSL. It shows a fixed error string, a diagnostic
 * text built from the SslError and a single Back button. Back and dismissal share one callback,
 * which calls onCancel.
 */
package com.prilavel.gui.dialogs

import android.net.http.SslError
import androidx.fragment.app.FragmentManager
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener

object SSLTerminateDialog : ThemeChangeListener {

    fun show(sslError: SslError?, fragmentManager: FragmentManager, tag: String, onCancel: Function0<Unit>) {
        // A null sslError still yields a message, because each missing field is appended as the
        // text null, e.g. " url: null".
        val message = buildString {
            append("* SSL error *\n")
            append(" url: ")
            append(sslError?.url)
            append("\n code: ")
            append(sslError?.primaryError)
            append("\n error: ")
            append(sslError)
            append("\n date: ")
            append(if (sslError != null) sslError.certificate?.validNotAfterDate else null)
        }

        val callback = object : DialogCallback {
            override fun onComplete(key: String?, value: Any) {
                onCancel()
            }
        }

        TCDialog().apply {
            addMessage(R.string.notification_error_ssl)
            addMessage(message)

            addPositiveButton(R.string.back, primaryColor, 0, callback)
            // Dismissing the dialog without tapping Back also reaches onCancel.
            addOnDismissCallback(callback)
        }.show(fragmentManager, tag)
    }
}
