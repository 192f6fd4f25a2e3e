/*
 * TV call service that lets the base service handle each start command, then either stops itself
 * when the shared handler reports that its service type must stop, or brings up the call activity
 * marked as an audio call.
 */
package com.prilavel.service.callBackgroundServices

import android.content.Intent
import com.prilavel.media.R
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine

class IncomingTvCallService : IncomingCallService() {

    override val callStateNotificationId = 101016

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (CallBackgroundServicesHandler.serviceNeedStopped(serviceType)) {
            stopSelf(startId)
        } else {
            showCallActivity()
        }
        return START_NOT_STICKY
    }

    private fun showCallActivity() {
        val appCtx = VCEngine.appInfo().appCtx
        val callActivityIntent = Intent(appCtx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL))
        // NEW_TASK is needed because the activity starts from the application context; SINGLE_TOP
        // with CLEAR_TOP reuses an existing call screen instead of stacking another.
        callActivityIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        callActivityIntent.putExtra(appCtx.getString(R.string.extra_is_audio_call), true)
        appCtx.startActivity(callActivityIntent)
    }
}
