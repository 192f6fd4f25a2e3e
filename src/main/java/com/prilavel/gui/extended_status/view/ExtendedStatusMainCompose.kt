/*
 * Renders the extended status editing screen from an ExtendedStatusState and sends user changes
 * upward as ExtendedStatusAction values through onAction, so the caller owns all status data. Only
 * UI-local state lives here: the scroll position, the snackbar host and whether the emoji bottom
 * sheet is open. An Android EmojiPickerView is created lazily once, hosted in a bottom sheet
 * through AndroidView, and recoloured by walking its child views after it is posted. Errors come
 * in through state.error: a text-length error marks the text field, while a time error shows a
 * snackbar and is then cleared by dispatching OnDeleteError.
 */
package com.prilavel.gui.extended_status.view

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.emoji2.emojipicker.EmojiPickerView
import com.prilavel.gui.extended_status.model.ExtendedStatusAction
import com.prilavel.gui.extended_status.model.ExtendedStatusDialogType
import com.prilavel.gui.extended_status.model.ExtendedStatusDurationType
import com.prilavel.gui.extended_status.model.ExtendedStatusErrorType
import com.prilavel.gui.extended_status.model.ExtendedStatusDurationDraftType
import com.prilavel.gui.extended_status.model.ExtendedStatusState
import com.prilavel.gui.extended_status.model.ExtendedStatus
import com.prilavel.gui.extended_status.view.utils.CardStatus
import com.prilavel.gui.extended_status.view.utils.ColouredButton
import com.prilavel.gui.extended_status.view.utils.CustomBottomSheet
import com.prilavel.gui.extended_status.view.utils.StatusMenuItem
import com.prilavel.gui.extended_status.view.utils.StatusTopBar
import com.prilavel.gui.extended_status.view.utils.walkViews
import com.prilavel.gui.logic.adapters.binding.getColorAttr
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.ThemeHelper
import kotlinx.coroutines.delay
import kotlin.math.max

private const val MAX_TITLE_SYMBOLS = 255

/**
 * State is read-only here; every edit, save, clear, exit and duration request is dispatched as an
 * action, and the new state must come back through recomposition for the screen to change.
 */
