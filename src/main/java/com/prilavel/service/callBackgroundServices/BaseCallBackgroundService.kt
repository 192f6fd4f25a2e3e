package com.prilavel.service.callBackgroundServices

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionDirection
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionType
import com.vc.notification.data.NotificationCallData
import com.vc.notification.factory.call.createCurrentCallData
import com.vc.notification.factory.call.createOutgoingCallData
import com.vc.notification.factory.getNotificationHandler
import com.vc.utils.log.AppLogger

/**
 * Foreground service kept running while a call needs it. On start it builds its call notification
 * through the notification handler and promotes itself with it; without a notification it stops.
 */
abstract class BaseCallBackgroundService : Service() {
    companion object {
        private const val TAG = "BaseCallBackgroundService"
    }

    /** Foreground service type; 0 starts the service with no type. */
    open val serviceType: Int = 0
    abstract val callStateNotificationId: Int

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var promoted = false
        try {
            createNotificationData()?.let { data ->
                getNotificationHandler().handleCallNotification(callStateNotificationId, data) { notifyData ->
                    startForegroundWithType(notifyData.builder.build())
                    promoted = true
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to start foreground service ${javaClass.simpleName}: ${e.message}", e)
        }
        // A service started with startForegroundService must not outlive a missing notification.
        if (!promoted) {
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    /**
     * The notification of the active call: outgoing while the session has no start time, else the
     * current call with its duration. Null when there is no active session.
     */
    protected open fun createNotificationData(): NotificationCallData? {
        val session = SessionManager.getActiveSession().value ?: return null
        val peerId = session.peerID ?: ""
        val isP2P = session.sessionType == SessionType.P2P
        val isAudio = session.devicePolicyType == DevicePolicy.Audio
        val startTime = session.startSessionTime
        return if (startTime == null && session.direction == SessionDirection.OutComing) {
            createOutgoingCallData(peerId, "", isP2P, isAudio)
        } else {
            createCurrentCallData(peerId, "", isP2P, false, isAudio,
                if (startTime == null) 0L else System.currentTimeMillis() - startTime)
        }
    }

    private fun startForegroundWithType(notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && serviceType != 0) {
            startForeground(callStateNotificationId, notification, serviceType)
        } else {
            startForeground(callStateNotificationId, notification)
        }
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }
}
