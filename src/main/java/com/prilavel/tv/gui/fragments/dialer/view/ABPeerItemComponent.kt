/*
 * Draws a TV contact card: a fixed-width row with an avatar card on the left and a narrow column
 * on the right holding a call button above an info button. Focus works in two stages. The whole
 * row takes focus first, and a click on it moves focus into the buttons column through a shared
 * FocusRequester. Later clicks on the row run the action of whichever button has focus.
 * ButtonsColumn reports that button back through a callback, and the row uses it both to hide its
 * own border and to choose the action.
 */
package com.prilavel.tv.gui.fragments.dialer.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme

/**
 * All focus state lives inside this function, so callers only supply content and the two actions.
 * Both actions are wired to the row's click handler and to the buttons themselves.
 */
@Composable
fun ABPeerItemComponent(
    bitmap: Bitmap?,
    drawable: Drawable?,
    title: String,
    subtitle: AnnotatedString?,
    onInfoClick: () -> Unit,
    onCallClick: () -> Unit
) {
    var isCardFocused by remember { mutableStateOf(false) }
    // Decides what a row click does: while false, the click sends focus into the buttons; once
    // true, the click runs an action.
    var isButtonFocused by remember { mutableStateOf(false) }
    // Shared with ButtonsColumn, where only the call button carries it, so requestFocus always
    // lands on the call button first.
    val buttonsFocusRequester = remember { FocusRequester() }
    // Copy of ButtonsColumn's focused button, delivered through its callback; it is null while
    // neither button has focus.
    var focusedButton by remember { mutableStateOf<FocusedButton?>(null) }

    // The card border is shown only while the card itself, not one of its buttons, has focus
    val border = if (isCardFocused && !isButtonFocused) {
        BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, Color.White)
    } else {
        BorderStroke(0.dp, Color.Transparent)
    }

    // The card gets the width that is left: 235dp minus the 4dp spacer and the 43dp column, which
    // is 188dp. IntrinsicSize.Max sizes the row to its tallest child, so both fillMaxHeight
    // children end up the same height.
    Row(
        modifier = Modifier
            .width(235.dp)
            .height(IntrinsicSize.Max)
            .border(border, RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen))
            .onFocusChanged { focusState ->
                isCardFocused = focusState.isFocused
                // Clearing the flag here means the next row click starts again by entering the
                // buttons. If focus moved to a button, ButtonsColumn's LaunchedEffect sets the
                // flag back once focusedButton changes.
                if (!focusState.isFocused) isButtonFocused = false
            }
            .tvFocusable(onClick = {
                // The first click moves focus into the buttons, later clicks trigger the focused button
                if (!isButtonFocused) {
                    // The flag is set before focus is requested, so the border hides and a
                    // repeated click goes to an action even before ButtonsColumn reports the
                    // change.
                    isButtonFocused = true
                    buttonsFocusRequester.requestFocus()
                } else if (focusedButton == FocusedButton.CALL_BUTTON) {
                    // If the flag is set but focusedButton is still null, neither branch matches
                    // and the click is ignored.
                    onCallClick()
                } else if (focusedButton == FocusedButton.INFO_BUTTON) {
                    onInfoClick()
                }
            })
    ) {
        ABPeerItemCard(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            bitmap = bitmap,
            drawable = drawable,
            title = title,
            subtitle = subtitle
        )

        Spacer(modifier = Modifier.width(4.dp))

        // Any non-null button marks the buttons as focused, and null clears that mark, so the two
        // state values stay in step.
        ButtonsColumn(
            focusRequester = buttonsFocusRequester,
            onInfoClick = onInfoClick,
            onCallClick = onCallClick,
            onFocusChanged = { button ->
                focusedButton = button
                isButtonFocused = button != null
            }
        )
    }
}

