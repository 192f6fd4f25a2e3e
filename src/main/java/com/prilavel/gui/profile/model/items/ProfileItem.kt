package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType

/**
 * A row of the profile list; its type orders the rows and names the view that shows it.
 */
abstract class ProfileItem(val type: ProfileItemType)
