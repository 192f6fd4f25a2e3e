/*
 * Hosts the upcoming-conference calendar. A calendar view model first loads the period from the
 * start of today to one day later. Its selection, list and loading flows, plus the search state of
 * the actions view model, are collected with lifecycle awareness and passed to
 * UpcomingConferenceCalendarContent. User events go back either to the caller's nullable callbacks
 * or to the calendar view model, which on a date pick updates the selected index and switches to a
 * one-day period for that date.
 */
package com.prilavel.gui.main.conference.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.creation.selected.model.MembersType
import com.prilavel.gui.main.conference.model.ServerProperty
import com.prilavel.gui.main.conference.viewmodel.ConferenceActionsViewModel
import com.prilavel.gui.main.conference.viewmodel.UpcomingConferenceCalendarViewModel
import com.prilavel.upcomig_conferences.domain.sealed.LoadConference
import com.prilavel.upcomig_conferences.domain.sealed.Period
import com.prilavel.upcomig_conferences.presentation.view_model.UpcomingConferencesViewModel
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.convertvalues.DateTimeHelper
import java.time.LocalDate
import java.util.Date
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the calendar in the dark theme with a default ServerProperty and callbacks that do
 * nothing.
 */
@Composable
@Preview
fun DarkPreviewUpcomingConferenceCalendar() {
    PrilavelTheme(isPreview = true, darkTheme = true) { UpcomingConferenceCalendar(
        onFilterChanged = {},
        property = ServerProperty(),
        onSortChanged = {},
        onMembersSelected = { membersType: MembersType, selectDestination: SelectDestination -> {}},
        onPageTextChanged = {position: Int, chatId: String -> {}},
        emptyCalendarAction = {}
    ) }
}

@Composable
@Preview
fun LightPreviewUpcomingConferenceCalendar() {
    PrilavelTheme(isPreview = true, darkTheme = false) { UpcomingConferenceCalendar(
        onFilterChanged = {},
        property = ServerProperty(),
        onSortChanged = {},
        onMembersSelected = { membersType: MembersType, selectDestination: SelectDestination -> {}},
        onPageTextChanged = {position: Int, chatId: String -> {}},
        emptyCalendarAction = {}
    ) }
}

/**
 * Every callback except emptyCalendarAction may be null, and a null callback makes its matching
 * event do nothing.
 */
@Composable
fun UpcomingConferenceCalendar(
    model: ConferenceActionsViewModel = viewModel(),
    onFilterChanged: ((String) -> Unit)?,
    property: ServerProperty?,
    onSortChanged: ((String) -> Unit)?,
    onMembersSelected: ((MembersType, SelectDestination) -> Unit)?,
    onPageTextChanged: ((Int, String) -> Unit)?,
    emptyCalendarAction: () -> Unit
) {
    // This runs on each recomposition, but the factory only counts when viewModel() first creates
    // the instance. Later periods arrive through changeLoadMode.
    val start = DateTimeHelper.todayAtStartOfDay()
    val modelConferenceList: UpcomingConferenceCalendarViewModel = viewModel(
        factory = UpcomingConferenceCalendarViewModel.provideFactory(
            LoadConference(
                Period(
                    Objects.requireNonNull<Date>(start),
                    Objects.requireNonNull<Date>(DateTimeHelper.plusDays(start, 1))
                )
            )
        )
    )
    // These flows are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the content.
    val selectedIndex by modelConferenceList.selectedIndex.collectAsStateWithLifecycle()
    val conferenceListState by modelConferenceList.conferenceListState.collectAsStateWithLifecycle()
    val filterParam by model.searchConferenceState.collectAsStateWithLifecycle()
    val loadingId by modelConferenceList.loadingParticipantsConferenceId.collectAsStateWithLifecycle()
    // The scope is bound to this composition, and its coroutines are cancelled when the calendar
    // leaves it.
    val scope = rememberCoroutineScope()

    // Null ids become empty strings and a null title becomes 0 before being passed to the caller's
    // callbacks.
    UpcomingConferenceCalendarContent(
        conferenceState = conferenceListState,
        searchConferenceState = filterParam,
        inProgressConferenceId = loadingId,
        selectedIndex = selectedIndex,
        onDateSelected = { address -> onFilterChanged?.invoke(address.orEmpty()) },
        serverProperty = property,
        onOwnerClick = { ownerId -> onSortChanged?.invoke(ownerId.orEmpty()) },
        onShowWebsocketsConferencesDialog = { index: Int, newDate: LocalDate ->
            modelConferenceList.apply {
                // The index is updated before the reload starts, so the highlighted day matches
                // the period being loaded.
                changeSelectedIndex(index)
                // The picked day is rebuilt as a Date, and the period runs from it to one day
                // later: picking 5 March loads 5 to 6 March.
                val selectedDate = DateTimeHelper.calendarDate(newDate.dayOfMonth, newDate.month, newDate.year)
                changeLoadMode(
                    LoadConference(
                        Period(
                            Objects.requireNonNull<Date>(selectedDate),
                            Objects.requireNonNull<Date>(
                                DateTimeHelper.plusDays(
                                    selectedDate, 1
                                )
                            )
                        )
                    )
                )
            }
        },
        onConferenceJoinClick = { id ->
            openParticipants(onMembersSelected, scope, modelConferenceList, id.orEmpty())
        },
        onShowConferenceCreatorPlanDialog = { title, url -> onPageTextChanged?.invoke(title ?: 0, url.orEmpty()) },
        onOpenVcLauncher = emptyCalendarAction
    )
}

// Loads the participant ids of the conference and hands them to the callback as contacts.
private fun openParticipants(
    openParticipantsCallback: ((MembersType, SelectDestination) -> Unit)?,
    scope: CoroutineScope,
    viewModel: UpcomingConferencesViewModel,
    conferenceId: String
) {
    // With a null callback the safe call skips its arguments, so no participant lookup happens.
    scope.launch {
        openParticipantsCallback?.invoke(
            MembersType.Contacts(viewModel.getParticipantsIdsSet(conferenceId)),
            SelectDestination.Conference
        )
    }
}
