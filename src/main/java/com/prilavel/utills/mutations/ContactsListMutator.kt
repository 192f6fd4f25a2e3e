package com.prilavel.utills.mutations

import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABGroupItem.GroupSelectedMode
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.model.VCEngine

object ContactsListMutator {
    private fun filterNewContacts(list: List<AddressBookItem>, contacts: Collection<ContactInfo>): Collection<ContactInfo> {
        // Only peer rows that carry contact info count as existing; groups and peers without
        // contactInfo are ignored.
        val existingContactsIds = list.mapNotNull {
            (it as? ABPeerItem)?.contactInfo?.GetId()
        }
        return contacts.filterNot { existingContactsIds.contains(it.GetId()) }
    }

    private fun filterNewGroups(list: List<AddressBookItem>, groups: Collection<GroupInfo>): Collection<GroupInfo> {
        val existingGroupsIds = list.mapNotNull {
            (it as? ABGroupItem)?.groupInfo?.GetId()
        }
        return groups.filterNot { existingGroupsIds.contains(it.GetId()) }
    }

    /**
     * Add a contact to create groups (if he exists).
     *
     *
     * The contact will be added only to currently opened groups.
     * @param groupId  Newly created group identifier.
     * @param contact  The contact that should be added to the created groups.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.addContactToGroup(groupId: Int, contact: ContactInfo, notify: (Int) -> Unit) {
        addContactToGroups(listOf(groupId), contact, notify)
    }

    /**
     * Add a contact to create groups (if he exists).
     *
     *
     * The contact will be added only to currently opened groups.
     * @param groups  Newly created group identifiers.
     * @param contact  The contact that should be added to the created groups.
     */
    fun MutableList<AddressBookItem>.addContactToGroups(groups: Collection<Int>, contact: ContactInfo, notify: (Int) -> Unit) {
        // The index i tracks the iterator position and is passed to notify, so it must be advanced
        // for every item, including non-group ones.
        val iterator = listIterator()
        var i = 0
        val addedContacts = mutableListOf<ABPeerItem>()
        while (iterator.hasNext()) {
            when (val item = iterator.next()) {
                is ABGroupItem -> {
                    // A group that already lists the contact among its peers is left untouched, so
                    // calling this twice adds no duplicate row.
                    if (groups.contains(item.groupInfo.GetId()) && !item.groupInfo.GetPeers().contains(contact.GetId())) {
                        item.generateNewTitle()
                        item.generateSelectedMode()
                        iterator.set(item)
                        notify(i)
                        // Only open groups show their members as rows; a closed group just gets
                        // its title and selection mode refreshed.
                        if (item.isOpen) {
                            val newContact = ABPeerItem.createAbPeerItem(contact, item.groupInfo)
                            addedContacts.add(newContact)
                        }
                    }
                }
            }
            i++
        }
        // New rows are appended after iteration to avoid changing the list while iterating, then
        // sort moves them under their group headers.
        addAll(addedContacts)
        sort()
    }

    /**
     * Add new contacts (non-existed).
     *
     * @param contacts  The contacts that should be added to the list.
     */
    fun MutableList<AddressBookItem>.addContacts(contacts: Collection<ContactInfo>) {
        val newContacts = filterNewContacts(this, contacts)
        for (contactInfo in newContacts) {
            this.add(ABPeerItem.createAbPeerItem(contactInfo))
        }
        sort()
    }

    /**
     * Add a group.
     *
     * @param group  the group that needs to be added to the list.
     */
    fun MutableList<AddressBookItem>.addGroup(group: GroupInfo) {
        addGroups(listOf(group))
    }

    /**
     * Add several groups.
     *
     * @param groups  groups that need to be added to the list.
     */
    fun MutableList<AddressBookItem>.addGroups(groups: Collection<GroupInfo>) {
        val newGroups = filterNewGroups(this, groups)
        for (group in newGroups) {
            this.add(ABGroupItem.createAbGroupItem(group))
        }
        sort()
    }

