/*
 * Thin entry points that create a fresh dialog on each call and show it on the given activity,
 * keeping no state between calls.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import com.prilavel.gui.dialogs.hangup.HangupDialogFactory
import com.vc.gui.dialogs.ConfPasswordDialog
import com.vc.gui.logic.ThemeChangeListener
import unnamed.FragmentHostActivity

class ConferenceDialogs : ThemeChangeListener {
    fun showConferencePasswordDialog(activity: Activity, password: String) {
        val confPasswordDialog = ConfPasswordDialog()
        confPasswordDialog.show(activity, password)
    }

    fun showHangUpDialog(activity: FragmentHostActivity) {
        // The concrete dialog comes from HangupDialogFactory, and only its show method is used
        // here.
        val hangupDialog = HangupDialogFactory.create()
        hangupDialog.show(activity)
    }
}
