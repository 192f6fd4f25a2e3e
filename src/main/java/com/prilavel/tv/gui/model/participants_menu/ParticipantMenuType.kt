/*
 * Picks which participant menu variant applies: the local user, a participant seen by a
 * non-leader, one seen by a leader together with a connection state, or a P2P peer, each carrying
 * the data its menu builder reads.
 */
package com.prilavel.tv.gui.model.participants_menu

import com.vc.data.conference.ParticipantItem
import com.vc.data.contacts.InstanceInfo
import com.vc.data.enums.ConferenceType

sealed interface ParticipantMenuType {
    data class MyMenuType(
        val isRoleConference: Boolean,
        val instanceInfo: InstanceInfo,
    ) : ParticipantMenuType

    data class NotLeader(
        val conferenceType: ConferenceType,
        val isAutoselector: Boolean,
        val user: ParticipantItem,
    ) : ParticipantMenuType

    data class Leader(
        val userState: UserState,
        val user: ParticipantItem,
        val conferenceType: ConferenceType,
        val isAutoselector: Boolean,
    ) : ParticipantMenuType

    data class P2P(val user: ParticipantItem) : ParticipantMenuType
}
