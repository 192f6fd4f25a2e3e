/*
 * Contract for hangup dialogs with shared default actions: hangupConference ends the current
 * session for all participants, and leaveConference hangs up only this side.
 */
package com.prilavel.gui.dialogs.hangup

import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.utils.ConfigurationHelper
import unnamed.FragmentHostActivity

interface HangupDialog {
    fun show(activity: FragmentHostActivity)

    fun hangupConference() {
        SessionManager.hangupCurrentSessionForAll()
        // Outside TV mode, both actions also switch callAudioMode off in preferences.
        if (!ConfigurationHelper.isAndroidTvMode()) {
            VCEngine.instance().obtainPreferencesManager().callAudioMode = false
        }
    }

    fun leaveConference() {
        SessionManager.hangupCurrentSession()
        if (!ConfigurationHelper.isAndroidTvMode()) {
            VCEngine.instance().obtainPreferencesManager().callAudioMode = false
        }
    }

    fun showModeratorConfirmDialog(activity: FragmentHostActivity)
}
