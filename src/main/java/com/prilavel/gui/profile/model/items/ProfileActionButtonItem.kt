/*
 * A profile list item for the action button, whose state tells whether the contact can be
 * unblocked or whether there is no action.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.state.ActionButtonState
import com.prilavel.gui.profile.model.type.ProfileItemType

data class ProfileActionButtonItem(
    val state: ActionButtonState
) : ProfileItem(ProfileItemType.ACTION_BUTTON) {
    fun isInBanList(): Boolean {
        return state == ActionButtonState.Unblock
    }

    fun isNone(): Boolean {
        return state == ActionButtonState.None
    }
}
