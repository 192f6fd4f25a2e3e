/*
 * Wraps a CallInfo as a CALL profile entry. isP2P is true only for the two private conference
 * types.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType
import com.vc.data.enums.JniConferenceType
import com.vc.intent.CallInfo

data class ProfileCallItem(val callInfo: CallInfo) :
    ProfileItem(ProfileItemType.CALL) {

    val isP2P: Boolean
        get() = this.callInfo.type == JniConferenceType.CT_PRIVATE_DIRECTLY ||
                this.callInfo.type == JniConferenceType.CT_PRIVATE
}
