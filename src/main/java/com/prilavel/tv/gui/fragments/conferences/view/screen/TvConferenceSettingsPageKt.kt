/*
 * Shows a TV conference settings page as a vertical list of five rows built from the current
 * settings state, and turns row changes into page actions. Each SettingsItem row carries a
 * function reference. When a row reports a change, that function wraps the Boolean into a
 * TvConferencePageActions value and hands it to onAction. Focus starts on the first row, and the
 * focused row index is kept locally so the row can be drawn highlighted.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.model.CheckBoxState
import com.prilavel.tv.gui.fragments.conferences.model.SettingsItem
import com.prilavel.tv.gui.fragments.conferences.model.TvConferenceSettingsState
import com.prilavel.tv.gui.fragments.conferences.view.settings.SettingElement
import com.vc.data.conference.ConferenceScheme
import com.vc.gui.compose.PrilavelTheme

/**
 * Uses a default TvConferenceSettingsState, so each switch in the preview starts from that class's
 * default values.
 */
@Preview
@Composable
fun PreviewTvConferenceSettingsPage() {
    PrilavelTheme(false, true, true) {
        TvConferenceSettingsPage(
            scheme = ConferenceScheme(4, 100),
            state = TvConferenceSettingsState(),
            onAction = {}
        )
    }
}

@Composable
fun TvConferenceSettingsPage(
    scheme: ConferenceScheme,
    state: TvConferenceSettingsState,
    onAction: (TvConferencePageActions) -> Unit
) {
    // Attached only to the row at index 0. The LaunchedEffect keyed on Unit requests focus once
    // when the page enters composition, not on each recomposition.
    val firstItemFocusRequester = remember { FocusRequester() }
    // Starts at 0 so the first row is drawn focused before its focus event arrives. It changes
    // only when a row gains focus, so the last focused row stays highlighted after focus leaves
    // the list.
    var focusedIndex by remember { mutableStateOf<Int?>(0) }
    // Move focus to the first setting when the page is shown
    LaunchedEffect(Unit) { firstItemFocusRequester.requestFocus() }

    // Rebuilt on every recomposition from scheme and state. Array order fixes each row's index,
    // which drives both the initial focus and the highlight. The first row has no checkBoxState,
    // so it gets no switch.
    val settingsList = arrayOf(
        SettingsItem(
            title = R.string.conference_speakers_number,
            subtitle = scheme.toString(),
            actionFactory = ::openParticipantsCountAction
        ),
        SettingsItem(
            title = R.string.automaticly_accept_entry,
            checkBoxState = CheckBoxState(initValue = state.autoAcceptEnabled),
            actionFactory = ::autoAcceptChangedAction,
        ),
        SettingsItem(
            title = R.string.put_to_waiting_room,
            checkBoxState = CheckBoxState(initValue = state.waitingRoomEnabled),
            actionFactory = ::waitingListChangedAction,
        ),
        SettingsItem(
            title = R.string.mute_participants_entry,
            checkBoxState = CheckBoxState(initValue = state.muteMicEnabled),
            actionFactory = ::muteMicChangedAction,
        ),
        SettingsItem(
            title = R.string.stop_participants_video_entry,
            checkBoxState = CheckBoxState(initValue = state.muteCamEnabled),
            actionFactory = ::muteCamChangedAction,
        ),
    )

    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        itemsIndexed(settingsList) { index, item ->
            SettingElement(
                modifier = Modifier
                    .let { if (index == 0) it.focusRequester(firstItemFocusRequester) else it }
                    .onFocusChanged {
                        // For example, moving down from row 0 to row 2 sets focusedIndex to 2, so
                        // only row 2 receives focused = true.
                        if (it.isFocused) focusedIndex = index
                    },
                title = stringResource(settingsList[index].title),
                subtitle = item.subtitle,
                focused = focusedIndex == index,
                hasSwitch = item.checkBoxState?.exist ?: false,
                checked = item.checkBoxState?.initValue ?: false,
                showCheckMark = false,
                onChange = { isChecked ->
                    onAction(item.actionFactory(isChecked))
                }
            )
        }
    }
}

/**
 * Ignores its Boolean. The parameter exists only to match the (Boolean) -> action shape that every
 * actionFactory shares.
 */
private fun openParticipantsCountAction(value: Boolean) = TvConferencePageActions.OpenParticipantsCountSettings

/**
 * Like the other switch rows below, it passes the new checked value straight into its action
 * without comparing it with state.
 */
private fun autoAcceptChangedAction(value: Boolean) = TvConferencePageActions.AutoAcceptInConferenceSettingsChanged(value)

private fun waitingListChangedAction(value: Boolean) = TvConferencePageActions.WaitingListInConferenceSettingsChanged(value)

private fun muteMicChangedAction(value: Boolean) = TvConferencePageActions.MuteMicInConferenceSettingsChanged(value)

private fun muteCamChangedAction(value: Boolean) = TvConferencePageActions.MuteCamInConferenceSettingsChanged(value)
