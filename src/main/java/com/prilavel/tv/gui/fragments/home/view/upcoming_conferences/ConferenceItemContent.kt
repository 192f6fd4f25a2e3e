/*
 * Renders one ConferenceItem at full width from a fixed UpcomingConference with sample values and
 * the default search state, so the item can be shown without loaded data.
 */
package com.prilavel.tv.gui.fragments.home.view.upcoming_conferences

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.domain.sealed.VideoLecture
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState

@Composable
fun ConferenceItemContent() {
    // Display strings such as time and initTime are given as literals beside the raw timeBegin and
    // timeEnd numbers, so changing one does not update the other here; the final unnamed argument
    // is passed positionally as false.
    ConferenceItem(
        modifier = Modifier
            .fillMaxWidth(),
        coloredScreenState = SearchConferenceState.Default,
        conference = UpcomingConference(
            roomId = "1",
            type = "daily",
            title = "Conference",
            id = "1",
            creatorDisplayName = "Doe J",
            creatorPhoto = null,
            timeBegin = 10L,
            timeEnd = 11L,
            initTime = "Today",
            recurrence = VideoLecture,
            participants = 10,
            maxParticipants = 100,
            creatorCallId = null,
            comment = "Test Description",
            time = "10 - 11",
            isCreator = false,
            isInternal = false,
            lastJoinedTime = 10,
            participantsArr = null,
            isBroadcastingPermitted = true,
            clientGeneratedRoomId = true,
            timeZone = "11"
        ),
        false
    )
}
