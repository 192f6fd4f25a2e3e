/*
 * Decides what a contact's call button does in the current session, and does it. In a P2P call the
 * peer is added by turning the call into a conference. In a conference where the user is leader,
 * owner or operator, the peer is invited. Otherwise a new call is started through ContactActions.
 * As an IContactActionListener it handles only makeCall; the other callbacks do nothing.
 */
package com.prilavel.gui.logic

import android.content.Context
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.actions.ContactActions
import com.vc.interfaces.observer.IContactActionListener
import com.vc.model.PreferredCallType
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.model.session_manager.instances.isP2P

object ConferenceInvitationHandler : IContactActionListener {
    fun isCallNow(): Boolean = !SessionInfo.isIdle()

    fun isP2P(): Boolean = SessionManager.isP2P

    fun isConference(): Boolean = SessionInfo.isActive()

    fun isPeerInCall(peerId: String): Boolean {
        return ParticipantsStorage.isPeerInCallWithMe(peerId)
    }

    /**
     * All four must hold. The last condition rules out inviting while SessionInfo reports calling.
     */
    fun canInvitePeerToP2P(peerId: String, isConference: Boolean): Boolean {
        return isCallNow()
                && isP2P()
                && canInvitePeer(peerId, isConference)
                && !SessionInfo.isCalling()
    }

    fun hasMeConferenceRights(): Boolean {
        return MyProfile.GetInfo().IsLeader() || MyProfile.GetInfo().IsOwner() || MyProfile.GetInfo().IsOperator()
    }

    /**
     * A peer already ringing is refused. A peer listed as out of the conference can be invited
     * again even where canInvitePeer would refuse.
     */
    fun canInvitePeerToConference(peerId: String, isConference: Boolean): Boolean {
        if (!isConferenceAndIHaveRights()) {
            return false
        }
        if (ParticipantsStorage.isPeerInRingingPeers(peerId)) {
            return false
        }
        return ParticipantsStorage.isPeerOutOfConference(peerId) || canInvitePeer(
            peerId,
            isConference
        )
    }

    private fun isConferenceAndIHaveRights(): Boolean {
        return isConference() && hasMeConferenceRights()
    }

    fun canInviteToCall(item: ABPeerItem): Boolean {
        val peerId = item.contactInfo?.GetId() ?: return false
        // && binds tighter than ||, so this reads as (in a call and P2P) or (in a conference and
        // holding rights).
        val canCallP2P = isCallNow() && (isP2P()) || isConference() && hasMeConferenceRights()
        return canCallP2P && canInvitePeer(peerId, item.isConference())
    }

    private fun canInvitePeer(peerId: String, isConference: Boolean): Boolean {
        // Refuses the user's own id, conference items, and peers already in a call with the user.
        // If the own contact is null, the id check passes.
        return peerId != MyProfile.GetContact()?.GetId() && !isConference && !isPeerInCall(peerId)
    }

    /**
     * Gives an empty list for a conference item or a missing contact, and otherwise a list holding
     * the one contact id.
     */
    fun getPeersIdToInvite(item: ABPeerItem): Collection<String> {
        if (item.isConference()) {
            return mutableListOf()
        } else {
            return mutableListOf(item.contactInfo?.GetId() ?: return mutableListOf())
        }
    }

    fun expandP2PToConference(peersIdToInvite: Collection<String>) {
        SessionManager.expandP2PtoConference(peersIdToInvite.toMutableList())
    }

    fun invitePeers(peersIdToInvite: Collection<String>) {
        SessionManager.invitePeers(peersIdToInvite.toTypedArray())
    }

    /**
     * Order matters: conference items call at once, then P2P expansion is tried, then a conference
     * invite, and only then a new call.
     */
    fun onBtnCallClicked(item: ABPeerItem, context: Context) {
        if (item.isConference()) {
            ContactActions.makeCall(VCEngine.appInfo().appCtx, item, this)
            return
        }

        val peerId = item.contactInfo?.GetId()
        if (peerId != null) {
            if (canInvitePeerToP2P(peerId, item.isConference())) {
                expandP2PToConference(getPeersIdToInvite(item))
                return
            }
            if (canInvitePeerToConference(peerId, item.isConference())) {
                invitePeers(getPeersIdToInvite(item))
                return
            }

            // The call counts as audio when audio is preferred or when always-ask mode is on.
            ContactActions.makeCall(
                context,
                peerId,
                PreferredCallType().isAudioCall || PreferredCallType().isAlwaysAskMode,
                true
            )
        } else {
            // With no contact info, item.peerId is used and always-ask mode is not counted as
            // audio.
            ContactActions.makeCall(
                context,
                item.peerId,
                PreferredCallType().isAudioCall,
                false
            )
        }
    }

    fun onTvConferenceBtnCallClicked(item: ABPeerItem) {
        // Prefixes the peer id with a fixed marker and goes through makeCall, so the same audio
        // rule applies.
        makeCall("\\c\\" + item.peerId)
    }

    override fun makeCall(peerId: String) {
        ContactActions.makeCall(
            VCEngine.appInfo().appCtx, peerId, PreferredCallType().isAudioCall
                    || PreferredCallType().isAlwaysAskMode, true
        )
    }

    override fun showChat(chatId: String, peerId: String) {
    }

    override fun showProfile(peerId: String) {
    }

    override fun showCallHistory(peerId: String) {
    }
}
