/*
 * Orders address-book rows for display. Ungrouped rows come first, then rows sort by group name,
 * with each group's header ahead of its peers. Within a group, recent peers lead, newest first.
 * Online peers come next when the status preference is set, then peers sort by display name and
 * finally by item id.
 */
package com.prilavel.utills.mutations

import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.model.VCEngine

import strings.compareText

object ContactsListComparator: Comparator<AddressBookItem?> {
    override fun compare(first: AddressBookItem?, second: AddressBookItem?): Int {
        // A null compares equal to everything, so it keeps no fixed position.
        if (first == null || second == null) {
            return 0
        }

        if (first.groupName == GroupInfo.NO_GROUP_NAME && second.groupName != GroupInfo.NO_GROUP_NAME) {
            return -1
        }

        if (first.groupName != GroupInfo.NO_GROUP_NAME && second.groupName == GroupInfo.NO_GROUP_NAME) {
            return 1
        }

        if (first.groupName.compareText(second.groupName) != 0) {
            return first.groupName.compareText(second.groupName)
        }

        if (first is ABGroupItem && second !is ABGroupItem) {
            return -1
        }

        if (first !is ABGroupItem && second is ABGroupItem) {
            return 1
        }

        if (first is ABPeerItem && second is ABPeerItem) {
            if (first.isRecent && !second.isRecent) {
                return -1
            }
            if (!first.isRecent && second.isRecent) {
                return 1
            }
            if (first.isRecent && second.isRecent) {
                // A larger lastDate sorts first, e.g. 200 before 100.
                if (first.lastDate < second.lastDate) {
                    return 1
                } else if (first.lastDate > second.lastDate) {
                    return -1
                }
            }

            // The status preference is read again on each compare call that reaches this point.
            val prefsManager = PreferencesManager(VCEngine.appInfo().appCtx)
            if (prefsManager.isSortByStatus) {
                if (first.isOnline && !second.isOnline) {
                    return -1
                }
                if (!first.isOnline && second.isOnline) {
                    return 1
                }
            }

            val displayNameComparison = first.itemDisplayName.compareText(second.itemDisplayName)
            // The item id breaks display-name ties, so peers with the same name still get a set
            // order.
            return if(displayNameComparison == 0) first.itemId.compareText(second.itemId) else displayNameComparison
        }

        // Reached when two rows share a group name and are both headers, or are not both peers;
        // such rows compare equal.
        return 0
    }
}
