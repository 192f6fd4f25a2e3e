/*
 * Holds the editable state of a new-conference form (conference property, selected member ids, and
 * waiting-room, mute, stop-video and auto-entry flags) and turns it into a
 * SessionManager.createConference request. Every edit goes through _entity.update, and
 * displayedModes derives the mode picker list from that same flow. A collector started in init
 * remembers the last auto-selector property, so picking the auto-selector option again restores
 * its podium and member counts. The instance registers on the default EventBus when built and
 * unregisters in onCleared, relaying network state and conference slot results to the UI through
 * shared flows.
 */
package com.prilavel.gui.creation.conference.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.prilavel.gui.creation.conference.model.ConferenceCreationEvent
import com.prilavel.gui.creation.conference.model.ConferenceEntity
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.media.R
import com.vc.data.ConferenceProperty
import com.vc.data.conference.ConferenceScheme
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.ConferenceType
import com.vc.events.EventConfSlotResult
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventServerPropertyUpdate
import com.vc.jnilib.FSM
import com.vc.model.ClientRights
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.model.session_manager.AccessType
import com.vc.model.session_manager.CreateConferenceData
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.conferenceVariants
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.ThreadMode

import unnamed.ErrorLogger
import org.greenrobot.eventbus.EventBus
import unnamed.JniManagerProvider
import org.greenrobot.eventbus.Subscribe

