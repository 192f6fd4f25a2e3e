/*
 * Edits a flat address book list in place, where group header rows (ABGroupItem) and contact rows
 * (ABPeerItem) are mixed, keeping header titles, selection modes and open state in step with
 * contact, group and selection changes. Most methods walk the list with a ListIterator while
 * counting a position, write a changed item back with set, and report that position through the
 * caller's updateItem callback so a bound view can redraw the row. Methods that add rows append
 * them at the end and then call sort, so the final order comes from ContactsListComparator rather
 * than from where rows were inserted. The selection methods also keep a BaseSelectionSession of
 * contact ids in line with the flags on the rows.
 */
package com.prilavel.utils.mutations

import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.model.VCEngine

/**
 * Holds no state of its own; every method works only on the list, session and callbacks passed in.
 */
object ContactsListMutator {
    /**
     * A null groupId never matches, since addedGroups holds only Int values.
     */
    private fun isPeerInGroups(addedGroups: List<Int>, peerItem: ABPeerItem): Boolean {
        return addedGroups.contains(peerItem.groupId)
    }

    /**
     * Refreshes every header whose group id is in addedGroups and queues a row for the contact
     * under each such header that is open, without duplicating rows the contact already has.
     * Example: addedGroups {3, 5}, header 3 open, header 5 closed, contact already listed under 3:
     * both headers are refreshed and reported, the queued row for 3 is dropped before appending,
     * and nothing is added for 5.
     */
    fun addContactToGroups(
        groups: MutableList<AddressBookItem>,
        addedGroups: Collection<Int>,
        contactInfo: ContactInfo,
        newGroupsAreInMutes: Boolean = false,
        updateItem: (Int) -> Unit,
    ) {
        val contactIterator = groups.listIterator()
        val resultItems = mutableListOf<ABPeerItem>()
        val newPeerGroups = mutableListOf<Int>()
        var itemPosition = 0
        while (contactIterator.hasNext()) {
            val item = contactIterator.next()
            when (item) {
                is ABGroupItem -> {
                    if (addedGroups.contains(item.groupInfo.GetId())) {
                        item.generateNewTitle()
                        item.generateSelectedMode(!newGroupsAreInMutes)
                        // Storing the item back is allowed because only next has moved the
                        // iterator and no add or remove has happened since.
                        contactIterator.set(item)
                        // No row is added or removed during the walk, so itemPosition equals the
                        // row's index.
                        updateItem(itemPosition)
                        if (item.isOpen) {
                            // Closed headers get no row because their peers are not shown; the row
                            // is built from the header's groupInfo so it belongs to that group.
                            resultItems.add(ABPeerItem.createAbPeerItem(contactInfo, item.groupInfo))
                        }
                    }
                }

                is ABPeerItem -> {
                    // Records the groups from addedGroups where this contact already has a row, so
                    // the rows queued for them can be discarded.
                    if (item.contactInfo?.GetId() == contactInfo.GetId()) {
                        item.groupId?.let { idInt ->
                            if(addedGroups.contains(idInt)) {
                                newPeerGroups.add(idInt)
                            }
                        }
                    }
                }
            }
            ++itemPosition
        }
        // Duplicates are dropped only after the walk, since a header may come before the contact's
        // existing row.
        resultItems.removeIf { isPeerInGroups(newPeerGroups, it) }
        // Appending at the end is enough, because sort then places the new rows by
        // ContactsListComparator order.
        groups.addAll(resultItems)
        sort(groups)
    }

    fun addContactToGroup(
        groups: MutableList<AddressBookItem>,
        addedGroupId: Int,
        contactInfo: ContactInfo,
        newGroupsAreInMutes: Boolean = false,
        updateItem: (Int) -> Unit,
    ) {
        addContactToGroups(groups, listOf(addedGroupId), contactInfo, newGroupsAreInMutes, updateItem)
    }

    /**
     * Adds a row with no group for each contact whose id no peer row carries yet, then re-sorts.
     * Duplicates inside newContacts are not filtered against each other, so a contact passed twice
     * gives two rows.
     */
    fun addContacts(groups: MutableList<AddressBookItem>, newContacts: Collection<ContactInfo>) {
        filterNewContacts(groups, newContacts).forEach { contact ->
            groups.add(ABPeerItem.createAbPeerItem(contact))
        }
        sort(groups)
    }

    fun addGroup(groups: MutableList<AddressBookItem>, newGroup: GroupInfo) {
        addGroups(groups, listOf(newGroup))
    }

