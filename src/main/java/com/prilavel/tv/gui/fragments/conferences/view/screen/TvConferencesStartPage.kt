/*
 * Renders the TV conferences start screen as a 2x2 grid of buttons, each sending its own
 * TvConferencePageActions value to the caller's onAction when activated through tvFocusable.
 * Moving between buttons is wired by hand: each button links its grid neighbours as
 * focusProperties targets, using four shared FocusRequester references. Whenever the sidebar state
 * becomes SidebarClosed, focus is sent to the top-left New conference button. Each button's
 * selected flag follows its own focus, read from a remembered MutableInteractionSource.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.view.ConferenceButton
import com.prilavel.tv.gui.fragments.home.view.canOpenSidebarFromHere
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.utils.TextValue

@Preview(name = "Conferences Start", widthDp = 800, heightDp = 700,
    showBackground = true, backgroundColor = 0xFF121212
)
@Composable
fun PreviewTvConferencesStartPage() {
    TvPreviewTheme {
        // The preview passes SidebarClosed so the initial focus request runs, and onAction ignores
        // every click.
        TvConferencesStartPage(state = SidebarState.SidebarClosed, onAction = {})
    }
}

@Composable
fun TvConferencesStartPage(
    state: SidebarState,
    onAction: (TvConferencePageActions) -> Unit
) {
    // remember keeps the same four requesters across recompositions, so the focusProperties links
    // below keep pointing at the requesters that are attached to the buttons.
    val (newConfFocusRequester, scheduledFocusRequester, virtualFocusRequester, joinFocusRequester) =
        remember { FocusRequester.createRefs() }
    // The effect is keyed on state, so it restarts on every state change, but only a change to
    // SidebarClosed pulls focus back to the grid.
    LaunchedEffect(state) {
        if (state is SidebarState.SidebarClosed) {
            newConfFocusRequester.requestFocus()
        }
    }
    // 2x2 grid: each button links its focus neighbours explicitly
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // tvFocusable reports focus events to this source, and collectIsFocusedAsState turns them
        // into the selected flag, so the highlight follows focus and not clicks.
        val newConfInteractionSource = remember { MutableInteractionSource() }
        val isNewConfFocused by newConfInteractionSource.collectIsFocusedAsState()
        // Each row has weight 1f inside the full-size Column, so the two rows split the height
        // equally, and each button's weight 1f splits its row's width equally.
        Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Of the four buttons, only the two in the left column carry canOpenSidebarFromHere.
            ConferenceButton(modifier = Modifier.weight(1f).focusRequester(newConfFocusRequester).canOpenSidebarFromHere()
                .focusProperties {
                    // Only right and down are linked here, so left and up use the default focus
                    // search.
                    right = scheduledFocusRequester
                    down = virtualFocusRequester
                }
                .tvFocusable(newConfInteractionSource) { onAction(TvConferencePageActions.NewConferenceClick) }, iconRes = R.drawable.ic_add,
                title = TextValue.TextResource(R.string.new_conference), subtitle = TextValue.TextResource(R.string.create_new_conference),
                selected = isNewConfFocused
            )
            val scheduledInteractionSource = remember { MutableInteractionSource() }
            val isScheduledFocused by scheduledInteractionSource.collectIsFocusedAsState()
            // The top-right button links left back to New conference and down to Join, so
            // left/right and up/down moves between the buttons go both ways.
            ConferenceButton(modifier = Modifier.weight(1f).focusRequester(scheduledFocusRequester)
                .focusProperties {
                    left = newConfFocusRequester
                    down = joinFocusRequester
                }
                .tvFocusable(scheduledInteractionSource) { onAction(TvConferencePageActions.ScheduledConferencesClick) }, iconRes = com.prilavel.videochat.R.drawable.ic_calendar,
                title = TextValue.TextResource(R.string.scheduled_conferences), subtitle = TextValue.TextResource(R.string.scheduled_conferences_subtitle),
                selected = isScheduledFocused
            )
        }
        Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            val virtualInteractionSource = remember { MutableInteractionSource() }
            val isVirtualFocused by virtualInteractionSource.collectIsFocusedAsState()
            // The bottom-left button links right to Join and up to New conference, which mirrors
            // New conference's down link.
            ConferenceButton(modifier = Modifier.weight(1f).focusRequester(virtualFocusRequester).canOpenSidebarFromHere()
                .focusProperties {
                    right = joinFocusRequester
                    up = newConfFocusRequester
                }
                .tvFocusable(virtualInteractionSource) { onAction(TvConferencePageActions.VirtualRoomsClick) }, iconRes = com.prilavel.videochat.R.drawable.ic_virtual_room,
                title = TextValue.TextResource(R.string.virtual_rooms), subtitle = TextValue.TextResource(R.string.virtual_rooms_subtitle),
                selected = isVirtualFocused
            )
            val joinInteractionSource = remember { MutableInteractionSource() }
            val isJoinFocused by joinInteractionSource.collectIsFocusedAsState()
            // The bottom-right button links only left and up, so right and down use the default
            // focus search.
            ConferenceButton(modifier = Modifier.weight(1f).focusRequester(joinFocusRequester)
                .focusProperties {
                    left = virtualFocusRequester
                    up = scheduledFocusRequester
                }
                .tvFocusable(joinInteractionSource) { onAction(TvConferencePageActions.ConnectToConferenceClick) }, iconRes = com.prilavel.videochat.R.drawable.ic_link,
                title = TextValue.TextResource(R.string.tv_home_join_conference), subtitle = TextValue.TextResource(R.string.connect_to_conference_subtitle),
                selected = isJoinFocused
            )
        }
    }
}
