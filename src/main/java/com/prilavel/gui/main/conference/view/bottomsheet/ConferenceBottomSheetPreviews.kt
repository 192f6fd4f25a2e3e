/*
 * Two preview composables place ConferenceBottomSheetContent at the top centre of a full-size
 * themed background, with sample data and callbacks that do nothing. Every argument matches except
 * watchMode, so the pair shows the sheet once with AllOnScreen and once with no watch mode.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.upcomig_conferences.domain.sealed.AllOnScreen
import com.vc.gui.compose.PrilavelTheme

@Composable
fun previewBottomSheet() {
    // A fixed epoch value in milliseconds, so the preview shows the same times on every run.
    val startTime = 1752499200000L
    // 3,600,000 ms is one hour, so endTime falls exactly one hour after startTime.
    val remaining = 3600000L

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PrilavelTheme.colors.background)
            .padding(top = 24.dp),

        contentAlignment = Alignment.TopCenter
    ) {
        // Some arguments are passed by position: the null after maxParticipants and the four
        // trailing lambdas. They must stay in the order the function declares them. Every callback
        // is empty, so taps in the preview have no effect.
        ConferenceBottomSheetContent(
            title = "Conference",
            startTime = startTime,
            endTime = startTime + remaining,
            duration = 200,
            isPreConference = true,
            link = "https://example.com/conference",
            watchMode = AllOnScreen,
            ownerName = "Owner Name",
            participantsAmount = 4,
            maxParticipants = 10,
            null,
            description = "TEST DESCRIPTION",
            password = "76238746327647832647623487623476234768",
            progressState = ProgressState.Default,
            { },
            { },
            { _, _ ->  },
            {}
        )
    }
}

@Composable
fun previewBottomSheetNoScreen() {
    val startTime = 1752499200000L
    val remaining = 3600000L

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PrilavelTheme.colors.background)
            .padding(top = 24.dp),

        contentAlignment = Alignment.TopCenter
    ) {
        // This is the same call as in previewBottomSheet except that watchMode is null.
        ConferenceBottomSheetContent(
            title = "Conference",
            startTime = startTime,
            endTime = startTime + remaining,
            duration = 200,
            isPreConference = true,
            link = "https://example.com/conference",
            watchMode = null,
            ownerName = "Owner Name",
            participantsAmount = 4,
            maxParticipants = 10,
            null,
            description = "TEST DESCRIPTION",
            password = "76238746327647832647623487623476234768",
            progressState = ProgressState.Default,
            { },
            { },
            { _, _ ->  },
            {}
        )
    }
}
