/*
 * Holds the recent-calls list for the calls page and keeps it current from EventBus events.
 * fetchCalls reads up to 1000 entries from the native engine, drops ignored ones, keeps the latest
 * call per conference and direction, and publishes the result through calls; getCallsBy derives a
 * flow for each tab. Event handlers either refetch, emit a bare signal on updateVisibleItems, or
 * patch contact info in place through update and notify the listeners. All background work goes
 * through runInDefault, which runs one block at a time under a single mutex.
 */
package com.prilavel.gui.main.calls.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.main.calls.model.CallsTabType
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.db.RecentContactsManager
import com.vc.intent.EventAcceptSent
import com.vc.events.EventAllContactsUpdated
import com.vc.events.EventCallAdded
import com.vc.events.EventCallRead
import com.vc.events.EventConferenceCreated
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactUnblocked
import com.vc.events.EventDeleteAllCalls
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventMissedCallUpdated
import com.vc.events.EventParticipantsListChanged
import com.vc.events.EventPictureUpdated
import com.vc.events.EventStatusUpdated
import com.vc.events.chat.EventPermissionsUpdated
import com.vc.model.VCEngine
import com.vc.storages.UnreadMissedCallsStorage
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

class CallPageViewModel : ViewModel() {

    /**
     * Keyed by tab, so registering again for a tab replaces the earlier listener; update notifies
     * every listener with the index in the unfiltered calls list, not in the tab's filtered list.
     */
    val onCallItemChangeListeners = ConcurrentHashMap<CallsTabType, OnCallItemChangeListener>()

