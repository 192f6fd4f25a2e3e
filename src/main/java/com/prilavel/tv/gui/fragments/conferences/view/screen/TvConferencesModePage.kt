/*
 * Renders the conference-mode picker for a TV screen and reports the picked mode through onAction
 * as a ConferenceModeChosen action. Up to four mode buttons sit in a two-by-two grid of equally
 * weighted cells. A hidden mode keeps its cell but is drawn transparent and cannot take focus, so
 * the other buttons never shift. When all-to-all is the only visible mode, that one button fills
 * the page instead. Four focus requesters are created once and shared between the initial-focus
 * effect and the buttons, so focus can move to the first visible mode whenever the sidebar state
 * is closed.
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.conferences.state.TvConferencePageState
import com.prilavel.tv.gui.fragments.conferences.view.ConferenceModeButton
import com.prilavel.tv.gui.fragments.home.view.canOpenSidebarFromHere
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.utils.TvPreviewTheme
import com.prilavel.videochat.R
import com.prilavel.media.R as MediaR
import com.vc.utils.TextValue

/**
 * Preview with one-to-all hidden, so the bottom-right cell renders as empty space next to the
 * selected role button.
 */
@Preview(showBackground = true, widthDp = 960)
@Composable
fun PreviewConferenceModePage() {
    TvPreviewTheme {
        TvConferencesModePage(
            state = SidebarState.SidebarClosed,
            isAutoSelectorVisible = true,
            isAllToAllVisible = true,
            isRoleVisible = true,
            isOneToAllVisible = false,
            mode = TvConferencePageState.ConferenceMode.Role,
            autoSelectorText = "Auto",
            allToAllText = "All-to-all",
            onAction = {},
            roleText = "Role-based",
        )
    }
}

