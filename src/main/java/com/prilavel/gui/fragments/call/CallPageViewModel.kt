/*
 * Holds the call page's list of recent-call items as LiveData, loads it from the call history, and
 * keeps it current through EventBus events. Setup seeds an empty list, registers with the default
 * bus, then loads; onCleared unregisters. Most handlers change the held list in place and then
 * reassign the same instance, because changing a list's contents alone does not notify LiveData
 * observers.
 */
package com.prilavel.gui.fragments.call

import androidx.camera.video.j_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prilavel.data.NewCallsStorage
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.db.RecentContactsManager
import com.vc.data.enums.JniConferenceType
import com.vc.events.EventAllCallsDeleted
import com.vc.events.EventAllContactsUpdated
import com.vc.events.EventCallAdded
import com.vc.events.EventContactBlocked
import com.vc.events.EventContactUnblocked
import com.vc.events.EventPictureUpdated
import com.vc.jnilib.data.CallInfoJni
import com.vc.model.VCEngine

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallPageViewModel : ViewModel() {
    private val _callsList = MutableLiveData<MutableList<ABPeerItem>>()
    val callsList: LiveData<MutableList<ABPeerItem>> = _callsList

    init {
        // Seeding a non-null list lets the later `?.` edits run before the first load finishes.
        _callsList.value = mutableListOf()
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        fetchCalls()
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    private fun addCallItem(callInfoJni: CallInfoJni) {
        val abPeerItem = ABPeerItem.createAbPeerItem(callInfoJni)
        // The newest call goes to index 0, so it shows first; reassigning the same instance
        // notifies observers.
        _callsList.value?.also {
            it.add(0, abPeerItem)
        }.let {
            _callsList.value = it
        }
    }

    private fun fetchCalls() {
        viewModelScope.launch {
            val tempList = mutableListOf<ABPeerItem>()
            // Reads up to 1000 history entries and replaces the whole list at once, dropping any
            // earlier in-place edits.
            j_2.a()
                .LastCallsGetList(RecentContactsManager.READ_TYPE_ALL, 1000)?.forEach {
                    // Incoming multistream calls from other peers are not listed
                    if (it.m_confType == JniConferenceType.CT_MULTISTREAM && it.m_direction == 1
                        && it.getPeerId() != MyProfile.getMyId()
                    ) {
                        // Skips only this entry, like a loop continue.
                        return@forEach
                    }
                    tempList.add(ABPeerItem.createAbPeerItem(it))
                }
            _callsList.value = tempList
        }
    }

    private fun removeCallItem(callInfoJni: CallInfoJni) {
        // The call is marked read first; removal then matches on call id, so every item for that
        // call is dropped.
        j_2.a().LastCallsSetReadDone(callInfoJni.id)
        val abPeerItem = ABPeerItem.createAbPeerItem(callInfoJni)
        _callsList.value?.removeAll {
            it.callInfo?.id == abPeerItem.callInfo?.id
        }
        _callsList.value = _callsList.value
    }

    private fun updateItemsContactInfo(contact: ContactInfo) {
        _callsList.value?.listIterator()?.apply {
            while (hasNext()) {
                val it = next()
                if (it.peerId == contact.GetId()) {
                    // The item is cloned rather than changed in place, and the clone is put into
                    // the same slot through the iterator's set, which is valid right after next.
                    with(it.clone()) {
                        this.contactInfo = contact
                        set(this)
                    }
                }
            }
        }
        _callsList.value = _callsList.value
    }

    private fun updateList(oldCall: ABPeerItem, newCall: ABPeerItem) {
        _callsList.value?.run {
            remove(oldCall)
            add(newCall)
        }
        // postValue delivers the update later on the main thread rather than at once.
        _callsList.postValue(_callsList.value)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventAllContactsUpdated: EventAllContactsUpdated) {
        fetchCalls()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventCallAdded: EventCallAdded) {
        // Each stored new call is added only if no item already has an equal callInfo. Each add
        // goes to the top, so newCalls [A, B] leaves B above A.
        NewCallsStorage.newCalls.forEach { callInfo ->
            _callsList.value?.stream()?.let { stream ->
                if (stream.noneMatch { it.callInfo == callInfo }) {
                    addCallItem(callInfo)
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventContactBlocked: EventContactBlocked) {
        eventContactBlocked.Contact.apply {
            updateItemsContactInfo(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventContactUnblocked: EventContactUnblocked) {
        eventContactUnblocked.Contact.apply {
            updateItemsContactInfo(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventPictureUpdated: EventPictureUpdated) {
        eventPictureUpdated.Contact.apply {
            updateItemsContactInfo(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventAllCallsDeleted: EventAllCallsDeleted) {
        // The history and stored new calls are cleared before reloading, so the reload cannot
        // bring back deleted calls.
        VCEngine.getManagers().appLogic.jniManager.apply {
            LastCallsClear()
        }
        NewCallsStorage.newCalls.clear()
        fetchCalls()
        // The event is sticky, so it is removed here; a later subscriber that registers would
        // otherwise get it and clear the history again.
        EventBus.getDefault().removeStickyEvent(eventAllCallsDeleted)
    }

    companion object {
        const val TAG = "CallPageViewModel"
    }
}
