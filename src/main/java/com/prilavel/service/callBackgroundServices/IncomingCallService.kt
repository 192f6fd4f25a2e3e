/*
 * Runs the incoming-call foreground service. The base class does the start, the promotion and the
 * stop when there is no notification. This subclass only sets the service type and the
 * notification id, and builds the notification from the current invite.
 */
package com.prilavel.service.callBackgroundServices

import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionType
import com.vc.notification.data.CallNotificationIds
import com.vc.notification.data.NotificationCallData
import com.vc.notification.factory.call.createIncomingCallData

/**
 * Runs while an invitation rings, showing the incoming call notification of the current invite.
 */
open class IncomingCallService : BaseCallBackgroundService() {

    override val serviceType = CallBackgroundServicesHandler.INCOMING_SERVICE_TYPE
    override val callStateNotificationId = CallNotificationIds.INCOMING_ID

    override fun createNotificationData(): NotificationCallData? {
        // With no current invite this returns null, so the base onStartCommand never promotes the
        // service and stops it.
        val invite = SessionManager.getCurrentInvite() ?: return null
        return createIncomingCallData(
            invite.peerID,
            invite.displayName ?: "",
            invite.sessionType == SessionType.P2P,
            invite.devicePolicy == DevicePolicy.Audio
        )
    }
}
