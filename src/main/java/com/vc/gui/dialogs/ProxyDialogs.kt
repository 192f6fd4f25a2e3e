/*
 * Shows a consent dialog for using a proxy and passes the user's answer to the proxy manager
 * reached through VCEngine. The toggle button reports true and the cancel button reports false.
 * Apart from the fragment tag, the object keeps no state between calls.
 */
package com.vc.gui.dialogs

import androidx.fragment.app.FragmentActivity
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine

object ProxyDialogs : ThemeChangeListener {
    private const val TAG_PROXY_AUTH_DIALOG = "TAG_PROXY_AUTH_DIALOG"
    private const val TAG_PROXY_DIALOG = "TAG_PROXY_DIALOG"

    /**
     * Диалог с согласием на использования прокси
     */
    fun showProxyDialog(activity: FragmentActivity) {
        // If a dialog is still attached under the same tag, it is dismissed first, so repeated
        // calls do not stack two consent prompts.
        val oldDlg = activity.supportFragmentManager.findFragmentByTag(TAG_PROXY_DIALOG)
        if (oldDlg is TCDialog) oldDlg.dismiss()
        val proxyPositiveDialogCallback = object : DialogCallback {
            override fun onComplete(key: String?, value: Any) {
                VCEngine.getManagers().appLogic.proxyManager.userSetsProxyState(true)
            }
        }
        val proxyNegativeDialogCallback = object : DialogCallback {
            override fun onComplete(key: String?, value: Any) {
                VCEngine.getManagers().appLogic.proxyManager.userSetsProxyState(false)
            }
        }
        val dialog = TCDialog()
        dialog.addTitle(R.string.title_agree).addMessage(R.string.proxy_dialog_subtitle)
            .addPositiveButton(R.string.toggle, primaryColor, primaryColor, proxyPositiveDialogCallback)
            .addNegativeButton(R.string.cancel, proxyNegativeDialogCallback)
        dialog.show(activity.supportFragmentManager, TAG_PROXY_DIALOG)
    }
}