@Composable
fun ExtendedStatusMainCompose(
    state: ExtendedStatusState,
    onAction: (ExtendedStatusAction) -> Unit,
) {
    val scrollState = rememberScrollState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Opened by tapping the emoji row, closed by picking an emoji or by dismissing the sheet; it
    // is not part of ExtendedStatusState, so the caller never sees it.
    var showEmojiPickerState by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // remember plus lazy builds the picker once per composition and only on first access, by the
    // first LaunchedEffect or the AndroidView factory; its listener keeps the context and onAction
    // captured at that point.
    val emojiPickerView by remember {
        lazy {
            EmojiPickerView(context).apply {
                setOnEmojiPickedListener { emoji ->
                    onAction(ExtendedStatusAction.OnEmojiSelected(emoji.emoji))
                    // Closing the sheet right after a pick means one tap both stores the emoji and
                    // hides the picker.
                    showEmojiPickerState = false
                }
                // Divides the screen width by 58 dp with a floor of 9 columns: 411 dp gives 7, so
                // 9 is used; 800 dp gives 13.
                emojiGridColumns = max(9, resources.configuration.screenWidthDp / 58)
            }
        }
    }
    // Inside previews the app theme helper is not available, so the configuration decides
    val isDarkTheme = if (!LocalInspectionMode.current) {
        ThemeHelper.isDarkTheme(true)
    } else {
        (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
    // Resolved here because stringResource is composable and cannot be called from the coroutine
    // inside LaunchedEffect.
    val timeErrorText = stringResource(id = R.string.time_error)

    // Keyed on Unit, so it runs once when the screen enters composition; the recolour happens one
    // second later and is then posted to the picker view's queue.
    LaunchedEffect(Unit) {
        delay(1000L)
        emojiPickerView.changeEmojiTextColor()
    }
    // Re-runs whenever the orientation value changes, so the picker's text is recoloured again
    // after rotation.
    LaunchedEffect(LocalConfiguration.current.orientation) {
        emojiPickerView.changeEmojiTextColor()
    }
    // showSnackbar suspends until the snackbar is dismissed or times out, so OnDeleteError is sent
    // only afterwards; if state.error changes first, the effect is cancelled and that dispatch is
    // skipped.
    LaunchedEffect(state.error) {
        if (state.error == ExtendedStatusErrorType.TIME_INVALID) {
            snackbarHostState.showSnackbar(timeErrorText)
            onAction(ExtendedStatusAction.OnDeleteError)
        }
    }

    // Shown only while the state asks for it; both the cancel button and an outside tap send
    // OnDismissDialog.
    if (state.dialog == ExtendedStatusDialogType.EXIT) ExitDialog(
        onCancel = { onAction(ExtendedStatusAction.OnDismissDialog) },
        onExit = { onAction(ExtendedStatusAction.OnExit) },
    )

    // The Box stacks the emoji bottom sheet over the Scaffold, so the sheet is drawn above the
    // bars.
    Box(modifier = Modifier) {
        Scaffold(
            topBar = {
                StatusTopBar(stringResource(R.string.status_header)) {
                    // The top bar's back action does not exit directly; it sends
                    // OnExitWithoutSaving and leaves the decision to the state owner.
                    onAction(ExtendedStatusAction.OnExitWithoutSaving)
                }
            },
            bottomBar = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(PrilavelTheme.colors.greyBackground)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Positional arguments follow ColouredButton's parameter order; the second is
                    // true only while selectedItem.isCleared() returns false, and the content
                    // colour switches between light and accent2 with isDarkTheme.
                    ColouredButton(
                        Modifier.weight(1f),
                        !state.selectedItem.isCleared(),
                        PrilavelTheme.colors.softRed,
                        if (isDarkTheme) PrilavelTheme.colors.light else PrilavelTheme.colors.accent2,
                        stringResource(R.string.clear),
                        com.prilavel.videochat.R.drawable.ic_clear_brush,
                        { onAction(ExtendedStatusAction.OnClearStatus) }
                    )
                    // Sends OnSaveStatus with no check here; a failed check can only surface
                    // through state.error.
                    ColouredButton(
                        modifier = Modifier.weight(1f),
                        backgroundColor = PrilavelTheme.colors.primary,
                        contentColor = PrilavelTheme.colors.light,
                        text = stringResource(R.string.apply),
                        iconRes = com.prilavel.videochat.R.drawable.ic_done_circle,
                        onClick = { onAction(ExtendedStatusAction.OnSaveStatus) }
                    )
                }
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = PrilavelTheme.colors.greyBackground
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding()
                    )
            ) {
                // The outer Box applies only the Scaffold's top and bottom padding; the column
                // then adds its own horizontal and bottom padding and scrolls when the cards
                // exceed the height.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 12.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // An empty spacer plus spacedBy(12.dp) yields a 12 dp gap above the first
                    // card.
                    Spacer(Modifier)
                    CardStatus(title = stringResource(R.string.text_status)) {
                        // Only TEXT_LENGTH marks the field; TIME_INVALID is handled by the
                        // snackbar effect instead.
                        val isError = state.error == ExtendedStatusErrorType.TEXT_LENGTH
                        // The field is fully controlled: each keystroke is dispatched, and what it
                        // shows is whatever title the state holds after that, so no length limit
                        // is applied at this point.
                        OutlinedTextField(
                            value = state.selectedItem.title,
                            onValueChange = { onAction(ExtendedStatusAction.OnTextChanged(it)) },
                            modifier = Modifier
                                .padding(top = 8.dp, bottom = 16.dp)
                                .fillMaxWidth(),
                            textStyle = PrilavelTheme.typo.body2,
                            placeholder = { Text(stringResource(R.string.status_example, "😎")) },
                            supportingText = if (isError) {
                                { Text(stringResource(R.string.shorter_than_255_symbols_error)) }
                            } else null,
                            isError = isError,
                            shape = RoundedCornerShape(8.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = PrilavelTheme.colors.primaryText,
                                unfocusedTextColor = PrilavelTheme.colors.primaryText,
                                errorTextColor = PrilavelTheme.colors.primaryText,
                                cursorColor = PrilavelTheme.colors.primaryText,
                                selectionColors = TextSelectionColors(
                                    PrilavelTheme.colors.primary,
                                    PrilavelTheme.colors.secondaryMain
                                ),
                                focusedBorderColor = PrilavelTheme.colors.primary,
                                unfocusedBorderColor = PrilavelTheme.colors.secondaryDark,
                                focusedPlaceholderColor = PrilavelTheme.colors.secondaryText,
                                unfocusedPlaceholderColor = PrilavelTheme.colors.secondaryText,
                            ),
                        )
                    }
                    CardStatus(title = stringResource(R.string.emoji_status)) {
                        // The emoji icon appears only while no emoji is chosen; once one is set,
                        // its text is shown as the value instead. Tapping opens the local picker
                        // sheet.
                        StatusMenuItem(
                            title = stringResource(R.string.emoji),
                            subtitle = stringResource(R.string.emoji_hint),
                            iconRes = if (state.selectedItem.emoji == null) com.prilavel.videochat.R.drawable.ic_emoji else null,
                            valueText = state.selectedItem.emoji,
                            onValueClick = { showEmojiPickerState = true },
                        )
                    }
                    CardStatus {
                        // A Custom duration shows its formatted expiration inside the until-time
                        // string, with an empty string when formatting returns null; a Draft shows
                        // its type's title, such as HOUR1's.
                        val duration = when (val durationType = state.selectedItem.duration) {
                            is ExtendedStatusDurationType.Custom -> {
                                stringResource(
                                    R.string.until_selected_time,
                                    durationType.getExpirationDateTimeString() ?: ""
                                )
                            }

                            is ExtendedStatusDurationType.Draft -> {
                                durationType.type.getTitle(context)
                            }
                        }
                        // Opening the duration choice goes through an action rather than local
                        // state, unlike the emoji picker.
                        StatusMenuItem(
                            title = stringResource(R.string.duration_display),
                            subtitle = duration,
                            iconRes = com.prilavel.videochat.R.drawable.ic_timer,
                            onValueClick = { onAction(ExtendedStatusAction.OnDurationOpen) },
                        )
                    }
                    CardStatus {
                        StatusMenuItem(
                            title = stringResource(R.string.recommended_title),
                            subtitle = stringResource(R.string.recommended_hint),
                            onValueClick = { onAction(ExtendedStatusAction.OnRecommendedOpen) },
                        )
                    }
                }
            }
        }
        // The sheet has a fixed 400 dp height; dismissing it changes only the local flag.
        CustomBottomSheet(
            modifier = Modifier.height(400.dp),
            visible = showEmojiPickerState,
            onDismiss = { showEmojiPickerState = false }) {
            // The factory hands back the same remembered picker instance, so it is reused each
            // time the sheet shows it, not rebuilt.
            AndroidView(
                factory = { emojiPickerView },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
            )
        }
    }
}

