/*
 * Draws a rounded panel for the current week's conference schedule. It has a header with an add
 * button, a strip of seven days from Monday to Sunday, and then either staggered animated
 * conference cards or a spinner, depending on the list state. Tapping a card stores that
 * conference in local state, and that state makes a bottom sheet appear with its details. Every
 * action in the sheet clears the state before it forwards to the caller's callback, so the sheet
 * closes first. The add button goes through invokeSchedulePlan, which does nothing unless there is
 * both a schedule URL and a callback.
 */
package com.prilavel.gui.main.conference.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.gui.main.conference.model.ServerProperty
import com.prilavel.gui.main.conference.view.bottomsheet.ConferenceBottomSheet
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.vc.data.contacts.MyProfile
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.webtools.util.WebToolsUtil
import kotlinx.coroutines.delay
import java.time.DayOfWeek
import java.time.LocalDate
import kotlin.time.Duration.Companion.milliseconds

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun UpcomingConferenceCalendarContent(
    conferenceState: ConferenceListState,
    searchConferenceState: SearchConferenceState,
    inProgressConferenceId: String?,
    selectedIndex: Int,
    onDateSelected: ((String?) -> Unit)?,
    serverProperty: ServerProperty?,
    onOwnerClick: ((String?) -> Unit)?,
    onConferenceJoinClick: (String?) -> Unit,
    onShowConferenceCreatorPlanDialog: ((Int?, String?) -> Unit)?,
    onOpenVcLauncher: () -> Unit,
    onShowWebsocketsConferencesDialog: ((Int, LocalDate) -> Unit)
) {
    val colors = PrilavelTheme.colors
    val typo = PrilavelTheme.typo

    // With skipPartiallyExpanded set, the sheet opens straight to full height and has no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A non-null value here makes the ConferenceBottomSheet block at the end render; setting it
    // back to null removes the sheet.
    var selectedConference by remember { mutableStateOf<UpcomingConference?>(null) }
    // This is keyed on selectedIndex, so a new index from the parent resets the highlight. Until
    // that happens, local taps override the parent's value.
    var selectedIndexState by remember(selectedIndex) { mutableStateOf(selectedIndex) }
    // This is read on every recomposition, which lets the keyed remember of dates below notice
    // when the day changes.
    val today = LocalDate.now()
    // Get Monday of current week
    val monday = today.with(DayOfWeek.MONDAY)
    // Index i is Monday plus i days, so index 0 is Monday and index 6 is Sunday. If today is
    // Thursday, monday is three days earlier and the list runs from that Monday to the coming
    // Sunday.
    val dates = remember(today) { (0..6).map { monday.plusDays(it.toLong()) } }

    Box(
        modifier = Modifier
            .background(colors.secondaryMain, RoundedCornerShape(8.dp))
            .fillMaxWidth()
    ) {
        Column {
            Row(
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = com.prilavel.videochat.R.drawable.ic_calendar),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = colors.primary,
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = stringResource(id = com.prilavel.media.R.string.conf_plan),
                    color = colors.primaryText,
                    style = typo.body1,
                )

                // The weighted spacer takes up the leftover width, which pushes the add button to
                // the right end of the header.
                Spacer(modifier = Modifier.weight(1f))

                // Uses the Material Surface overload that takes onClick, which is why
                // ExperimentalMaterialApi is opted into above.
                Surface(
                    onClick = {
                        invokeSchedulePlan(serverProperty, onShowConferenceCreatorPlanDialog)
                    },
                    shape = RoundedCornerShape(8.dp),
                    color = colors.background,
                    elevation = 0.dp,
                ) {
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = null,
                        modifier = Modifier.padding(4.dp),
                        tint = colors.primary,
                    )
                }
            }

            // Week days scroll
            LazyRow(
                modifier = Modifier.padding(start = 8.dp, top = 16.dp)
            ) {
                // Each day is given a seventh of the LazyRow's visible width, so the whole week is
                // meant to show at once.
                items(dates.size) { index ->
                    // Each day takes a seventh of the row width
                    Box(modifier = Modifier.fillParentMaxWidth(1f / 7)) {
                        val date = dates[index]
                        // The highlight compares the local index, so a tap moves it at once
                        // without waiting for the parent to pass a new selectedIndex.
                        DateItem(
                            itemDate = date,
                            isSelected = selectedIndexState == index,
                            onSelectedDate = {
                                selectedIndexState = index
                                onShowWebsocketsConferencesDialog.invoke(index, dates[index])
                            },
                        )
                    }
                }
            }

            // Only the Conferences state shows a list. Every other ConferenceListState falls
            // through to the spinner branch.
            when (conferenceState) {
                is ConferenceListState.Conferences -> {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        val conferences = conferenceState.conferences
                        if (conferences.isNotEmpty()) {
                            // Cards with stagger animation
                            conferences.forEachIndexed { index, conference ->
                                // Animation for card appearance
                                var isVisible by remember { mutableStateOf(false) }
                                // Each card waits index × 300 ms before it becomes visible. The
                                // third card (index 2) starts after 600 ms. Each fade and slide
                                // lasts 300 ms, so one card finishes about when the next one
                                // starts. The effect is keyed on the conference id, so the delay
                                // runs again if the id at this position changes.
                                LaunchedEffect(conference.id) {
                                    delay((index * 300L).milliseconds)
                                    isVisible = true
                                }

                                // The offset lambda -it / 2 starts each card half its own height
                                // above its final position, so it slides down while it fades in.
                                AnimatedVisibility(
                                    visible = isVisible,
                                    enter = fadeIn(animationSpec = tween(300)) +
                                        slideInVertically(animationSpec = tween(300)) { -it / 2 },
                                ) {
                                    // Only the card whose id equals inProgressConferenceId is
                                    // shown as connecting. When that id is null, no card with a
                                    // non-null id matches.
                                    val isProgress = inProgressConferenceId == conference.id
                                    val connectingState =
                                        if (isProgress) ProgressState.InProgress else ProgressState.Default
                                    // The fifth argument says whether the current user owns the
                                    // conference, by comparing ownerCallId with
                                    // MyProfile.getMyId(). The last lambda selects this
                                    // conference, which opens the bottom sheet.
                                    ConferenceCard(
                                        conference.topic,
                                        conference.startAndEndTimeString,
                                        conference.participantsCount,
                                        conference.isPublic,
                                        conference.ownerCallId == MyProfile.getMyId(),
                                        conference.ownerName,
                                        conference.ownerAvatar,
                                        conference.isActive,
                                        conference.isRecordingEnable,
                                        conference.joinAddress,
                                        connectingState,
                                        searchConferenceState,
                                        { onOwnerClick?.invoke(conference.ownerCallId) },
                                        { onConferenceJoinClick(conference.id) },
                                        onDateSelected,
                                        { selectedConference = conference },
                                    )
                                }
                            }
                            // The bottom spacing is added only after a non-empty list. The
                            // empty-day view handles its own layout.
                            Spacer(modifier = Modifier.height(8.dp))
                        } else {
                            // This shows when the state holds a list but the list has no
                            // conferences for the day.
                            EmptyConferenceDay()
                        }
                    }
                }

                else -> {
                    // The fixed 69 dp height plus vertical padding keeps the panel from collapsing
                    // or jumping while the list loads.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .height(69.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = colors.primary,
                        )
                    }
                }
            }
        }
    }

    // Bottom Sheet
    selectedConference?.let { conference ->
        val isProgress = inProgressConferenceId == conference.id
        // This is worked out again for the sheet, so the connecting state stays current while the
        // sheet is open.
        val connectingState = if (isProgress) ProgressState.InProgress else ProgressState.Default
        ConferenceBottomSheet(
            conference.topic,
            conference.startTime,
            conference.endTime,
            conference.participantsCount,
            conference.isPublic,
            conference.joinAddress,
            conference.ownerName,
            conference.cid,
            conference.confMode,
            conference.maxPodiums,
            conference.maxParticipants,
            conference.description,
            sheetState,
            conference.recurrence,
            connectingState,
            {
                // Clearing the selection first closes the sheet, and then the join request goes to
                // the same callback the card uses.
                selectedConference = null
                onConferenceJoinClick(conference.id)
            },
            {
                selectedConference = null
                // The sheet closes even when onOwnerClick is null; in that case the owner tap does
                // nothing else.
                onOwnerClick?.invoke(conference.ownerCallId)
            },
            { index, url ->
                selectedConference = null
                // Forwards the index and URL from the sheet unchanged. If the callback is null,
                // the only effect is that the sheet closes.
                onShowConferenceCreatorPlanDialog?.invoke(index, url)
            },
            { selectedConference = null },
            {
                selectedConference = null
                // Clears the selection before opening the launcher, so the sheet does not stay
                // open behind it.
                onOpenVcLauncher()
            },
        )
    }
}

/**
 * Returns without doing anything when serverProperty is null, when scheduleUrl is null or empty,
 * or when there is no callback.
 */
private fun invokeSchedulePlan(serverProperty: ServerProperty?, onShowConferenceCreatorPlanDialog: ((Int?, String?) -> Unit)?) {
    val scheduleUrl = serverProperty?.scheduleUrl
    if (!scheduleUrl.isNullOrEmpty() && onShowConferenceCreatorPlanDialog != null) {
        // The dialog receives the conf_plan string resource id as its first argument, along with
        // the schedule URL after WebToolsUtil.appendAuthParamsToUrl has added the auth parameters.
        onShowConferenceCreatorPlanDialog(com.prilavel.media.R.string.conf_plan, WebToolsUtil.appendAuthParamsToUrl(scheduleUrl))
    }
}