    /**
     * Adds a header for each group whose id no header carries yet, then re-sorts; duplicates
     * inside newGroups are not filtered against each other.
     */
    fun addGroups(groups: MutableList<AddressBookItem>, newGroups: Collection<GroupInfo>) {
        filterNewGroups(groups, newGroups).forEach { group ->
            groups.add(ABGroupItem.createAbGroupItem(group))
        }
        sort(groups)
    }

    private fun filterNewContacts(
        groups: List<AddressBookItem>,
        newContacts: Collection<ContactInfo>
    ): Collection<ContactInfo> {
        // Ids come from every peer row whatever group it sits in, so a contact shown under any
        // group counts as existing.
        val existedContacts = groups.mapNotNull { (it as? ABPeerItem)?.contactInfo?.GetId() }
        return newContacts.filter { newContact ->
            newContact.GetId() !in existedContacts
        }
    }

    private fun filterNewGroups(
        groups: List<AddressBookItem>,
        newGroups: Collection<GroupInfo>
    ): Collection<GroupInfo> {
        // Only header rows count, and they are compared by GetId, not by name.
        val existedGroups = groups.mapNotNull { (it as? ABGroupItem)?.groupInfo?.GetId() }
        return newGroups.filter { newGroup ->
            newGroup.GetId() !in existedGroups
        }
    }

    /**
     * Single-group form of removeContactFromGroups.
     */
    fun removeContact(
        groups: MutableList<AddressBookItem>,
        contactInfo: ContactInfo,
        fromGroup: GroupInfo,
        newGroupsAreInMutes: Boolean = false,
        updateItem: (Int) -> Unit,
    ) {
        removeContactFromGroups(
            groups,
            contactInfo,
            listOf(fromGroup),
            newGroupsAreInMutes,
            updateItem
        )
    }

    /**
     * Refreshes each header whose group is in fromGroups and deletes the contact's rows under
     * those groups, leaving rows under other groups. No sort follows, since removing rows keeps
     * the remaining order.
     */
    fun removeContactFromGroups(
        groups: MutableList<AddressBookItem>,
        contactInfo: ContactInfo,
        fromGroups: Collection<GroupInfo>,
        newGroupsAreInMutes: Boolean = false,
        updateItem: (Int) -> Unit,
    ) {
        // A set, so each row's membership check does not scan fromGroups.
        val groupsIds = fromGroups.map { it.GetId() }.toSet()
        val contactId = contactInfo.GetId()
        var itemPosition = 0
        val contactIterator = groups.listIterator()
        while (contactIterator.hasNext()) {
            // A removed row does not count towards positions, so the reported positions match
            // the current indexes.
            when (val item = contactIterator.next()) {
                is ABGroupItem -> {
                    if(item.groupInfo.GetId() in groupsIds) {
                        // The contact is taken out of the header's selected peers only when
                        // newGroupsAreInMutes is true; otherwise the header keeps its selection.
                        if (newGroupsAreInMutes) {
                            item.removeSelectedPeer(contactId)
                        }
                        item.generateNewTitle()
                        contactIterator.set(item)
                        updateItem(itemPosition)
                    }
                }
                is ABPeerItem -> {
                    // Removes the contact's rows only from the groups listed in fromGroups.
                    if (item.contactInfo?.GetId() == contactId && item.groupId?.let { it in groupsIds } == true) {
                        contactIterator.remove()
                        // Example: rows [header 3, peer A, peer B] with A removed: A reports
                        // nothing, this decrement and the increment below cancel, and B is
                        // reported at 1, its new index.
                        itemPosition--
                    }
                }
            }
            itemPosition++
        }
    }

