/*
 * Keeps a flat list of address-book rows (group headers, peer rows and titles) in step with
 * contact, group, status and selection changes, and reports each changed row position to
 * registered observers. Every list operation is an extension on MutableList<AddressBookItem> that
 * runs inside one shared monitor, so edits to any list are serialized. Some operations re-sort
 * through sortWithCombinedComparator after changing rows, while addContact, addContacts and
 * addGroup only append and leave ordering to a later sort. Selection state lives in two places at
 * once: flags on the rows and the caller-owned selectedPeers collections, and the selection
 * methods update both together.
 */
package com.prilavel.data

import com.prilavel.domain.ContactListObserver
import com.prilavel.domain.ContactsListRepository
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.GroupInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitle
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import T4.h
import java.util.Comparator

/**
 * A singleton, so the lock and the observer list below are shared by every list this repository
 * edits.
 */
object ContactsListRepositoryImpl : ContactsListRepository {

    private const val TAG = "ContactsListRepository"

    /**
     * Guards all list edits; nested calls such as sortWithCombinedComparator from inside another
     * locked method re-enter the same JVM monitor without blocking.
     */
    private val LOCK = Object()
    /**
     * Observers are told about changed positions; they are not synchronized by LOCK when attached
     * or detached.
     */
    private var observers = mutableListOf<ContactListObserver>()

    /**
     * Called from inside the locked methods, so observer callbacks run on the caller's thread
     * while LOCK is held.
     */
    private fun observeOnItemUpdated(pos: Int) {
        observers.forEach {
            it.onItemUpdated(pos)
        }
    }

