package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType

/**
 * A titled detail row (address, manager, e-mail, phone, id); the list refuses it when either
 * part is empty.
 */
data class ProfileDetailInfoItem(
    val typeName: String,
    val value: String?,
    val infoType: ProfileInfoItemType
) : ProfileItem(ProfileItemType.DETAIL_INFO) {
    val title: String
        get() = typeName
    val info: String
        get() = value.orEmpty()
}
