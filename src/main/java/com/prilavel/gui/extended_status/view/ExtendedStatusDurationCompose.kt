/*
 * Lets the user choose how long an extended status lasts. The choice is either a preset from a
 * list or a custom date and time picked in a bottom sheet, plus an optional do-not-disturb switch.
 * ExtendedStatusDurationCompose holds all the selection state (preset type, DND flag, sheet
 * visibility, applied hours and minutes) and passes it to TimeList, DatePickerSheet and
 * TimePickerSheet through callbacks. Nothing goes to onAction until an apply button fires, and
 * then OnDndApply is sent before OnDurationApply. The sheet shows the date picker, and swaps to
 * the time picker while showTimePicker is set; the hour and minute applied there feed the date
 * sheet's time row and the final custom timestamp.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.prilavel.gui.extended_status.view

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.extended_status.model.ExtendedStatusAction
import com.prilavel.gui.extended_status.model.ExtendedStatusDurationDraftType
import com.prilavel.gui.extended_status.model.ExtendedStatusDurationType
import com.prilavel.gui.extended_status.model.ExtendedStatusState
import com.prilavel.gui.extended_status.model.getLongDateTime
import com.prilavel.gui.extended_status.model.getStringTime
import com.prilavel.gui.extended_status.view.utils.ActiveItem
import com.prilavel.gui.extended_status.view.utils.CardStatus
import com.prilavel.gui.extended_status.view.utils.ColouredButton
import com.prilavel.gui.extended_status.view.utils.CustomBottomSheet
import com.prilavel.gui.extended_status.view.utils.StatusMenuItem
import com.prilavel.gui.extended_status.view.utils.StatusTopBar
import com.prilavel.gui.extended_status.view.utils.TwoLineElementSwitcher
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

// Время в минутах
private const val MAX_MINUTES = 59
/**
 * Step in minutes by which the default custom time is rounded up from the current time.
 */
private const val TIME_STEP = 5

