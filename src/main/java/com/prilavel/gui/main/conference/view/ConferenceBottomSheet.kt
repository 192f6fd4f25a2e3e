/*
 * Shows a modal bottom sheet with a conference's details (name, start and end time, type, optional
 * owner, participant count, id) and buttons to copy or forward its link. ConferenceBottomSheet
 * builds the sheet from DetailInfo rows and two ActionButtons. The copy actions write to the
 * clipboard through CompClipboardManager, then call showCopiedSnackBar, which shows a message in
 * the SnackbarHost laid over the same Box. The forward action puts the link into
 * MediaForShareHolder and then opens sharing. The caller's SheetState and onDismiss control
 * opening and dismissal, and formatTimestamp renders times in the device's time zone.
 */
package com.prilavel.gui.main.conference.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.navigation.NavController

import com.prilavel.gui.main.chats.view.FoldersFragment
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.media.R
import com.vc.data.MediaForShareHolder
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.txt.CompClipboardManager

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AppContextProvider

/**
 * Times are epoch milliseconds. Tapping the owner or participants row only calls the given
 * callbacks; any loading is reported back through loadingParticipantsState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConferenceBottomSheet(
    navController: NavController?,
    name: String,
    startTime: Long,
    endTime: Long,
    participantsAmount: Int,
    isPublic: Boolean,
    conferenceLink: String,
    ownerName: String?,
    conferenceId: String,
    sheetState: SheetState,
    loadingParticipantsState: ProgressState,
    openParticipants: () -> Unit,
    openOwnerProfile: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // The host state, scope and flag are remembered, so they survive recomposition and are shared
    // by both copy actions.
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val snackBarVisible = remember { mutableStateOf(false) }
    // Read here, in composition, because the theme accessor is composable; the SideEffect below
    // can then use the plain ARGB Int.
    val navBarColor = PrilavelTheme.colors.background.toArgb()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = PrilavelTheme.colors.background
    ) {
        // The sheet content is hosted in a dialog window. Its view's parent exposes that window
        // through DialogWindowProvider; if the cast fails, window is null and the bar colour is
        // left alone.
        val view = LocalView.current
        val parentView = view.parent
        val window = (parentView as? DialogWindowProvider)?.window

        // Match the dialog's navigation bar to the sheet background
        if (window != null) {
            // SideEffect runs after every successful composition, so the colour is applied again
            // if the theme colour changes.
            SideEffect {
                window.navigationBarColor = navBarColor
            }
        }
        // The Box lets the SnackbarHost sit on top of the scrolling column, aligned to the bottom.
        Box {
            // The column scrolls, so long names or many rows stay reachable inside the sheet.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = name,
                    style = PrilavelTheme.typo.headline1,
                    color = PrilavelTheme.colors.primaryText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(24.dp))
                // For example, a startTime of 0 with a UTC system zone shows "01.01.70, 00:00".
                DetailInfo(
                    R.string.conference_start_time,
                    startTime.formatTimestamp()
                )
                DetailInfo(
                    R.string.conference_end_time,
                    endTime.formatTimestamp()
                )
                val type =
                    if (isPublic) stringResource(R.string.public_conference) else stringResource(R.string.closed_conference)
                DetailInfo(
                    R.string.conference_type,
                    type
                )
                // The owner row appears only when ownerName is non-null. It is underlined and
                // coloured like a link, and tapping the name calls openOwnerProfile.
                if (ownerName != null) DetailInfo(
                    R.string.conference_owner,
                    ownerName,
                    textStyle = PrilavelTheme.typo.body2.copy(textDecoration = TextDecoration.Underline),
                    textColor = PrilavelTheme.colors.primary,
                    textClickAction = { openOwnerProfile.invoke() },
                )
                // getQuantityString picks the plural form for participantsAmount and also fills it
                // in as the format argument, so 200 yields the plural text containing "200".
                val amount = AppContextProvider.getResources().getQuantityString(
                    R.plurals.participant,
                    participantsAmount,
                    participantsAmount
                )

                // While loadingParticipantsState is InProgress, the row shows a spinner instead of
                // the icon, so openParticipants cannot be tapped again until loading ends.
                DetailInfo(
                    R.string.participants,
                    amount,
                    R.drawable.ic_participants_conference,
                    loadingParticipantsState,
                    iconAction = { openParticipants.invoke() }
                )

                // The Kotlin literal "\\c\\" is backslash, c, backslash, so an id "abc" is shown
                // as \c\abc. The copy action below rebuilds the same string for both clipboard
                // arguments.
                val conferenceIdFull = "\\c\\$conferenceId"
                DetailInfo(
                    R.string.conference_id,
                    conferenceIdFull,
                    com.prilavel.videochat.R.drawable.ic_copy_message,
                    iconAction = {
                        CompClipboardManager.getInstance()
                            .setText(context, "\\c\\$conferenceId", "\\c\\$conferenceId")
                        val copiedText = context.getString(R.string.toast_link_copied)
                        showCopiedSnackBar(scope, snackBarHostState, copiedText, snackBarVisible)
                    }
                )

                Text(
                    text = stringResource(R.string.enter_conference_id),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = PrilavelTheme.colors.secondaryText,
                    style = PrilavelTheme.typo.additional2
                )

                // Both buttons take weight 1f, so they split the width equally after the 8 dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // This button copies conferenceLink, not the prefixed id shown above.
                    ActionButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.copy),
                        iconResId = com.prilavel.videochat.R.drawable.ic_copy_message,
                        action = {
                            CompClipboardManager.getInstance()
                                .setText(context, conferenceLink, conferenceLink)
                            val copiedText = context.getString(R.string.toast_link_copied)
                            showCopiedSnackBar(scope, snackBarHostState, copiedText, snackBarVisible)
                        }
                    )
                    // With no navController, as in the preview, tapping Forward does nothing.
                    ActionButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.btn_forward),
                        iconResId = R.drawable.ic_forward_msg,
                        action = {
                            if (navController != null) {
                                // The link is stored in the shared holder before navigating, so
                                // the sharing screen can read it when it opens.
                                MediaForShareHolder.getInstance()
                                    .setPlainText(conferenceLink)
                                FoldersFragment.navigateToSharing(navController, null, false)
                            }
                        }
                    )
                }
            }

            // Snackbars shown through snackBarHostState by showCopiedSnackBar appear here, at the
            // bottom of the sheet.
            SnackbarHost(
                hostState = snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { data -> Snackbar(snackbarData = data) }
            )
        }
    }

}

/**
 * Draws a 48 dp tall rounded button filled with the theme's primary colour, with a white 24 dp
 * icon and white label centred in it. The whole surface calls action when clicked. The caller's
 * modifier comes first, so a weight from a Row applies to the full button, and the icon has no
 * content description.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    iconResId: Int,
    action: () -> Unit
) {
    Surface(
        modifier = modifier
            .height(48.dp)
            .clickable { action() },
        shape = RoundedCornerShape(8.dp),
        color = PrilavelTheme.colors.primary
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconResId),
                null,
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = Color.White,
                style = PrilavelTheme.typo.body2
            )
        }
    }
}

/**
 * Draws a label over a value, with an optional trailing icon pushed to the row's end. The default
 * style and colour arguments are read from PrilavelTheme when the function is called.
 */
