/*
 * Shows a TV screen row where the user edits a conference name in a text field and confirms it
 * with an accept button beside it. The typed text lives in local Compose state seeded from the
 * caller's name, and the accept button reports it upward through send as a ConferenceNameChanged
 * action. Sidebar state changes pull focus into the field, and D-pad keys move focus between the
 * field, the accept button, the toolbar and the sidebar. Past 256 characters, a counter warning
 * appears under the field.
 */
package com.prilavel.tv.gui.fragments.conferences.view.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme

/**
 * Renders the page in the preview theme with a closed sidebar, an empty name and the flag off, so
 * the field starts empty and shows its hint.
 */
@SuppressLint("RememberInComposition")
@Composable
@Preview
fun PreviewConferenceNamePage() {
    TvPreviewTheme {
            TvConferencesNamePage(
                state = SidebarState.SidebarClosed,
                toolbarFocusRequester = remember { FocusRequester() },
                conferenceName = "",
                isButtonEnabled = false,
                send = {}
            )
    }
}

/**
 * The state drives where focus goes, isButtonEnabled decides whether the field starts prefilled,
 * and send receives the accept action.
 */
@Composable
fun TvConferencesNamePage(
    state: SidebarState,
    toolbarFocusRequester: FocusRequester,
    conferenceName: String,
    isButtonEnabled: Boolean,
    send: (TvConferencePageActions) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // Both requesters are remembered so they stay the same objects across recompositions; each
    // works only once its focusRequester modifier is attached below.
    val (textFieldFocusRequester, acceptButtonFocusRequester) = remember { FocusRequester.createRefs() }

    // Keyed on state, so this reruns on every sidebar state change; only a change to SidebarClosed
    // moves focus into the field and hides the soft keyboard, which may be absent, hence the safe
    // call.
    LaunchedEffect(state) {
        when (state) {
            is SidebarState.SidebarClosed -> {
                textFieldFocusRequester.requestFocus()
                keyboardController?.hide()
            }

            else -> Unit
        }
    }

    // Keyed on conferenceName only: a new name from the caller discards local edits, while a
    // change to isButtonEnabled alone keeps them. For example, with "Daily" and the flag true the
    // field shows "Daily"; with the flag false it starts empty.
    var newConferenceName by remember(conferenceName) {
        mutableStateOf(
            if (!isButtonEnabled) TextFieldValue() else TextFieldValue(conferenceName),
        )
    }

    // focusGroup lets D-pad traversal treat the field and the button as one group.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .focusGroup()
            .padding(horizontal = 65.dp)
    ) {
        val textFieldInteractionSource = remember { MutableInteractionSource() }
        // Tracks field focus so the decoration box can draw a white border only while focused.
        val isTextFieldFocused by textFieldInteractionSource.collectIsFocusedAsState()
        val sidebarStateListener = LocalSidebarStateListener.current
        val theme = PrilavelTheme

        Column(modifier = Modifier.weight(1f)) {
            BasicTextField(
                value = newConferenceName,
                onValueChange = { newText -> newConferenceName = newText },
                modifier = Modifier
                    .height(48.dp)
                    .onPreviewKeyEvent { event ->
                        // Focus leaves the field only when the cursor is already at the matching edge
                        var isHandled = false
                        // Only key-down events are inspected, so key-up events always fall through
                        // unhandled.
                        if (event.type == KeyEventType.KeyDown) {
                            when (event.key) {
                                Key.DirectionRight -> {
                                    // Focus jumps right only when the cursor sits at the end. With
                                    // text "abc" and the cursor at 3 the button gets focus; at 1
                                    // the key is left to the field to move the cursor.
                                    if (newConferenceName.selection.end == newConferenceName.text.length) {
                                        acceptButtonFocusRequester.requestFocus()
                                        isHandled = true
                                    }
                                }

                                Key.DirectionLeft -> {
                                    // With the selection starting at 0 there is nothing further
                                    // left to move over, so Left opens the sidebar instead.
                                    if (newConferenceName.selection.start == 0) {
                                        sidebarStateListener.setState(SidebarState.SidebarOpen)
                                        isHandled = true
                                    }
                                }

                                Key.DirectionUp -> {
                                    // Up moves focus to the toolbar but leaves isHandled false, so
                                    // the event still reaches default handling.
                                    toolbarFocusRequester.requestFocus()
                                }
                            }
                        }
                        // Returning true consumes the event so the field does not also move its
                        // cursor.
                        isHandled
                    }
                    .focusRequester(textFieldFocusRequester),
                enabled = true,
                textStyle = theme.typo.bodyMain1.copy(color = theme.colors.primaryText),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                interactionSource = textFieldInteractionSource,
                cursorBrush = SolidColor(theme.colors.primaryText),
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(
                                theme.colors.tvCardFocusedColor,
                                RoundedCornerShape(theme.dimens.cardsRoundingDimen)
                            )
                            .border(
                                BorderStroke(
                                    theme.dimens.focusedStrokeWidth,
                                    if (isTextFieldFocused) Color.White else Color.Transparent
                                ),
                                RoundedCornerShape(theme.dimens.cardsRoundingDimen)
                            )
                            .padding(horizontal = 12.dp, vertical = 13.dp)
                    ) {
                        // The hint is placed before the inner field in the same row and shows only
                        // while the text is empty.
                        if (newConferenceName.text.isEmpty()) {
                            Text(
                                text = stringResource(R.string.hint_conference_name),
                                color = theme.colors.secondaryText,
                                style = theme.typo.body2
                            )
                        }
                        innerTextField()
                    }
                }
            )

            // The field does not cap input; exactly 256 characters shows nothing, while 257 shows
            // the warning with "257/256".
            if (newConferenceName.text.length > 256) {
                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .background(theme.colors.accent2, RoundedCornerShape(theme.dimens.cardsRoundingDimen))
                        .padding(horizontal = 8.dp, vertical = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(R.drawable.ic_info),
                            contentDescription = stringResource(R.string.max_symbol_conference_name),
                            modifier = Modifier.height(20.dp).width(20.dp),
                            tint = Color.White
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // The formatted string receives the live count over the limit as its
                        // argument.
                        Text(
                            text = stringResource(
                                R.string.max_symbol_conference_name,
                                "${newConferenceName.text.length}/256"
                            ),
                            style = theme.typo.bodyBagy2,
                            color = theme.colors.primaryText
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.width(16.dp))

        val buttonInteractionSource = remember { MutableInteractionSource() }
        val isButtonFocused by buttonInteractionSource.collectIsFocusedAsState()
        val buttonShape = RoundedCornerShape(theme.dimens.cardsRoundingDimen)
        // The unfocused border has zero width and a transparent colour, so the button keeps its
        // shape and size when focus changes.
        val buttonBorder = if (isButtonFocused) {
            BorderStroke(theme.dimens.focusedStrokeWidth, Color.White)
        } else {
            BorderStroke(0.dp, Color.Transparent)
        }

        // The button is reached by the field's Right handling through acceptButtonFocusRequester,
        // and pressing Left returns focus to the field through focusProperties.
        Box(
            modifier = Modifier
                .height(48.dp)
                .wrapContentWidth()
                .border(buttonBorder, buttonShape)
                .background(theme.colors.tvCardColor, RoundedCornerShape(theme.dimens.cardsRoundingDimen))
                .padding(horizontal = 8.dp, vertical = 14.dp)
                .focusRequester(acceptButtonFocusRequester)
                .focusProperties { left = textFieldFocusRequester }
                .tvFocusable(buttonInteractionSource) {
                    // Sends the current local text from the field, not the conferenceName passed
                    // in.
                    send(TvConferencePageActions.ConferenceNameChanged(newConferenceName.text))
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.btn_accept),
                style = theme.typo.bodyBagy2,
                color = theme.colors.primaryText
            )
        }
    }
}
