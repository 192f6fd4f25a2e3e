/*
 * Runs the TV conference page as a reducer loop. Every action, whether it comes from the UI, the
 * init block or an EventBus subscriber, passes through reduce, which returns a new state and an
 * optional effect. Each effect is then routed by its type: to a navigation flow, to an
 * intent-effect flow, to an EventBus post, or to conference creation, which consumes and clears
 * the shared selected-peer holder. The bus registration lasts from init until onCleared.
 */
package com.prilavel.tv.gui.fragments.conferences.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.tv.events.EventTimeChanged
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect.CreateConference
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect.SendParticipantChangedEvent
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect.TvConferenceIntentEffect
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect.TvConferencePageNavigation
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState.ConferenceMode.AutoSelector
import com.prilavel.tv.gui.fragments.conferences.state.getConferenceType
import com.prilavel.tv.utils.SelectedPeersIdsHolder
import com.vc.intent.EventAddUsersToConference
import com.vc.events.EventSelectedPeersChanged
import com.vc.model.VCEngine
import com.vc.model.session_manager.AccessType
import com.vc.model.session_manager.CreateConferenceData
import com.vc.model.session_manager.SessionManager
import com.vc.utils.asString
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TvConferenceViewModel : ViewModel() {
    /**
     * Single source of page state; it is only replaced inside action, with whatever reduce
     * returns.
     */
    private val _state = MutableStateFlow(TvConferencePageState())
    val state: StateFlow<TvConferencePageState> = this._state

    /**
     * Navigation is kept apart from other effects so it can be collected on its own; neither flow
     * has replay, so emissions made while nothing collects are dropped.
     */
    private val _navigationEffect =
        MutableSharedFlow<TvConferencePageEffect.TvConferencePageNavigation>()
    val navigationEffect = _navigationEffect.asSharedFlow()

    private val _effects = MutableSharedFlow<TvConferenceIntentEffect>()
    val effects = _effects.asSharedFlow()

    init {
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Runs the first time tick and then the scheme setup through the same reducer path as any
        // UI action.
        action(TvConferencePageActions.TimeTick)
        action(TvConferencePageActions.InitConferenceSchemes)
    }

    /**
     * Navigation returns early, but an intent effect falls through to the later type checks, so an
     * effect that matches several of them is handled by each.
     */
    private fun handleEffect(effect: TvConferencePageEffect) {
        if (effect is TvConferencePageNavigation) {
            // emit suspends, so it is launched in viewModelScope; delivery is therefore
            // asynchronous to the return of action.
            viewModelScope.launch {
                _navigationEffect.emit(effect)
            }
            return
        }
        if (effect is TvConferenceIntentEffect) {
            viewModelScope.launch {
                _effects.emit(effect)
            }
        }
        if (effect is SendParticipantChangedEvent) {
            EventBus.getDefault().post(EventSelectedPeersChanged(effect.removedPeerId))
            return
        }

        if (effect is CreateConference) {
            // Participants come from the process-wide selection holder, not from the effect;
            // toList copies them, so the clear below does not empty the list that was passed.
            SessionManager.createConference(
                CreateConferenceData(
                    conferenceType = getConferenceType(effect.conferenceMode),
                    accessType = AccessType.Public,
                    participantList = SelectedPeersIdsHolder.getInstance().selectedItemsIds.toList(),
                    conferenceTopic = effect.conferenceName.asString(
                        VCEngine.appInfo().appCtx.resources
                    ),
                    password = "",
                    muteMic = effect.muteMic,
                    muteCam = effect.muteCam,
                    waitingRoomEnabled = effect.waitingRoomEnabled,
                    autoselectorEnabled = effect.conferenceMode == AutoSelector,
                    podiumCount = effect.selectedScheme.podium,
                    autoAccept = effect.autoAccept,
                )
            )
            SelectedPeersIdsHolder.getInstance().selectedItemsIds.clear()
        }
    }

    /**
     * State is written before the effect is handled, so anything reacting to the effect sees the
     * reduced state.
     */
    fun action(actions: TvConferencePageActions) {
        val (state, effect) = reduce(_state.value, actions)
        _state.value = state
        effect?.let {
            handleEffect(effect)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the bus from calling the subscribers of a cleared view model.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The event's own data is unused, because the count comes from the selection holder; since
     * this sticky event is never removed here, it is redelivered whenever a new instance
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventAddUsersToConference(conference: EventAddUsersToConference) {
        action(
            TvConferencePageActions.ParticipantsChanged(
                SelectedPeersIdsHolder.getInstance().selectedItemsIds.size
            )
        )
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventTimeChanged(eventTimeChanged: EventTimeChanged) {
        action(TvConferencePageActions.TimeTick)
        // The sticky event is consumed once handled
        EventBus.getDefault().removeStickyEvent(eventTimeChanged)
    }
}