    /**
     * Deletes the header of removedGroup and every peer row whose groupName equals the group's
     * name, and refreshes the header whose id is 0xffff. With dropPeers, contacts of the removed
     * group that belong to at most one group get a new row under the group from GetUngroupedGroup.
     */
    fun removeGroup(
        groups: MutableList<AddressBookItem>,
        removedGroup: GroupInfo,
        dropPeers: Boolean,
        updateNewGroup: Boolean,
        updateItem: (Int) -> Unit,
    ) {
        val removedGroupId = removedGroup.GetId()
        var itemPosition = 0
        val contactIterator = groups.listIterator()
        val updatedPeerItems = mutableListOf<AddressBookItem>()
        var sectionWasOpened = false
        while (contactIterator.hasNext()) {
            val item = contactIterator.next()
            run {
                when (item) {
                    is ABGroupItem -> {
                        val itemGroupId = item.groupInfo.GetId()
                        if (itemGroupId == removedGroupId) {
                            if (dropPeers) {
                                // A peer that GetContact returns null for, or that still belongs
                                // to two or more groups, gets no new row.
                                item.groupInfo.GetPeers().forEach { peerId ->
                                    val contactInfo = VCEngine.getManagers().data.contactsManager.GetContact(peerId)
                                        ?.takeIf { it.GetGroups().size <= 1 }

                                    contactInfo?.let {
                                        updatedPeerItems.add(
                                            ABPeerItem.createAbPeerItem(
                                                it,
                                                VCEngine.getManagers().data.contactsManager.GetUngroupedGroup()
                                            )
                                        )
                                    }
                                }
                            }
                            contactIterator.remove()
                            // Removal shifts later rows up, so the decrement keeps the counter
                            // equal to the current index.
                            itemPosition--
                        } else if (itemGroupId == 0xffff) {
                            // Read before the header is changed; if no header has id 0xffff,
                            // sectionWasOpened stays false and no rows are added.
                            sectionWasOpened = item.isOpen
                            item.generateNewTitle()
                            item.generateSelectedMode(!updateNewGroup)
                            contactIterator.set(item)
                            updateItem(itemPosition)
                        }
                    }
                    is ABPeerItem -> {
                        // Peer rows are matched by group name rather than by id, so rows under any
                        // group with the same name are removed as well.
                        if (item.groupName == removedGroup.GetName()) {
                            contactIterator.remove()
                            itemPosition--
                        }
                    }
                }
            }
            itemPosition++
        }

        //adding new peers only if ungrouped section was opened
        if (updatedPeerItems.isNotEmpty() && sectionWasOpened) {
            // New rows are added only after the walk, because adding through the list during
            // iteration would invalidate the ListIterator.
            groups.addAll(updatedPeerItems)
            sort(groups)
        }
    }

    /**
     * Clears the selection on every row and reports every position, changed or not. The length is
     * read once; no row is added or removed inside the loop.
     */
    fun resetSelection(
        groups: MutableList<AddressBookItem>,
        updateItem: (Int) -> Unit,
    ) {
        var itemPosition = 0

        val contactIterator = groups.size

        while(itemPosition < contactIterator) {
            when (val currentItem: AddressBookItem? = groups.get(itemPosition)) {
               is ABGroupItem -> {
                   currentItem.removeAllSelectedPeers(true)
               }

                is ABPeerItem -> {
                    currentItem.isSelected = false
                }
           }
            updateItem(itemPosition)
            itemPosition++
        }
    }

    /**
     * Sorts in place; sortWith is stable, so rows the comparator treats as equal keep their
     * relative order.
     */
    fun sort(groups: MutableList<AddressBookItem>) {
        groups.sortWith(ContactsListComparator)
    }

    /**
     * Opens or closes the header with groupId: closing deletes the run of its peer rows right
     * below it, opening inserts a row for each peer of the group there. Only the header's position
     * is reported; inserted or removed rows are not reported one by one, and nothing happens when
     * no header has that id.
     */
    fun toggleGroupOpenness(
        groups: MutableList<AddressBookItem>,
        groupId: Int,
        selectedContactsIds: Collection<String>,
        ignoredContactsIds: Collection<String>,
        updateItem: (Int) -> Unit,
        onGroupUpdated: ((ABGroupItem) -> Unit)? = null,
    ) {
        val groupPosition = groups.indexOfFirst { it is ABGroupItem && it.groupInfo.GetId() == groupId }
        if (groupPosition == -1) {
            return
        }

        // The comparator's cache is refreshed before it is used to order the new peer rows.
        ContactsListComparator.updateCache()
        val groupItem = (groups[groupPosition] as ABGroupItem)
        if (groupItem.isOpen) {
            // Closing: remove the peers shown right below the group
            val firstPeerPosition = groupPosition + 1
            // Takes consecutive peer rows with the header's groupName and stops at the first other
            // row. Example: header at 4 followed by three of its peers and then another header
            // gives peersCount 3, clearing indexes 5 to 7.
            val groupPeers = groups.drop(firstPeerPosition).takeWhile {
                it is ABPeerItem && it.groupName == groupItem.groupName
            }
            val peersCount = groupPeers.size
            if (peersCount > 0) {
                groups.subList(firstPeerPosition, firstPeerPosition + peersCount).clear()
            }
        } else {
            // Opening
            val newPeers =
                groupItem.groupInfo.GetPeers()
                    .map { peerId ->
                        ABPeerItem.createAbPeerItem(peerId, groupItem.groupInfo).apply {
                            // The new rows take their flags from the caller's id collections, so a
                            // reopened group shows the current selection and ignored ids.
                            wasSelected = peerId in ignoredContactsIds
                            isSelected = peerId in selectedContactsIds
                        }
                    }
                    .sortedWith(ContactsListComparator)
            // The rows go straight after the header, already ordered, without a full sort of the
            // list.
            groups.addAll(groupPosition + 1, newPeers)
        }

        // Flipped after the rows are edited and before onGroupUpdated, so the callback sees the
        // new state.
        groupItem.isOpen = !groupItem.isOpen
        onGroupUpdated?.invoke(groupItem)
        updateItem(groupPosition)
    }

