/*
 * List entry for one group chat participant, whose equality combines the base item's state with
 * the peer entry.
 */
package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.vc.data.contacts.abitems.ABPeerItem

data class GroupChatParticipantItem(
    val abPeerItem: ABPeerItem
) : GroupChatItem(GroupChatItemType.PARTICIPANT_ITEM) {

    // Equality also takes the base item's state into account.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance or another item type never
        // compares equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as GroupChatParticipantItem

        return abPeerItem == other.abPeerItem
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixes in the peer's hash the same way equals adds the peer, e.g. a base hash of 5 and a
        // peer hash of 2 give 31*5+2=157.
        result = 31 * result + abPeerItem.hashCode()
        return result
    }
}
