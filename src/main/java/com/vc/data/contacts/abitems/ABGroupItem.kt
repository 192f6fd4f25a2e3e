/*
 * Wraps a group from the contacts manager as an address-book row, tracking which of its peers are
 * selected and a display title with an online count. Instances come only from the two factory
 * functions. Construction ends in the init block, which builds the title by asking the contacts
 * manager for each peer's status. The selection methods change `selected` and then recompute
 * `selectedMode`. Editing `selected` directly leaves the mode stale. Sorting puts the
 * uncategorized group after all named groups.
 */
package com.vc.data.contacts.abitems

import android.text.SpannableString

import com.vc.data.contacts.GroupInfo
import com.vc.interfaces.IContactsManager
import com.vc.utils.log.TraceHelper

import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArraySet

import unnamed.ContactsManagerProvider

class ABGroupItem private constructor(var groupInfo: GroupInfo) : AddressBookItem(), Cloneable, Comparable<ABGroupItem> {
    var title: SpannableString? = null
    /**
     * Insertion-ordered set of selected peer ids; the private setter means only `clone` replaces
     * the set itself.
     */
    var selected: MutableSet<String> = LinkedHashSet()
        private set
    var isOpen = false
    /**
     * Stays DEFAULT until a selection method or `generateSelectedMode` runs.
     */
    var selectedMode = GroupSelectedMode.DEFAULT
    /**
     * Counts in `equals` and `hashCode`, even though `getItemType` returns GROUP whatever this
     * holds.
     */
    var abItemType = ItemType.GROUP
    override fun getItemType() = ItemType.GROUP
    override fun isRecent(): Boolean = false