@Composable
fun ExtendedStatusDurationCompose(
    state: ExtendedStatusState,
    onAction: (ExtendedStatusAction) -> Unit
) {
    // context
    val context = LocalContext.current

    // time
    val localTime = LocalTime.now()
    // Scroll position of the main column, so the list and the DND card can scroll above the apply
    // button.
    val scrollState = rememberScrollState()

    // UTC midnight of today's local date, taken once when the screen enters composition and kept
    // while it stays; it is the lower bound for selectable dates.
    val todayStartMillis = remember {
        LocalDate.now()
            .atStartOfDay(ZoneOffset.UTC)
            .toInstant()
            .toEpochMilli()
    }

    // The selected preset, or null when the current duration is Custom. Null means no preset row
    // gets a check mark, and the main apply button then sends OnDurationApply(null).
    var isTypeSelected by rememberSaveable {
        mutableStateOf(
            if (state.selectedItem.duration is ExtendedStatusDurationType.Custom) {
                null
            } else {
                state.selectedItem.duration
            }
        )
    }
    // Null when DND is not available, so both apply paths pass null to OnDndApply instead of a
    // flag.
    var isDndSelected by rememberSaveable {
        mutableStateOf(if (state.isDndAvailable) state.selectedItem.isDND else null)
    }
    // showDataPicker decides whether the bottom sheet is visible; showTimePicker only chooses
    // which content the sheet shows while it is open.
    var showDataPicker by rememberSaveable { mutableStateOf(false) }
    var showTimePicker by rememberSaveable { mutableStateOf(false) }
    // Starts with the current moment selected; the SelectableDates object below limits the choices
    // to today and later.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = System.currentTimeMillis(),
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // The picker passes UTC millis for the start of each day, compared against UTC
                // midnight of today's local date; only today and later days are selectable.
                return utcTimeMillis >= todayStartMillis
            }

            // Years before the current one are not offered in the picker's year list.
            override fun isSelectableYear(year: Int): Boolean {
                return year >= LocalDate.now().year
            }
        }
    )
    // Its own default hour and minute are overwritten with the applied hours and minutes each time
    // a sheet opens (see the LaunchedEffect below).
    val timePickerState = rememberTimePickerState()
    // current minute rounded up to the next step
    val roundedMinutes = remember { (localTime.minute + TIME_STEP) / TIME_STEP * TIME_STEP }
    // Held with rememberSaveable, so a time applied in the picker survives a configuration
    // change.
    var minutes by rememberSaveable {
        // Wraps past 59 into the next hour. At 10:57, roundedMinutes = (57+5)/5*5 = 60, so minutes
        // = 60-60 = 0. At 10:42 it is 47/5*5 = 45. An exact step also moves on: 10:40 gives 45.
        mutableIntStateOf(if (roundedMinutes > MAX_MINUTES) roundedMinutes - (MAX_MINUTES + 1) else roundedMinutes)
    }
    var hours by rememberSaveable {
        // The hour goes up only when the minutes wrapped; % 24 turns 23 into 0, so 23:57 becomes
        // 00:00.
        mutableIntStateOf(if (roundedMinutes > MAX_MINUTES) (localTime.hour + 1) % 24 else localTime.hour)
    }
    // Recomputed only when the applied hours or minutes change; it is a zero-padded 24-hour
    // string, so 9 and 5 give "09:05".
    val pickedTime = remember(minutes, hours) {
        String.format("%02d:%02d", hours, minutes)
    }

    // System back leaves for the main screen, the same as the top bar's back arrow, whether or not
    // a sheet is open.
    BackHandler { onAction(ExtendedStatusAction.OnMainOpen) }

    // observe changes
    LaunchedEffect(showDataPicker, showTimePicker) {
        // Runs whenever either flag changes. While a sheet is open, it resets the picker to the
        // last applied time. A time changed in the picker but left with the back arrow is
        // therefore dropped: clearing showTimePicker reruns this with showDataPicker still true.
        if (showDataPicker || showTimePicker) {
            timePickerState.minute = minutes
            timePickerState.hour = hours
        }
    }

    // The outer Box lets the bottom sheet draw over the whole Scaffold.
    Box {
        Scaffold(
            topBar = {
                // top bar
                StatusTopBar(
                    stringResource(R.string.duration_display)
                ) { onAction(ExtendedStatusAction.OnMainOpen) }
            },
            containerColor = PrilavelTheme.colors.greyBackground
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = paddingValues.calculateTopPadding())
            ) {
                // duration status
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .padding(top = 12.dp, bottom = 72.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // A zero-size item, so spacedBy adds one 10dp gap above the list on top of the
                    // 12dp padding.
                    Spacer(Modifier)
                    // Tapping a preset replaces isTypeSelected; the date row only opens the sheet
                    // and does not change the preset selection.
                    TimeList(
                        context = context,
                        type = isTypeSelected,
                        onTypeSelected = { isTypeSelected = it },
                        onDateClick = { showDataPicker = true }
                    )

                    // The card appears only when DND is available; a null flag shows as unchecked.
                    if (state.isDndAvailable) CardStatus {
                        TwoLineElementSwitcher(
                            title = stringResource(R.string.profile_status_dnd),
                            subtitle = stringResource(R.string.dnd_status_hint),
                            initialChecked = isDndSelected ?: false,
                            onCheckedChange = { isDndSelected = it }
                        )
                    }
                }

                // Pinned to the bottom of the Box; the column's 72dp bottom padding keeps its last
                // item from ending up under this button.
                ColouredButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    text = stringResource(R.string.apply),
                    iconRes = com.prilavel.videochat.R.drawable.ic_done_circle,
                    backgroundColor = PrilavelTheme.colors.primary,
                    contentColor = PrilavelTheme.colors.light,
                ) {
                    // Both actions are sent on every tap, DND first, even if neither value was
                    // changed.
                    onAction(ExtendedStatusAction.OnDndApply(isDndSelected))
                    onAction(ExtendedStatusAction.OnDurationApply(isTypeSelected))
                }
            }
        }

        // bottom sheet
        CustomBottomSheet(
            visible = showDataPicker,
            onDismiss = {
                showDataPicker = false
                showTimePicker = false
            }
        ) {
            // The time picker replaces the date picker inside the same sheet rather than opening a
            // second sheet.
            if (showTimePicker) {
                // Apply copies the picker's hour and minute into hours and minutes, the values
                // that pickedTime and the custom timestamp read; the back arrow leaves them
                // unchanged.
                TimePickerSheet(
                    timePickerState = timePickerState,
                    onDismiss = { showTimePicker = false },
                    onApply = {
                        hours = timePickerState.hour
                        minutes = timePickerState.minute
                        showTimePicker = false
                    }
                )
            } else {
                // Apply sends DND first, then a Custom duration built from the selected day's
                // millis plus the applied hours and minutes. With no date selected, only the DND
                // action is sent.
                DatePickerSheet(
                    datePickerState = datePickerState,
                    title = pickedTime,
                    onTimeClick = { showTimePicker = true },
                    onApply = {
                        onAction(ExtendedStatusAction.OnDndApply(isDndSelected))
                        datePickerState.selectedDateMillis?.let { millis ->
                            onAction(
                                ExtendedStatusAction.OnDurationApply(
                                    ExtendedStatusDurationType.Custom(getLongDateTime(millis, hours, minutes))
                                )
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * Light-theme preview with a default ExtendedStatusState and actions that do nothing.
 */
@Preview(
    backgroundColor = 0xFFFFFFFF,
    showBackground = true
)
@Composable
fun ExtendedStatusDurationComposePreview() {
    PrilavelTheme(
        isDarkTheme = false
    ) {
        ExtendedStatusDurationCompose(
            state = ExtendedStatusState(),
            onAction = {}
        )
    }
}

/**
 * Dark-theme preview on a black background, otherwise the same as the light one.
 */
@Preview(
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
fun ExtendedStatusDurationComposePreviewDark() {
    PrilavelTheme(
        isDarkTheme = true
    ) {
        ExtendedStatusDurationCompose(
            state = ExtendedStatusState(),
            onAction = {}
        )
    }
}

/**
 * Lists one row per draft duration type, then a row that opens the date sheet. A row gets a check
 * mark when the given type is a Draft of the same draft type.
 */
@Composable
fun TimeList(
    context: Context,
    type: ExtendedStatusDurationType?,
    onTypeSelected: (ExtendedStatusDurationType) -> Unit,
    onDateClick: () -> Unit,
) {
    // Built once per entry into composition, one Draft per entry of
    // ExtendedStatusDurationDraftType. Each expiration time is computed at that moment and is not
    // refreshed while the list stays on screen.
    val durationTimes = remember {
        ExtendedStatusDurationDraftType.entries
            .map {
                ExtendedStatusDurationType.Draft(
                    type = it,
                    timeDraft = it.calculateExpirationTime()
                )
            }
    }
    CardStatus {
        durationTimes.forEach {
            // Matching uses only the draft type, not the stored time, so a Draft with an older
            // timestamp still checks its row.
            val selected = type is ExtendedStatusDurationType.Draft && type.type == it.type
            // The subtitle is left out when the Draft has no time.
            val stringTime = it.time?.let { stringTime ->
                stringResource(
                    id = R.string.until_selected_time,
                    getStringTime(stringTime)
                )
            }

            // Clicking passes the Draft from this list, with the time computed when the list was
            // built.
            StatusMenuItem(
                title = it.type.getTitle(context),
                subtitle = stringTime,
                iconRes = if (selected) com.prilavel.videochat.R.drawable.ic_check_rounded else null,
                enabled = true,
                onValueClick = { onTypeSelected(it) }
            )
        }

        // Has no selected state; it only forwards the click that opens the sheet.
        StatusMenuItem(
            title = stringResource(R.string.select_date),
            iconRes = com.prilavel.videochat.R.drawable.ic_chevron_right,
            onValueClick = onDateClick
        )
    }
}

/**
 * Shows the calendar, a row with the applied time that opens the time picker, and an apply button.
 * The button's label gets the selected date, and the time when title is not empty, in parentheses.
 * With no date selected, the label is just the apply text.
 */
@Composable
fun DatePickerSheet(
    datePickerState: DatePickerState,
    title: String,
    onTimeClick: () -> Unit,
    onApply: () -> Unit
) {
    val selectedText = datePickerState.selectedDateMillis?.let { millis ->
        buildString {
            append(" (")
                .append(
                    stringResource(
                        R.string.until_selected_time,
                        getLocalTime(millis)
                    )
                )
            // Skips the ", " separator when the title is empty, so the parentheses never hold a
            // trailing comma.
            if (title.isNotEmpty()) {
                append(", ")
                    .append(title)
            }
            append(")")
        }
    }
    val scrollState = rememberScrollState()
    // The column scrolls because the calendar plus the two controls below it can be taller than
    // the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The null title and headline and showModeToggle = false leave only the calendar grid,
        // with no switch to text entry; all colors come from the theme.
        DatePicker(
            state = datePickerState,
            colors = DatePickerDefaults.colors(
                containerColor = PrilavelTheme.colors.background,
                headlineContentColor = PrilavelTheme.colors.secondaryText,
                todayContentColor = PrilavelTheme.colors.primary,
                todayDateBorderColor = PrilavelTheme.colors.primary,
                weekdayContentColor = PrilavelTheme.colors.icon,
                selectedDayContentColor = PrilavelTheme.colors.light,
                selectedDayContainerColor = PrilavelTheme.colors.primary,
                currentYearContentColor = PrilavelTheme.colors.primary,
                dayInSelectionRangeContentColor = PrilavelTheme.colors.primaryText,
                disabledDayContentColor = PrilavelTheme.colors.secondaryText,
                dayContentColor = PrilavelTheme.colors.primaryText,
                subheadContentColor = PrilavelTheme.colors.primaryText,
                navigationContentColor = PrilavelTheme.colors.secondaryText,
                titleContentColor = PrilavelTheme.colors.primaryText
            ),
            title = null,
            headline = null,
            showModeToggle = false
        )

        // The subtitle shows the applied time, not the picker's unapplied value.
        ActiveItem(
            modifier = Modifier.padding(horizontal = 16.dp),
            title = stringResource(R.string.time_hint),
            subtitle = title,
            iconRes = com.prilavel.videochat.R.drawable.ic_timer,
            onClick = onTimeClick
        )

        ColouredButton(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.apply) + (selectedText ?: ""),
            iconRes = com.prilavel.videochat.R.drawable.ic_done_circle,
            backgroundColor = PrilavelTheme.colors.primary,
            contentColor = PrilavelTheme.colors.light,
            onClick = onApply
        )
    }
}

/**
 * Formats in UTC and the device locale as day and full month name, without the year.
 */
private fun getLocalTime(millis: Long): String {
    // "dd" pads the day to two digits, so the 5th of March gives "05" followed by the month name
    // in the device language.
    val formatter = DateTimeFormatter.ofPattern(
        "dd MMMM",
        Locale.getDefault()
    )

    // The selected millis are UTC midnight of the picked day, so they are read in UTC to show
    // the day marked in the picker.
    val localDate = Instant.ofEpochMilli(millis)
        .atZone(ZoneOffset.UTC)

    // Formats the UTC date-time, so only its day and month reach the text.
    return localDate.format(formatter)
}

/**
 * The back arrow closes the picker without reading its values. The caller owns timePickerState and
 * reads hour and minute in onApply.
 */
@Composable
fun TimePickerSheet(
    timePickerState: TimePickerState,
    onDismiss: () -> Unit,
    onApply: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .padding(
                top = 24.dp,
                bottom = 12.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            // Tapping the arrow calls onDismiss, which in the caller only clears showTimePicker,
            // so the sheet goes back to the date picker.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_16),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(start = 8.dp)
                    .align(Alignment.CenterStart)
                    .clickable(onClick = onDismiss),
                tint = PrilavelTheme.colors.icon
            )
            // The text fills the row's width and is centered, so the title sits in the middle of
            // the row whatever the arrow's size.
            Text(
                text = stringResource(R.string.select_time),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                color = PrilavelTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = PrilavelTheme.typo.bodyMain1
            )
        }
        // Hour and minute are read and written only through the state passed in.
        TimePicker(
            state = timePickerState,
            colors = TimePickerDefaults.colors(
                containerColor = PrilavelTheme.colors.background,
                selectorColor = PrilavelTheme.colors.primary,
                clockDialColor = PrilavelTheme.colors.background,
                periodSelectorBorderColor = PrilavelTheme.colors.primary,
                clockDialSelectedContentColor = PrilavelTheme.colors.light,
                clockDialUnselectedContentColor = PrilavelTheme.colors.primaryText,
                periodSelectorSelectedContainerColor = PrilavelTheme.colors.primary,
                periodSelectorUnselectedContainerColor = PrilavelTheme.colors.secondaryMain,
                periodSelectorSelectedContentColor = PrilavelTheme.colors.light,
                periodSelectorUnselectedContentColor = PrilavelTheme.colors.secondaryText,
                timeSelectorSelectedContainerColor = PrilavelTheme.colors.primary,
                timeSelectorUnselectedContainerColor = PrilavelTheme.colors.secondaryMain,
                timeSelectorSelectedContentColor = PrilavelTheme.colors.light,
                timeSelectorUnselectedContentColor = PrilavelTheme.colors.primaryText
            )
        )
        // Unlike the other apply buttons, this one has no icon and closes only the time picker,
        // not the sheet.
        ColouredButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.apply),
            backgroundColor = PrilavelTheme.colors.primary,
            contentColor = PrilavelTheme.colors.light,
            onClick = onApply
        )
    }
}