@Composable
private fun ABPeerItemCard(
    modifier: Modifier,
    bitmap: Bitmap?,
    drawable: Drawable?,
    title: String,
    subtitle: AnnotatedString?
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
        color = PrilavelTheme.colors.tvCardColor
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopEnd
            ) {
                // With no bitmap the avatar area stays blank in the card colour. Crop fills the
                // box and trims the overflow while keeping the aspect ratio.
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = stringResource(R.string.avatar),
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(),
                        contentScale = ContentScale.Crop
                    )
                }

                // Status badge over the avatar
                Box(
                    modifier = Modifier
                        .padding(4.dp)
                        .size(24.dp)
                        .background(
                            color = PrilavelTheme.colors.tvCardColor,
                            shape = RoundedCornerShape(PrilavelTheme.dimens.statusViewRoundingDimen)
                        )
                        .padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The badge is a 24dp square with 4dp padding inside, which leaves 16dp for
                    // the icon, set 4dp in from the top-end corner. If the drawable is null, only
                    // the badge background shows.
                    if (drawable != null) {
                        // toBitmap renders the drawable at its intrinsic size, and fillMaxSize
                        // then scales it into the 16dp area.
                        Image(
                            bitmap = drawable.toBitmap().asImageBitmap(),
                            contentDescription = stringResource(R.string.status),
                            modifier = Modifier.fillMaxSize(),
                            alignment = Alignment.Center
                        )
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 6.dp, top = 6.dp, end = 6.dp, bottom = 4.dp),
                    color = PrilavelTheme.colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = PrilavelTheme.typo.body1
                )
                // Without a subtitle, the 4dp spacer and the 7dp bottom padding both drop out, so
                // the text block ends at the title's 4dp bottom padding.
                if (subtitle != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(start = 6.dp, top = 0.dp, end = 6.dp, bottom = 7.dp),
                        color = PrilavelTheme.colors.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.bodyBagy2
                    )
                }
            }
        }
    }
}

@Composable
private fun ButtonsColumn(
    focusRequester: FocusRequester,
    onInfoClick: () -> Unit,
    onCallClick: () -> Unit,
    onFocusChanged: (FocusedButton?) -> Unit
) {
    var focusedButton by remember { mutableStateOf<FocusedButton?>(null) }

    // Keyed on focusedButton, so the callback runs after composition each time the value changes,
    // including changes back to null.
    LaunchedEffect(focusedButton) {
        onFocusChanged(focusedButton)
    }

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(43.dp)
    ) {
        // A button draws a white border only while it has focus. The 0dp transparent stroke keeps
        // the same modifier chain in both states.
        val callBorder = if (focusedButton == FocusedButton.CALL_BUTTON) {
            BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, Color.White)
        } else {
            BorderStroke(0.dp, Color.Transparent)
        }
        // Only this surface carries the shared requester, so it is where focus lands when the row
        // sends focus into the column.
        Surface(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .border(callBorder, RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen))
                .onFocusChanged { focusState ->
                    focusedButton = if (focusState.isFocused) FocusedButton.CALL_BUTTON else null
                }
                .tvFocusable(onClick = onCallClick),
            shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
            color = PrilavelTheme.colors.tvCardColor
        ) { ComposableSingletonsABPeerItemComponentKt.callIconContent() }

        // Both buttons use weight(1f), so each takes half of the column height left after this 4dp
        // gap.
        Spacer(modifier = Modifier.height(4.dp))

        val infoBorder = if (focusedButton == FocusedButton.INFO_BUTTON) {
            BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, Color.White)
        } else {
            BorderStroke(0.dp, Color.Transparent)
        }
        Surface(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .border(infoBorder, RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen))
                .onFocusChanged { focusState ->
                    focusedButton = if (focusState.isFocused) FocusedButton.INFO_BUTTON else null
                }
                .tvFocusable(onClick = onInfoClick),
            shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
            color = PrilavelTheme.colors.tvCardColor
        ) { ComposableSingletonsABPeerItemComponentKt.infoIconContent() }
    }
}

/**
 * Preview with no avatar, no status icon, no subtitle and empty actions, showing the bare layout
 * at TV 1080p size.
 */
@Preview(device = Devices.TV_1080p)
@Composable
fun ABPeerItemComponentPreview() {
    TvPreviewTheme {
        ABPeerItemComponent(null, null, "Peer", null, {}, {})
    }
}
