/*
 * A profile list item for call forwarding that wraps the contact it concerns.
 */
package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType
import com.vc.data.contacts.ContactInfo

data class ProfileCallForwardingItem(val contactInfo: ContactInfo) :
    ProfileItem(ProfileItemType.CALL_FORWARDING)
