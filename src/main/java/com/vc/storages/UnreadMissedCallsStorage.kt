package com.vc.storages

import com.vc.data.db.RecentContactsManager
import com.vc.events.EventLastCallsUpdated
import com.vc.jnilib.data.CallInfoJni
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.JniManagerProvider

/**
 * Unread missed calls, counted per peer id, as the engine's call history holds them. It reloads
 * when the engine reports that the last calls changed, and tells its observers which counts
 * changed; callers lock on [missedCalls] while they read it.
 */
object UnreadMissedCallsStorage {
    @JvmField
    val missedCalls = HashMap<String, Int>()
    private val unreadCallIds = HashSet<Long>()
    private val observers = ArrayList<MissedCallsObserver>()

    init {
        EventBus.getDefault().register(this)
    }

    @JvmStatic
    fun getMissedCalls(): HashMap<String, Int> = missedCalls

    @JvmStatic
    fun attachObserver(observer: MissedCallsObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    @JvmStatic
    fun detachObserver(observer: MissedCallsObserver) {
        observers.remove(observer)
    }

    @JvmStatic
    fun isCallIdInUnreadCallIdList(callInfo: CallInfoJni): Boolean =
        synchronized(missedCalls) { unreadCallIds.contains(callInfo.id) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLastCallsUpdated) {
        update(JniManagerProvider.get().LastCallsGetList(RecentContactsManager.READ_TYPE_UNREAD, 0) ?: emptyArray())
    }

    /**
     * Replaces the counts with those of the given unread calls (only missed ones count) and
     * notifies each peer whose count changed; when none is left, observers hear that all went.
     */
    @JvmStatic
    fun update(unreadCalls: Array<CallInfoJni>) {
        val counts = HashMap<String, Int>()
        val ids = HashSet<Long>()
        for (call in unreadCalls) {
            if (call.isMissed) {
                counts[call.peerId] = (counts[call.peerId] ?: 0) + 1
                ids.add(call.id)
            }
        }
        val old: Map<String, Int>
        synchronized(missedCalls) {
            old = HashMap(missedCalls)
            missedCalls.clear()
            missedCalls.putAll(counts)
            unreadCallIds.clear()
            unreadCallIds.addAll(ids)
        }
        if (counts.isEmpty() && old.isNotEmpty()) {
            observers.toList().forEach { it.onMissedCallsDeleted() }
            return
        }
        for (peerId in old.keys + counts.keys) {
            if (old[peerId] != counts[peerId]) {
                observers.toList().forEach { it.onMissedCallUpdated(peerId, counts[peerId] ?: 0) }
            }
        }
    }
}
