/*
 * Keeps the in-memory list of conference participants and a parallel set of their ids, and tells
 * attached observers when either changes. Engine events arrive through EventBus subscriptions, and
 * each handler adds, removes or updates a ParticipantItem whose order field encodes its state: 0
 * entry request, 1 role-change request, 2 reporter or podium, 3 other member, 4 out of conference,
 * 5 waiting room, 6 on hold and 1000 ringing. Ids with a slash are instance (real) ids and ids
 * without one are contact ids, and most lookups branch on that. After a change, handlers either
 * re-sort and refresh every observer or refresh one position. EventBus registration and the
 * active-session collector start the first time the object is touched, and the collector empties
 * both collections when the session becomes null.
 */
package com.vc.data.conference

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.InstanceInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.ConferenceType
import com.vc.data.enums.JniParticipantRole
import com.vc.data.enums.JniRoleEventType
import com.vc.data.enums.JniRoleInquiryAnswer
import com.vc.data.enums.RejectCause
import com.vc.events.EventConferenceChangeRoleRequest
import com.vc.events.EventConferenceEntryRequest
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventConferenceRoleOffer
import com.vc.events.EventDeviceStatusChangedConference
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventInvitationRejected
import com.vc.events.EventInviteToMultiSent
import com.vc.events.EventLStatusUpdated
import com.vc.events.EventOnDeviceAudioFilterState
import com.vc.events.EventOnDeviceVideoFilterState
import com.vc.events.EventOnPodiumInvitationResult
import com.vc.events.EventOnRoleDowngrade
import com.vc.events.EventParticipantsListChanged
import com.vc.events.EventReactionArrived
import com.vc.events.EventRejectReceived
import com.vc.events.EventRequestInvite
import com.vc.events.EventRole
import com.vc.events.EventStatusUpdated
import com.vc.events.EventWaitingRoomParticipantsChanged
import com.vc.events.conference.EventLeaderStateChange
import com.vc.events.conference.EventPodiumStateChange
import com.vc.events.conference.EventUpdateRinging
import com.vc.interfaces.IContactsManager
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.model.session_manager.instances.isAutoAcceptEnabled
import com.vc.model.session_manager.instances.isP2P
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ContactsManagerProvider
import unnamed.JniManagerProvider

/**
 * The collections are not synchronized. The session collector runs on Dispatchers.Main and most
 * subscribers use ThreadMode.MAIN, so those mutations happen on the main thread.
 */
object ParticipantsStorage {

    /**
     * Returned by both update overloads when no item matched; observeUpdate ignores it.
     */
    private const val UNDEFINED_POSITION = -1

    private const val TAG = "ParticipantsStorage"

    /**
     * Delay before setupWaitingDelay checks a ringing peer: 1,000,000 ms, about 16.7 minutes.
     */
    private const val waitingDurationMillis = 1000000L

    private const val P2P_REPORTERS_COUNT = 1

    /**
     * SupervisorJob keeps a failing child from cancelling the scope. Nothing here cancels the
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Re-sorted by observeUpdates. Positions passed to observers index into this list, so they
     * hold only until the next sort or insertion or removal.
     */
    private val participantItems = mutableListOf<ParticipantItem>()

    /**
     * Mixes contact ids, for ringing or departed peers, with instance ids for peers in the
     * conference. add(InstanceInfo) swaps info.GetId() for the real id, and participantLeaved does
     * the reverse.
     */
    private val participantIds: MutableSet<String> = mutableSetOf()

    private var observers = mutableListOf<ParticipantsObserver>()

    /**
     * Resolved once when the object initialises, so VCEngine managers must already exist at first
     * access.
     */
    private val conferenceManager =
        VCEngine.getManagers().getAppLogic().conferenceManager

    init {
        // EventBus throws if the same subscriber registers twice, hence the guard. Registering
        // also delivers any pending sticky events to the sticky handlers below at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        observeActiveSession()
    }

    /**
     * Returns the live mutable list itself, so callers see later sorts and changes.
     */
    val participants: List<ParticipantItem>
        get() = participantItems

    /**
     * Built from the items, not from participantIds, so an id recorded without an item (the
     * contacts manager returned null) is absent.
     */
    val participantsId: Set<String>
        get() = participantItems.mapNotNull { it.contactInfo.GetId() }.toSet()

