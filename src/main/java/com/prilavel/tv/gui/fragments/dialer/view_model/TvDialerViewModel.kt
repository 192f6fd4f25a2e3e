/*
 * Holds the TV dialer screen state and turns user actions into state changes and one-shot UI
 * effects. Every action goes through action(), which runs reduce on the current state, stores the
 * result and passes any returned effect to handleEffect. Phone number normalisation happens there
 * before a call effect is emitted. A collector started in init reruns a contact search whenever
 * the search text or keyboard mode changes, filtering the peer list on a background dispatcher.
 * EventBus contact updates patch matching entries in the current results, and the bus registration
 * made in init is undone in onCleared.
 */
package com.prilavel.tv.gui.fragments.dialer.view_model

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.fragments.dialer.DialerPhoneUtils
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerAction
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerAction.UpdateSearchResults
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerEffect
import com.prilavel.tv.gui.fragments.dialer.intent.TvDialerEffect.TvDialerComposeEffect
import com.prilavel.tv.gui.fragments.dialer.intent.reduce
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.prilavel.tv.gui.fragments.dialer.model.TvDialerPageState
import com.vc.data.contacts.ContactGuiFiller
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.events.EventExtStatusUpdated
import com.vc.events.EventPictureUpdated
import com.vc.events.EventStatusUpdated
import com.vc.gui.logic.ThemeChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TvDialerViewModel : ViewModel(), ThemeChangeListener {
    private var searchJob: Job? = null
    private val _state = MutableStateFlow(TvDialerPageState())
    val state: StateFlow<TvDialerPageState> = _state

    /**
     * Only getResultList takes this lock, so two search passes never build results or rewrite peer
     * subtitles at the same time.
     */
    private val mutex = Mutex()

    /**
     * With no replay or buffer, emit suspends until every current collector takes the effect, and
     * an effect emitted while nobody collects is dropped.
     */
    private val _effect = MutableSharedFlow<TvDialerComposeEffect>()
    val effect: SharedFlow<TvDialerComposeEffect> = _effect.asSharedFlow()

    init {
        ContactGuiFiller.requestPeersList()
        observeSearch()
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Picks the first non-empty phone that starts with the search text, ignoring case, and uses it
     * as the subtitle with no icon; for example, search "12" against phones "", "345", "1234"
     * gives (null, "1234"). It returns null when no phone matches, which drops the peer from the
     * results.
     */
    private fun createSubtitle(item: ABPeerItem, searchText: String): Pair<Drawable?, CharSequence>? {

        val phone = item.contactInfo?.phonesInfo.orEmpty().firstOrNull {
            it.GetPhone().isNotEmpty() && it.GetPhone().startsWith(searchText, ignoreCase = true)
        }

        return if (phone != null) {
            Pair(null, phone.GetPhone())
        } else {
            null
        }
    }

    private suspend fun getResultList(searchText: String): List<ABPeerItem> {
        return withContext(Dispatchers.Default) {
            mutex.withLock {
                // Takes a snapshot so the filter runs over a fixed copy rather than the shared
                // list itself.
                val peerList = ContactGuiFiller.peerList.toList()

                peerList.asSequence()
                    .mapNotNull { item ->
                        createSubtitle(item, searchText)?.let {
                            // The subtitle is written onto the shared peer item itself, not onto a
                            // copy.
                            item.subtitle = it
                            item
                        }
                    }
                    .toList()
            }
        }
    }

    /**
     * In TEL mode an empty normalised number, or one already starting with "#tel:", shows the
     * invalid-number toast; otherwise the call target is "#tel:" plus the number. Other modes
     * prepend the mode's suffix to the raw input unchecked.
     */
    private fun normalisePhoneNumber(phoneNumber : String,mode: DialerKeyboardMode) {
        viewModelScope.launch {
            if(mode == DialerKeyboardMode.TEL) {
                val normaliseString =
                    DialerPhoneUtils.getNormalizePhoneNumber(phoneNumber)
                if (normaliseString.isNotEmpty() && !normaliseString.startsWith("#tel:")) {
                    _effect.emit(TvDialerComposeEffect.MakeCall("#tel:${normaliseString}"))
                } else {
                    _effect.emit(TvDialerComposeEffect.ShowInvalidNumberToast)
                }
            }else{
                _effect.emit(TvDialerComposeEffect.MakeCall("${mode.suffix}$phoneNumber"))
            }
        }
    }

    private fun observeSearch() {
        viewModelScope.launch {
            // distinctUntilChanged means storing results, which changes state but not text or
            // mode, does not start another search; collectLatest cancels an unfinished search once
            // the text changes.
            state
                .map { it.searchText to it.selectedMode }
                .distinctUntilChanged()
                .collectLatest { (searchTest,mode) ->
                    if(searchTest.isNotEmpty() && mode == DialerKeyboardMode.TEL) {
                        val resultList = getResultList(searchTest)
                        action(UpdateSearchResults(resultList))
                    }else{
                        // Empty text or a non-TEL mode clears the results instead of searching.
                        action(UpdateSearchResults(emptyList()))
                    }

                }
        }
    }

    /**
     * Keeps the current result order and length, swapping in a freshly built item for each entry
     * whose peerId matches an updated contact's id.
     */
    private fun updateSearchResults(updatedPeers: List<ContactInfo>): Job {
        return viewModelScope.launch {

            var mutableCurrentList = state.value.searchResults.map{
                val copyLocal = it
                val updatePeer = updatedPeers.firstOrNull { it.GetId() == copyLocal.peerId }
                if(updatePeer!=null){
                    var peerItem = ABPeerItem.createAbPeerItem(updatePeer)
                    // When no phone of the rebuilt item matches the search text, the subtitle from
                    // createAbPeerItem is kept.
                    peerItem.subtitle = createSubtitle(peerItem, state.value.searchText) ?: peerItem.subtitle
                    peerItem

                }else{
                    copyLocal
                }
            }
            action(UpdateSearchResults(mutableCurrentList))
        }
    }


    /**
     * Reading and writing the state value are separate steps, so actions from different coroutines
     * are applied in the order they run.
     */
    fun action(action: TvDialerAction) {
        val (newState, effect) = reduce(_state.value, action)
        _state.value = newState
        effect?.let {
            handleEffect(it)
        }
    }

    fun handleEffect(effect: TvDialerEffect) {
        if (effect is TvDialerEffect.NormalisePhoneNumber) {
            normalisePhoneNumber(effect.phoneNumber,effect.mode)
        } else {
            // emit is a suspending call, so forwarding is launched in the view model scope.
            viewModelScope.launch {
                _effect.emit(effect as TvDialerComposeEffect)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        searchJob?.cancel()
        // Unregistering stops the bus from holding this view model and delivering events after it
        // is cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Sticky subscriptions also receive the last event of each type posted before registration,
     * and MAIN mode delivers it on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updatedContact: EventPictureUpdated) {
        updateSearchResults(listOf(updatedContact.Contact))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updatedListContact: EventExtStatusUpdated) {
        updateSearchResults(updatedListContact.Contacts)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updatedStatusContact: EventStatusUpdated) {
        updateSearchResults(updatedStatusContact.Contacts)
    }
}
