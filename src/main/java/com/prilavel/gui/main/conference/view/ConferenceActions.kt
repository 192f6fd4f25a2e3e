/*
 * Builds the conference start screen: a lazy column with two rows of action cards and, on some
 * servers, an upcoming-conference calendar. User rights, server properties, search results and
 * recent connections come from ConferenceActionsViewModel as Compose state. Navigation is passed
 * back to the caller through the lambda parameters; the composable itself only shows toasts and
 * the link search dialog. A search typed into the dialog runs through model.searchConference, and
 * its SearchResult is handled on a later recomposition, gated by skipEmptyQuery. Whether the app
 * is cloud decides which second-row card appears and whether the calendar is shown.
 */
package com.prilavel.gui.main.conference.view

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.composable.ActionCard
import com.prilavel.gui.creation.selected.model.MembersType
import com.prilavel.gui.main.conference.model.SearchResult
import com.prilavel.gui.main.conference.viewmodel.ConferenceActionsViewModel
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.VCEngine
import com.vc.utils.webtools.util.WebToolsUtil

@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun ConferenceActions(
    model: ConferenceActionsViewModel = viewModel(),
    onNewConferenceClick: () -> Unit,
    onCalendarQuery: (String) -> Unit,
    onMembersSelected: (MembersType, SelectDestination) -> Unit,
    onCalendarDismiss: () -> Unit,
    onMeetNowClick: () -> Unit,
    onSearchResultSelected: (Int, String) -> Unit,
    onConferenceFound: () -> Unit
) {
    // The click handlers below read these states only when clicked, so they always see the latest
    // rights and server properties.
    val userRight = model.userRight.collectAsState()
    val serverProperty = model.serverProperty.collectAsState()

    // The initial SearchResult.Initial falls into the else branch of the result handling, so
    // nothing happens before the first real emission.
    val searchResult = model.searchResult.collectAsState(SearchResult.Initial)
    val confConnections = model.confConnections.collectAsState()

    // rememberSaveable keeps the dialog open across configuration changes. skipEmptyQuery uses
    // plain remember, so after recreation it is false again and a search result arriving then is
    // ignored.
    val showSearchDialog = rememberSaveable { mutableStateOf(false) }
    val skipEmptyQuery = remember {
        mutableStateOf(false)
    }

    val context = LocalContext.current

    fun searchConferenceFromInput(s: String) { model.searchConference(s) }
    // The top-left card calls this. Without canCreateMultiConf the user gets a long toast, and
    // onNewConferenceClick is not called.
    fun onCreateConferenceClick() {
        if (userRight.value.canCreateMultiConf) {
            onNewConferenceClick()
        } else {
            Toast.makeText(
                context,
                R.string.str_create_conf_no_rights,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun onVirtualRoomClick() {
        // Forwards only a non-null, non-empty URL with auth parameters appended. Otherwise the
        // click does nothing, even when the card is drawn as selected.
        if (!serverProperty.value.virtualRoomUrl.isNullOrEmpty()) {
            onSearchResultSelected(
                R.string.virtual_rooms,
                WebToolsUtil.appendAuthParamsToUrl(serverProperty.value.virtualRoomUrl)
            )
        }
    }

    // The local val shadows the state object with its current list of suggestions. Submitting sets
    // skipEmptyQuery before searching, which turns on the result handling below.
    if (showSearchDialog.value) {
        val confConnections = confConnections.value
        SearchConferenceDialog(
            onClickSearchConference = { query ->
                skipEmptyQuery.value = true
                searchConferenceFromInput(query)
            },
            listOfSuggestions = confConnections,
            onDialogDismiss = { showSearchDialog.value = false }
        )
    }

    // The search result is only handled after a search was started from the dialog
    if (skipEmptyQuery.value) {
        // This runs during composition, and each branch that clears the flag triggers one more
        // recomposition with the gate closed. Success also calls onConferenceFound and closes the
        // dialog. NotFound only clears the flag, leaving the dialog open with no message. Empty
        // shows a toast. Any other value keeps the gate open until a final result arrives.
        when (searchResult.value) {
            SearchResult.Success -> {
                skipEmptyQuery.value = false
                onConferenceFound()
                showSearchDialog.value = false
            }
            SearchResult.NotFound -> skipEmptyQuery.value = false
            SearchResult.Empty -> {
                AlertGenerator.showToast(R.string.conference_not_found)
                skipEmptyQuery.value = false
            }
            else -> Unit
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
    ) {
        // The top row holds two cards of equal weight, separated by 8 dp. The trailing 8 dp spacer
        // separates it from the second row.
        item {
            Row(modifier = Modifier.fillMaxWidth()) {
                // stringResource and getDrawable run on every recomposition of this item. The
                // drawable comes from the activity context taken above.
                val action1Name = stringResource(R.string.conf_meet_now)
                val action1Icon =
                    androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_camera_on)
                // The card labelled conf_meet_now goes through the rights check in
                // onCreateConferenceClick, not through onMeetNowClick.
                ActionCard(
                    modifier = Modifier.weight(1f),
                    action1Name,
                    action1Icon,
                    tint = PrilavelTheme.colors.accent1,
                    selected = true,
                    colors = CardDefaults.cardColors(
                        containerColor = PrilavelTheme.colors.tone4,
                        contentColor = PrilavelTheme.colors.primaryText
                    ),
                    onClick = { onCreateConferenceClick() }
                )

                Spacer(modifier = Modifier.width(8.dp))

                val action2Name = stringResource(R.string.connect_by_link)
                val action2Icon =
                    androidx.core.content.ContextCompat.getDrawable(context, com.prilavel.videochat.R.drawable.ic_link)
                // This card only opens the search dialog; any navigation happens later, in the
                // result handling above.
                ActionCard(
                    modifier = Modifier.weight(1f),
                    action2Name,
                    action2Icon,
                    tint = PrilavelTheme.colors.primary,
                    selected = true,
                    colors = CardDefaults.cardColors(
                        containerColor = PrilavelTheme.colors.secondaryMain,
                        contentColor = PrilavelTheme.colors.primaryText
                    ),
                    onClick = {
                        showSearchDialog.value = true
                    }
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
        }

        item {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Cloud builds show a planning card that opens scheduleUrl with auth parameters,
                // without checking whether it is empty. Other builds show the virtual room card
                // instead.
                if (VCEngine.appInfo().isCloud) {
                    val planName = stringResource(R.string.conf_plan)
                    val planIcon =
                        androidx.core.content.ContextCompat.getDrawable(context, com.prilavel.videochat.R.drawable.ic_calendar)
                    ActionCard(
                        modifier = Modifier.weight(1f),
                        planName,
                        planIcon,
                        tint = PrilavelTheme.colors.accent3,
                        selected = true,
                        colors = CardDefaults.cardColors(
                            containerColor = PrilavelTheme.colors.tone3,
                            contentColor = PrilavelTheme.colors.primaryText
                        ),
                        onClick = {
                            onSearchResultSelected(
                                R.string.conf_plan,
                                WebToolsUtil.appendAuthParamsToUrl(serverProperty.value.scheduleUrl)
                            )
                        }
                    )
                } else {
                    val virtualRoomName = stringResource(R.string.virtual_rooms)
                    val virtualRoomIcon =
                        androidx.core.content.ContextCompat.getDrawable(context, com.prilavel.videochat.R.drawable.ic_virtual_room)
                    // selected reflects virtualRoomActive(), while the click is gated separately
                    // by the URL check in onVirtualRoomClick.
                    ActionCard(
                        modifier = Modifier.weight(1f),
                        virtualRoomName,
                        virtualRoomIcon,
                        tint = PrilavelTheme.colors.accent3,
                        selected = serverProperty.value.virtualRoomActive(),
                        colors = CardDefaults.cardColors(
                            containerColor = PrilavelTheme.colors.tone3,
                            contentColor = PrilavelTheme.colors.primaryText
                        ),
                        onClick = { onVirtualRoomClick() }
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                val qrCodeName = stringResource(R.string.qr_code_scanner)
                val qrCodeIcon =
                    androidx.core.content.ContextCompat.getDrawable(context, com.prilavel.videochat.R.drawable.ic_qr_code)
                // The QR scanner card is the one wired to onMeetNowClick.
                ActionCard(
                    modifier = Modifier.weight(1f),
                    qrCodeName,
                    qrCodeIcon,
                    tint = PrilavelTheme.colors.accent5,
                    selected = true,
                    colors = CardDefaults.cardColors(
                        containerColor = PrilavelTheme.colors.tone5,
                        contentColor = PrilavelTheme.colors.primaryText
                    ),
                    onClick = { onMeetNowClick() }
                )
            }
        }

        // The calendar is shown only on non-cloud builds with the schedule active, so cloud users
        // get the planning card instead. Its filter changes call model.searchConference directly
        // without setting skipEmptyQuery. Their results are therefore ignored unless a dialog
        // search happens to be pending.
        if (!VCEngine.appInfo().isCloud && serverProperty.value.scheduleActive()) {
            item {
                Spacer(modifier = Modifier.height(8.dp))
                UpcomingConferenceCalendar(
                    onFilterChanged = { query -> model.searchConference(query) },
                    property = serverProperty.value,
                    onSortChanged = { query -> onCalendarQuery(query) },
                    onMembersSelected = { membersType, destination -> onMembersSelected(membersType, destination) },
                    onPageTextChanged = { title, url -> onSearchResultSelected(title, url) },
                    emptyCalendarAction = { onCalendarDismiss() }
                )
            }
        }
    }
}

/**
 * The preview uses the default viewModel(), so rendering it needs a working
 * ConferenceActionsViewModel. All callbacks are no-ops.
 */
@Preview(showBackground = true)
@Composable
fun PreviewConferenceActions() {
    PrilavelTheme {
        ConferenceActions(
            onNewConferenceClick = {},
            onCalendarQuery = {},
            onMembersSelected = { _, _ -> },
            onCalendarDismiss = {},
            onMeetNowClick = {},
            onSearchResultSelected = { _, _ -> },
            onConferenceFound = {}
        )
    }
}