    /**
     * Same as participantsId but without order-4 items. Each id is looked up again through
     * getParticipantById.
     */
    val participantsIdWithoutOutOfConference: Set<String>
        get() = participantItems.mapNotNull { it.contactInfo.GetId() }
            .filter { !isPeerOutOfConference(it) }
            .toSet()

    val participantsInConference: List<String>
        get() = participantIds.filter {
            // Keeps only instance ids and drops this device's own. For example, {"a", "b/1", own
            // real id} gives ["b/1"].
            it.contains("/") && it != MyProfile.GetInfo().GetRealId()
        }.toList()

    /**
     * mutableSetOf keeps insertion order, so the list follows the order ids were added.
     */
    val participantsRealId: List<String>
        get() = participantIds.toList()

    val reporterCount: Int
        get() {
            // A P2P session always reports one reporter. Otherwise countReporters decides by
            // conference type.
            val numberOfReporters: Int = if (SessionManager.isP2P) {
                P2P_REPORTERS_COUNT
            } else {
                countReporters()
            }
            return numberOfReporters
        }

    // pending requests: orders 0, 1 and 5
    val participantsRequestCount: Int
        get() =
            participantItems.count {
                it.order == 0 ||
                        it.order == 1 ||
                        it.order == 5
            }

    private fun observeUpdates() {
        // Sorts by ParticipantItem's own comparison before observers re-read the list.
        participantItems.sort()

        observers.forEach { observer ->
            observer.onParticipantsUpdate()
        }
    }

    private fun observeActiveSession() {
        scope.launch {
            // Only the null emission matters. It clears both collections without notifying
            // observers.
            SessionManager.getActiveSession().collect {
                if (it == null) {
                    clear()
                }
            }
        }
    }

    private fun observeUpdate(position: Int) {
        // Refreshes a single row without re-sorting, so position is the item's current slot. A
        // miss (-1) sends nothing.
        if (position != UNDEFINED_POSITION) {
            observers.forEach { observer ->
                observer.onParticipantUpdate(position)
            }
        }
    }

    fun attachObserver(observer: ParticipantsObserver) {
        // A duplicate attach is ignored. A new observer is refreshed at once so it can show the
        // current list before any event.
        if (observers.contains(observer).not()) {
            observers.add(observer)
            observer.onParticipantsUpdate()
        }
    }

