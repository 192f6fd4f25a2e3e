/*
 * Builds the address-book lists the UI shows (peers, groups with their member rows, dialer phone
 * entries, chat peers and call history) from the contacts manager and the JNI call log, and hands
 * each result back as an EventBus event rather than a return value. Request methods return at
 * once, and results arrive later from IO or main-thread coroutines. Peers and groups are shared
 * lists kept in this singleton; their contents are only replaced on the main thread, by
 * fetchContacts and fetchGroups.
 */
package com.vc.data.contacts

import android.text.TextUtils
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.enums.PresenceStatus
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventContactsLoaded
import com.vc.events.EventSelectedContactsLoaded
import com.vc.data.db.RecentContactsManager
import com.vc.events.EventCallListLoaded
import com.vc.data.contacts.abitems.ABPhoneItem
import com.vc.events.EventPeerPhonesReceived
import com.vc.events.EventPeersForChatLoaded
import com.vc.events.EventContactsLoadedHistory
import com.vc.jnilib.data.CallInfoJni
import com.vc.model.VCEngine
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.convention.JniMethodConvention
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactsManagerProvider
import org.greenrobot.eventbus.EventBus
import unnamed.JniManagerProvider

object ContactGuiFiller {

    private val TAG: String = ContactGuiFiller::class.java.simpleName

    /**
     * Returns the live shared list, not a copy, so its contents change whenever fetchContacts
     * refills it or getSortedPeerList reorders it.
     */
    val peerList: ArrayList<ABPeerItem> get() = ContactGuiFiller.peers
    private val peers: ArrayList<ABPeerItem> = ArrayList<ABPeerItem>()
    /**
     * Holds group items and, for open groups, their member peer rows in display order.
     */
    private val groups: ArrayList<AddressBookItem> = ArrayList<AddressBookItem>()

    /**
     * Resolved from the provider on every access; nothing is cached here.
     */
    internal val contactsManager: IContactsManager
        get() = unnamed.ContactsManagerProvider.get()

    private val jniMethodConvention: JniMethodConvention
        get() = JniManagerProvider.get()


    private fun fetch() { }

    fun clear() { }

    /**
     * Matches by the status's ToInt value, so two status objects with the same integer count as
     * equal.
     */
    fun getPeerListWithStatus(status: PresenceStatus): List<ABPeerItem?> {
        return peers.filter { it.getItemStatusInfo().ToInt() == status.ToInt() }.toList()
    }

    /**
     * Sorts the shared list in place by display name and returns that same instance, so peerList
     * readers see the new order too.
     */
    fun getSortedPeerList(): ArrayList<ABPeerItem> {
        if (peers.size > 1) {
            peers.sortBy { item -> item.itemDisplayName }
        }
        return peers
    }

