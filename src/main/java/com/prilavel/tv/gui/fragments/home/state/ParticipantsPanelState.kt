/*
 * Models the participants side panel as either hidden or visible. A visible panel carries a
 * nullable conference and content that is either loading or holds a participant list.
 */
package com.prilavel.tv.gui.fragments.home.state

import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.vc.data.contacts.abitems.ABPeerItem

sealed interface ParticipantsPanelState {
    data object Hidden : ParticipantsPanelState

    data class Visible(
        val conference: UpcomingConference?,
        val content: Content
    ) : ParticipantsPanelState {

        /**
         * A visible panel's body is either the Loading marker or Data; an empty participant list
         * is still Data.
         */
        sealed interface Content {
            object Loading : Content
            data class Data(val participants: List<ABPeerItem>) : Content
        }
    }
}