@Composable
fun DetailInfo(
    titleId: Int,
    value: String,
    iconResId: Int? = null,
    progressState: ProgressState = ProgressState.Default,
    textStyle: TextStyle = PrilavelTheme.typo.body2,
    textColor: Color = PrilavelTheme.colors.primaryText,
    textClickAction: (() -> Unit)? = null,
    iconAction: (() -> Unit)? = null
) {
    PrilavelTheme {
        Row(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                Column {
                    // A colon is added only if the label has none anywhere. "Start time" becomes
                    // "Start time:", but "Time: start" stays unchanged.
                    val header = stringResource(titleId).run {
                        if (!contains(":")) this + ":" else this
                    }
                    Text(
                        text = header,
                        color = PrilavelTheme.colors.secondaryText,
                        style = PrilavelTheme.typo.additional2
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // The value is always clickable. When textClickAction is null, a tap does
                    // nothing.
                    Text(
                        value,
                        modifier = Modifier
                            .clickable(onClick = { textClickAction?.invoke() }),
                        color = textColor,
                        style = textStyle
                    )
                }
            }

            // Without iconResId, progressState and iconAction are ignored. With it, the weighted
            // Spacer pushes the icon or spinner to the far end.
            iconResId?.let {
                Spacer(modifier = Modifier.weight(1f))
                // Default shows the tappable icon and InProgress shows a spinner of the same 24 dp
                // size, so the row does not shift between the two states.
                when (progressState) {
                    ProgressState.Default -> {
                        Icon(
                            painter = painterResource(id = iconResId),
                            null,
                            modifier = Modifier
                                .size(24.dp)
                                .clickable { iconAction?.invoke() },
                            tint = PrilavelTheme.colors.icon
                        )
                    }

                    ProgressState.InProgress -> {
                        LoadingProgress(
                            modifier = Modifier.size(24.dp),
                            color = PrilavelTheme.colors.icon
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the sheet with sample values. navController is null, so Forward is inert, and the start
 * and end times of 300 and 400 ms both fall in the first second of 1970 in the system zone.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
fun PreviewConferenceBottomSheet() {
    val sheetState = rememberModalBottomSheetState()

    PrilavelTheme {
        ConferenceBottomSheet(
            navController = null,
            name = "conference",
            startTime = 300L,
            endTime = 400L,
            participantsAmount = 200,
            isPublic = true,
            conferenceLink = "Conference/Link",
            ownerName = "OwnerName",
            conferenceId = "Conference/Id",
            sheetState = sheetState,
            loadingParticipantsState = ProgressState.Default,
            openParticipants = {},
            openOwnerProfile = {},
            onDismiss = {},
        )
    }
}

/**
 * The pattern gives a two-digit day, month and year, then a 24-hour time. For example, 0 in UTC
 * becomes "01.01.70, 00:00".
 */
private fun Long.formatTimestamp(): String {
    val formatter = DateTimeFormatter.ofPattern("dd.MM.yy, HH:mm")
    return Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).format(formatter)
}

/**
 * Sets the flag, shows the message for SnackbarDuration.Short, then waits 300 ms before clearing
 * the flag. showSnackbar suspends until the snackbar is dismissed or times out, so the flag stays
 * true for that whole span.
 */
fun showCopiedSnackBar(
    scope: CoroutineScope,
    snackBarHostState: SnackbarHostState,
    message: String,
    snackBarVisible: MutableState<Boolean>
) {
    // The scope comes from rememberCoroutineScope, so the coroutine is cancelled if the sheet
    // leaves composition. A call made while a snackbar is showing waits inside SnackbarHostState
    // for its turn.
    scope.launch {
        snackBarVisible.value = true
        snackBarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
        kotlinx.coroutines.delay(300)
        snackBarVisible.value = false
    }
}
