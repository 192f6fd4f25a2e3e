/*
 * Builds a TV screen for setting up a conference: a two-by-two grid of ConferenceButton tiles
 * (name, participants, mode, settings) above a full-width start button. The page keeps no data of
 * its own. Each tile only sends a TvConferencePageActions value to onAction, so the caller owns
 * the state and re-renders the page with new arguments. D-pad movement between the tiles is wired
 * by hand through five FocusRequesters and focusProperties, and the name tile takes focus whenever
 * the sidebar is closed. Each tile's highlighted look follows the focus state collected from its
 * own interaction source.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.view.ConferenceButton
import com.prilavel.tv.gui.fragments.home.view.canOpenSidebarFromHere
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.utils.AutoResizeText
import com.prilavel.tv.utils.FontSizeRange
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.TextValue

@Composable
fun TvCreateConferencePage(
    sidebarState: SidebarState,
    conferenceName: TextValue,
    hasConferenceName: Boolean,
    participants: Int,
    maxParticipantsCount: Int,
    conferenceMode: String,
    onAction: (TvConferencePageActions) -> Unit
) {
    // createRefs returns the five requesters in the order they are destructured here. remember
    // keeps the same objects across recompositions, so the focusProperties links below keep
    // pointing at live requesters.
    val (nameFr, participantsFr, modeFr, settingsFr, startFr) = remember { FocusRequester.createRefs() }

    // The effect is keyed on sidebarState, so it runs again each time a different state value
    // arrives. Only the closed state moves focus to the name tile; this includes first composition
    // when the sidebar starts closed. Other states leave focus alone.
    LaunchedEffect(sidebarState) {
        if (sidebarState is SidebarState.SidebarClosed) nameFr.requestFocus()
    }
    // focusGroup makes keyboard or D-pad focus moves try items inside this column before leaving
    // it.
    Column(
        modifier = Modifier.fillMaxSize().focusGroup(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The interaction source is remembered, and its focus flag is collected as state. The name
        // tile therefore recomposes with selected set to true or false each time focus enters or
        // leaves it.
        val nameInteractionSource = remember { MutableInteractionSource() }
        val isNameFocused by nameInteractionSource.collectIsFocusedAsState()
        // Both grid rows take weight 1f, so they split equally the height left after the fixed
        // 48dp start button and the 12dp gaps.
        Row(
            modifier = Modifier
                .weight(1f, fill = true),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ConferenceButton(
                modifier = Modifier.weight(1f)
                    .focusRequester(nameFr)
                    .focusProperties {
                        // Right leads to the participants tile and down to the mode tile. No up or
                        // left target is set here, so those directions fall back to default focus
                        // search.
                        right = participantsFr
                        down = modeFr
                    }
                    .canOpenSidebarFromHere()
                    .tvFocusable(nameInteractionSource) { onAction(TvConferencePageActions.ConferenceNameClick) },
                iconRes = com.prilavel.videochat.R.drawable.ic_edit_group_chat,
                title = conferenceName,
                subtitle = if (hasConferenceName) {
                    // A null subtitle shows the title alone once a name exists. Without a name,
                    // the hint string is shown under the title instead.
                    null
                } else {
                    TextValue.TextResource(R.string.hint_conference_name)
                },
                selected = isNameFocused
            )

            val participantsInteractionSource = remember { MutableInteractionSource() }
            val isParticipantsFocused by participantsInteractionSource.collectIsFocusedAsState()
            ConferenceButton(
                modifier = Modifier.weight(1f)
                    .focusRequester(participantsFr)
                    .focusProperties {
                        left = nameFr
                        down = settingsFr
                    }
                    .tvFocusable(participantsInteractionSource) { onAction(TvConferencePageActions.AddParticipantsClick) },
                iconRes = R.drawable.ic_add_participants,
                title = TextValue.TextResource(R.string.add_members),
                subtitle = TextValue.TextString("$participants/$maxParticipantsCount"),
                selected = isParticipantsFocused
            )
        }

        Row(
            modifier = Modifier.weight(1f, fill = true),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val modeInteractionSource = remember { MutableInteractionSource() }
            val isModeFocused by modeInteractionSource.collectIsFocusedAsState()
            ConferenceButton(
                modifier = Modifier.weight(1f)
                    .focusRequester(modeFr)
                    .focusProperties {
                        // Up returns to the name tile, and down goes to the start button.
                        right = settingsFr
                        up = nameFr
                        down = startFr
                    }
                    .canOpenSidebarFromHere()
                    .tvFocusable(modeInteractionSource) { onAction(TvConferencePageActions.ConfModeClick) },
                iconRes = com.prilavel.videochat.R.drawable.ic_conference,
                title = TextValue.TextResource(R.string.conference_mode),
                subtitle = TextValue.TextString(conferenceMode),
                selected = isModeFocused
            )

            val settingsInteractionSource = remember { MutableInteractionSource() }
            val isSettingsFocused by settingsInteractionSource.collectIsFocusedAsState()
            ConferenceButton(
                modifier = Modifier.weight(1f)
                    .focusRequester(settingsFr)
                    .focusProperties {
                        // The settings tile mirrors the mode tile. Up goes to participants and
                        // down goes to the start button, so both bottom tiles reach the start
                        // button.
                        left = modeFr
                        up = participantsFr
                        down = startFr
                    }
                    .tvFocusable(settingsInteractionSource) { onAction(TvConferencePageActions.ConfSettingsClick) },
                iconRes = com.prilavel.videochat.R.drawable.ic_tv_settings_conference_icon,
                title = TextValue.TextResource(R.string.conference_parameters),
                subtitle = TextValue.TextResource(R.string.conference_settings_subtitle),
                selected = isSettingsFocused
            )
        }

        val startInteractionSource = remember { MutableInteractionSource() }
        val isStartFocused by startInteractionSource.collectIsFocusedAsState()
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .border(
                    shape = PrilavelTheme.shapes.medium,
                    border = if (isStartFocused) {
                        // The start button does not go through ConferenceButton, so this 2dp
                        // outline in the primary text colour is its only focus cue.
                        BorderStroke(2.dp, PrilavelTheme.colors.primaryText)
                    } else {
                        // When the button is unfocused, a zero-width transparent stroke stands in
                        // for the outline, so the modifier chain stays the same in both states.
                        BorderStroke(0.dp, Color.Transparent)
                    }
                )
                .background(
                    color = PrilavelTheme.colors.accent1,
                    shape = PrilavelTheme.shapes.medium
                )
                .focusRequester(startFr)
                .focusProperties {
                    // Only up is overridden. Pressing up from the start button always lands on the
                    // mode tile, even if focus arrived from the settings tile.
                    up = modeFr
                }
                .canOpenSidebarFromHere()
                .tvFocusable(startInteractionSource) { onAction(TvConferencePageActions.CreateConferenceClick) },
            contentAlignment = Alignment.Center
        ) {

            // The range is remembered so the same FontSizeRange instance is passed to
            // AutoResizeText on each recomposition. It bounds the label size between 1sp and 18sp.
            val fontSizeRange = remember { FontSizeRange(1.sp, 18.sp) }
            AutoResizeText(
                text = stringResource(R.string.start_conference),
                fontSizeRange = fontSizeRange,
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The preview renders at 1280x720 with the sidebar closed, so the launch effect requests focus on
 * the name tile. Its sample values show a named conference, so no hint appears, and a "22/48"
 * participants subtitle.
 */
@Preview(
    name = "Tv Create Conference Page",
    showBackground = true,
    backgroundColor = 0xFF475676, widthDp = 1280, heightDp = 720
)
@Composable
fun PreviewCreateConferencePage() {
    TvPreviewTheme {
        TvCreateConferencePage(
            sidebarState = SidebarState.SidebarClosed,
            conferenceName = TextValue.TextString("Dartagnan&Dartagnan"),
            hasConferenceName = true,
            participants = 22,
            maxParticipantsCount = 48,
            conferenceMode = "Q&A",
            onAction = { }
        )
    }
}
