/*
 * Turns each TV conference page action into a new page state plus an optional effect, where a null
 * effect means the caller has nothing else to do. The click actions leave the state unchanged and
 * return a navigation or intent effect, and the settings actions only rewrite a field of the
 * conference draft. InitConferenceSchemes fills the mode page from the session's conference
 * variants and the role schema. The participant actions rebuild the panel from the shared
 * SelectedPeersIdsHolder, and RemoveParticipant also removes the peer from that holder, so
 * `reduce` depends on and changes state outside its arguments.
 */
package com.prilavel.tv.gui.fragments.conferences.view_model

import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect.TvConferenceIntentEffect
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageEffect.TvConferencePageNavigation
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState.ConferenceMode
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState.ConferenceParticipantsPanelState
import com.prilavel.tv.gui.fragments.conferences.state.getSelectedScheme
import com.prilavel.tv.utils.SelectedPeersIdsHolder
import com.vc.data.conference.ConferenceScheme
import com.vc.data.conference.toConferenceScheme
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.enums.ConferenceType
import com.vc.jnilib.FSM
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.conferenceVariants
import com.vc.utils.TextValue.TextString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Resolves every selected peer id through the contacts manager in the holder's iteration order.
 * Ids whose contact lookup returns null are dropped, so the list can be shorter than the selected
 * count.
 */
private fun buildParticipantsPanelState(): List<ABPeerItem> {
    val selectedPeers = SelectedPeersIdsHolder.getInstance().selectedItemsIds.mapNotNull { peerId ->
        VCEngine.getManagers().data.contactsManager.GetContact(peerId)?.let { ABPeerItem.createAbPeerItem(it) }
    }

    return selectedPeers
}

/**
 * Returns the next state paired with at most one effect, and `conferenceState` itself is never
 * modified because every change goes through `copy`.
 */
