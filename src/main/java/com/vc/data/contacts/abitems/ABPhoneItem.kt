/*
 * Pairs a contact with one of its phone entries as an address-book row. A status drawable is
 * resolved once, at construction, from the contact's combined status. Rows sort by display name
 * ignoring case, then by contact id.
 */
package com.vc.data.contacts.abitems

import android.graphics.drawable.Drawable

import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.PhoneInfo
import com.vc.model.VCEngine

import unnamed.AppContextProvider

/**
 * As a data class, equality and hashing use only `contactInfo` and `phoneInfo`; `status` is
 * excluded because it is not a constructor property.
 */
data class ABPhoneItem(
    val contactInfo: ContactInfo,
    val phoneInfo: PhoneInfo
) : AddressBookItem(), Comparable<ABPhoneItem> {

    /**
     * Never refreshed, so it reflects the contact's status at the moment this row was built.
     */
    val status: Drawable?

    init {
        status = createStatus(contactInfo)
    }

    override fun getItemType() = ItemType.PHONE

    override fun isRecent(): Boolean = true

    override fun getGroupName() = ""

    private fun createStatus(contactInfo: ContactInfo): Drawable? {
        val state = contactInfo.GetFullStatus().GetCombinedStatus()

        val statusResId = VCEngine.appInfo().guiHelper.contactResources.getStatusResId(state)

        return AppContextProvider.getResources().getDrawable(statusResId, null)
    }

    override fun compareTo(other: ABPhoneItem): Int {
        val compareToIgnoreCase = contactInfo.GetDisplayName().compareTo(other.contactInfo.GetDisplayName(),
                ignoreCase = true)
        // Names equal ignoring case are ordered by contact id, also ignoring case.
        return if (compareToIgnoreCase == 0) contactInfo.GetId().compareTo(other.contactInfo.GetId(), ignoreCase = true) else compareToIgnoreCase
    }

}
