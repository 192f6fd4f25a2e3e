package com.prilavel.gui.profile.model.items

import com.prilavel.gui.profile.model.type.ProfileItemType
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.FullStatus
import unnamed.ContactsManagerProvider

/**
 * The header row: name, status and pro badge, read from the contact each time it is bound. Not a
 * data class, so a new item for the same contact always redraws the row.
 */
class ProfileStatusItem(val contactId: String) : ProfileItem(ProfileItemType.STATUS_ITEM) {
    val contact: ContactInfo?
        get() = ContactsManagerProvider.get().GetContact(contactId)
    val displayNameWithEmoji: String?
        get() = contact?.GetDisplayNameWithEmoji()
    val hasProAvatar: Boolean
        get() = contact?.GetExtStatus()?.GetConfSlots()?.isNotEmpty() == true
    val status: String?
        get() = contact?.getStatusText()
    val combinedStatus: FullStatus.CombinedStatus?
        get() = contact?.GetFullStatus()?.GetCombinedStatus()
}