    /**
     * Remove the contact from the specified group.
     *
     * @param contact  The contact to remove.
     * @param group Group that requires list update in the AB.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.removeContact(contact: ContactInfo, group: GroupInfo, notify: (Int) -> Unit) {
        removeContactFromGroups(contact, listOf(group), notify)
    }

    /**
     * Remove the contact from the specified group.
     *
     * @param contact  The contact to remove.
     * @param groups Groups that require list update in the AB.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.removeContactFromGroups(
        contact: ContactInfo,
        groups: Collection<GroupInfo>,
        notify: (Int) -> Unit
    ) {
        // A set is built so membership checks per row stay cheap.
        val updatedGroupIds = groups.map { it.GetId() }.toSet()
        val contactId = contact.GetId()
        val iterator = listIterator()
        var i = 0
        while (iterator.hasNext()) {
            when (val entry = iterator.next()) {
                is ABGroupItem -> {
                    if (updatedGroupIds.contains(entry.groupInfo.GetId())) {
                        // Selection is cleared before the title is rebuilt so the new title
                        // reflects the reduced selection.
                        entry.removeSelectedPeer(contactId)
                        entry.generateNewTitle()
                        iterator.set(entry)
                        notify(i)
                    }
                }
                is ABPeerItem -> {
                    // The contact's peer rows are removed only from the groups passed in, matched
                    // by group id.
                    if (entry.contactInfo?.GetId() == contactId && entry.groupId?.let { it in updatedGroupIds } == true) {
                        // A removed row does not count towards i, so notify indexes match the
                        // current positions.
                        iterator.remove()
                        i--
                    }
                }
            }
            i++
        }
    }

    /**
     * Remove a group from the list.
     *
     * @param group  The group to remove.
     * @param groupisEmpty  If true, members that belong to no other group are moved to the ungrouped group.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.removeGroup(
        group: GroupInfo,
        groupisEmpty: Boolean,
        selectedFlag: Boolean,
        notify: (Int) -> Unit
    ) {
        val iterator = listIterator()
        val contactsList = mutableListOf<ABPeerItem>()
        var needAddUnGroup = false
        var i = 0
        while (iterator.hasNext()) {
            when (val item = iterator.next()) {
                is ABGroupItem -> {
                    val id = item.groupInfo.GetId()
                    if (id == group.GetId()) {
                        // When groupisEmpty is set, members found in at most one group are
                        // collected for the ungrouped group; a contact the manager cannot find is
                        // skipped.
                        if (groupisEmpty) {
                            val peersIds = item.groupInfo.GetPeers()
                            for (peerId in peersIds) {
                                val contact = VCEngine.getManagers().data.contactsManager.GetContact(peerId)
                                val untrustedContact = contact?.takeIf { contact.GetGroups().size <= 1 }
                                if (untrustedContact != null) {
                                    contactsList.add(ABPeerItem.createAbPeerItem(untrustedContact, VCEngine.getManagers().data.contactsManager.GetUngroupedGroup()))
                                }
                            }
                        }
                        // The removed group's header is dropped whether or not its members were
                        // collected.
                        iterator.remove()
                        i--
                    } else if (id == 65535) {
                        // id of the ungrouped group
                        needAddUnGroup = item.isOpen
                        item.generateNewTitle()
                        item.generateSelectedMode(selectedFlag)
                        iterator.set(item)
                        notify(i)
                    }
                }
                is ABPeerItem -> {
                    // Peer rows are matched by group name, not id, so rows of another group
                    // sharing that name are removed too.
                    if (item.groupName == group.GetName()) {
                        iterator.remove()
                        i--
                    }
                }
            }
            i++
        }
        // Rows added here are sorted under the ungrouped header.
        if (contactsList.isNotEmpty() && needAddUnGroup) {
            addAll(contactsList)
            sort()
        }
    }

    /**
     * Reset/deselect all selected items
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.resetSelection(notify: (Int) -> Unit) {
        for (i in this.indices) {
            val entry = this[i]
            if (entry is ABGroupItem) {
                entry.removeAllSelectedPeers(true)
            } else if (entry is ABPeerItem) {
                entry.isSelected = false
            }
            // Every row is notified, even rows whose selection did not change.
            notify(i)
        }
    }

    /**
     * Sort the list for display.
     */
    fun MutableList<AddressBookItem>.sort() {
        sortWith(ContactsListComparator)
    }

