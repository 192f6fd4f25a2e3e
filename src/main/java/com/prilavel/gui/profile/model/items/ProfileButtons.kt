/*
 * A profile list item for the button row. Its invite status is mutable, and the helpers compare it
 * by equality with the singleton states `CanInviteToConference`, `IDLE` and `Pseudo`.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.state.CanInviteToConference
import com.prilavel.gui.profile.model.state.ConferenceInviteStatus
import com.prilavel.gui.profile.model.state.IDLE
import com.prilavel.gui.profile.model.state.Pseudo
import com.prilavel.gui.profile.model.type.ProfileItemType

data class ProfileButtons(
    var inviteStatus: ConferenceInviteStatus
) : ProfileItem(ProfileItemType.BUTTONS) {
    fun canInviteToConference(): Boolean {
        return inviteStatus == CanInviteToConference
    }

    fun isIDLE(): Boolean {
        return inviteStatus == IDLE
    }

    fun isPseudo(): Boolean {
        return inviteStatus == Pseudo
    }
}