fun reduce(
    conferenceState: TvConferencePageState,
    action: TvConferencePageActions
): Pair<TvConferencePageState, TvConferencePageEffect?> {
    // The `loop` label lets each branch hand its pair straight out of the `run` block with
    // `return@loop`.
    return run loop@{
        when (action) {
            TvConferencePageActions.ConnectToConferenceClick ->
                return@loop conferenceState to TvConferenceIntentEffect.OpenConnectToConference
            TvConferencePageActions.NewConferenceClick ->
                return@loop conferenceState to TvConferencePageNavigation.NavigateToNewConference
            TvConferencePageActions.ScheduledConferencesClick ->
                return@loop conferenceState to TvConferenceIntentEffect.OpenScheduledConferences
            TvConferencePageActions.VirtualRoomsClick ->
                return@loop conferenceState to TvConferenceIntentEffect.OpenVirtualRooms
            TvConferencePageActions.AddParticipantsClick ->
                return@loop conferenceState to TvConferencePageNavigation.NavigateToAddParticipants
            TvConferencePageActions.ConfModeClick ->
                return@loop conferenceState to TvConferencePageNavigation.NavigateToConferenceMode
            TvConferencePageActions.ConfSettingsClick ->
                return@loop conferenceState to TvConferencePageNavigation.NavigateToConferenceSettings
            TvConferencePageActions.ConferenceNameClick ->
                return@loop conferenceState to TvConferencePageNavigation.NavigateToConferenceName
            TvConferencePageActions.CreateConferenceClick -> {
                // The state is left as it is, and the effect carries a snapshot of the draft's
                // name, mode, scheme and toggles taken at the moment of the click.
                return@loop conferenceState to TvConferencePageEffect.CreateConference(
                    conferenceName = conferenceState.conferenceDraft.conferenceName,
                    conferenceMode = conferenceState.conferenceDraft.conferenceMode,
                    selectedScheme = conferenceState.conferenceDraft.selectedScheme,
                    waitingRoomEnabled = conferenceState.conferenceDraft.waitingRoomEnabled,
                    autoAccept = conferenceState.conferenceDraft.autoAccept,
                    muteMic = conferenceState.conferenceDraft.muteMic,
                    muteCam = conferenceState.conferenceDraft.muteCam
                )
            }

            is TvConferencePageActions.ConferenceModeChosen -> {
                // The two fixed modes take their scheme from the mode page. Role and AutoSelector
                // instead pass `getSelectedScheme` a copy whose draft already holds the chosen
                // mode, so the lookup works on the new mode and not on the one still stored in the
                // draft.
                val scheme = when (action.conferenceMode) {
                    ConferenceMode.AllToAll -> conferenceState.conferenceModePageState.allToAllScheme
                    ConferenceMode.OneToAll -> conferenceState.conferenceModePageState.oneToAllScheme
                    ConferenceMode.Role, ConferenceMode.AutoSelector -> getSelectedScheme(
                        conferenceState.copy(conferenceDraft = conferenceState.conferenceDraft.copy(conferenceMode = action.conferenceMode)),
                        conferenceState.conferenceModePageState
                    )
                }
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        conferenceMode = action.conferenceMode,
                        selectedScheme = scheme
                    )
                )
                // After a mode is chosen, the user is sent back to the new-conference screen,
                // which then shows the updated mode and scheme together.
                return@loop newState to TvConferencePageNavigation.NavigateToNewConference
            }

            is TvConferencePageActions.ConferenceNameChanged -> {
                // `wasNameChanged` is set on every name action, even when the text equals the
                // previous name.
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        conferenceName = TextString(action.conferenceName)
                    ),
                    createConferencePageState = conferenceState.createConferencePageState.copy(
                        wasNameChanged = true
                    )
                )
                return@loop newState to TvConferencePageNavigation.NavigateToNewConference
            }

            is TvConferencePageActions.MuteMicInConferenceSettingsChanged -> {
                // This toggle and the three below only rewrite their draft flag and return no
                // effect; their values reach the engine only through the CreateConference effect.
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        muteMic = action.flag
                    )
                )
                return@loop newState to null
            }

            is TvConferencePageActions.MuteCamInConferenceSettingsChanged -> {
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        muteCam = action.flag
                    )
                )
                return@loop newState to null
            }

            is TvConferencePageActions.WaitingListInConferenceSettingsChanged -> {
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        waitingRoomEnabled = action.flag
                    )
                )
                return@loop newState to null
            }

            is TvConferencePageActions.AutoAcceptInConferenceSettingsChanged -> {
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        autoAccept = action.flag
                    )
                )
                return@loop newState to null
            }

            is TvConferencePageActions.ConferenceSchemeChanged -> {
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        selectedScheme = action.scheme
                    )
                )
                return@loop newState to null
            }

            is TvConferencePageActions.OpenParticipantsCountSettings ->
                return@loop conferenceState to TvConferencePageNavigation.NavigateToConferenceParticipantsCountSettings

            // Reads the device clock and the default locale on each tick, giving 24-hour "HH:mm"
            // and "dd.MM.yyyy" strings for the start page.
            TvConferencePageActions.TimeTick -> {
                val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
                val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())

                val newState = conferenceState.copy(
                    startPageState = conferenceState.startPageState.copy(
                        time = time,
                        date = date
                    )
                )
                return@loop newState to null
            }

            TvConferencePageActions.InitConferenceSchemes -> {
                val props = SessionManager.conferenceVariants()
                // Only the first variant of each type is used; a missing type later falls back to
                // a ConferenceScheme(0, 0).
                val oneToAllVariant = props.firstOrNull { it.type == ConferenceType.ONE2ALL }
                val allToAllVariant = props.firstOrNull { it.type == ConferenceType.ALL2ALL }

                val roles = FSM.GetConferenceRoleSchema()
                val schemes = roles.map { it.toConferenceScheme() }
                // Falls back to the first scheme when no scheme has the public role's podium
                val currentSelectedIndex = schemes.indexOfFirst {
                    // `indexOfFirst` returns -1 when nothing matches, and -1 is not in
                    // `schemes.indices`, so it becomes 0.
                    it.podium == VCEngine.getManagers().appLogic.jniManager.GetConferenceRolePublic()
                }.takeIf { it in schemes.indices } ?: 0

                // If the session offers no ALL2ALL or ONE2ALL variant, the mode page holds a
                // scheme with zero podium and zero member counts for that mode.
                val allToAllScheme = allToAllVariant?.let { ConferenceScheme(it.maxPodiumCount, it.maxMembersCount) } ?: ConferenceScheme(0, 0)
                val oneToAllScheme = oneToAllVariant?.let { ConferenceScheme(it.maxPodiumCount, it.maxMembersCount) } ?: ConferenceScheme(0, 0)
                val newState = conferenceState.conferenceModePageState.copy(
                    isAutoselectorEnabled = PropertiesChecker.getVADSelectorSupported(),
                    allToAllScheme = allToAllScheme,
                    oneToAllScheme = oneToAllScheme,
                    selectedRoleSchemeIndex = currentSelectedIndex,
                    roleSchemes = schemes
                )

                // `getOrNull` is needed because the role schema can be empty, and then index 0 has
                // no element.
                val currentScheme = schemes.getOrNull(currentSelectedIndex)

                // The draft keeps its mode only when a role scheme exists and has members. For
                // example, an empty schema gives a null `currentScheme`, so the mode becomes
                // AllToAll and the draft takes `allToAllScheme`.
                val conferenceMode = if (currentScheme != null && currentScheme.members > 0) {
                    conferenceState.conferenceDraft.conferenceMode
                } else {
                    ConferenceMode.AllToAll
                }

                val scheme = when (conferenceMode) {
                    ConferenceMode.AllToAll -> allToAllScheme
                    ConferenceMode.OneToAll -> oneToAllScheme
                    // This branch is reached only when the draft already held Role or
                    // AutoSelector, so `conferenceState` carries the right mode. `newState` is
                    // passed so the lookup sees the freshly loaded role schemes and index, not the
                    // old mode page.
                    ConferenceMode.Role, ConferenceMode.AutoSelector ->
                        getSelectedScheme(conferenceState, newState)
                }

                // The draft and the mode page are replaced in a single copy, so the selected
                // scheme always matches the mode page it came from.
                val newStateCopy = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        conferenceMode = conferenceMode,
                        selectedScheme = scheme
                    ),
                    conferenceModePageState = newState
                )

                return@loop newStateCopy to null
            }

            is TvConferencePageActions.ParticipantsChanged -> {
                // The count comes from the action. The panel is rebuilt only when it is already
                // visible, so a hidden panel stays hidden while the selection changes.
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(
                        participantsCount = action.participantsCount,
                    ),
                    participantsPanelState = if (conferenceState.participantsPanelState is ConferenceParticipantsPanelState.Visible) {
                        ConferenceParticipantsPanelState.Visible(buildParticipantsPanelState())
                    } else {
                        conferenceState.participantsPanelState
                    }
                )
                return@loop newState to null
            }

            TvConferencePageActions.OpenConferenceParticipants -> {
                // Opening the panel always rebuilds the list from the holder, which picks up any
                // selection changes made while it was hidden.
                val newState = conferenceState.copy(
                    participantsPanelState = ConferenceParticipantsPanelState.Visible(buildParticipantsPanelState())
                )
                return@loop newState to null
            }

            TvConferencePageActions.CloseConferenceParticipants -> {
                val newState = conferenceState.copy(
                    participantsPanelState = ConferenceParticipantsPanelState.Hidden
                )
                return@loop newState to null
            }

            is TvConferencePageActions.RemoveParticipant -> {
                // The shared selection is changed in place, and the removal must come before the
                // count and the rebuild so that neither includes the removed peer. For example,
                // with two peers selected, removing one gives a count of 1 and a visible one-item
                // panel; removing the last gives 0 and hides the panel.
                val selectedItemsIds = SelectedPeersIdsHolder.getInstance().selectedItemsIds
                selectedItemsIds.remove(action.peerId)
                val participantsCount = selectedItemsIds.size
                val participantsPanelState = if (participantsCount == 0) ConferenceParticipantsPanelState.Hidden else ConferenceParticipantsPanelState.Visible(buildParticipantsPanelState())
                val newState = conferenceState.copy(
                    conferenceDraft = conferenceState.conferenceDraft.copy(participantsCount = participantsCount),
                    participantsPanelState = participantsPanelState
                )
                // The effect carries the removed peer id so the caller can pass the removal on.
                return@loop newState to TvConferencePageEffect.SendParticipantChangedEvent(action.peerId)
            }

        }
    }
}