/**
 * Presents the save-changes prompt; the confirm button calls onExit, while the dismiss button and
 * onDismissRequest both call onCancel.
 */
@Composable
private fun ExitDialog(
    onCancel: () -> Unit,
    onExit: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            ColouredButton(
                backgroundColor = PrilavelTheme.colors.accent2,
                contentColor = PrilavelTheme.colors.light,
                text = stringResource(id = R.string.exit_btn),
                onClick = onExit
            )
        },
        dismissButton = {
            ColouredButton(
                backgroundColor = Color.Transparent,
                contentColor = PrilavelTheme.colors.primaryText,
                text = stringResource(id = R.string.cancel_btn),
                onClick = onCancel
            )
        },
        title = { Text(text = stringResource(R.string.status_header)) },
        text = { Text(text = stringResource(R.string.status_save_changes_dialog)) },
        shape = RoundedCornerShape(8.dp),
        containerColor = PrilavelTheme.colors.background,
        iconContentColor = Color.Transparent,
        titleContentColor = PrilavelTheme.colors.primaryText,
        textContentColor = PrilavelTheme.colors.primaryText,
    )
}

// Recolors every text of the picker once it has been laid out
private fun View.changeEmojiTextColor() {
    // post defers the walk to the view's message queue; only TextView instances are recoloured,
    // using the secondaryText attribute resolved by getColorAttr.
    post {
        walkViews(this) { view ->
            if (view is TextView) {
                view.setTextColor(getColorAttr(R.attr.secondaryText))
            }
        }
    }
}

// ----------------------
// ------- Preview ------
// ----------------------

@Composable
@Preview(name = "Main ExtendedStatusMainCompose with custom time and custom label")
fun ExtendedStatusMainComposePreview() {
    PrilavelTheme {
        // Inspection mode is on in previews, so isDarkTheme comes from the configuration's night
        // flag here, not ThemeHelper.
        ExtendedStatusMainCompose(
            ExtendedStatusState(
                selectedItem = ExtendedStatus("wqeqwe", "qwqw", ExtendedStatusDurationType.Draft(
                    ExtendedStatusDurationDraftType.HOUR1)),
            ),
            {},
        )
    }
}

@Composable
@Preview(name = "Main ExtendedStatusMainCompose in DARK MODE", uiMode = Configuration.UI_MODE_NIGHT_YES)
fun ExtendedStatusMainComposePreviewDark() {
    // uiMode night makes the configuration branch report a dark theme, matching isDarkTheme = true
    // passed to PrilavelTheme.
    Row(modifier = Modifier) {
        PrilavelTheme(isDarkTheme = true) {
            ExtendedStatusMainCompose(
                ExtendedStatusState(
                    selectedItem = ExtendedStatus("wqeqwe", "qwqw", ExtendedStatusDurationType.Draft(
                        ExtendedStatusDurationDraftType.HOUR1)),
                ),
                {},
            )
        }
    }
}