    /**
     * Handles a tap on a header or a peer row; a tapped peer whose id is in ignoringContactsIds is
     * ignored. Each visited row is written back and reported, apart from ignored peer rows skipped
     * when a header was tapped.
     */
    fun toggleSelection(
        groups: MutableList<AddressBookItem>,
        item: AddressBookItem,
        selection: BaseSelectionSession<String>,
        ignoringContactsIds: Collection<String>,
        updateItem: (Int) -> Unit,
    ) {
        val itemIsPeer = item is ABPeerItem
        if (itemIsPeer && (item as ABPeerItem).contactInfo?.GetId() in ignoringContactsIds)
            return

        val contactIterator = groups.listIterator()
        val itemIsGroup = item is ABGroupItem

        // Captured once before the loop, so every header visited follows the same branch.
        val groupSelectedMode = if (itemIsGroup)
            (item as ABGroupItem).selectedMode
        else ABGroupItem.GroupSelectedMode.DEFAULT

        var itemPosition = 0

        //Selecting or unselecting peers in group
        while (contactIterator.hasNext()) {
            val currentItem = contactIterator.next(); when (currentItem) {
                is ABGroupItem -> {
                    if (itemIsGroup) {
                        val groupPeers = (item as ABGroupItem).groupInfo.GetPeers()
                        // From SELECTED_ALL, the tapped group's non-ignored peers are unselected
                        // in every header and in the session; from SELECTED_NO_ONE or
                        // SELECTED_SEVERAL they are added, but only to headers whose group
                        // contains each peer.
                        when (groupSelectedMode) {
                            ABGroupItem.GroupSelectedMode.SELECTED_ALL -> {
                                groupPeers.forEach { peerId ->
                                    if (peerId !in ignoringContactsIds) {
                                        currentItem.removeSelectedPeer(peerId)
                                        selection.remove(peerId)
                                    }
                                }
                            }

                            ABGroupItem.GroupSelectedMode.SELECTED_NO_ONE,
                            ABGroupItem.GroupSelectedMode.SELECTED_SEVERAL -> {
                                groupPeers.forEach { peerId ->
                                    if (currentItem.groupInfo.GetPeers()
                                            .contains(peerId) && peerId !in ignoringContactsIds
                                    ) {
                                        currentItem.addSelectedPeer(peerId)
                                        selection.add(peerId)
                                    }
                                }
                            }

                            else -> {
                                //do nothing
                            }
                        }
                    }
                }

                is ABPeerItem -> {
                    if (itemIsGroup) {
                        // The session changes while headers are visited, so each peer row takes
                        // the state the session has when the walk reaches it.
                        if (currentItem.contactInfo?.GetId() in ignoringContactsIds) {
                            itemPosition++
                            continue
                        }
                        currentItem.isSelected =
                            currentItem.contactInfo?.GetId() in selection.selected
                        currentItem.contactInfo?.GetId()?.let { currentContactId ->
                            if (currentItem.isSelected) {
                                selection.add(currentContactId)
                            } else {
                                selection.remove(currentContactId)
                            }
                        }
                    }
                }
            }

            // When a peer was tapped, every header calls addOrRemoveSelectedPeer with its id and
            // every row for the same contact flips its flag, so its rows under different groups
            // change together.
            if (itemIsPeer) {
                // select peer in group
                when (currentItem) {
                    is ABGroupItem -> {
                        (item as ABPeerItem).contactInfo?.GetId()?.let { selectedItemId ->
                            currentItem.addOrRemoveSelectedPeer(selectedItemId)
                        }
                    }

                    is ABPeerItem -> {
                        val selectedItemId = (item as ABPeerItem).contactInfo?.GetId()
                        if (selectedItemId == currentItem.contactInfo?.GetId()) {
                            currentItem.isSelected =
                                !currentItem.isSelected
                            // Rows with an empty item id change only their flag, not the session.
                            if (currentItem.getItemId().isNotEmpty()) {
                                if (currentItem.isSelected)
                                    selection.add(currentItem.getItemId())
                                else
                                    selection.remove(currentItem.getItemId())
                            }
                        }
                    }
                }

                if (item !in groups && !(item as ABPeerItem).isSelected) {
                    selection.remove(item.getPeerId())
                }
            }
            // Writing back is valid since this walk never adds or removes rows.
            contactIterator.set(currentItem)
            updateItem(itemPosition)

            itemPosition++
        }
    }