    /**
     * Attaching the same observer twice has no effect, so each observer gets at most one callback
     * per change.
     */
    fun attachObserver(observer: ContactListObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    /**
     * Removing an observer that was never attached does nothing.
     */
    fun detachObserver(observer: ContactListObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    /**
     * Scans every row and touches only group headers whose id is in groups; each such header gets
     * a regenerated title and an update callback at its index. A new peer row is made only for
     * open groups, since closed groups show no peer rows.
     */
    override fun MutableList<AddressBookItem>.addContact(
        groups: Collection<Int>,
        contact: ContactInfo
    ) {
        synchronized(LOCK) {
            val iterator = this.listIterator()
            val toAdd = mutableListOf<AddressBookItem>()
            var i = 0
            while (iterator.hasNext()) {
                // добавляем новый элемент для контакта в список каждой группы, в которую входит контакт
                val nextEl = iterator.next()
                if (nextEl is ABGroupItem && groups.contains(nextEl.groupInfo.GetId())) {
                    if (nextEl.isOpen) {
                        toAdd.add(ABPeerItem.createAbPeerItem(contact, nextEl.groupInfo))
                    }
                    nextEl.generateNewTitle()
                    iterator.set(nextEl)
                    observeOnItemUpdated(i)
                }
                i++
            }
            // New rows are appended after the scan so the iterator is not disturbed; they land at
            // the end and stay there until the list is sorted.
            this.addAll(toAdd)
        }
    }

    /**
     * Appends one peer row per contact, built without a group, in the order the collection yields
     * them; nothing is sorted here.
     */
    override fun MutableList<AddressBookItem>.addContacts(newContacts: Collection<ContactInfo>) {
        synchronized(LOCK) {
            for (contact in newContacts) {
                val toAdd = ABPeerItem.createAbPeerItem(contact)
                this.add(toAdd)
            }
        }
    }

    override fun MutableList<AddressBookItem>.addGroup(groupInfo: GroupInfo) {
        synchronized(LOCK) { this.add(ABGroupItem.createAbGroupItem(groupInfo)) }
    }

    /**
     * Flips the group's open flag, then adds or removes that group's peer rows, leaving out the
     * user's own id. Opening appends rows at the end and the final sort moves them under their
     * header; closing relies on the header's peer rows sitting directly after it.
     */
    override fun MutableList<AddressBookItem>.changeGroupOpenState(
        groupItem: ABGroupItem,
        groupSelectedPeers: Set<String>?,
        groupWasSelectedPeers: Set<String>?
    ) {
        synchronized(LOCK) {
            // Found by equality with groupItem; the code assumes the item is present in the list.
            val posGroup: Int = this.indexOf(groupItem)
            val newState = !groupItem.isOpen
            (this[posGroup] as ABGroupItem).isOpen = newState
            observeOnItemUpdated(posGroup)
            // создаем пиров этой группы, а так же либо удаляем их либо просто добавляем
            val groupPeers: Set<String> = groupItem.groupInfo.GetPeers()
            for (peerId in groupPeers) {
                if (peerId != MyProfile.getMyId()) {
                    if (!newState) {
                        // удаляем из общего списка
                        val posPeer: Int = posGroup + 1
                        // Closing removes the row just after the header once per non-self peer.
                        // Example: header at index 3 with peers {me, a, b} removes index 4 twice,
                        // dropping the two rows that followed it.
                        if (posPeer < this.size) {
                            this.removeAt(posPeer)
                        }
                    } else {
                        // добавляем в общий список
                        val abNewPeerItem = ABPeerItem.createAbPeerItem(peerId, groupItem.groupInfo)
                        abNewPeerItem.itemType = AddressBookItem.ItemType.CONTACT
                        // установить пиру состояние - отмечен или нет
                        val isChecked = groupSelectedPeers != null
                                && groupSelectedPeers.contains(peerId) || (groupWasSelectedPeers != null
                                && groupWasSelectedPeers.contains(peerId))
                        // A peer is checked if it is in either set; with groupSelectedPeers {a}
                        // and groupWasSelectedPeers {b}, both a and b start checked, and a null
                        // set counts as empty.
                        abNewPeerItem.isSelected = isChecked
                        this.add(abNewPeerItem)
                    }
                }
            }
            // Puts the newly appended peer rows back in place under their header.
            this.sortWithCombinedComparator()
        }
    }

    /**
     * Applies one click to the whole list, then writes every row back and sends an update callback
     * for every position, whether or not that row changed. allWasSelectedPeers holds peers that
     * are locked: their selection is never changed here.
     */
    override fun MutableList<AddressBookItem>.changeSelectedState(
        clickedItem: AddressBookItem,
        selectedPeers: MutableCollection<String>,
        allWasSelectedPeers: MutableCollection<String>?
    ) {
        synchronized(LOCK) {
            // A click on a locked peer is ignored entirely, so no rows change and no callbacks are
            // sent.
            if ((clickedItem is ABPeerItem) && allWasSelectedPeers != null && allWasSelectedPeers.contains(clickedItem.contactInfo?.GetId())) {
                return
            }
            val iterator = this.listIterator()
            // если нажата не группа, SelectedMode по умолчанию
            val groupSelectedMode = (if (clickedItem is ABGroupItem) clickedItem.getSelectedMode() else ABGroupItem.GroupSelectedMode.DEFAULT)
            var i = 0
            while (iterator.hasNext()) {
                var element = iterator.next()
                if (clickedItem is ABGroupItem) {
                    if (element is ABGroupItem) {
                        // Always the clicked group's peers, while element may be a different
                        // header; this is how one group click updates the other groups that share
                        // those peers.
                        val groupPeers: MutableSet<String> = clickedItem.groupInfo.GetPeers()
                        when (groupSelectedMode) {
                            ABGroupItem.GroupSelectedMode.SELECTED_ALL -> {
                                // нажатие Группа: избранное(Все), удаляем пиров из списков отмеченных(атрибут selected = false,  также из selectedPeers)
                                for (peerId in groupPeers) {
                                    // When allWasSelectedPeers is null, no peer is locked, so every
                                    // peer is deselected. The selecting branch below works the same way.
                                    if (allWasSelectedPeers == null || !allWasSelectedPeers.contains(peerId)) {
                                        element.removeSelectedPeer(peerId)
                                        selectedPeers.remove(peerId)
                                    }
                                }
                            }
                            ABGroupItem.GroupSelectedMode.SELECTED_NO_ONE, ABGroupItem.GroupSelectedMode.SELECTED_SEVERAL -> {
                                // нажатие Группа: не отмечено(ничего), добавляем пиров в списоки отмеченных(атрибут selected = true, selectedPeers)
                                for (peerId in groupPeers) {
                                    // When selecting, a peer is added to this header only if the
                                    // header's own group contains it. When deselecting, the branch
                                    // above removes the peer from every header without that check.
                                    if (element.groupInfo.GetPeers().contains(peerId)) {
                                        if (allWasSelectedPeers == null || !allWasSelectedPeers.contains(peerId)) {
                                            element.addSelectedPeer(peerId)
                                            selectedPeers.add(peerId)
                                        }
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    } else if (element is ABPeerItem) {
                        // нажатие Группа
                        if (allWasSelectedPeers != null && allWasSelectedPeers.contains(element.contactInfo?.GetId())) {
                            i++
                            continue
                        }
                        // The row's flag is set from current membership in selectedPeers, and the
                        // add or remove below keeps the set matching the flag. A row with a null
                        // contact id ends up unselected.
                        element.isSelected = element.contactInfo?.GetId()
                            .let { selectedPeers.contains(it) }
                        // добавляем или удаляем пользователя в списке основных отмеченных
                        if (element.contactInfo?.GetId() != null) {
                            if (element.isSelected) {
                                selectedPeers.add(element.contactInfo!!.GetId())
                            } else {
                                selectedPeers.remove(element.contactInfo!!.GetId())
                            }
                        }
                    }
                }
                if (clickedItem is ABPeerItem) {
                    // нажатие Пользователь
                    if (element is ABGroupItem) {
                        // With a peer click, every group header toggles that peer id, whether or
                        // not its group has the peer.
                        clickedItem.contactInfo?.GetId()?.let {
                            element.addOrRemoveSelectedPeer(
                                it)
                        }
                    } else if (element is ABPeerItem) {
                        if (clickedItem.contactInfo?.GetId() == element.contactInfo?.GetId()) {
                            element.isSelected = !element.isSelected
                            // Добавляем или удаляем пользователя из списка выбранных
                            if (element.contactInfo?.GetId() != null) {
                                if (element.isSelected) {
                                     selectedPeers.add(element.contactInfo!!.GetId())
                                } else {
                                    selectedPeers.remove(element.contactInfo!!.GetId())
                                }
                            }
                        }
                    }
                    // удаляем нажатый и не отмеченный контакт, который не хранится в списке всех контактов
                    if (!this.contains(clickedItem) && !clickedItem.isSelected) {
                        // This runs once per row while the clicked item is missing from the list
                        // and unselected, so its id is removed from selectedPeers.
                        selectedPeers.remove(clickedItem.peerId)
                    }
                }
                // Written back even when unchanged, which keeps the per-position callback count
                // equal to the list size.
                iterator.set(element)
                observeOnItemUpdated(i)
                i++
            }
        }
    }

    /**
     * Clears every header's selected peers and every peer row's flag, and sends an update callback
     * for every position.
     */
    override fun MutableList<AddressBookItem>.offSelectedMode() {
        synchronized(LOCK) {
            val iterator = this.listIterator()
            var i = 0
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element is ABGroupItem) {
                    element.removeAllSelectedPeers(true)
                }
                if (element is ABPeerItem) {
                    element.isSelected = false
                }
                iterator.set(element)
                observeOnItemUpdated(i)
                i++
            }
        }
    }

    /**
     * Unlike the three-argument overload, this removes the contact's peer rows under every group,
     * matched by contact id only.
     */
    override fun MutableList<AddressBookItem>.removeContact(contact: ContactInfo, groupsAffected: Collection<Int>) {
        synchronized(LOCK) {
            val iterator = this.listIterator()
            var i = 0
            while (iterator.hasNext()) {
                val element = iterator.next()
                // A header is refreshed if its group still lists the contact or the caller names
                // its id in groupsAffected, which also covers a header whose peer set no longer
                // includes the contact.
                if (element is ABGroupItem && (element.groupInfo.GetPeers().contains(contact.GetId())
                        || groupsAffected.contains(element.groupInfo.GetId()))) {
                    element.removeSelectedPeer(contact.GetId())
                    element.generateNewTitle()
                    iterator.set(element)
                    observeOnItemUpdated(i)
                }
                if (element is ABPeerItem && element.contactInfo?.GetId() == contact.GetId()) {
                    // The counter still advances after a removal, so later callback positions
                    // count rows as they were before this removal.
                    iterator.remove()
                }
                i++
            }
        }
    }

    /**
     * Drops the header of groupInfo and every peer row whose groupName equals its name, and
     * refreshes the header whose id is 65535. With deleteHimself set, contacts left in at most one
     * group get new peer rows under the group returned by GetUngroupedGroup.
     */
    override fun MutableList<AddressBookItem>.removeGroup(groupInfo: GroupInfo,
                                                          deleteHimself: Boolean,
                                                          selectable: Boolean) {
        synchronized(LOCK) {
            val iterator = this.listIterator()
            val toAdd = mutableListOf<AddressBookItem>()
            var groupOpen = false
            var i = 0
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element is ABGroupItem) {
                    if (element.groupInfo.GetId() == groupInfo.GetId()) {
                        if (deleteHimself) {
                            // The replacement rows are only collected here; whether they are added
                            // depends on the header state found later in the scan.
                            val groupPeers: Set<String> = element.groupInfo.GetPeers()
                            for (peerId in groupPeers) {
                                val contactInfo: ContactInfo? = VCEngine.getManagers()
                                    .getData()
                                    .getContactsManager()
                                    .GetContact(peerId)
                                // Contacts the contacts manager cannot find are skipped.
                                if (contactInfo != null && contactInfo.GetGroups().size <= 1) {
                                    val ungrouped: GroupInfo? = VCEngine.getManagers()
                                        .getData()
                                        .getContactsManager()
                                        .GetUngroupedGroup()
                                    toAdd.add(ABPeerItem.createAbPeerItem(contactInfo, ungrouped!!))
                                }
                            }
                        }
                        iterator.remove()
                    } else if (element.groupInfo.GetId() == 65535) {
                        // Remembers whether the header with id 65535 is open; if that header is
                        // not in the list the flag stays false.
                        groupOpen = element.isOpen
                        element.generateNewTitle()
                        element.generateSelectedMode(selectable)
                        iterator.set(element)
                        observeOnItemUpdated(i)
                    }
                }
                // Matching is by display group name, so peer rows of any group with the same name
                // are removed too.
                if (element is ABPeerItem && element.groupName == groupInfo.GetName()) {
                    iterator.remove()
                }
                i++
            }
            // Replacement rows are shown only when the receiving header is open, matching the rule
            // in addContact.
            if (!toAdd.isEmpty() && groupOpen) {
                this.addAll(toAdd)
            }
        }
    }

    /**
     * Sorts in place with a comparator that applies title placement, titleOrderValue, grouping and
     * peer rules in that order.
     */
    override fun MutableList<AddressBookItem>.sortWithCombinedComparator() {
        synchronized(LOCK) {
            try {
                // Pairs with a null side, and pairs not settled by any rule below, compare as 0
                // and keep their relative order.
                this.sortWith(object : Comparator<AddressBookItem> {
                    override fun compare(item1: AddressBookItem?, item2: AddressBookItem?): Int {
                        if (item1 != null && item2 != null) {
                            val item1TypeTitle = item1 is ABTitle
                            val item2TypeTitle = item2 is ABTitle
                            if (item1TypeTitle && item2TypeTitle) {
                               return (item1 as ABTitle).compareTo((item2 as ABTitle))
                            } else if (item1TypeTitle) {
                                // A title goes after items whose titleOrderValue is below its
                                // type's orderValue and before all others. Example: a title of
                                // orderValue 2 follows an item with value 1 and precedes one with
                                // value 2.
                                return if (item2.titleOrderValue < (item1 as ABTitle).titleType.orderValue) 1 else -1
                            } else if (item2TypeTitle) {
                                return if (item1.titleOrderValue < (item2 as ABTitle).titleType.orderValue) -1 else 1
                            }

                            // Rows with a lower titleOrderValue come first.
                            if (item1.titleOrderValue > item2.titleOrderValue) {
                                return 1
                            } else if (item1.titleOrderValue < item2.titleOrderValue) {
                                return -1
                            }

                            // The preference is read on each comparison. When it is on, rows with
                            // NO_GROUP_NAME sort after named groups, then names are compared with
                            // h.s, and within one group the header comes before its peers.
                            if (PreferencesManager(VCEngine.appInfo().appCtx).isShowGroups) {
                                if (item1.groupName != GroupInfo.NO_GROUP_NAME
                                    && item2.groupName == GroupInfo.NO_GROUP_NAME) {
                                    return -1
                                } else if (item1.groupName == GroupInfo.NO_GROUP_NAME
                                    && item2.groupName != GroupInfo.NO_GROUP_NAME) {
                                    return 1
                                }

                                var compareResult = h.s(item1.groupName, item2.groupName)
                                if (compareResult != 0) {
                                    return h.s(item1.groupName, item2.groupName)
                                } else {
                                    val item1IsItemGroup = item1 is ABGroupItem
                                    val item2IsItemGroup = item2 is ABGroupItem
                                    if (item1IsItemGroup && !item2IsItemGroup) {
                                        return -1
                                    } else if (!item1IsItemGroup && item2IsItemGroup) {
                                        return 1
                                    }
                                }
                            }

                            // Only two peer rows get ranked further: a search placeholder first,
                            // then recent peers by newest lastDate, then online peers first if the
                            // preference is on, then display name and finally itemId.
                            if (item1 is ABPeerItem && item2 is ABPeerItem) {
                                if (item1.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
                                    return -1
                                }
                                if (item2.itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) {
                                    return 1
                                }
                                var compareResult: Int
                                // Recent rows compare by date only when both are recent; if only
                                // one is, this step does not decide the order.
                                if (item1.isRecent && item2.isRecent) {
                                    if (item1.lastDate < item2.lastDate) {
                                        return 1
                                    } else if (item1.lastDate > item2.lastDate) {
                                        return -1
                                    }
                                }
                                if (PreferencesManager(VCEngine.appInfo().appCtx).isSortByStatus) {
                                    if (item1.isOnline() && !item2.isOnline()) {
                                        return -1
                                    } else if (!item1.isOnline() && item2.isOnline()) {
                                        return 1
                                    }
                                }
                                compareResult = h.s(item1.itemDisplayName, item2.itemDisplayName)
                                if (compareResult == 0) {
                                    compareResult = h.s(item1.itemId, item2.itemId)
                                }

                                return compareResult
                            }
                        }
                        return 0
                    }
                })
            } catch (iae: IllegalArgumentException) {
                // sortWith throws IllegalArgumentException when it detects that the comparator
                // breaks its contract; here that is logged and not passed on.
                AppLogger.w(TAG, iae.message)
            }
        }
    }

    /**
     * For each contact it runs a full scan: member group headers get new titles and peer rows with
     * that id get the new ContactInfo. A sort follows each contact, so n contacts cause n sorts.
     */
    override fun MutableList<AddressBookItem>.updateContacts(newContacts: Collection<ContactInfo>) {
        synchronized(LOCK) {
            for (updateContact in newContacts) {
                val iterator = this.listIterator()
                var i = 0
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    if (element is ABGroupItem) {
                        val groupsId: IntArray = updateContact.GetGroups()
                        val groupId = element.groupInfo.GetId()
                        for (idx in groupsId.indices) {
                            if (groupId == groupsId[idx]) {
                                if (idx >= 0) {
                                    element.generateNewTitle()
                                    iterator.set(element)
                                    observeOnItemUpdated(i)
                                }
                                break
                            }
                        }
                    }
                    // The existing row object is kept and only its contactInfo is swapped, so
                    // observers see an update at the same position.
                    if (element is ABPeerItem && element.contactInfo?.GetId() == updateContact.GetId()) {
                        element.contactInfo = updateContact
                        iterator.set(element)
                        observeOnItemUpdated(i)
                    }
                    i++
                }
                // Re-sorts because a changed name or status can move the row.
                this.sortWithCombinedComparator()
            }
        }
    }

    /**
     * Refreshes the title and selected mode of the first header with groupId and returns at once.
     * The trailing sort runs only when no header matches.
     */
    override fun MutableList<AddressBookItem>.updateGroup(groupId: Int, selectable: Boolean) {
        synchronized(LOCK) {
            val iterator = this.listIterator()
            var i = 0
            while (iterator.hasNext()) {
                val nextEl = iterator.next()
                if (nextEl is ABGroupItem && nextEl.groupInfo.GetId() == groupId) {
                    nextEl.generateNewTitle()
                    nextEl.generateSelectedMode(selectable)
                    iterator.set(nextEl)
                    observeOnItemUpdated(i)
                    return
                }
                i++
            }
            this.sortWithCombinedComparator()
        }
    }

    /**
     * Rebuilds one header's selected peers from the union of current and earlier selections.
     * Example: peers {a, b, c}, selectedPeers {a} and wasSelectedPeers {b} give a and b added and
     * c removed, with one callback at itemPos per peer.
     */
    override fun updateGroupItem(itemPos: Int,
                                 updateGroupItem: ABGroupItem,
                                 selectedPeers: Collection<String>,
                                 wasSelectedPeers: Collection<String>) {
        synchronized(LOCK) {
            val groupPeers = updateGroupItem.groupInfo.GetPeers()
            // все отмеченные пиры: текущие и отмеченные ранее
            val allSelectedPeers = LinkedHashSet<String>()
            // LinkedHashSet removes duplicates between the two inputs and keeps their order.
            allSelectedPeers.addAll(selectedPeers)
            allSelectedPeers.addAll(wasSelectedPeers)
            for (innerPeerId in groupPeers) {
                if (allSelectedPeers.contains(innerPeerId)) {
                    updateGroupItem.addSelectedPeer(innerPeerId)
                    observeOnItemUpdated(itemPos)
                } else if (updateGroupItem.groupInfo.GetPeers().contains(innerPeerId)) {
                    updateGroupItem.removeSelectedPeer(innerPeerId)
                    observeOnItemUpdated(itemPos)
                }
            }
        }
    }

    /**
     * Same scan as updateContacts, but it only refreshes status on matching peer rows and never
     * re-sorts.
     */
    override fun MutableList<AddressBookItem>.updateStatus(newContacts: Collection<ContactInfo>) {
        synchronized(LOCK) {
            for (contactInfo in newContacts) {
                val iterator = this.listIterator()
                var i = 0
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    if (element is ABGroupItem) {
                        val groupsId = contactInfo.GetGroups()
                        val groupId = element.groupInfo.GetId()
                        for (idx in groupsId.indices) {
                            if (groupId == groupsId[idx]) {
                                if (idx >= 0) {
                                    element.generateNewTitle()
                                    iterator.set(element)
                                    observeOnItemUpdated(i)
                                }
                                break
                            }
                        }
                    }
                    if (element is ABPeerItem) {
                        if (element.contactInfo?.GetId() == contactInfo.GetId()) {
                            // The status is taken from the incoming contact, while the status
                            // object is built from the contactInfo already stored on the row.
                            element.setItemStatusInfo(contactInfo.GetFullStatus().GetCombinedStatus())
                            element.status = element.contactInfo?.let {
                                element.createStatus(it)
                            }
                            iterator.set(element)
                            observeOnItemUpdated(i)
                        }
                    }
                    i++
                }
            }
        }
    }

    /**
     * Refreshes the header of groupInfo and removes the contact's peer row only under that group,
     * matched by both contact id and group name.
     */
    override fun MutableList<AddressBookItem>.removeContact(groupInfo: GroupInfo,
                                                            contact: ContactInfo,
                                                            selectable: Boolean) {
        synchronized(LOCK) {
            val iterator = this.listIterator()
            var i = 0
            while (iterator.hasNext()) {
                val nextEl = iterator.next()
                if (nextEl is ABGroupItem && nextEl.groupInfo.GetId() == groupInfo.GetId()) {
                    nextEl.generateNewTitle()
                    nextEl.generateSelectedMode(selectable)
                    iterator.set(nextEl)
                    observeOnItemUpdated(i)
                }
                // The name check keeps the contact's rows under its other groups in place.
                if (nextEl is ABPeerItem && nextEl.contactInfo?.GetId() == contact.GetId() && nextEl.groupName == groupInfo.GetName()) {
                    iterator.remove()
                }
                i++
            }
        }
    }
}
