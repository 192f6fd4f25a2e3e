/*
 * Logs the user out by clearing the stored login and per-user settings in PreferencesManager, then
 * opening the login activity as a fresh task. logout returns early if the weak reference has
 * already been cleared. Otherwise it resets preferences first, then starts the new activity and
 * finishes the old one.
 */
package com.vc.utils

import android.app.Activity
import android.content.Intent
import com.vc.data.preference.PreferencesManager
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import com.vc.utils.log.TraceHelper
import java.lang.ref.WeakReference

object LogoutHelper {

    fun logout(contextRef : WeakReference<Activity>) {
        // Returning before any preference is touched means a cleared reference leaves every
        // setting unchanged.
        if (contextRef.get() == null) return
        val pm = PreferencesManager.getInstance()
        resetSettingsToDefault(pm)
        launchSplashActivity(contextRef.get() as Activity)
    }

    private fun resetSettingsToDefault(pm: PreferencesManager) {
        TraceHelper.printTraceMethodNameIfNeed()
        // Empty strings, zero counters and false are the values written back.
        pm.putLastGoogleAccount("")
        pm.clearLogin()
        pm.setCallDurationForRating(0)
        pm.saveCallsCount(0)
        pm.profileImageHasSet(false)
        pm.emojiCode= ""
        pm.extStatusDescription = ""
        pm.putIsAppLocked(false)
    }

    private fun launchSplashActivity(activity: Activity) {
        val intent = Intent(activity, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN))
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so pressing back
        // cannot reach the logged-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }

}