    /**
     * Shared by every runInDefault block, so a refetch and an in-place update never run at the
     * same time.
     */
    private val mutex = Mutex()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        AppLogger.printStackTraceE(throwable)
    }

    /**
     * The SupervisorJob is a child of the viewModelScope job, so it is cancelled at onCleared; a
     * failing block is only logged and does not cancel the other blocks.
     */
    private val defaultContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob(viewModelScope.coroutineContext[Job]) + exceptionHandler

    private val _calls = MutableStateFlow<List<ABPeerItem>>(emptyList())
    val calls: StateFlow<List<ABPeerItem>> = _calls.asStateFlow()

    /**
     * With no replay and no buffer, emit suspends until current collectors take the signal and
     * drops it when there are none; because emit runs under the mutex, a slow collector holds up
     * later blocks.
     */
    private val _updateVisibleItems = MutableSharedFlow<Unit>()
    val updateVisibleItems = _updateVisibleItems.asSharedFlow()

    init {
        // EventBus throws when the same subscriber registers twice; sticky events already posted
        // are delivered at registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        fetchCalls()
    }

    private fun fetchCalls() {
        runInDefault {
            // If two calls share a conference id and direction with end times 100 and 200, only
            // the 200 one is kept. groupBy keeps groups in the order in which their first call
            // appears.
            _calls.emit(
                VCEngine.getManagers().appLogic.jniManager.LastCallsGetList(
                    RecentContactsManager.READ_TYPE_ALL, 1000,
                ).orEmpty().filterNot {
                    it.shouldIgnore()
                }.groupBy {
                    // one entry per conference and direction, the latest call wins
                    it.m_conferenceCallId to it.direction
                }.mapNotNull {
                    // Groups from groupBy are never empty, so mapNotNull drops nothing here.
                    it.value.maxByOrNull { last -> last.m_endTime }
                }.map(ABPeerItem.CREATOR::createAbPeerItem)
            )
        }
    }

    private fun runInDefault(block: suspend () -> Unit) {
        viewModelScope.launch(defaultContext) {
            mutex.withLock { block() }
        }
    }

    /**
     * Updates the items in place without emitting a new list, so collectors of calls see no
     * change; only the listeners hear the position. Every item sharing the contact's id is
     * updated, so one contact can report several positions.
     */
    internal fun update(contactInfo: ContactInfo) {
        // Reads the current list without emitting; callers reach this through runInDefault, so
        // listeners are invoked on a Default dispatcher thread, not the main thread.
        calls.value.forEachIndexed { i, callItem ->
            if (callItem.getContactInfo()?.GetId() == contactInfo.GetId()) {
                callItem.setContactInfo(contactInfo)
                onCallItemChangeListeners.values.forEach { it.onChatItemChange(i) }
            }
        }
    }

    /**
     * Every call builds a new eagerly started flow in a scope tied to viewModelScope, so it
     * stops collecting at onCleared; call it once per tab rather than on each bind.
     */
    fun getCallsBy(filterType: CallsTabType) = calls.map {
        // Tab lists follow every emission of calls but not in-place contact changes made by
        // update.
        when (filterType) {
            CallsTabType.ALL -> it

            // An item with no call info counts as not missed.
            CallsTabType.MISSED -> it.filter { item ->
                item.getCallInfo()?.isMissed() ?: false
            }
        }
    }.stateIn(
        CoroutineScope(viewModelScope.coroutineContext + Dispatchers.Default),
        SharingStarted.Eagerly,
        emptyList()
    )

    override fun onCleared() {
        super.onCleared()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(delAllCalls: EventDeleteAllCalls) {
        // The native list is cleared first, so the refetch that follows reads an empty list.
        VCEngine.getManagers().appLogic.jniManager.LastCallsClear()
        fetchCalls()

        // Removing the sticky event stops it from being redelivered, and the list cleared again,
        // when a new instance registers.
        EventBus.getDefault().removeStickyEvent(delAllCalls)
    }

    fun readCalls(list: List<ABPeerItem>) {
        // Locks the shared unread list so it cannot change between the emptiness check and the
        // lookups; runs on the caller's thread.
        synchronized(UnreadMissedCallsStorage.missedCalls) {
            if (UnreadMissedCallsStorage.missedCalls.isNotEmpty()) {
                for (info in list) {
                    val callInfo = info.callInfo
                    if (callInfo != null && UnreadMissedCallsStorage.isCallIdInUnreadCallIdList(
                            callInfo
                        )
                    ) {
                        // The read event is posted before the native call is marked read, and only
                        // for calls found in the unread list.
                        EventBus.getDefault().post(EventCallRead(info))
                        VCEngine.getManagers().appLogic.jniManager.LastCallsSetReadDone(callInfo.id)
                    }
                }
            }
        }
    }

    interface OnCallItemChangeListener {
        /**
         * pos is an index into calls.value.
         */
        fun onChatItemChange(pos: Int)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFSMStateChanged) {
        runInDefault {
            // Only a signal; the list is neither refetched nor re-emitted.
            _updateVisibleItems.emit(Unit)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updated: EventAllContactsUpdated) {
        // A full refetch, so contact changes reach the items through newly built entries rather
        // than through update.
        fetchCalls()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventParticipantsListChanged) {
        runInDefault {
            _updateVisibleItems.emit(Unit)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventCallAdded) {
        fetchCalls()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceCreated) {
        runInDefault {
            _updateVisibleItems.emit(Unit)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceDeleted) {
        runInDefault {
            _updateVisibleItems.emit(Unit)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAcceptSent) {
        runInDefault {
            _updateVisibleItems.emit(Unit)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventMissedCallUpdated) {
        fetchCalls()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPermissionsUpdated) {
        runInDefault {
            _updateVisibleItems.emit(Unit)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStatusUpdated) {
        runInDefault {
            // Each contact may match several items, each of which reports its own position.
            event.Contacts.forEach {
                update(it)
            }
        }
        // Removed at once on the main thread while the update runs later; the lambda still holds
        // the event.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventExtStatusUpdated) {
        runInDefault {
            event.Contacts.forEach {
                update(it)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactBlocked) {
        runInDefault {
            // This sticky event is not removed, so each newly registered instance applies it
            // again.
            update(event.Contact)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactUnblocked) {
        runInDefault {
            update(event.Contact)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPictureUpdated) {
        runInDefault {
            update(event.Contact)
        }
    }
}
