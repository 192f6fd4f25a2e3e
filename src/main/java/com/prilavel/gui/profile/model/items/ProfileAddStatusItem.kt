/*
 * A profile list item that holds a status description, an emoji and a duration.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType

data class ProfileAddStatusItem(
    val description: String,
    val emoji: String,
    val duration: Long
) : ProfileItem(ProfileItemType.ADD_STATUS)