    fun detachObserver(observer: ParticipantsObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    fun clear() {
        participantIds.clear()
        participantItems.clear()
    }

    /**
     * With a slash, the id is matched against each item's instance real id, so items without an
     * instance never match. Otherwise it is matched against the contact id. The first match wins.
     */
    fun getParticipantById(value: String): ParticipantItem? = if (value.contains("/")) {
        participantItems
            .firstOrNull { it.info?.GetRealId() == value }
    } else {
        participantItems
            .firstOrNull { it.contactInfo.GetId() == value }
    }

    /**
     * Finds the item whose instance real id equals id. If that item is this user's own contact, or
     * its contact id equals the part before the slash, it is dropped. Otherwise it stays with no
     * instance and order 4, and participantIds swaps the instance id for the bare contact id.
     * Returns false when nothing matched, so leave can fall back to remove.
     */
    private fun participantLeaved(id: String): Boolean {
        for (index in participantItems.indices) {
            val realId = participantItems[index].info?.GetRealId()
            if (realId == id) {
                if (participantItems[index].contactInfo.GetId() == MyProfile.GetContact().GetId()
                    || participantItems[index].contactInfo.GetId() == id.substringBefore("/")
                ) {
                    participantIds.remove(id)
                    participantItems.removeAt(index)
                } else {
                    // copy keeps the item in its slot. Ordering changes only at the next
                    // observeUpdates.
                    participantItems[index] =
                        participantItems[index].copy(info = null, order = 4)
                    participantIds.remove(id)
                    participantIds.add(id.substringBefore("/"))
                }
                return true
            }
        }
        return false
    }

    private fun countReporters(): Int {
        var reporters = 0
        participantItems.forEach {
            // Conference type and own info are read again for each item. Each item adds at most
            // one.
            val conferenceType = SessionInfo.conferenceSimpleType()
            val myInfo = MyProfile.GetInfo()
            val isMyParticipantItem = myInfo?.GetRealId() == it.info?.GetRealId()

            // A role conference counts order-2 items. All-to-all counts orders 1, 2 and 3.
            // One-to-all counts leaders only. Own item is excluded, so an all-to-all call with me,
            // two members and one ringing peer gives 2.
            val isRoleConferenceParticipant = conferenceType == ConferenceType.ROLE && it.order == 2
            val isAll2AllParticipant = conferenceType == ConferenceType.ALL2ALL && it.isPeerInConference()
            val isOne2AllParticipant = conferenceType == ConferenceType.ONE2ALL && it.info?.IsLeader() == true


            if (!isMyParticipantItem && (isRoleConferenceParticipant || isAll2AllParticipant || isOne2AllParticipant)) {
                reporters++
            }
        }
        return reporters
    }

    fun isPeerInParticipants(peerId: String): Boolean {
        // Compares the id field, which every constructor call here fills with the contact id, so
        // an instance id never matches.
        return participantItems.any {
            it.id == peerId
        }
    }

    fun isPeerOutOfConference(peerId: String): Boolean {
        // An unknown peer is reported as not out of the conference.
        val participantItem = getParticipantById(peerId) ?: return false
        return participantItem.order == 4
    }

    fun isPeerInRingingPeers(peerId: String): Boolean {
        val ringingParticipantPosition = getParticipantById(peerId) ?: return false
        // Order 1000 is set by add for contact ids and by reInvitePeer.
        return ringingParticipantPosition.order == 1000
    }

    fun isPeerInCallWithMe(peerId: String?): Boolean {
        if (peerId == null) return false
        // Uses containment on the contact part, not equality. For example, "bo" matches "bob/1".
        return participantIds.any {
            it.substringBefore("/").contains(peerId)
        }
    }

    /**
     * The reject fires after the delay only if the peer is still ringing by then.
     */
    private fun setupWaitingDelay(peerId: String) {
        // Runs on the main looper. The ringing check uses the contact part because ringing items
        // are keyed by contact id. The posted runnable is not kept, so it cannot be cancelled.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isPeerInRingingPeers(peerId.substringBefore("/"))) {
                rejectPeer(peerId)
            }
        }, waitingDurationMillis)
    }

    /**
     * Returns a new list in the current sort order.
     */
    fun getParticipantsByOrder(order: Int): ArrayList<ParticipantItem> {
        val participants: ArrayList<ParticipantItem> = ArrayList<ParticipantItem>()
        for (participant in participantItems) {
            if (participant.order == order) {
                participants.add(participant)
            }
        }
        return participants
    }

    fun getParticipantsCountByOrder(order: Int): Int {
        return participantItems.count { it.order == order }
    }

    /**
     * Checks in priority order, so a reporter on hold gets 6. Reporter and podium roles give 2 in
     * any conference type. Because && binds tighter than ||, the on-podium and ROLE tests apply
     * only to a leader. Waiting-room instances get 5 and all others 3.
     */
    private fun createOrder(info: InstanceInfo): Int {
        val participantType = SessionInfo.conferenceSimpleType()
        return when {
            info.IsOnHold() -> {
                6
            }
            info.GetRole() == JniParticipantRole.PR_REPORTER ||
                    info.GetRole() == JniParticipantRole.PR_PODIUM ||
                    info.GetRole() == JniParticipantRole.PR_LEADER && info.IsOnPodium() && participantType == ConferenceType.ROLE
            -> {
                2
            }
            info.InWaitingRoom() -> {
                5
            }
            else -> {
                3
            }
        }
    }

    /**
     * Orders 1, 2 and 3 count as in the conference. Orders 0, 4, 5, 6 and 1000 do not.
     */
    fun ParticipantItem.isPeerInConference(): Boolean {
        return order == 2 ||
                order == 3 ||
                order == 1
    }

    private fun getContactsManager(): IContactsManager = ContactsManagerProvider.get()

    /**
     * Changes only the first item whose contact id equals peerId; callers pass the part before the
     * slash. An unknown peer is a silent no-op.
     */
    private fun updateParticipantOrder(peerId: String, order: Int) {
        for (index in participantItems.indices) {
            if (participantItems[index].contactInfo.GetId() == peerId) {
                participantItems[index] = participantItems[index].copy(order = order)
                return
            }
        }
    }

    /**
     * Removes every matching item, not just the first. participantIds loses only the exact string,
     * so removing a contact id leaves any of its instance ids in the set.
     */
    fun remove(peerId: String) {
        participantIds.remove(peerId)
        participantItems.removeIf {
            if (peerId.contains("/")) {
                it.info?.GetRealId() == peerId
            } else {
                it.contactInfo.GetId() == peerId
            }
        }
    }

    fun remove(collection: Collection<String>) = collection.forEach(::remove)

    fun rejectPeer(peerId: String) {
        // The engine rejects with REJECTED_BY_PARTICIPANT. The item is then kept as order 4 rather
        // than removed, so reInvitePeer can find it again.
        VCEngine.getManagers().getAppLogic().jniManager
            .RejectPeer(peerId, RejectCause.REJECTED_BY_PARTICIPANT)
        updateParticipantOrder(peerId.substringBefore("/"), 4)
        observeUpdates()
    }

    fun reInvitePeer(peerId: String) {
        // Invites again, puts the contact's item back to ringing and arms a new timeout.
        SessionManager.invitePeers(arrayOf(peerId))
        updateParticipantOrder(peerId.substringBefore("/"), 1000)
        setupWaitingDelay(peerId)
        observeUpdates()
    }

    private fun handleRoleOffer(info: InstanceInfo) {
        // Posted for other subscribers; no handler in this object receives
        // EventConferenceRoleOffer.
        EventBus.getDefault().post(EventConferenceRoleOffer(info))
    }

    private fun handleRoleRequest(info: InstanceInfo) {
        // The posted event comes back to this object's own subscriber, which sets the item's order
        // to 1.
        EventBus.getDefault().post(EventConferenceChangeRoleRequest(info))
    }

    fun add(peerId: String) {
        // For an instance id, the contact's placeholder item and bare id are replaced by an item
        // built from the engine's instance info. For a contact id already tracked, its item goes
        // back to ringing. For a new contact id, a ringing item is created. In all cases peerId is
        // added to participantIds.
        if (peerId.contains("/")) {
            val primaryId = peerId.substringBefore("/")
            participantIds.remove(primaryId)
            // it.id is the contact id, so every item of that contact is removed, including its
            // other instances.
            participantItems.removeIf { it.id == primaryId }
            val instanceInfo = getContactsManager().GetInstanceInfo(peerId)
            if (instanceInfo != null) {
                // !! throws if the instance's contact has no id.
                participantItems.add(ParticipantItem(instanceInfo.GetContact().GetId()!!, instanceInfo.GetContact(), instanceInfo))
            }
        } else {
            when {
                participantIds.contains(peerId) -> {
                    updateParticipantOrder(peerId, 1000)
                }
                else -> {
                    val contactInfo = getContactsManager().GetContact(peerId)
                    if (contactInfo != null) {
                        val participantItem = ParticipantItem(contactInfo.GetId()!!, contactInfo, null, 1000)
                        participantItems.add(participantItem)
                    }
                }
            }

        }
        participantIds.add(peerId)
    }

    fun add(peerIds: Collection<String>) = peerIds.forEach(::add)

    fun add(info: InstanceInfo, role: Int) {
        // Removes info.GetId() and adds the real id, then updates a matching item in place. A new
        // item with order role is appended only when update finds none.
        participantIds.removeIf {
            it == info.GetId()
        }

        participantIds.add(info.GetRealId())
        val index = update(info, role)
        if (index == UNDEFINED_POSITION) {
            participantItems.add(ParticipantItem(info.GetContact().GetId()!!, info.GetContact(), info, role))
        }
    }

    fun leave(peerId: String) {
        // Tries the soft path first, which may keep the item as order 4. If no item carries that
        // instance id, it falls back to a hard remove.
        if (!participantLeaved(peerId)) {
            remove(peerId)
        }
    }

    fun leave(collection: Collection<String>) = collection.forEach(::leave)

    fun update(info: InstanceInfo, peerRole: Int): Int {
        var result = UNDEFINED_POSITION
        for (index in participantItems.indices) {
            val instanceId = participantItems[index].info?.GetRealId()
            // Matches by instance real id. It can also match an item of another contact whose
            // inConference() is false and whose contact id equals info.GetId(), so that
            // placeholder takes the new instance. The first match gets the new info and peerRole
            // as order, and its index is returned.
            if (instanceId == info.GetRealId() ||
                (participantItems[index].contactInfo.GetId() != MyProfile.GetContact().GetId() &&
                        !participantItems[index].inConference() &&
                        participantItems[index].contactInfo.GetId() == info.GetId())
            ) {
                participantItems[index] = participantItems[index].copy(info = info, order = peerRole)
                result = index
                break
            }
        }
        return result
    }

    fun update(info: ContactInfo, role: Int? = null): Int {
        var result = UNDEFINED_POSITION
        for (index in participantItems.indices) {
            val id = participantItems[index].contactInfo.GetId()
            if (id == info.GetId()) {
                // A null role keeps the current order, so status events refresh contact details
                // without moving the item between groups.
                participantItems[index] = participantItems[index].copy(contactInfo = info, order = role ?: participantItems[index].order)
                result = index
                break
            }
        }
        return result
    }

    fun onDisconnectParticipant(peerId: String) {
        remove(peerId)
        observeUpdates()
    }

    fun onRejectReceived(peerId: String) {
        updateParticipantOrder(peerId.substringBefore("/"), 4)
        observeUpdates()
    }

    @Subscribe
    fun onEventMainThread(event: EventRole) {
        val realId = event.Info.GetRealId()
        // Uses containment, so isMyRole is true whenever this device's real id occurs in the
        // event's id.
        val isMyRole = realId.contains(MyProfile.GetInfo().GetRealId())
        val info = event.Info
        val role = event.Role
        val eventType = event.EventType
        val answer = event.InquiryAnswer
        when (role) {
            JniParticipantRole.PR_LEADER -> {
                if (eventType == JniRoleEventType.RET_INQUIRY) {
                    // Leader inquiries are accepted without asking the user. The leader-state
                    // event that follows makes this object re-derive the item's order.
                    JniManagerProvider.get().AnswerRole(realId, role, JniRoleInquiryAnswer.RIA_POSITIVE)
                    EventBus.getDefault().post(EventLeaderStateChange(info!!, true))
                } else if (eventType == JniRoleEventType.RET_NOTIFY) {
                    EventBus.getDefault().post(EventPodiumStateChange(info!!, info.IsOnPodium()))
                }
            }
            JniParticipantRole.PR_EQUAL -> {
                // Posted for every equal-role event. This object's downgrade handler re-derives
                // the order before the inquiry or podium branch below.
                EventBus.getDefault().post(EventOnRoleDowngrade(info))
                if (eventType == JniRoleEventType.RET_INQUIRY) {
                    handleRoleRequest(info)
                } else {
                    EventBus.getDefault().post(EventPodiumStateChange(info!!, info.IsOnPodium()))
                }
            }
            JniParticipantRole.PR_PODIUM -> {
                if (eventType == JniRoleEventType.RET_INQUIRY) {
                    handleRoleRequest(info)
                } else {
                    EventBus.getDefault().post(EventPodiumStateChange(info!!, info.IsOnPodium()))
                }
            }
            // A notify clears leader state and posts the podium state. An answer is forwarded only
            // for RIA_BY_PARTICIPANT. An inquiry is shown only when it targets this device.
            JniParticipantRole.PR_REPORTER, JniParticipantRole.PR_COMMON -> {
                when (eventType) {
                    JniRoleEventType.RET_NOTIFY -> {
                        EventBus.getDefault().post(EventLeaderStateChange(info!!, false))
                        EventBus.getDefault().post(EventPodiumStateChange(info, info.IsOnPodium()))
                    }
                    JniRoleEventType.RET_ANSWER -> {
                        if (answer == JniRoleInquiryAnswer.RIA_BY_PARTICIPANT) {
                            EventBus.getDefault().post(EventOnPodiumInvitationResult(info, answer))
                        }
                    }
                    JniRoleEventType.RET_INQUIRY -> {
                        if (isMyRole) {
                            handleRoleOffer(info)
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventParticipantsListChanged) {
        Log.d(TAG, "EventParticipantsListChanged")
        event.removedParticipants.forEach { instance ->
            val id = instance.GetRealId()!!
            leave(id)
        }

        event.participants.forEach { instance ->
            val role = createOrder(instance)
            add(instance, role)
        }
        // The conference's peer list (the call screen's peers count) follows the participants.
        MyProfile.getConferenceInterlocutors().update()

        // One sort and full refresh after the whole batch, not one per peer.
        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventWaitingRoomParticipantsChanged) {
        Log.d(TAG, "EventWaitingRoomParticipantsChanged")
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceEntryRequest) {
        Log.d(TAG, "EventConferenceEntryRequest")
        // Order 0 marks an entry request awaiting an answer.
        add(event.info, 0)
        observeUpdates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventUpdateRinging) {
        Log.d(TAG, "EventUpdateRinging")
        val requestFrom = event.From
        // Stores only the contact part, so the ringing item is keyed by contact id.
        add(requestFrom.substringBefore("/"))
        observeUpdates()
        // Removed so a later registration does not replay it.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventRequestInvite) {
        val realId = event.Info.GetRealId()

        //if auto accept on
        if (SessionManager.isAutoAcceptEnabled) {
            VCEngine.getManagers().getAppLogic().jniManager.InvitePeer(realId, false)
        } else {
            // This object's own entry-request handler records the peer as order 0.
            EventBus.getDefault().post(EventConferenceEntryRequest(event.Info))
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventInvitationRejected) {
        Log.d(TAG, "EventInvitationRejected")
        rejectPeer(event.peerId)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRejectReceived) {
        Log.d(TAG, "EventRejectReceived")
        // Both calls set order 4 on the contact's item and refresh observers; only rejectPeer also
        // calls the engine.
        rejectPeer(event.PeerId)
        onRejectReceived(event.PeerId)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceChangeRoleRequest) {
        Log.d(TAG, "EventConferenceChangeRoleRequest")
        val info = event.info
        // Order 1 counts toward participantsRequestCount.
        update(info, 1)
        observeUpdates()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPodiumStateChange) {
        Log.d(TAG, "EventPodiumStateChange")
        // Skipped while the list is empty, such as a sticky event replayed at registration before
        // any participant exists.
        if (participantItems.isNotEmpty()) {
            val info = event.info
            update(info, createOrder(info))
            observeUpdates()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventDeviceStatusChangedConference) {
        Log.d(TAG, "EventDeviceStatusChangedConference")
        val info = event.Info
        // Re-derives the order but refreshes only this row, without re-sorting.
        val position = update(info, createOrder(info))
        observeUpdate(position)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnDeviceAudioFilterState) {
        Log.d(TAG, "EventOnDeviceAudioFilterState")
        val info = event.Info
        val position = update(info, createOrder(info))
        observeUpdate(position)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnDeviceVideoFilterState) {
        Log.d(TAG, "EventOnDeviceVideoFilterState")
        val info = event.Info
        val position = update(info, createOrder(info))
        observeUpdate(position)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLeaderStateChange) {
        // Same empty-list guard as the podium handler.
        if (participantItems.isNotEmpty()) {
            val info = event.info
            update(info, createOrder(info))
            observeUpdates()
        }
        Log.d(TAG, "EventLeaderStateChange")
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnPodiumInvitationResult) {
        Log.d(TAG, "EventOnPodiumInvitationResult")
        val info = event.info
        update(info, createOrder(info))
        observeUpdates()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnRoleDowngrade) {
        Log.d(TAG, "EventOnRoleDowngrade")
        val info = event.info
        update(info, createOrder(info))
        observeUpdates()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventInviteToMultiSent) {
        // No item changes; it only re-sorts and refreshes observers.
        observeUpdates()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLStatusUpdated) {
        Log.d(TAG, "EventLStatusUpdated")
        event.Instances.forEach { item ->
            val info = item
            // Each instance is updated and refreshed on its own. Its LStatus is posted even when
            // no matching item was found.
            val position = update(info, createOrder(info))
            observeUpdate(position)
            // The call screen's reactions panel and the member's tile show the reaction that arrived.
            EventBus.getDefault().post(EventReactionArrived(info.GetId(), info.GetLStatus()))
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        Log.d(TAG, "EventExtStatusUpdated")
        event.Contacts.forEach { item ->
            val info = item
            // Contact-level changes keep each item's order.
            val position = update(info, role = null)
            observeUpdate(position)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        Log.d(TAG, "EventStatusUpdated")
        event.Contacts.forEach { item ->
            val info = item
            val position = update(info, role = null)
            observeUpdate(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceJoinResult) {
        // Every item still ringing gets a fresh timeout keyed by its contact id. Each timeout
        // rejects the peer only if it is still ringing when the timeout fires.
        participantItems.forEach { participant ->
            if (participant.order == 1000) {
                setupWaitingDelay(participant.id)
            }
        }
    }

}
