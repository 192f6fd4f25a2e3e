/*
 * Extension functions that set a popup entry's visibility from a peer item: the invite entry shows
 * only when ConferenceInvitationHandler allows inviting that peer, and the call entry shows only
 * for a non-invitable, non-conference peer while no call is active.
 */
package com.prilavel.gui.logic.adapters.binding

import android.view.View
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem

fun View.bindInviteToConferenceVisibility(item: ABPeerItem) {
    if (ConferenceInvitationHandler.canInviteToCall(item)) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

fun View.bindMakeCallVisibility(item: ABPeerItem) {
    // The user's own entry never offers a call, whatever the later checks would say.
    if (item.getPeerId() == MyProfile.getMyId()) {
        visibility = View.GONE
        return
    }
    if (!ConferenceInvitationHandler.canInviteToCall(item)
        && !ConferenceInvitationHandler.isCallNow()
        && !item.isConference()
    ) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}
