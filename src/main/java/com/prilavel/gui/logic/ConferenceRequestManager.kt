/*
 * Turns conference notification types, matched against the ordinals of Call.NotificationType, into
 * request or info banner views, and dismisses banners through the shared viewDeque. The three
 * handleRequest overloads take a start activity id, a user id or an InstanceInfo. The user-id
 * overload resolves the id through the contacts manager and passes the result on to the
 * InstanceInfo overload for every type it does not handle itself. cancelRequest and
 * endRecordRequest dismiss banners by calling onDestroyView on entries of the deque.
 */
package com.prilavel.gui.logic

import android.content.Context
import android.view.View
import com.prilavel.gui.views.notification.ConferenceInfoNotificationView
import com.prilavel.gui.views.notification.ConferenceRequestNotificationView
import com.vc.data.contacts.InstanceInfo
import com.vc.gui.activities.Call
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine

class ConferenceRequestManager(var context: Context) : ThemeChangeListener {

    companion object {
        const val CANCEL_REQUEST_DELAY = 30000L
        const val CANCEL_INFO_DELAY = 3000L
        /**
         * Lives in the companion object, so every manager instance and every view that reaches it
         * share one deque; ArrayDeque itself is not synchronized.
         */
        val viewDeque = ArrayDeque<View>()

        /** The peer's record request, answered on another banner: its banner over the window goes. */
        fun endRecordRequest(peerId: String) {
            // filter builds a separate list first, so a view that takes itself out of viewDeque
            // during onDestroyView does not disturb this iteration.
            viewDeque.filter { it is ConferenceRequestNotificationView && it.recordPeer == peerId }
                .forEach { (it as ConferenceRequestNotificationView).onDestroyView() }
        }
    }

    /**
     * Drains the deque from its newest end. The loop ends only once viewDeque is empty, so it
     * relies on each onDestroyView call taking its own view out.
     */
    fun cancelRequest() {
        // Each destroyed notification view removes itself from the deque
        while (true) {
            if (viewDeque.isEmpty()) break
            val view = viewDeque.last()
            if (view is ConferenceRequestNotificationView) {
                view.onDestroyView()
            } else if (view is ConferenceInfoNotificationView) {
                view.onDestroyView()
            }
        }
    }

    fun handleRequest(type: Int, startActivityId: Long) {
        when (type) {
            Call.NotificationType.EXPIRE_CONFERENCE_ALERT.ordinal -> {
                ConferenceRequestNotificationView(context).handleExpireAlertRequest(startActivityId)
            }
            Call.NotificationType.CONFERENCE_IS_PROLONGED.ordinal -> {
                ConferenceInfoNotificationView(context).handleConferenceIsProlongedReject()
            }
        }
    }

    /**
     * With USER_REJECTED_INVITATION, the user id goes straight to an info banner. Any other type
     * needs the contact's InstanceInfo, and nothing is shown when GetInstanceInfo returns null.
     */
    fun handleRequest(type: Int, userId: String) {
        when (type) {
            Call.NotificationType.USER_REJECTED_INVITATION.ordinal -> {
                ConferenceInfoNotificationView(context).handleUserRejectInvitation(userId)
            }
            else -> {
                VCEngine.getManagers().data.contactsManager.GetInstanceInfo(userId)?.let { info ->
                    handleRequest(type, info)
                }
            }
        }
    }

    /**
     * Types not listed here produce no banner.
     */
    fun handleRequest(type: Int, instanceInfo: InstanceInfo) {
        when (type) {
            Call.NotificationType.ENTRY_REQUEST.ordinal -> {
                ConferenceRequestNotificationView(context).handleEntryRequest(instanceInfo)
            }
            Call.NotificationType.ROLE_REQUEST.ordinal -> {
                ConferenceRequestNotificationView(context).handleRoleRequest(instanceInfo)
            }
            Call.NotificationType.ROLE_INVITATION.ordinal -> {
                ConferenceRequestNotificationView(context).handleRoleInvitation(instanceInfo)
            }
            Call.NotificationType.RECORD_REQUEST.ordinal -> {
                ConferenceRequestNotificationView(context).handleRecordRequest(instanceInfo)
            }
            Call.NotificationType.USER_REJECTED_ROLE_OFFER.ordinal -> {
                ConferenceInfoNotificationView(context).handleUserRejectRoleOffer(instanceInfo)
            }
            Call.NotificationType.FECC_ANSWER.ordinal -> {
                ConferenceRequestNotificationView(context).handleFECCAnswer(instanceInfo)
            }
        }
    }
}
