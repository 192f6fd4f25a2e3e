/*
 * Builds the scrollable body of a bottom sheet that describes one conference from plain
 * parameters: title, start and end times, recurrence rules, type and mode, owner, participants and
 * description. When a mode is present it adds the conference ID, recording and transcript list
 * rows, the link, and copy and forward buttons. Clicks go out through the callbacks, except that
 * copying to the clipboard and filling the forward holder happen inside the composable. One
 * remembered snackbar host, visibility flag and coroutine scope are shared by both copy actions.
 * Times are rendered by formatTimestamp at the end.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Snackbar
import com.prilavel.gui.main.conference.view.ActionButton
import com.prilavel.gui.main.conference.view.showCopiedSnackBar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.media.R
import com.prilavel.upcomig_conferences.domain.rrule.RecurrenceRule
import com.prilavel.upcomig_conferences.domain.sealed.AllOnScreen
import com.prilavel.upcomig_conferences.domain.sealed.ConferenceMode
import com.prilavel.upcomig_conferences.domain.sealed.ModeratedRoleBased
import com.prilavel.upcomig_conferences.domain.sealed.SmartMeeting
import com.prilavel.upcomig_conferences.domain.sealed.VideoLecture
import com.prilavel.utils.RecurrenceRuleFormatter
import com.vc.data.MediaForShareHolder
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.txt.CompClipboardManager
import com.vc.utils.webtools.util.WebToolsUtil
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Rows for type, mode, ID, server lists, link and the action buttons appear only when mode is
 * non-null, so a null mode leaves only the general details, owner, participants and description.
 */