class CreateConferenceViewModel(
    val destination: CreationDestination.Conference,
) : ViewModel() {

    /**
     * Starts as an auto-selector ROLE conference whose selection is the destination's members plus
     * the user's own contact id.
     */
    private val _entity = MutableStateFlow(
        ConferenceEntity(
        null,
        autoSelectorRoleProperty(),
        destination.members + MyProfile.GetContact().GetId(),
        false,
        false,
        false,
        false,
        "",
    )
    )
    val entity: StateFlow<ConferenceEntity> = _entity.asStateFlow()

    /**
     * Reads the current snapshot only; later changes are not reflected in a value already taken.
     */
    val selected: Set<String>
        get() = entity.value.selected

    /**
     * Has no replay, so an event emitted while nothing collects is dropped; the FSM handler waits
     * for a collector for that reason.
     */
    private val _event = MutableSharedFlow<ConferenceCreationEvent>()
    val event = _event.asSharedFlow()

    private val _confSlotEvent = MutableSharedFlow<EventConfSlotResult>()
    val confSlotEvent = _confSlotEvent.asSharedFlow()

    /**
     * Recomputed on every entity change; WhileSubscribed stops the mapping when no one collects,
     * and the initial value is built synchronously from the starting entity.
     */
    val displayedModes: StateFlow<List<ConferenceProperty>> = _entity
        .map { entity -> buildDisplayedModes(entity) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = buildDisplayedModes(_entity.value),
        )

    /**
     * Last auto-selector property seen, used when the user switches back to the auto-selector
     * mode.
     */
    private var actualAutoSelectorProperty: ConferenceProperty = _entity.value.property

    init {
        register()
        // These go through update after construction, so they override the flags passed to the
        // initial ConferenceEntity.
        setDefaultConferenceProperties()

        viewModelScope.launch {
            // Also catches podium or member changes from onSchemaChanged while auto-selector is
            // active, so those counts are remembered.
            _entity.collect { entity ->
                if (entity.property.isAutoSelector)
                    actualAutoSelectorProperty = entity.property
            }
        }

    }

    /**
     * Collapsed, returns only the current mode marked selected. Expanded, it returns the current
     * mode first, then an auto-selector ROLE option if the current mode is not auto-selector and
     * VAD is supported, then the server variants sorted by conferenceOrder. For example, with a
     * plain ROLE current the result is [ROLE selected, auto ROLE, other types], the plain ROLE
     * variant being filtered out.
     */
    private fun buildDisplayedModes(entity: ConferenceEntity): List<ConferenceProperty> {
        val mainMode = entity.property.copy(
            selected = true,
            expand = entity.isModesExpanded,
        )

        if (!entity.isModesExpanded) {
            return listOf(mainMode)
        }

        val isRole = entity.property.type == ConferenceType.ROLE

        val modes = mutableListOf<ConferenceProperty>()

        modes.add(mainMode)

        if (!entity.property.isAutoSelector)
            if (PropertiesChecker.getVADSelectorSupported())
                modes.add(
                    ConferenceProperty(
                        type = ConferenceType.ROLE,
                        maxPodiumCount = (if (isRole) entity.property else actualAutoSelectorProperty).maxPodiumCount,
                        maxMembersCount = (if (isRole) entity.property else actualAutoSelectorProperty).maxMembersCount,
                        selected = false,
                        expand = true,
                        isAutoSelector = true
                    )
                )


        val remainingModes = SessionManager.conferenceVariants()
            .filter { mode ->
                mode.type != entity.property.type || entity.property.isAutoSelector
            }
            .sortedBy { mode -> mode.type.conferenceOrder }
            .map { mode ->
                if (mode.type == ConferenceType.ROLE && isRole) {
                    // With a ROLE current, the ROLE variant shows the current podium and member
                    // counts instead of the server defaults.
                    mode.copy(
                        maxPodiumCount = entity.property.maxPodiumCount,
                        maxMembersCount = entity.property.maxMembersCount,
                        selected = false,
                        expand = true,
                    )
                } else {
                    mode.copy(
                        selected = false,
                        expand = true,
                    )
                }
            }

        return modes + remainingModes
    }

    private fun emitEvent(event: ConferenceCreationEvent) {
        // emit suspends, so it is launched in viewModelScope; the event is lost if nothing
        // collects _event.
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    private fun setDefaultConferenceProperties() {
        setWaitingRoom(false)
        setMuteParticipants(true)
        setStopVideo(false)
        setAutoEntry(false)
    }

    override fun onCleared() {
        super.onCleared()
        unregister()
    }

    fun onModeClicked(property: ConferenceProperty) {
        // Clicking the mode already in use (same type and same auto-selector flag) only toggles
        // the list. Any other click switches mode and collapses the list.
        _entity.update { current ->
            if (
                current.property.type == property.type
                && current.property.isAutoSelector == property.isAutoSelector
            ) {
                current.copy(isModesExpanded = !current.isModesExpanded)
            } else {
                // The clicked auto-selector item is ignored in favour of the remembered property,
                // keeping counts edited earlier.
                val selectedProperty = if (property.isAutoSelector) {
                    //just copy ConferenceProperty from previously selected vad
                    actualAutoSelectorProperty
                } else {
                    property
                }

                val changedProperty = selectedProperty.copy(
                    selected = true,
                    expand = false
                )

                // setMuteParticipants becomes true only for auto-selector ROLE and false
                // otherwise, replacing whatever the user had set.
                current.copy(
                    property = changedProperty,
                    setMuteParticipants = selectedProperty.type == ConferenceType.ROLE && selectedProperty.isAutoSelector,
                    isModesExpanded = false,
                )
            }
        }
    }

    fun onSchemaChanged(scheme: ConferenceScheme) {
        // Changes only the counts of the current property; type and auto-selector flag stay as
        // they are.
        _entity.update { current ->
            current.copy(
                property = current.property.copy(
                    maxPodiumCount = scheme.podium,
                    maxMembersCount = scheme.members,
                )
            )
        }
    }

    /**
     * Each setter is one atomic update of a single field, so concurrent edits do not overwrite
     * each other.
     */
    fun setSelected(selected: Set<String>) = _entity.update { it.copy(selected = selected) }
    fun setWaitingRoom(waitLobby: Boolean) = _entity.update { it.copy(waitRoomEnabled = waitLobby) }
    fun setMuteParticipants(muteByEntry: Boolean) = _entity.update { it.copy(setMuteParticipants = muteByEntry) }
    fun setStopVideo(hideUserVideo: Boolean) = _entity.update { it.copy(setStopParticipantsVideo = hideUserVideo) }
    fun setAutoEntry(autoEntry: Boolean) = _entity.update { it.copy(autoEnter = autoEntry) }

    fun maxMembersCount(): Int = entity.value.property.maxMembersCount

    private fun register() {
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Returns silently on an invalid or null name; validateInput treats null as valid, so the
     * separate null check is what stops it.
     */
    fun startConference(confName: CharSequence?) {
        if (!validateInput(confName)) return
        if (confName == null) return

        val isAllowedToCreate = ClientRights.currentRights().createMulticonference
        if (!isAllowedToCreate) {
            emitEvent(ConferenceCreationEvent.AccessDenied)
            return
        }

        val entity = entity.value
        // The creator is removed from the participant list; for example, selected {a, b, own id}
        // sends [a, b].
        val members = (entity.selected - (MyProfile.GetContact()?.GetId() ?: ""))
        SessionManager.createConference(
            CreateConferenceData(
                conferenceType = entity.property.type,
                accessType = AccessType.Public,
                participantList = members.toList(),
                conferenceTopic = confName.toString(),
                password = "",
                isAudioConference = false,
                muteMic = entity.setMuteParticipants,
                muteCam = entity.setStopParticipantsVideo,
                waitingRoomEnabled = entity.waitRoomEnabled,
                autoselectorEnabled = entity.property.isAutoSelector,
                podiumCount = entity.property.maxPodiumCount,
                autoAccept = false,
                chatID = ""
            )
        )
    }

    /**
     * Valid means no error text; null and blank input count as valid.
     */
    fun validateInput(text: CharSequence?): Boolean = getValidationError(text).isNullOrEmpty()

    /**
     * For example, a 300-character name yields the limit message formatted with 300 and 256.
     */
    fun getValidationError(input: CharSequence?): String? {
        if (input.isNullOrBlank()) return null

        return if (input.length > MAX_CONF_NAME_LENGTH) {
            VCEngine.appInfo().appCtx.getString(
                R.string.characters_beyond_limit,
                input.length,
                MAX_CONF_NAME_LENGTH
            )
        } else {
            null
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stateChanged: EventFSMStateChanged) {
        // Sticky delivery hands over the last FSM state at registration; only FSM.State.normal
        // counts as connected.
        val networkEvent = ConferenceCreationEvent.NetworkStateChanged(stateChanged.newState == FSM.State.normal)
        viewModelScope.launch {
            // Suspends until the UI collects, so the first state is not dropped by the replay-less
            // flow.
            _event.subscriptionCount.first { it > 0 }
            _event.emit(networkEvent)
        }
    }

    // Only consumes the sticky event
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onEventMainThread(event: EventServerPropertyUpdate) {
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConfSlotResult) {
        viewModelScope.launch {
            // Removing the sticky event after emitting stops the same slot result being delivered
            // again on a later registration; with no collector the emitted value is dropped.
            _confSlotEvent.emit(event)
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    private fun autoSelectorRoleProperty(): ConferenceProperty {
        // Builds the default auto-selector ROLE property, with podium size and member limit taken
        // from the JNI convention.
        val convention = JniManagerProvider.getJniConvention()
        return ConferenceProperty(
            type = ConferenceType.ROLE,
            maxPodiumCount = convention.GetConferenceRolePublic(),
            maxMembersCount = convention.GetConferencePeerLimit(ConferenceType.ROLE.toInt()),
            isAutoSelector = true,
        )
    }

    companion object {
        const val MAX_CONF_NAME_LENGTH: Int = 256

        private val sortedTypes = listOf(
            ConferenceType.ONE2ALL,
            ConferenceType.ALL2ALL,
            ConferenceType.ROLE,
        )

        /**
         * Builds this view model with the given destination; any other requested class is logged.
         */
        fun provideFactory(
            destination: CreationDestination.Conference,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return if (modelClass.isAssignableFrom(CreateConferenceViewModel::class.java)) {
                    CreateConferenceViewModel(destination) as T
                } else {
                    ErrorLogger.log("Unknown ViewModel class");
                    null as T
                }
            }
        }
    }

}
