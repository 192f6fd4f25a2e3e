/*
 * Builds a modal bottom sheet where the user picks how to mute a chat's notifications, and reports
 * the choice through onOption as a MuteOption. DisableNotificationsBottomSheet supplies the sheet
 * itself and delegates to DisableNotificationsBottomSheetContent. That content assembles a list of
 * MenuItem rows and hands them to ProfileBottomSheetMenuItem. Timed rows get a subtitle from
 * getMuteUntilText showing when the mute would end, and two previews render the content in light
 * and dark theme.
 */
package com.prilavel.gui.views

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.composable.DialogNavigationBarColor
import com.prilavel.gui.profile_bottom_sheet.model.Divider
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetMenuItem
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.MuteOption
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Swiping the sheet away or tapping outside it calls only onDismiss. Picking a row calls onOption,
 * and this function does not hide the sheet itself afterwards.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DisableNotificationsBottomSheet(
    hideOnlyMentions: Boolean = true,
    onOption: (MuteOption) -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = PrilavelTheme.colors.settingBackground,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        DialogNavigationBarColor(PrilavelTheme.colors.settingBackground)
        DisableNotificationsBottomSheetContent(hideOnlyMentions, onOption)
    }
}

@Composable
fun DisableNotificationsBottomSheetContent(
    hideOnlyMentions: Boolean = true,
    onOption: (MuteOption) -> Unit
) {
    val context = LocalContext.current

    // Rows are rebuilt on every recomposition, and their order here is the on-screen order:
    // unmute, optional only-mentions, the four timed mutes, then mute forever.
    val items = mutableListOf<MenuItem>()

    // The unmute row always shows the tinted check icon, whatever the chat's current mute state
    // is.
    items.add(
        MenuItem(
            title = stringResource(id = R.string.all_notifications),
            startIconResId = com.prilavel.videochat.R.drawable.ic_notifications_on,
            endIconTint = PrilavelTheme.colors.primary,
            endIconResId = com.prilavel.videochat.R.drawable.ic_check_rounded,
            onClick = { onOption(MuteOption.Unmute) }
        )
    )

    // Only-mentions appears only when the caller passes hideOnlyMentions = false and the
    // timed-mute capability is on, so with the default true it is never shown.
    if (!hideOnlyMentions && ChatCapabilityChecker.isTimedMuteCapabilityEnabled()) {
        items.add(
            MenuItem(
                title = stringResource(id = R.string.only_mentions),
                startIconResId = com.prilavel.videochat.R.drawable.ic_notifications_off,
                divider = Divider(top = true),
                onClick = { onOption(MuteOption.OnlyMentions) }
            )
        )
    }

    // Durations are in minutes: 30, 60, 480 (8 h) and 10080 (7 × 24 × 60, one week). Each subtitle
    // uses the same value as its ForDuration, so the end time shown matches the option that is
    // sent.
    if (ChatCapabilityChecker.isTimedMuteCapabilityEnabled()) {
        items.addAll(
            listOf(
                MenuItem(
                    title = stringResource(id = R.string.mute_for_30_minutes),
                    subtitle = getMuteUntilText(context, 30),
                    startIconResId = com.prilavel.videochat.R.drawable.ic_notifications_off,
                    divider = Divider(top = true),
                    onClick = { onOption(MuteOption.ForDuration(30)) }
                ),
                MenuItem(
                    title = stringResource(id = R.string.mute_for_1_hour),
                    subtitle = getMuteUntilText(context, 60),
                    startIconResId = com.prilavel.videochat.R.drawable.ic_notifications_off,
                    divider = Divider(top = true),
                    onClick = { onOption(MuteOption.ForDuration(60)) }
                ),
                MenuItem(
                    title = stringResource(id = R.string.mute_for_8_hours),
                    subtitle = getMuteUntilText(context, 480),
                    startIconResId = com.prilavel.videochat.R.drawable.ic_notifications_off,
                    divider = Divider(top = true),
                    onClick = { onOption(MuteOption.ForDuration(480)) }
                ),
                MenuItem(
                    title = stringResource(id = R.string.mute_for_1_week),
                    subtitle = getMuteUntilText(context, 10080),
                    startIconResId = com.prilavel.videochat.R.drawable.ic_notifications_off,
                    divider = Divider(top = true),
                    onClick = { onOption(MuteOption.ForDuration(10080)) }
                )
            )
        )
    }

    // Mute forever is always present and drawn in the accent color, with a top divider like every
    // row after the first.
    items.add(
        MenuItem(
            title = stringResource(id = R.string.pr_cb_title_off_notifications),
            startIconResId = com.prilavel.videochat.R.drawable.ic_notifications_off,
            startIconTint = PrilavelTheme.colors.accent2,
            titleColor = PrilavelTheme.colors.accent2,
            divider = Divider(top = true),
            onClick = { onOption(MuteOption.Forever) }
        )
    )

    Column(
        modifier = Modifier
            .padding(top = 10.dp)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(id = R.string.toggle_notifications),
            color = PrilavelTheme.colors.primaryText,
            style = PrilavelTheme.typo.bodyMain1
        )
        Spacer(modifier = Modifier.height(16.dp))
        // ProfileBottomSheetMenuItem takes an array, so the accumulated list is converted here.
        ProfileBottomSheetMenuItem(items.toTypedArray())
    }
}

/**
 * Returns a localized label for a mute ending durationMinutes from now, or null when no duration
 * is given. The integer literals in the calls above are typed as Long to fit this parameter.
 */
fun getMuteUntilText(context: Context, durationMinutes: Long?): String? {
    if (durationMinutes == null)
        return null

    // The device clock in the system default zone is read during composition, so the label only
    // changes when the content recomposes.
    val now = LocalDateTime.now()
    val mutedUntil = now.plusMinutes(durationMinutes)

    // Shows only the clock time when the end falls on today's date, otherwise the full date. For
    // example, at 10:00 a 30-minute mute gives 10:30, while at 23:50 it ends at 00:20 the next day
    // and uses dd.MM.yyyy HH:mm.
    val formatter = if (now.toLocalDate() == mutedUntil.toLocalDate()) {
        DateTimeFormatter.ofPattern("HH:mm")
    } else {
        DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
    }

    // The formatted time fills the format argument of the until_selected_time string.
    return context.getString(R.string.until_selected_time, mutedUntil.format(formatter))
}

/**
 * Uses the default hideOnlyMentions = true and a no-op onOption, so whether the timed rows appear
 * depends on ChatCapabilityChecker when the preview renders.
 */
@Preview(widthDp = 350)
@Composable
fun PreviewDisableNotificationsBottomSheetLight() {
    PrilavelTheme(darkTheme = false) {
        DisableNotificationsBottomSheetContent {}
    }
}

@Preview(widthDp = 350)
@Composable
fun PreviewDisableNotificationsBottomSheetDark() {
    PrilavelTheme(darkTheme = true) {
        DisableNotificationsBottomSheetContent {}
    }
}