@Composable
fun ConferenceBottomSheetContent(
    title: String,
    startTime: Long,
    endTime: Long,
    participants: Int,
    isPublic: Boolean,
    link: String,
    mode: ConferenceMode?,
    owner: String?,
    used: Int,
    capacity: Int,
    recurrenceRules: List<RecurrenceRule>?,
    description: String,
    conferenceId: String,
    state: ProgressState,
    onParticipantsClick: () -> Unit,
    onOwnerClick: () -> Unit,
    onServerListClick: (Int?, String) -> Unit,
    onForward: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so a snackbar started from a click survives recomposition instead of being lost
    // with a fresh host state.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // This flag and the host state are handed together to showCopiedSnackBar by both copy actions,
    // so they share one snackbar.
    val isSnackBarShowing = remember { mutableStateOf(false) }

    // The Box lets the SnackbarHost be placed over the column at the bottom, so it stays put while
    // the column scrolls.
    Box(modifier = Modifier.fillMaxWidth()) {
        // Scrolling is needed because the number of recurrence rows and the description length are
        // unbounded.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Long titles are cut to two lines with an ellipsis.
            Text(
                text = title,
                color = PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = PrilavelTheme.typo.headline1
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Start and end are epoch milliseconds, shown in the device's time zone.
            DetailInfo(
                labelId = R.string.conference_start_time,
                value = formatTimestamp(startTime)
            )

            DetailInfo(
                labelId = R.string.conference_end_time,
                value = formatTimestamp(endTime)
            )

            // Adds one row per rule, all with the same label, and nothing for a null or empty
            // list. A new formatter is built for each rule on every recomposition.
            recurrenceRules?.forEach {
                DetailInfo(
                    labelId = R.string.conference_recurrence,
                    value = RecurrenceRuleFormatter(context).format(it)
                )
            }

            if (mode != null) {
                DetailInfo(
                    labelId = R.string.conference_type,
                    value = if (isPublic) stringResource(R.string.public_conference)
                    else stringResource(R.string.closed_conference)
                )

                // Used as an expression with no else branch, so the four objects cover every
                // ConferenceMode, and a new mode will not compile until it is mapped here.
                val modeStrRes = when (mode) {
                    AllOnScreen -> R.string.symmetric
                    ModeratedRoleBased -> R.string.role_conf
                    SmartMeeting -> R.string.autoselect
                    VideoLecture -> R.string.video_lecture
                }

                // The count is shown after the mode name, e.g. used 3 and capacity 10 give "<mode
                // name> (3/10)". The two numbers are not compared.
                DetailInfo(
                    labelId = R.string.conference_mode,
                    value = "${stringResource(modeStrRes)} ($used/$capacity)"
                )
            }

            // A null or empty owner hides the row. Past the check, owner is smart-cast to a
            // non-null String.
            if (!owner.isNullOrEmpty()) {
                DetailInfo(
                    labelId = R.string.conference_owner,
                    value = owner,
                    valueStyle = PrilavelTheme.typo.body2.copy(
                        textDecoration = TextDecoration.Underline
                    ),
                    valueColor = PrilavelTheme.colors.primary,
                    onValueClick = onOwnerClick
                )
            }

            // The count is used both to choose the plural form and as the format argument, so 1
            // picks the singular string with 1 inserted.
            DetailInfo(
                labelId = R.string.participants,
                value = context.resources.getQuantityString(
                    R.plurals.participant,
                    participants,
                    participants
                ),
                iconId = R.drawable.ic_participants_conference,
                state = state,
                onRowClick = onParticipantsClick
            )

            // An empty description adds no expandable row.
            if (description.isNotEmpty()) {
                ExpandableDetailInfo(
                    labelId = R.string.description,
                    value = description
                )
            }

            if (mode != null) {
                // The escaped literal gives the characters \c\ followed by the ID, e.g. ID 42
                // shows and copies \c\42. The same text is passed twice to the clipboard manager.
                DetailInfo(
                    labelId = R.string.conference_id,
                    value = "\\c\\$conferenceId",
                    iconId = com.prilavel.videochat.R.drawable.ic_copy_message,
                    onRowClick = {
                        CompClipboardManager.getInstance().setText(
                            context,
                            "\\c\\$conferenceId",
                            "\\c\\$conferenceId"
                        )
                        showCopiedSnackBar(
                            snackBarVisible = isSnackBarShowing,
                            snackBarHostState = snackbarHostState,
                            message = context.getString(R.string.toast_link_copied),
                            scope = scope
                        )
                    }
                )

                // Reports this row's label resource together with a URL built from the conference
                // ID, so the receiver knows which list it is opening.
                DetailInfo(
                    labelId = com.prilavel.videochat.R.string.conference_recording,
                    value = stringResource(com.prilavel.videochat.R.string.server_recordings_list),
                    iconId = com.prilavel.videochat.R.drawable.ic_arrow_right,
                    onRowClick = {
                        onServerListClick(
                            com.prilavel.videochat.R.string.conference_recording,
                            WebToolsUtil.getConferenceRecordingsListUrl(conferenceId)
                        )
                    }
                )

                DetailInfo(
                    labelId = com.prilavel.videochat.R.string.conference_transcript,
                    value = stringResource(com.prilavel.videochat.R.string.server_transcripts_list),
                    iconId = com.prilavel.videochat.R.drawable.ic_arrow_right,
                    onRowClick = {
                        onServerListClick(
                            com.prilavel.videochat.R.string.conference_transcript,
                            WebToolsUtil.getConferenceTranscriptsListUrl(conferenceId)
                        )
                    }
                )

                // The link is shown underlined, but tapping it reports the conference info URL
                // built from the ID with a null label, not the link itself.
                DetailInfo(
                    labelId = R.string.hint_conference_link,
                    value = link,
                    valueStyle = PrilavelTheme.typo.body2.copy(textDecoration = TextDecoration.Underline),
                    valueColor = PrilavelTheme.colors.primary,
                    onValueClick = {
                        onServerListClick(
                            null,
                            WebToolsUtil.getConferenceInfoUrl(conferenceId)
                        )
                    }
                )

                // Each button has weight 1f, so the two split the width equally with an 8 dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Copies the raw link, unlike the ID row, and shows the same copied message
                    // through the shared snackbar state.
                    ActionButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.copy),
                        action = {
                            CompClipboardManager.getInstance().setText(
                                context,
                                link,
                                link
                            )
                            showCopiedSnackBar(
                                snackBarVisible = isSnackBarShowing,
                                snackBarHostState = snackbarHostState,
                                message = context.getString(R.string.toast_link_copied),
                                scope = scope
                            )
                        },
                        iconResId = com.prilavel.videochat.R.drawable.ic_copy_message
                    )

                    // The link is put into the holder before onForward runs, so whatever onForward
                    // starts can already read it.
                    ActionButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.btn_forward),
                        action = {
                            MediaForShareHolder.getInstance().setPlainText(link)
                            onForward()
                        },
                        iconResId = R.drawable.ic_forward_msg
                    )
                }
            }

            // Leaves space at the end so the last row is not flush with the sheet's bottom edge.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Each message shown through the shared host state is drawn as a standard Snackbar at the
        // bottom center.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data ->
                Snackbar(snackbarData = data)
            }
        )
    }
}

/**
 * Uses a two-digit year and a 24-hour clock in the device's default zone, e.g. 0 ms with a UTC
 * zone gives "01.01.70, 00:00". A new formatter is built on each call.
 */
private fun formatTimestamp(timestamp: Long): String {
    val formatter = DateTimeFormatter.ofPattern("dd.MM.yy, HH:mm")
    return Instant.ofEpochMilli(timestamp)
        .atZone(ZoneId.systemDefault())
        .format(formatter)
}
