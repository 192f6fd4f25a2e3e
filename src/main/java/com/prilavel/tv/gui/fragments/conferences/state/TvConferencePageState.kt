package com.prilavel.tv.gui.fragments.conferences.state

import androidx.annotation.VisibleForTesting
import com.prilavel.tv.utils.SelectedPeersIdsHolder
import com.vc.data.conference.ConferenceScheme
import com.vc.data.enums.ConferenceType

/**
 * AutoSelector and Role both map to ROLE, so the mode cannot be recovered from the returned type.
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
 * Also writes the chosen scheme's member count into the shared conference limit, so calling it has
 * a side effect.
 */
@VisibleForTesting
fun getSelectedScheme(state: TvConferencePageState, modeState: TvConferencePageState.ConferenceModePageState): ConferenceScheme {
    val result: ConferenceScheme
    when (state.conferenceDraft.conferenceMode) {
        TvConferencePageState.ConferenceMode.AllToAll -> {
            result = modeState.allToAllScheme
        }
        TvConferencePageState.ConferenceMode.AutoSelector, TvConferencePageState.ConferenceMode.Role -> {
            // With no role schemes, a ConferenceScheme(0, 0) is used instead of indexing an empty
            // list; selectedRoleSchemeIndex must be in range otherwise.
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
    // Runs for every mode, including the empty role fallback, whose members value becomes the
    // limit.
    SelectedPeersIdsHolder.getInstance().conferenceLimit = result.members

    return result
}