    /**
     * Drops contactId from every header whose group lists it, clears the flag on its rows, reports
     * every position, and removes the id from the session last.
     */
    fun unselect(contacts: MutableList<AddressBookItem>, contactId: String, selection: BaseSelectionSession<String>, updateItem: (Int) -> Unit) {
        var itemPosition = 0
        contacts.forEach { item ->
            when (item) {
                is ABGroupItem -> {
                    if (contactId in item.groupInfo.GetPeers()) {
                        item.removeSelectedPeer(contactId)
                    }
                }
                is ABPeerItem -> {
                    if (item.contactInfo?.GetId() == contactId) {
                        // The selection flag is cleared, matching the session dropping the id.
                        item.isSelected = false
                    }
                }
            }

            updateItem(itemPosition)
            itemPosition++
        }

        selection.remove(contactId)
    }

    fun updateContact(
        groups: MutableList<AddressBookItem>,
        updatedContact: ContactInfo,
        updateItem: (Int) -> Unit,
    ) {
        updateContacts(groups, listOf(updatedContact), updateItem)
    }

    /**
     * Swaps fresh ContactInfo into peer rows by id and regenerates the titles of headers for every
     * group an updated contact is in. Example: a contact in groups [2, 7] refreshes headers 2 and
     * 7; one in no group refreshes the header with id GroupInfo.UNDEFINED_ID. No rows are added
     * here, and existing rows are not moved between headers.
     */
    fun updateContacts(
        groups: MutableList<AddressBookItem>,
        updatedContacts: Collection<ContactInfo>,
        updateItem: (Int) -> Unit,
    ) {
        // Keyed by id; if two entries share an id, the later one wins.
        val mappedContacts = updatedContacts.associateBy { it.GetId() }
        val updatedGroupsMap: MutableMap<Int, MutableList<ContactInfo>> = mutableMapOf()
        updatedContacts.forEach { contactInfo ->
            // a contact in no group is in the ungrouped one, where addContacts puts it
            (contactInfo.GetGroups().takeIf { it.isNotEmpty() } ?: intArrayOf(GroupInfo.UNDEFINED_ID)).forEach { groupId ->
                updatedGroupsMap.getOrPut(groupId) {
                    mutableListOf()
                }.add(contactInfo)
            }
        }

        var itemPosition = 0
        groups.forEach { item ->
            var updateItemAtPosition = false
            when (item) {
                is ABGroupItem -> {
                    if (item.groupInfo.GetId() in updatedGroupsMap) {
                        item.generateNewTitle()
                        updateItemAtPosition = true
                    }
                }
                is ABPeerItem -> {
                    item.contactInfo?.GetId()?.let { contactId ->
                        mappedContacts[contactId]?.let { updatedContact ->
                            item.setContactInfo(updatedContact)
                            updateItemAtPosition = true
                        }
                    }
                }
            }
            if (updateItemAtPosition) {
                // Putting the same object back at its index is a set, not a structural change, so
                // it does not disturb the forEach.
                groups[itemPosition] = item
                updateItem(itemPosition)
            }
            itemPosition++
        }
        // The positions reported above are those from before this sort.
        sort(groups)
    }

    /**
     * Refreshes the title and selection mode of the header with updatedGroupId, reports its
     * position, then re-sorts the whole list.
     */
    fun updateGroup(
        groups: MutableList<AddressBookItem>,
        updatedGroupId: Int,
        newGroupsAreInMutes: Boolean,
        updateItem: (Int) -> Unit,
    ) {
        var itemPosition = 0
        val contactIterator = groups.listIterator()
        while (contactIterator.hasNext()) {
            when (val item = contactIterator.next()) {
                is ABGroupItem -> {
                    if (item.groupInfo.GetId() == updatedGroupId) {
                        item.generateNewTitle()
                        item.generateSelectedMode(!newGroupsAreInMutes)
                        contactIterator.set(item)
                        updateItem(itemPosition)
                    }
                }
            }
            itemPosition++
        }
        sort(groups)
    }
}
