package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType

/**
 * The names of the address book groups the contact is in, shown as chips.
 */
data class ProfileGroupsInfoItem(val groups: List<String>) : ProfileItem(ProfileItemType.GROUPS)
