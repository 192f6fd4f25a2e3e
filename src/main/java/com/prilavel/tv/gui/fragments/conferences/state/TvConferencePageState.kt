/*
 * Holds the immutable state of the TV conference setup pages and derives conference parameters
 * from it. getConferenceType maps four page modes onto three ConferenceType values.
 * getSelectedScheme picks a scheme by the draft's mode and also writes its member count into
 * SelectedPeersIdsHolder.getInstance(), so each call changes that shared limit.
 */
package com.prilavel.tv.gui.fragments.conferences.state

import androidx.annotation.VisibleForTesting
import com.prilavel.tv.utils.SelectedPeersIdsHolder
import com.vc.data.conference.ConferenceScheme
import com.vc.data.enums.ConferenceType
import androidx.annotation.StringRes
import com.prilavel.media.R
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.utils.TextValue

/**
 * The when is exhaustive over the sealed ConferenceMode, so a new mode will not compile until it
 * is mapped here; AutoSelector and Role both give ROLE.
 */
@VisibleForTesting
fun getConferenceType(mode: TvConferencePageState.ConferenceMode): ConferenceType {
    return when (mode) {
        TvConferencePageState.ConferenceMode.AllToAll -> ConferenceType.ALL2ALL
        TvConferencePageState.ConferenceMode.AutoSelector -> ConferenceType.ROLE
        TvConferencePageState.ConferenceMode.OneToAll -> ConferenceType.ONE2ALL
        TvConferencePageState.ConferenceMode.Role -> ConferenceType.ROLE
    }
}

/**
 * The mode comes from state.conferenceDraft but the schemes come from modeState, which need not be
 * state.conferenceModePageState.
 */
@VisibleForTesting
fun getSelectedScheme(state: TvConferencePageState, modeState: TvConferencePageState.ConferenceModePageState): ConferenceScheme {
    val result: ConferenceScheme
    when (state.conferenceDraft.conferenceMode) {
        TvConferencePageState.ConferenceMode.AllToAll -> {
            result = modeState.allToAllScheme
        }
        TvConferencePageState.ConferenceMode.AutoSelector, TvConferencePageState.ConferenceMode.Role -> {
            // An empty roleSchemes gives ConferenceScheme(0, 0); otherwise selectedRoleSchemeIndex
            // must be below roleSchemes.size (for example, index 2 needs three schemes) or the
            // list access throws.
            result = if (modeState.roleSchemes.isNotEmpty()) {
                modeState.roleSchemes[modeState.selectedRoleSchemeIndex]
            } else {
                ConferenceScheme(0, 0)
            }
        }
        TvConferencePageState.ConferenceMode.OneToAll -> {
            result = modeState.oneToAllScheme
        }
    }
    SelectedPeersIdsHolder.getInstance().conferenceLimit = result.members

    return result
}

/**
 * All properties are val, so a page change means a new snapshot, for example via copy(); the
 * defaults give a fresh screen with the panel hidden.
 */
data class TvConferencePageState(
    val conferenceDraft: ConferenceDraft = ConferenceDraft(),
    val startPageState: StartPageState = StartPageState(),
    val createConferencePageState: CreateConferencePageState = CreateConferencePageState(),
    val conferenceModePageState: ConferenceModePageState = ConferenceModePageState(),
    val participantsPanelState: ConferenceParticipantsPanelState = ConferenceParticipantsPanelState.Hidden,
) {
    data class StartPageState(
        val time: String = "",
        val date: String = ""
    )

    data class CreateConferencePageState(
        val wasNameChanged: Boolean = false
    )

    /**
     * By default the name is the conference string resource, the mode is AutoSelector, and every
     * switch is off.
     */
    data class ConferenceDraft(
        val conferenceName: TextValue = TextValue.TextResource(R.string.conference),
        val conferenceMode: ConferenceMode = ConferenceMode.AutoSelector,
        val selectedScheme: ConferenceScheme = ConferenceScheme(0, 0),
        val participantsCount: Int = 0,
        val waitingRoomEnabled: Boolean = false,
        val autoAccept: Boolean = false,
        val muteMic: Boolean = false,
        val muteCam: Boolean = false
    )

    /**
     * Each mode only supplies its label resource; AutoSelector and Role keep separate labels even
     * though both map to ROLE.
     */
    sealed interface ConferenceMode {
        @StringRes
        fun stringRes(): Int
        data object AutoSelector : ConferenceMode {
            override fun stringRes() = R.string.autoselect
        }

        data object AllToAll : ConferenceMode {
            override fun stringRes() = R.string.symmetric
        }

        data object OneToAll : ConferenceMode {
            override fun stringRes() = R.string.video_lecture
        }

        data object Role : ConferenceMode {
            override fun stringRes() = R.string.role_conf
        }
    }

    data class ConferenceModePageState(
        val isAutoselectorEnabled: Boolean = false,
        val allToAllScheme: ConferenceScheme = ConferenceScheme(0, 0),
        val oneToAllScheme: ConferenceScheme = ConferenceScheme(0, 0),
        val selectedRoleSchemeIndex: Int = 0,
        val roleSchemes: List<ConferenceScheme> = emptyList()
    )

    /**
     * Visible allows a null participants list, which is distinct from an empty one.
     */
    sealed interface ConferenceParticipantsPanelState {
        data object Hidden: ConferenceParticipantsPanelState
        data class Visible(
            val participants: List<ABPeerItem>?
        ): ConferenceParticipantsPanelState
    }
}
