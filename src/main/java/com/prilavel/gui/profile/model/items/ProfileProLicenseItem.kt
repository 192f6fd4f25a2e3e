package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType

/**
 * The row that tells the state of the profile's pro licence.
 */
data class ProfileProLicenseItem(val proLicenseInfo: String?) : ProfileItem(ProfileItemType.PRO_LICENSE)
