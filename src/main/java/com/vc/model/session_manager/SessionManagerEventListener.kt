/*
 * Forwards each of a fixed set of EventBus event types, unchanged, into a single handle callback
 * typed as Any. The object only receives events once it is registered with an EventBus instance.
 * EventBus picks the method by its parameter type, so the method names play no part in matching.
 * None of the @Subscribe annotations sets a threadMode, so EventBus's default POSTING mode
 * applies. Under that mode, handle runs on whatever thread posted the event, whatever the
 * onEventMainThread names suggest.
 */
package com.vc.model.session_manager

import com.vc.intent.EventAcceptReceived
import com.vc.events.EventConferenceCreated
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventConferenceDeletedWithCause
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventConferenceTopicUpdated
import com.vc.events.EventDisableRemarkByServer
import com.vc.events.EventInviteReceived
import com.vc.events.EventJoinUrlUpdated
import com.vc.events.EventLinkedChatToConf
import com.vc.events.EventOnVadChanged
import com.vc.events.EventP2PHoldStatusChanged
import com.vc.events.EventRejectReceived
import com.vc.events.EventStartConference
import com.vc.events.EventUpdateCMRFlags
import com.vc.events.EventUpdateConferenceWRState
import com.vc.events.EventUpdateLanguagesList
import com.vc.events.EventWaitingRoomParticipantsChanged
import com.vc.events.conference.EventExpandToGroup
import com.vc.events.conference.EventUpdateRinging
import org.greenrobot.eventbus.Subscribe

/**
 * handle receives the raw event object, so the caller has to tell the event types apart itself,
 * for example with a when over the classes.
 */
internal class SessionManagerEventListener(private val handle: (Any) -> Unit) {

    @Subscribe
    fun onEventMainThread(conf: EventLinkedChatToConf) {
        handle(conf)
    }

    /**
     * The different name changes nothing, because EventBus matches this method by its parameter
     * type just like the others.
     */
    @Subscribe
    fun onEventUpdateConferenceWRState(state: EventUpdateConferenceWRState) {
        handle(state)
    }

    @Subscribe
    fun onEventMainThread(changed: EventOnVadChanged) {
        handle(changed)
    }

    @Subscribe
    fun onEventMainThread(changed: EventP2PHoldStatusChanged) {
        handle(changed)
    }

    @Subscribe
    fun onEventMainThread(changed: EventWaitingRoomParticipantsChanged) {
        handle(changed)
    }

    @Subscribe
    fun onEventMainThread(ringing: EventUpdateRinging) {
        handle(ringing)
    }

    @Subscribe
    fun onEventMainThread(received: EventInviteReceived) {
        handle(received)
    }

    @Subscribe
    fun onEventMainThread(received: EventAcceptReceived) {
        handle(received)
    }

    @Subscribe
    fun onEventMainThread(conference: EventStartConference) {
        handle(conference)
    }

    /**
     * EventOnRemoveFromHold is this package's own event class, subscribed the same way as the
     * imported ones.
     */
    @Subscribe
    fun onEventMainThread(hold: EventOnRemoveFromHold) {
        handle(hold)
    }

    @Subscribe
    fun onEventMainThread(created: EventConferenceCreated) {
        handle(created)
    }

    @Subscribe
    fun onEventMainThread(deleted: EventConferenceDeleted) {
        handle(deleted)
    }

    @Subscribe
    fun onEventMainThread(cause: EventConferenceDeletedWithCause) {
        handle(cause)
    }

    /**
     * EventOnRequestInviteSent is likewise the package's internal event, holding a peer ID.
     */
    @Subscribe
    fun onEventMainThread(sent: EventOnRequestInviteSent) {
        handle(sent)
    }

    @Subscribe
    fun onEventMainThread(result: EventConferenceJoinResult) {
        handle(result)
    }

    @Subscribe
    fun onEventMainThread(updated: EventJoinUrlUpdated) {
        handle(updated)
    }

    @Subscribe
    fun onEventMainThread(list: EventUpdateLanguagesList) {
        handle(list)
    }

    @Subscribe
    fun onEventMainThread(updated: EventConferenceTopicUpdated) {
        handle(updated)
    }

    @Subscribe
    fun onEventMainThread(flags: EventUpdateCMRFlags) {
        handle(flags)
    }

    @Subscribe
    fun onEventMainThread(server: EventDisableRemarkByServer) {
        handle(server)
    }

    @Subscribe
    fun onEventMainThread(received: EventRejectReceived) {
        handle(received)
    }

    @Subscribe
    fun onEventMainThread(group: EventExpandToGroup) {
        handle(group)
    }
}
