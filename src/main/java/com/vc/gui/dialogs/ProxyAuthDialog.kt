/*
 * Asks the user for proxy credentials and hands them both to stored preferences and to the native
 * layer. show inflates the layout inside a TCDialog, shows the name of an HTTP error code when one
 * is passed in, and on OK reads both fields. When both fields are non-empty, the credentials are
 * saved in PreferencesManager and passed to SetHttpProxyAuthData. When either field is empty, a
 * toast appears and a fresh ProxyAuthDialog with the same arguments is posted 500 ms later.
 * _binding is cleared after OK as well as on dismiss.
 */
package com.vc.gui.dialogs

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.prilavel.media.R
import com.prilavel.media.databinding.ProxyAuthDialogBinding
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.callbacks.TransportCallback
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import unnamed.ErrorHelper
import androidx.appcompat.app.AppCompatActivity

class ProxyAuthDialog : ThemeChangeListener {

    /**
     * _binding is live only from the inflate in the view factory until OK or dismissal clears it.
     */
    var _binding: ProxyAuthDialogBinding? = null

    /**
     * On TV the activity is cast only to FragmentActivity; otherwise it must be a
     * AppCompatActivity, and any other type fails the cast.
     */
    private fun getFragmentManager(activity: Activity): FragmentManager {
        return if (ConfigurationHelper.isAndroidTvMode()) (activity as FragmentActivity).supportFragmentManager else (activity as AppCompatActivity).supportFragmentManager
    }

    /**
     * Reports through ErrorHelper.fail when the binding is gone and, if that returns, yields null,
     * so the !! calls that follow would throw.
     */
    fun getBinding(): ProxyAuthDialogBinding? {
        _binding?.let { return it }
        ErrorHelper.fail("ProxyAuthDialogBinding is null")
        return null
    }

    /**
     * proxyHost and proxyPort are not used here except to be passed to the retry dialog. message
     * is an HTTP error code, with 0 meaning there is none to show.
     */
    fun show(
        activity: Activity, proxyHost: String,
        proxyPort: Int, message: Int
    ) {
        val TCDialog = TCDialog().addView({
            context: Context, controller: DialogController ->
            _binding = ProxyAuthDialogBinding.inflate(LayoutInflater.from(activity))
            getBinding()!!.tvMsg.setText(R.string.proxy_authentication_dialog_msg)
            // A nonzero code makes the error view visible with the constant name that
            // HttpErrorCode.getType returns. With 0, the error view keeps its layout visibility.
            if (message != 0) {
                getBinding()!!.tvErrorMsg.setVisibility(View.VISIBLE)
                getBinding()!!.tvErrorMsg.setText(
                    TransportCallback.HttpErrorCode.getType(message).name
                )
            }
            getBinding()!!.root.rootView
        }, true, TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, arrayOf(0, 0, 0, 0).toList(), null)
        TCDialog.addTitle(R.string.proxy_authentication_dialog_title)
            .addPositiveButton(
                R.string.ok, primaryColor, primaryColor,
                object : DialogCallback {
                    override fun onComplete(
                        tag: String?,
                        data: Any
                    ) {
                        val username = getBinding()!!.etUserName.text.toString()
                        // The password is read from the etPrilavelId field.
                        val password = getBinding()!!.etPrilavelId.text.toString()
                        // Both fields must be non-empty. A single empty one is enough to show the
                        // toast and schedule the retry instead of saving anything.
                        if (username.isEmpty() || password.isEmpty()) {
                            AlertGenerator.showToast(R.string.msg_empty_username_or_password)
                            // Show the dialog again after a short delay
                            VCEngine.getHandler().postDelayed({ ProxyAuthDialog().show(activity, proxyHost, proxyPort, message) }, 500)
                        } else {
                            // The username is stored through setProxyUser and the password through
                            // the proxyPassword property, and only then does the native layer
                            // receive them.
                            val preferencesManager = PreferencesManager.getInstance()
                            preferencesManager.setProxyUser(username)
                            preferencesManager.proxyPassword = password
                            VCEngine.getManagers().appLogic.jniManager.SetHttpProxyAuthData(username, password)
                        }
                        // Runs on both the retry path and the success path. The retry uses a new
                        // instance, so clearing this binding does not affect the retry dialog.
                        _binding = null
                        TCDialog.dismiss()
                    }
                }
            )
            .addNegativeButton(R.string.cancel)
            .addOnDismissCallback(object : DialogCallback {
                override fun onComplete(tag: String?, permissions: Any) {
                    _binding = null
                }
            })
            .show(
                getFragmentManager(activity),
                ProxyAuthDialog::class.java.name
            )
    }
}