    companion object {
        private val contactsManager: IContactsManager
            get() = ContactsManagerProvider.getContactsManager()

        /**
         * Returns null when the contacts manager has no group for the id.
         */
        fun createAbGroupItem(groupId: Int): ABGroupItem? {
            val contactsManager = contactsManager
            val groupInfo = contactsManager.GetGroup(groupId)
            return if (groupInfo == null) null else ABGroupItem(groupInfo)
        }

        fun createAbGroupItem(groupInfo: GroupInfo): ABGroupItem {
            return ABGroupItem(groupInfo)
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ABGroupItem {
        val clone = super.clone() as ABGroupItem
        // `super.clone()` copies fields shallowly, so without a fresh set the clone and the
        // original would share one selection; `groupInfo` and `title` stay shared.
        clone.selected = LinkedHashSet(selected)
        return clone
    }

    override fun getGroupName(): String = groupInfo.GetName()

    /**
     * The uncategorized group sorts last, so "Work" against NO_GROUP_NAME gives -1. Names equal
     * ignoring case, such as "team" and "Team", fall back to group id order.
     */
    override fun compareTo(other: ABGroupItem): Int {
        val uncategorized = GroupInfo.NO_GROUP_NAME
        if (groupName != uncategorized && other.groupName == uncategorized) {
            return -1
        } else if (groupName == uncategorized && other.groupName != uncategorized) {
            return 1
        }
        val compare = groupName.compareTo(other.groupName, ignoreCase = true)
        return if (compare == 0) {
            groupInfo.GetId().compareTo(other.groupInfo.GetId())
        } else compare
    }

    /**
     * Titles are compared through `toString`, so two null titles match. The `selected` set takes
     * no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ABGroupItem) return false
        if (groupInfo.GetId() != other.groupInfo.GetId()) return false
        if (groupInfo.GetName() != other.groupInfo.GetName()) return false
        if (groupInfo.GetPeers() != other.groupInfo.GetPeers()) return false
        if (abItemType != other.abItemType) return false
        if (title.toString() != other.title.toString()) return false
        return if (selectedMode != other.selectedMode) false else isOpen == other.isOpen
    }

    override fun hashCode(): Int {
        var result = groupInfo.hashCode()
        result = result * 31 + abItemType.hashCode()
        result = result * 31 + isOpen.hashCode()
        return result
    }

    override fun toString(): String {
        return ("ABGroupItem{"
                + "groupId=" + groupInfo.GetId()
                + ", groupName='" + groupInfo.GetName() + '\''
                + ", groupType=" + groupInfo.GetType()
                + ", peerList=" + groupInfo.GetPeers()
                + '}')
    }

    private fun calculateOnlineUsers(info: GroupInfo): Int {

        var count = 0

        // Copying the peers into a set means iteration runs over a snapshot, and a duplicated peer
        // id is counted once.
        val peers: Set<String?> = CopyOnWriteArraySet(info.GetPeers())
        for (peer in peers) {
            val peerContact = contactsManager.GetContact(peer)
            // Peers with no contact record count as offline.
            if (peerContact != null && peerContact.GetFullStatus().IsOnline()) {
                count++
            }
        }

        return count
    }

    fun isEmpty(): Boolean {
        return groupInfo.GetPeers() == null || groupInfo.GetPeers().isEmpty()
    }

    fun addSelectedPeer(peer: String) {
        if (groupInfo.GetPeers().contains(peer)) selected.add(peer)
        generateSelectedMode()
    }

    fun addAllSelectedPeers(peers: Set<String>) {
        for (peer in peers) {
            if (groupInfo.GetPeers().contains(peer)) selected.add(peer)
        }
        generateSelectedMode()
    }

    fun removeSelectedPeer(peer: String) {
        selected.remove(peer)
        generateSelectedMode()
    }

    fun removeSelectedPeers(peers: Set<String>) {
        for (peer in peers) {
            if (groupInfo.GetPeers().contains(peer)) selected.remove(peer)
        }
        generateSelectedMode()
    }

    fun removeAllSelectedPeers(clear: Boolean) {
        selected.clear()
        generateSelectedMode(clear)
    }

    fun addOrRemoveSelectedPeer(peer: String) {
        // Toggles membership: removal needs no group check, but a peer is only added if it belongs
        // to the group.
        if (selected.contains(peer)) selected.remove(peer) else if (groupInfo.GetPeers().contains(peer)) selected.add(peer)
        generateSelectedMode()
    }

    fun generateSelectedMode() {
        // Only sizes are compared. With 3 group peers, 3 selected gives SELECTED_ALL, 1 gives
        // SELECTED_SEVERAL and 0 gives SELECTED_NO_ONE. An empty group never reaches SELECTED_ALL.
        selectedMode = if (groupInfo.GetPeers().isNotEmpty() && selected.size == groupInfo.GetPeers().size) {
            GroupSelectedMode.SELECTED_ALL
        } else if (selected.size > 0) {
            GroupSelectedMode.SELECTED_SEVERAL
        } else {
            GroupSelectedMode.SELECTED_NO_ONE
        }
    }

    fun generateSelectedMode(clear: Boolean) {
        // Clearing resets to DEFAULT rather than SELECTED_NO_ONE, matching a freshly built item.
        if (clear) {
            selectedMode = GroupSelectedMode.DEFAULT
        } else {
            generateSelectedMode()
        }
    }

    fun generateNewTitle() {
        val onlineUsers: Int
        val countPeers: Int
        val countCharsOfName: Int
        // If gathering any value throws, the error is logged and the title keeps its previous
        // value, which is null during construction.
        try {
            countPeers = groupInfo.GetPeers().size
            onlineUsers = calculateOnlineUsers(groupInfo)
            countCharsOfName = groupInfo.GetName().length
        } catch (e: Exception) {
            TraceHelper.printTraceMethodName(e.message)
            return
        }
        val onlineStatus = " ( $onlineUsers/$countPeers ) "
        try {
            // Names longer than 62 characters are cut to 62 plus "...". A 70-character name with 2
            // of 5 peers online becomes its first 62 characters, "...", then " ( 2/5 ) ".
            title = SpannableString(
                (if (countCharsOfName > 62) groupInfo.GetName().take(
                    62
                ) + "..." else groupInfo.GetName()) + onlineStatus
            )
        } catch (e: Exception) {
            TraceHelper.printTraceMethodName(e.message)
        }
    }

    enum class GroupSelectedMode {
        DEFAULT, SELECTED_NO_ONE, SELECTED_SEVERAL, SELECTED_ALL
    }

    /**
     * Declared after the property initializers, so it runs after `title` is set to null and fills
     * it in.
     */
    init {
        generateNewTitle()
    }
}