    /**
     * Expand or collapse the group with the specified identifier in the list
     * @param groupId  Group identifier.
     * @param selected Identifiers of selected peers.
     * @param wasSelected Identifiers of peers selected before the selection has started.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.toggleGroupOpenness(
        groupId: Int,
        selected: Collection<String>,
        wasSelected: Collection<String>,
        notify: (Int) -> Unit
    ) {
        // Nothing is done when no group has this id; the -1 check below only covers an item
        // missing after it was found.
        val groupItem: ABGroupItem = firstOrNull { item ->
            item is ABGroupItem && item.groupInfo.GetId() == groupId
        } as? ABGroupItem ?: return
        val groupIndex = indexOf(groupItem)
        if (groupIndex == -1) {
            return
        }

        if (groupItem.isOpen) {
            // Collapsing removes as many rows after the header as the group has peers, relying on
            // the members directly following the header; the size check stops at the list end.
            repeat(groupItem.groupInfo.GetPeers().size) {
                if (groupIndex + 1 < size) {
                    removeAt(groupIndex + 1)
                }
            }
        } else {
            val contactsIds = groupItem.groupInfo.GetPeers()
            val groupMembers = contactsIds.map { peerId ->
                ABPeerItem.createAbPeerItem(peerId, groupItem.groupInfo).apply {
                    this.wasSelected = wasSelected.contains(peerId)
                    isSelected = selected.contains(peerId)
                }
            }
            addAll(groupIndex + 1, groupMembers)
        }

        // Openness flips only after the rows change, and sort runs last so the inserted members
        // take their sorted places.
        groupItem.isOpen = !groupItem.isOpen
        notify(groupIndex)
        sort()
    }

    /**
     * Selects or deselects the specified item.
     * @param clickedItem  The item you want to choose.
     * @param session Selection session holding the selected item identifiers.
     * @param wasSelected List of identifiers of selected items before the selection has started.
     * @param notify Function that accepts an updated item index and performs list update notification
     * @see toggleGroupOpenness
     */
    fun MutableList<AddressBookItem>.toggleSelection(
        clickedItem: AddressBookItem,
        session: BaseSelectionSession<String>,
        wasSelected: Collection<String>,
        notify: (Int) -> Unit
    ) {
        // Peers selected before the session started cannot be toggled here.
        if (clickedItem is ABPeerItem && wasSelected.contains(clickedItem.contactInfo?.GetId())) {
            return
        }

        val iterator = this.listIterator()
        // The clicked group's mode is read once before the loop, so later changes to that group
        // while iterating do not alter the action taken.
        val groupSelectedMode = if (clickedItem is ABGroupItem) clickedItem.selectedMode else GroupSelectedMode.DEFAULT
        var i = 0

        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (clickedItem is ABGroupItem) {
                when (entry) {
                    is ABGroupItem -> {
                        val peersIds = clickedItem.groupInfo.GetPeers()
                        when (groupSelectedMode) {
                            // With no or some members selected, a group click selects every member
                            // not selected before the session; with all selected, it deselects
                            // them.
                            GroupSelectedMode.SELECTED_NO_ONE, GroupSelectedMode.SELECTED_SEVERAL -> {
                                peersIds.forEach { peerId ->
                                    if (entry.groupInfo.GetPeers().contains(peerId) && !wasSelected.contains(peerId)) {
                                        entry.addSelectedPeer(peerId)
                                        session.add(peerId)
                                    }
                                }
                            }
                            GroupSelectedMode.SELECTED_ALL -> {
                                peersIds.forEach { peerId ->
                                    if (!wasSelected.contains(peerId)) {
                                        entry.removeSelectedPeer(peerId)
                                        session.remove(peerId)
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                    is ABPeerItem -> {
                        // Peers selected before the session are skipped, but i is advanced first
                        // so later notify indexes stay aligned.
                        if (wasSelected.contains(entry.contactInfo?.GetId())) {
                            i++
                            continue
                        }
                        // Peer rows copy their state from the session after the group change,
                        // keeping rows and session in step.
                        entry.isSelected = session.selected.contains(entry.contactInfo?.GetId())
                        entry.contactInfo?.GetId()?.let { id ->
                            if (entry.isSelected) {
                                session.add(id)
                            } else {
                                session.remove(id)
                            }
                        }
                    }
                }
            }

            if (clickedItem is ABPeerItem) {
                if (entry is ABGroupItem) {
                    // Every group header toggles the clicked peer, whether or not that group
                    // contains it.
                    clickedItem.contactInfo?.GetId()?.let { id ->
                        entry.addOrRemoveSelectedPeer(id)
                    }
                } else if (entry is ABPeerItem) {
                    if (clickedItem.contactInfo?.GetId() == entry.contactInfo?.GetId()) {
                        entry.isSelected = !entry.isSelected
                        entry.contactInfo?.GetId()?.let { id ->
                            if (entry.isSelected) {
                                session.add(id)
                            } else {
                                session.remove(id)
                            }
                        }
                    }
                }
                // When the clicked item is not in the list and is not selected, its id is still
                // removed from the session.
                if (!this.contains(clickedItem)) {
                    val selectedPeer = clickedItem
                    if (!selectedPeer.isSelected) {
                        session.remove(selectedPeer.peerId)
                    }
                }
            }
            iterator.set(entry)
            notify(i)
            i++
        }
    }

    /**
     *
     * Discards the selection of the peer from the list of selected.
     * @param peerId  Selected peer identifier.
     * @param session Selection session holding the selected item identifiers.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.unselect(
        peerId: String,
        session: BaseSelectionSession<String>,
        notify: (Int) -> Unit
    ) {
        for ((i, item) in withIndex()) {
            when (item) {
                is ABGroupItem -> {
                    // deselect the peer in a group
                    if (item.groupInfo.GetPeers().contains(peerId)) {
                        item.removeSelectedPeer(peerId)
                    }
                }
                is ABPeerItem -> {
                    if (item.contactInfo?.GetId() == peerId) {
                        // The matching peer row's selection is cleared, matching the session
                        // dropping the id.
                        item.isSelected = false
                    }
                }
            }
            notify(i)
        }
        session.remove(peerId)
    }

    /**
     * Update the specified contact in the list.
     *
     * @param contact  The updated contact.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.updateContact(contact: ContactInfo, notify: (Int) -> Unit) {
        updateContacts(listOf(contact), notify)
    }

    /**
     * Update the specified contact in the list.
     *
     * @param contacts  The updated contact.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.updateContacts(contacts: Collection<ContactInfo>, notify: (Int) -> Unit) {
        // Contacts are indexed by id and grouped by group id so each row needs one map lookup.
        val peerIdToUpdatedContactInfoDict = contacts.associateBy { it.GetId() }
        val updatedContactsGroups = HashMap<Int, ArrayList<ContactInfo>>().apply {
            contacts.forEach { updatedContact ->
                updatedContact.GetGroups().forEach { group ->
                    val groupUpdatedContacts = getOrPut(group) {
                        arrayListOf()
                    }
                    groupUpdatedContacts.add(updatedContact)
                }
            }
        }
        forEachIndexed { index, dataItem ->
            when (dataItem) {
                is ABGroupItem -> {
                    // A group header is refreshed when any updated contact belongs to it, even if
                    // the group's row list has no member rows.
                    if (updatedContactsGroups.containsKey(dataItem.groupInfo.GetId())) {
                        dataItem.generateNewTitle()
                        this[index] = dataItem
                        notify(index)
                    }
                }
                is ABPeerItem -> {
                    val updatedContactInfo = dataItem.contactInfo?.GetId()?.let { peerIdToUpdatedContactInfoDict[it] }
                    if (updatedContactInfo != null) {
                        // The row keeps its own object and gets the new contact info; sort
                        // afterwards puts it in place if its name changed.
                        dataItem.contactInfo = updatedContactInfo
                        this[index] = dataItem
                        notify(index)
                    }
                }
            }
        }
        sort()
    }

    /**
     * Update a group in the list.
     *
     * @param updatedGroup  Identifier of the group that needs to be updated in the list.
     * @param groupIsEmpty Flag passed to the group's selected mode generation.
     * @param notify Function that accepts an updated item index and performs list update notification
     */
    fun MutableList<AddressBookItem>.updateGroup(updatedGroup: Int, groupIsEmpty: Boolean, notify: (Int) -> Unit) {
        forEachIndexed { index, dataItem ->
            if (dataItem is ABGroupItem && dataItem.groupInfo.GetId() == updatedGroup) {
                dataItem.generateNewTitle()
                // The flag only feeds selected-mode generation; the title is rebuilt either way.
                dataItem.generateSelectedMode(groupIsEmpty)
                this[index] = dataItem
                notify(index)
            }
        }
        sort()
    }
}
