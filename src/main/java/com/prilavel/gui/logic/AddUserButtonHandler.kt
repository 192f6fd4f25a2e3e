/*
 * Helpers that apply a set of selected peer ids to one target: a group chat, a contact group, the
 * current call, or a fragment result sent back to the group editor.
 */
package com.prilavel.gui.logic

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.vc.data.conference.ParticipantsStorage
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger

fun addPeersToGroupChat(selected: Collection<String>, itemId: String, enableChatHistory: Boolean) {
    for (peerId in selected) {
        // The flag passed is the negation of enableChatHistory, so enabling history passes false.
        JniChatManager.GetInstance().AddParticipant(itemId, peerId, null, !enableChatHistory)
    }
}

fun addUserToNewGroup(selected: Collection<String>, itemId: String) {
    try {
        for (peerId in selected) {
            // itemId must parse as an integer. A toInt() or manager failure stops the loop and is
            // only logged, so peers added earlier stay added.
            VCEngine.getManagers().data.contactsManager.AddUserToGroup(itemId.toInt(), peerId)
        }
    } catch (ex: Exception) {
        AppLogger.d("AddUserFragment", "expetion: " + ex.message)
    }
}

fun invitePeersToCall(selected: Collection<String>) {
    val handler = ConferenceInvitationHandler
    if (handler.isP2P()) {
        handler.expandP2PToConference(selected)
    } else {
        ParticipantsStorage.add(selected)
        handler.invitePeers(selected)
    }
}

fun returnToEditGroupFragment(
    selected: Collection<String>,
    parentFragmentManager: FragmentManager
) {
    val list = ArrayList(selected)
    parentFragmentManager.setFragmentResult(
        "EXTRA_MEMBERS_LIST",
        bundleOf(
            "EXTRA_MEMBERS_LIST" to list
        )
    )
}