@Composable
fun TvConferencesModePage(
    state: SidebarState,
    isAutoSelectorVisible: Boolean,
    isAllToAllVisible: Boolean,
    isRoleVisible: Boolean,
    isOneToAllVisible: Boolean,
    mode: TvConferencePageState.ConferenceMode,
    autoSelectorText: String,
    allToAllText: String,
    roleText: String,
    onAction: (TvConferencePageActions) -> Unit,
) {
    // createRefs yields a factory whose destructured components are four distinct requesters.
    // remember keeps the same instances across recompositions, and both the focusRequester
    // modifiers and the effect below depend on that.
    val (autoSelectorFocusRequester, roleFocusRequester, allToAllFocusRequester, oneToAllConfFocusRequester) =
        remember { FocusRequester.createRefs() }
    // True only when all-to-all is the sole visible mode; it switches the layout to the single
    // full-page button.
    val isOnlyAllToAll = isAllToAllVisible && !isAutoSelectorVisible && !isRoleVisible && !isOneToAllVisible

    // The effect is keyed on state alone, so it reruns when the sidebar state changes but not when
    // only the visibility flags change. Focus goes to the first visible mode in the order auto,
    // all-to-all, role, one-to-all. For example, with auto hidden and all-to-all visible, the
    // all-to-all button gets focus. With no mode visible, no focus is requested.
    LaunchedEffect(state) {
        if (state is SidebarState.SidebarClosed) {
            if (isAutoSelectorVisible) {
                autoSelectorFocusRequester.requestFocus()
            } else if (isAllToAllVisible || isOnlyAllToAll) {
                allToAllFocusRequester.requestFocus()
            } else if (isRoleVisible) {
                roleFocusRequester.requestFocus()
            } else if (isOneToAllVisible) {
                oneToAllConfFocusRequester.requestFocus()
            }
        }
    }

    // The single-button branch reuses allToAllFocusRequester, so the effect's all-to-all branch
    // reaches this button too. Its click needs no visibility guard because this branch only runs
    // when all-to-all is visible.
    if (isOnlyAllToAll) {
        val allToAllInteractionSource = remember { MutableInteractionSource() }
        val isAllToAllFocused by allToAllInteractionSource.collectIsFocusedAsState()
        ConferenceModeButton(
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(allToAllFocusRequester)
                .canOpenSidebarFromHere()
                .tvFocusable(allToAllInteractionSource) {
                    onAction(TvConferencePageActions.ConferenceModeChosen(TvConferencePageState.ConferenceMode.AllToAll))
                },
            iconRes = R.drawable.ic_typeconf_symmetric,
            title = TextValue.TextResource(MediaR.string.symmetric),
            subtitle = " ($allToAllText)",
            description = TextValue.TextResource(MediaR.string.all_to_screen_conf_descr),
            titleRes = MediaR.string.symmetric,
            isFocused = isAllToAllFocused,
            selected = mode is TvConferencePageState.ConferenceMode.AllToAll
        )
    } else {
        // Grid branch. Two rows of weight 1 split the height evenly, and each button's weight 1
        // splits its row's width evenly, whether or not the button is hidden.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each button owns an interaction source. tvFocusable receives it, and
                // collectIsFocusedAsState turns it into the focused flag the button draws with.
                val autoSelectorInteractionSource = remember { MutableInteractionSource() }
                val isAutoSelectorFocused by autoSelectorInteractionSource.collectIsFocusedAsState()
                // The left-column button always carries canOpenSidebarFromHere. The right-column
                // button in the same row gets it only when the left one is hidden.
                ConferenceModeButton(
                    modifier = Modifier
                        .weight(1f)
                        .invisible(!isAutoSelectorVisible)
                        .focusRequester(autoSelectorFocusRequester)
                        .canOpenSidebarFromHere()
                        .tvFocusable(autoSelectorInteractionSource) {
                            // Hidden buttons stay composed with a live click handler, so each
                            // handler checks its own visibility flag before sending the action.
                            if (isAutoSelectorVisible) {
                                onAction(TvConferencePageActions.ConferenceModeChosen(TvConferencePageState.ConferenceMode.AutoSelector))
                            }
                        },
                    iconRes = R.drawable.ic_typeconf_autoselect,
                    title = TextValue.TextResource(MediaR.string.autoselect),
                    subtitle = " ($autoSelectorText)",
                    description = TextValue.TextResource(MediaR.string.smart_meeting_description),
                    titleRes = MediaR.string.autoselect,
                    isFocused = isAutoSelectorFocused,
                    selected = mode is TvConferencePageState.ConferenceMode.AutoSelector
                )

                val allToAllInteractionSource = remember { MutableInteractionSource() }
                val isAllToAllFocused by allToAllInteractionSource.collectIsFocusedAsState()
                // Marked for opening the sidebar only when the auto selector is hidden. For
                // example, isAutoSelectorVisible false makes this the row's leftmost visible
                // button.
                ConferenceModeButton(
                    modifier = Modifier
                        .weight(1f)
                        .invisible(!isAllToAllVisible)
                        .focusRequester(allToAllFocusRequester)
                        .then(
                            if (!isAutoSelectorVisible) Modifier.canOpenSidebarFromHere() else Modifier
                        )
                        .tvFocusable(allToAllInteractionSource) {
                            if (isAllToAllVisible) {
                                onAction(TvConferencePageActions.ConferenceModeChosen(TvConferencePageState.ConferenceMode.AllToAll))
                            }
                        },
                    iconRes = R.drawable.ic_typeconf_symmetric,
                    title = TextValue.TextResource(MediaR.string.symmetric),
                    subtitle = " ($allToAllText)",
                    description = TextValue.TextResource(MediaR.string.all_to_screen_conf_descr),
                    titleRes = MediaR.string.symmetric,
                    isFocused = isAllToAllFocused,
                    selected = mode is TvConferencePageState.ConferenceMode.AllToAll
                )
            }

            // The second row mirrors the first: role on the left, one-to-all on the right, with
            // the same hiding, focus and sidebar rules.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                val roleInteractionSource = remember { MutableInteractionSource() }
                val isRoleFocused by roleInteractionSource.collectIsFocusedAsState()
                ConferenceModeButton(
                    modifier = Modifier
                        .weight(1f)
                        .invisible(!isRoleVisible)
                        .focusRequester(roleFocusRequester)
                        .canOpenSidebarFromHere()
                        .tvFocusable(roleInteractionSource) {
                            if (isRoleVisible) {
                                onAction(TvConferencePageActions.ConferenceModeChosen(TvConferencePageState.ConferenceMode.Role))
                            }
                        },
                    iconRes = R.drawable.ic_typeconf_moderated_role,
                    title = TextValue.TextResource(MediaR.string.role_conf),
                    subtitle = " ($autoSelectorText)",
                    description = TextValue.TextResource(MediaR.string.role_conf_descr_new),
                    titleRes = MediaR.string.role_conf,
                    isFocused = isRoleFocused,
                    selected = mode is TvConferencePageState.ConferenceMode.Role
                )

                val oneToAllInteractionSource = remember { MutableInteractionSource() }
                val isOneToAllFocused by oneToAllInteractionSource.collectIsFocusedAsState()
                // Like all-to-all above, this button takes canOpenSidebarFromHere only when the
                // role button beside it is hidden.
                ConferenceModeButton(
                    modifier = Modifier
                        .weight(1f)
                        .invisible(!isOneToAllVisible)
                        .focusRequester(oneToAllConfFocusRequester)
                        .then(
                            if (!isRoleVisible) Modifier.canOpenSidebarFromHere() else Modifier
                        )
                        .tvFocusable(oneToAllInteractionSource) {
                            if (isOneToAllVisible) {
                                onAction(TvConferencePageActions.ConferenceModeChosen(TvConferencePageState.ConferenceMode.OneToAll))
                            }
                        },
                    iconRes = R.drawable.ic_typeconf_lesson,
                    title = TextValue.TextResource(MediaR.string.video_lecture),
                    subtitle = " ($roleText)",
                    description = TextValue.TextResource(MediaR.string.video_lecture_conf_descr),
                    titleRes = MediaR.string.video_lecture,
                    isFocused = isOneToAllFocused,
                    selected = mode is TvConferencePageState.ConferenceMode.OneToAll
                )
            }
        }
    }
}

// Keeps the item's place in the layout but hides it and makes it unfocusable.
private fun Modifier.invisible(hidden: Boolean): Modifier {
    // alpha(0f) only skips drawing, so the element is still measured and placed, and
    // focusProperties with canFocus false keeps focus off it. Callers apply this before
    // focusRequester and tvFocusable, since focusProperties configures the focus target that
    // follows it in the modifier chain.
    return if (hidden)
        this.alpha(0f).focusProperties { canFocus = false }
    else
        this
}