    fun requestContactCalls(contactId: String, count: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            EventBus.getDefault().post(
                EventCallListLoaded(
                    RecentContactsManager.getUserCalls(
                        contactId,
                        count
                    )
                )
            )
        }
    }

    /**
     * Emits one ABPhoneItem per number: a contact with two numbers gives two entries, and one
     * whose phonesInfo is null gives none.
     */
    fun requestContactsWithPhonesForDialer() {
        CoroutineScope(Dispatchers.IO).launch {
            val arrayList = ArrayList<ABPhoneItem>()
            val contacts : Array<ContactInfo> = contactsManager.GetAllContacts()
            contacts.toList().forEach { phoneInfo ->
                phoneInfo.phonesInfo?.forEach { phoneNumberInfo ->
                    arrayList.add(ABPhoneItem(phoneInfo, phoneNumberInfo!!))
                }
            }
            // Uses the items' own natural ordering.
            arrayList.sort()
            EventBus.getDefault().post(EventPeerPhonesReceived(arrayList))
        }
    }

    fun requestGroupsList() {
        // GetAllGroups runs on the caller's thread before any coroutine starts.
        fetchGroups(contactsManager.GetAllGroups(), null)
    }

    /**
     * A non-null collection marks those peer ids as selected and makes fetchGroups post
     * EventSelectedContactsLoaded instead of EventContactsLoaded.
     */
    fun requestGroupsListWithSelected(list: Collection<String>?) {
        fetchGroups(contactsManager.GetAllGroups(), list)
    }

    fun requestPeersList() {
        fetchContacts(contactsManager.GetAllContacts(), null)
    }

    fun requestPeersListForChat() {
        CoroutineScope(Dispatchers.IO).launch {
            val arrayList = ArrayList<ABPeerItem>()
            val allContacts : Array<ContactInfo> = contactsManager.GetAllContacts()
            allContacts.forEach { allContact ->
                if (allContact.GetId() != MyProfile.getMyId()) {
                    arrayList.add(ABPeerItem.CREATOR.createAbPeerItem(allContact))
                }
            }
            arrayList.sort()
            EventBus.getDefault().post(EventPeersForChatLoaded(arrayList))
        }
    }

    fun requestPeersListWithSelected(collection: Collection<String>?) {
        fetchContacts(contactsManager.GetAllContacts(), collection)
    }

    fun requestTVCallsHistory(count: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val callHistories: Array<CallInfoJni> = VCEngine.getManagers().appLogic.jniManager
                .LastCallsGetList(RecentContactsManager.READ_TYPE_ALL, count) ?: emptyArray()
            val mutableList =
                callHistories.filter { callInfoJni -> !callInfoJni.shouldIgnore() }

            // Keeps only the latest call of each conference and direction
            val groupedCalls = mutableList.groupBy { it.m_conferenceCallId to it.direction }
            // For example, three calls sharing a conference id and direction that end at 10, 30
            // and 20 reduce to the one ending at 30. Group order follows each key's first
            // appearance in the filtered list.
            val arrayList = groupedCalls.values.mapNotNull { group ->
                group.maxByOrNull { it.m_endTime }
            }

            EventBus.getDefault().post(EventContactsLoadedHistory(arrayList.map { callHistory ->
                ABPeerItem.CREATOR.createAbPeerItem(callHistory)
            }))
        }
    }

    /**
     * Appends to groups without clearing it, so it relies on fetchGroups having cleared the list
     * first.
     */
    internal fun createGroup(groupInfo: GroupInfo, set: Set<Int?>, list: Collection<String>?) {
        val groupItem = ABGroupItem.Companion.createAbGroupItem(groupInfo)
        // A group starts expanded only when its id is among the visible ids read from preferences.
        groupItem.isOpen = set.contains(groupInfo.GetId())
        groupItem.selectedMode = (
            if (list != null) ABGroupItem.GroupSelectedMode.SELECTED_NO_ONE else ABGroupItem.GroupSelectedMode.DEFAULT
        )

        val groupInfoPeers : Set<String> = groupInfo.GetPeers()
        groups.add(groupItem)
        // Example: an open group with peers a and b and list {b} adds the group item, then row a
        // with wasSelected false, then row b with wasSelected true, and records b as a selected
        // peer. A closed group still records b but adds no rows.
        groupInfoPeers.forEach { peerId ->
            if (list != null && list.contains(peerId)) {
                groupItem.addSelectedPeer(peerId)
            }
            if (groupItem.isOpen) {
                // Member rows are added after their group item, so in groups each open group's
                // item comes first and its peers follow it.
                groups.add(ABPeerItem.CREATOR.createAbPeerItem(peerId, groupInfo).apply {
                    wasSelected = list != null && list.contains(peerId)
                })
            }
        }
    }


    private fun fetchContacts(contacts: Array<ContactInfo>, list: Collection<String?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Items are built into a local list on an IO thread; the shared peers list is only
            // cleared and refilled on the main thread.
            val fetched = ArrayList<ABPeerItem>()
            for (contact in contacts) {
                if (contact.GetId() != MyProfile.getMyId()) {
                    fetched.add(ABPeerItem.CREATOR.createAbPeerItem(contact).apply {
                        // With a null list no peer is marked as selected.
                        wasSelected = list != null && list.contains(contact.GetId())
                    })
                }
            }
            withContext(Dispatchers.Main) {
                peers.clear()
                peers.addAll(fetched)
                var tmpPeers : List<ABPeerItem?>
                // Only the selected-contacts event gets a copy. EventContactsLoaded carries the
                // shared peers list itself, so a later fetch changes what that receiver holds.
                if (list != null) {
                    tmpPeers = peers.toList()
                    EventBus.getDefault().post(EventSelectedContactsLoaded(tmpPeers))
                } else {
                    tmpPeers = peers
                    EventBus.getDefault().post(EventContactsLoaded(tmpPeers))
                }
            }
        }
    }

    private fun fetchGroups(newGroups: Array<GroupInfo>, list: Collection<String>?) {
        val visibleGroupsId: MutableSet<Int?> = LinkedHashSet<Int?>()
        for (next in PreferencesManager.getInstance().getVisibleGroups()) {
            // Only all-digit entries are used. For example, "12" becomes group id 12, while "a1"
            // is skipped.
            if (TextUtils.isDigitsOnly(next)) {
                visibleGroupsId.add(next.toInt())
            }
        }

        CoroutineScope(Dispatchers.Main).launch {
            // groups is rebuilt from scratch each time on the main thread, so overlapping
            // fetches run one after another.
            groups.clear()
            newGroups.forEach { group ->
                createGroup(group, visibleGroupsId, list)
            }
            // The ungrouped bucket is built last, so it always follows the named groups.
            createGroup(contactsManager.GetUngroupedGroup(), visibleGroupsId, list)
            // A snapshot copy is posted, so receivers reading it off the main thread are not
            // hit by the next fetch clearing groups.
            if (list != null) {
                EventBus.getDefault().post(EventSelectedContactsLoaded(groups.toList()))
            } else {
                EventBus.getDefault().post(EventContactsLoaded(groups.toList()))
            }
        }
    }
}
