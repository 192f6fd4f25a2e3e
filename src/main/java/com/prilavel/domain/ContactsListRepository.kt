package com.prilavel.domain

import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.AddressBookItem

/**
 * A contact list  repository.
 */
interface ContactsListRepository {
    /**
     * Create a new contact.
     *
     * @param updatedList a list of updated contact items.
     * @param selectedSet a set of selected items.
     * @param contactInfo a contact information.
     */
    fun addContact(
        updatedList: List<AddressBookItem>,
        selectedSet: Collection<Int>,
        contactInfo: ContactInfo,
    )

    /**
     * Add new contacts.
     *
     * @param updatedList a list of updated contact items.
     * @param contactInfo a contact information.
     */
    fun addContacts(updatedList: List<AddressBookItem>, contactInfo: Collection<ContactInfo>)

    /**
     * Create a new group.
     *
     * @param updatedList a list of updated contact items.
     * @param groupInfo a group information.
     */
    fun addGroup(updatedList: List<AddressBookItem>, groupInfo: GroupInfo)

    /**
     * Change collapsed state of the specified group.
     *
     * @param updatedList a list of updated contact items.
     * @param item a clicked item.
     * @param statusSet a set of visible status item.
     * @param itemsSet a set of visible contact items.
     */
    fun changeGroupOpenState(
        updatedList: List<AddressBookItem>, item: ABGroupItem,
        statusSet: Set<String> = emptySet(),
        itemsSet: Set<String> = emptySet(),
    )

    /**
     * Update the selected state of the clicked item.
     *
     * @param updatedList a list of updated contact items.
     * @param item a clicked item.
     * @param selectedContactIds a set of selected contacts' ids.
     * @param selectedGroupIds a set of selected groups' ids.
     */
    fun changeSelectedState(
        updatedList: List<AddressBookItem>,
        item: AddressBookItem,
        selectedContactIds: Collection<String> = LinkedHashSet(),
        selectedGroupIds: Collection<String> = emptySet(),
    )

    /**
     * Off selected mode for all items that in a list.
     *
     * @param currentList the current contact list.
     */
    fun offSelectedMode(currentList: List<AddressBookItem>)

    /**
     * Delete a contact.
     *
     * @param updatedList a list of updated contact items.
     * @param contactInfo a contact information.
     * @param updatedPositions a positions that need to update.
     */
    fun removeContact(
        updatedList: List<AddressBookItem>,
        contactInfo: ContactInfo,
        updatedPositions: Collection<Int> = emptyList(),
    )

    /**
     * Delete a contact from specified group.
     *
     * @param updatedList a list of updated contact items.
     * @param contactInfo a contact information.
     * @param contactPhotoUpdate a flag defines additional update of contacts avatars.
     * @param groupInfo a group information.
     */
    fun removeContact(
        updatedList: List<AddressBookItem>, groupInfo: GroupInfo,
        contactInfo: ContactInfo, contactPhotoUpdate: Boolean,
    )

    /**
     * Delete a group or remove a contact from specified group.
     *
     * @param updatedList a list of updated contact items.
     * @param groupInfo a group information.
     * @param contactPhotoUpdate a flag defines additional update of contacts' avatars.
     * @param forceUpdate a force update flag.
     */
    fun removeGroup(
        updatedList: List<AddressBookItem>,
        groupInfo: GroupInfo,
        contactPhotoUpdate: Boolean,
        forceUpdate: Boolean,
    )

    /**
     * Sort a contact list by this priority: groups, contacts with resources, contacts without resources. After this,
     * the groups are sorted by their names and the contacts by their actual names.
     *
     * @param updatedList a list of updated contact items.
     */
    fun sortWithCombinedComparator(updatedList: List<AddressBookItem>)

    /**
     * Update specified contacts list.
     *
     * @param updatedList a list of updated contact items.
     * @param contactsList a list of contacts.
     */
    fun updateContacts(updatedList: List<AddressBookItem>, contactsList: Collection<ContactInfo>)

    /**
     * Establish if the specified group needs to be updated and update the group in the list.
     *
     * @param contactsList a list of contact items.
     * @param groupId a groups id.
     * @param contactPhotoUpdate a flag defines additional update of contacts' avatars.
     */
    fun updateGroup(
        contactsList: List<AddressBookItem>,
        groupId: Int,
        contactPhotoUpdate: Boolean,
    )

    /**
     * Update a group in the list.
     *
     * @param groupId a groups id.
     * @param groupItem a updated groups item.
     * @param selectedContactIds a set of selected contacts' ids.
     * @param selectedGroupIds a set of selected groups' ids.
     */
    fun updateGroupItem(
        groupId: Int, groupItem: ABGroupItem,
        selectedContactIds: Collection<String>,
        selectedGroupIds: Collection<String>,
    )

    /**
     * Update status of the specified contacts.
     *
     * @param contactsList a list of contact items.
     * @param effectedItems a contact with updated state.
     */
    fun updateStatus(contactsList: List<AddressBookItem>, effectedItems: MutableCollection<ContactInfo>)
}
