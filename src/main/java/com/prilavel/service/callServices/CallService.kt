/*
 * Runs the ongoing-call foreground service. The base onStartCommand builds and posts the first
 * notification and promotes the service. A coroutine on a Default-dispatcher scope then rebuilds
 * the notification every second through the same notification handler and posts it with
 * notifyTimeUpdate. The scope lives as long as the service and is cancelled in onDestroy, before
 * the base removes the notification.
 */
package com.prilavel.service.callServices

import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import com.prilavel.service.callBackgroundServices.BaseCallBackgroundService
import com.vc.notification.data.CallNotificationIds
import com.vc.notification.data.NotificationNotifyData
import com.vc.notification.factory.getNotificationHandler
import com.vc.notification.notifyNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Foreground service of the ongoing call; its notification shows the call and, once the call runs,
 * its duration, refreshed every second.
 */
class CallService : BaseCallBackgroundService() {
    companion object {
        private const val TIME_UPDATE_PERIOD = 1000L

        /** Posts the refreshed call notification; returns Unit for Java callbacks. */
        @JvmStatic
        fun notifyTimeUpdate(notifyData: NotificationNotifyData): Any {
            notifyNotification(notifyData)
            return Unit
        }
    }

    /**
     * Below Q this is 0, so the base falls back to startForeground without a type.
     */
    override val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
    } else 0
    override val callStateNotificationId = CallNotificationIds.STATE_ID

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var timeUpdateJob: Job? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)
        startTimeUpdateCoroutine()
        return result
    }

    private fun startTimeUpdateCoroutine() {
        // A repeated start command finds the loop still active and keeps it, instead of launching
        // a second loop that would post twice per tick.
        if (timeUpdateJob?.isActive == true) return
        timeUpdateJob = serviceScope.launch {
            while (isActive) {
                // The delay comes first, so the first refresh lands one second after the base
                // posted the initial notification. Once there is no active session,
                // createNotificationData yields null, and the loop posts nothing but keeps ticking
                // until the scope is cancelled.
                delay(TIME_UPDATE_PERIOD)
                createNotificationData()?.let { data ->
                    getNotificationHandler().handleCallNotification(callStateNotificationId, data) { notifyData ->
                        notifyTimeUpdate(notifyData)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling before the base removes the notification stops further ticks from posting it
        // again.
        serviceScope.cancel()
        super.onDestroy()
    }
}
