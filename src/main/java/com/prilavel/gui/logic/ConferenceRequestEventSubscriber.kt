/*
 * Turns conference bus events into requests for ConferenceRequestManager, each tagged with the
 * ordinal of a Call.NotificationType. Call subscribeEvents to register and to replay the last
 * queued notification. Call unsubscribeEvents to unregister and cancel any pending request. Every
 * handler is sticky and runs on the main thread, so an event posted while this object is not
 * registered is still handled at the next subscribeEvents. After that the handler removes it.
 */
package com.prilavel.gui.logic

import android.content.Context
import com.prilavel.media.R
import com.vc.data.enums.AllowedVideoRecordingType
import com.vc.data.enums.JniRoleInquiryAnswer
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventConferenceChangeRoleRequest
import com.vc.events.EventConferenceEntryRequest
import com.vc.events.EventConferenceRoleOffer
import com.vc.events.EventFECCRequestAccess
import com.vc.events.EventInvitationRejected
import com.vc.events.EventOnPodiumInvitationResult
import com.vc.events.EventRecordRequestReceived
import com.vc.events.conference.EventConferenceExpiringAlert
import com.vc.events.conference.EventNotifyConferenceIsProlonged
import com.vc.gui.activities.Call
import com.vc.gui.logic.ExtendingConferenceTimeHolder
import com.vc.gui.logic.PeerConferenceNotificationQueue
import com.vc.hwlib.video.VideoDeviceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConferenceRequestEventSubscriber(val context: Context) {
    /**
     * Each subscriber owns its own manager built with the same context. Every request goes through
     * it.
     */
    private var manager: ConferenceRequestManager = ConferenceRequestManager(context)
    private val preferencesManager = PreferencesManager.getInstance()
    fun subscribeEvents() {
        // EventBus throws when an object registers twice, so the guard makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        checkNotificationsQueue()
    }

    fun unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Cancels the pending request even if the object was not registered.
        manager.cancelRequest()
    }

    private fun checkNotificationsQueue() {
        val bundle = PeerConferenceNotificationQueue.getInstance().lastNotificationsData
        if (bundle != null) {
            // A missing key gives type 0 and an empty peer id, and the manager is still called.
            val dialogType = bundle.getInt(ARG_DIALOG_TYPE)
            val peerId = bundle.getString(ARG_PEER_ID, "")
            manager.handleRequest(dialogType, peerId)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceEntryRequest) {
        manager.handleRequest(Call.NotificationType.ENTRY_REQUEST.ordinal, event.info)
        // Each handler removes its sticky event once handled; posting it again would deliver it to
        // this handler again, without end.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceChangeRoleRequest) {
        manager.handleRequest(Call.NotificationType.ROLE_REQUEST.ordinal, event.info)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceRoleOffer) {
        manager.handleRequest(Call.NotificationType.ROLE_INVITATION.ordinal, event.info)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceExpiringAlert?) {
        // The flag is reset even when the event is null. A non-null event passes its Duration
        // widened to Long.
        ExtendingConferenceTimeHolder.setWasProlongedAfterAlert(false)
        if (event != null) {
            val timeToExpire = event.Duration
            manager.handleRequest(Call.NotificationType.EXPIRE_CONFERENCE_ALERT.ordinal, timeToExpire.toLong())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventNotifyConferenceIsProlonged) {
        // Prolongation times accumulate in the holder before the notice is shown.
        ExtendingConferenceTimeHolder.increaseExtendingSumTime(event.ExpireTime)
        // The holder keeps the running sum, but the manager gets only this event's ExpireTime.
        manager.handleRequest(Call.NotificationType.CONFERENCE_IS_PROLONGED.ordinal, event.ExpireTime)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnPodiumInvitationResult) {
        // Only a rejection made by the participant is shown. Other answers are just removed.
        if (event.answer == JniRoleInquiryAnswer.RIA_BY_PARTICIPANT) {
            manager.handleRequest(Call.NotificationType.USER_REJECTED_ROLE_OFFER.ordinal, event.info)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventInvitationRejected) {
        manager.handleRequest(Call.NotificationType.USER_REJECTED_INVITATION.ordinal, event.peerId)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRecordRequestReceived) {
        // Under any other recording policy the request is dropped without a notice and the event
        // is still removed.
        if (preferencesManager.allowVideoRecordingPolicyEnumVal == AllowedVideoRecordingType.BY_REQUEST) {
            manager.handleRequest(Call.NotificationType.RECORD_REQUEST.ordinal, event.peerId)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFECCRequestAccess) {
        val allowedPtzControl = preferencesManager.allowPtzControl
        // If the preference equals the default string from resources, the user is asked. Otherwise
        // the request is answered at once: allowed unless the value is "0".
        if (allowedPtzControl == context.getString(R.string.pr_list_defaultv_allow_ptz_control)) {
            manager.handleRequest(Call.NotificationType.FECC_ANSWER.ordinal, event.PeerId)
        } else {
            VideoDeviceManager.AnswerFECCRequest(event.PeerId, allowedPtzControl != "0")
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    companion object {
        /**
         * Bundle keys read in checkNotificationsQueue, which uses the type as a NotificationType
         * ordinal.
         */
        const val ARG_DIALOG_TYPE: String = "dialog_type"
        const val ARG_PEER_ID: String = "peer_id"
    }
}
