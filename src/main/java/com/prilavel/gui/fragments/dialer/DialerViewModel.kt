/*
 * Backs the dialer screen with the contact phone list, a text search over it, the typed number and
 * call placing. Phones are requested at construction and arrive as a sticky
 * EventPeerPhonesReceived, which moves state from Loading to Default. makeQuery filters the
 * current list into searchResults and switches to Search. An empty query resets to Default.
 * Placing a call records its "#tel:" id, and a ringing event for that id sends one signal on
 * closeDialer.
 */
package com.prilavel.gui.fragments.dialer

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vc.data.contacts.ContactGuiFiller
import com.vc.data.contacts.abitems.ABPhoneItem
import com.vc.data.struct.T9Trie
import com.vc.events.EventPeerPhonesReceived
import com.vc.events.conference.EventUpdateRinging
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.actions.ContactActions
import com.vc.model.ContactsManager
import com.vc.model.VCEngine
import com.prilavel.media.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialerViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = "DialerViewModel"

    /**
     * Starts empty, so a search before phones arrive finds nothing.
     */
    private val _phonesList = MutableLiveData<List<ABPhoneItem>>().apply { value = ArrayList() }
    val phonesList: LiveData<List<ABPhoneItem>> = _phonesList

    private val _searchResults = MutableLiveData<List<ABPhoneItem>>().apply { value = emptyList() }
    val searchResults: LiveData<List<ABPhoneItem>> = _searchResults

    private val _state = MutableLiveData<DialerState>().apply { value = Loading }
    val state: LiveData<DialerState> = _state

    private val _query = MutableLiveData<String>().apply { value = "" }
    val query: LiveData<String> = _query

    private val _savedNumber = MutableStateFlow("")
    val savedNumber: StateFlow<String> = _savedNumber.asStateFlow()

    /**
     * A default Channel is rendezvous: send suspends until a collector takes the signal, so it
     * waits instead of being dropped.
     */
    private val _closeDialer = Channel<Unit>()
    val closeDialer: Flow<Unit> = _closeDialer.receiveAsFlow()

    /**
     * Holds the "#tel:"-prefixed number of the last placed call, compared with ringing event
     * sessions.
     */
    private var callNumberId: String = ""
    private var mT9Trie: T9Trie<ContactsManager.SearchContact>? = null

    init {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The result comes back as EventPeerPhonesReceived, handled at the end of this class.
        ContactGuiFiller.requestContactsWithPhonesForDialer()
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun saveNumber(number: String) {
        _savedNumber.value = number
    }

    private fun clearSavedNumber() {
        _savedNumber.value = ""
    }

    fun resetQuery() {
        _query.value = ""
        _state.value = Default
        _searchResults.value = emptyList()
    }

    /**
     * Caches the contacts manager's dictionary. If none exists yet, a load is started and null
     * returned, and later reads try again. Null is also returned when managers or the contacts
     * manager are missing.
     */
    val t9Trie: T9Trie<ContactsManager.SearchContact>?
        get() {
            if (mT9Trie == null) {
                val managers = VCEngine.getManagers()
                if (managers != null) {
                    val contactsManager = managers.getData().getContactsManager()
                    if (contactsManager != null) {
                        mT9Trie = contactsManager.getT9Dictionary()
                        if (mT9Trie == null)
                            contactsManager.loadT9Dictionary()
                    }
                }
            }
            return mT9Trie
        }

    fun makeCall(activity: FragmentActivity, item: ABPhoneItem) {
        // Clears any search before calling from a result row.
        resetQuery()
        val phone = item.phoneInfo.GetPhone()
        val name = item.contactInfo.GetDisplayName()
        makeCall(activity, phone, name)
    }

    fun makeCall(activity: FragmentActivity, phoneNumber: String, displayName: String) {
        // Input already starting with "#tel:" is rejected with a toast. Otherwise "12345" becomes
        // "#tel:12345", which is dialed, stored as callNumberId, and the saved number is cleared.
        if (!phoneNumber.startsWith("#tel:")) {
            val fixedPhone = "#tel:" + phoneNumber
            ContactActions.makePhoneCall(activity, fixedPhone, displayName)
            callNumberId = fixedPhone
            clearSavedNumber()
        } else {
            AlertGenerator.showToast(R.string.input_valid_phone)
        }
    }

    fun makeQuery(query: String) {
        _query.value = query
        search()
    }

    private fun search() {
        val query = _query.value
        // A null or empty query returns to Default with no results.
        if (query.isNullOrEmpty()) {
            resetQuery()
            return
        }
        _state.value = Search

        // Case-insensitive substring match on name, phone or id: query "ann" matches "Anna". If
        // the list is null, the results become null.
        val numbers = _phonesList.value
            ?.filter {
                it.contactInfo.GetDisplayName().contains(query, true)
                        || it.phoneInfo.GetPhone().contains(query, true)
                        || it.contactInfo.GetId().contains(query, true)
            }

        _searchResults.value = numbers
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventUpdateRinging) {
        val uri = event.From
        // Takes the text before the first "/", or the whole string if there is none:
        // "#tel:12345/x" yields "#tel:12345", which closes the dialer after that call.
        val sessionId = uri.substringBefore("/")
        if (sessionId == callNumberId) {
            viewModelScope.launch {
                _closeDialer.send(Unit)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPeerPhonesReceived) {
        _phonesList.value = event.result
        // Arriving phones leave an active search in Search state; otherwise they end Loading.
        if (state.value !is Search)
            _state.value = Default
        EventBus.getDefault().removeStickyEvent(event)
    }
}
