/*
 * Renders a collapsible panel of held calls for a session screen. CallHoldListBlock collects the
 * view model's UI state and hands it, with the model's onAction, to CallHoldListContent. When
 * collapsed, that panel shows a count and a line of names; when expanded, it shows a scrolling
 * list of CallHoldItem rows. Each row shows an avatar, a name or topic, the call type and a
 * duration that ticks every second. Its two buttons send RestoreSession or HangupHoldSession,
 * carrying the hold's uniqueId, back through onAction. Whether the panel is expanded is local
 * remembered state, and nothing is drawn unless the state carries a non-empty hold list.
 */
package com.vc.gui.multiconference

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.sessions.SessionViewModel
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.instances.HoldData
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun CallHoldItem(
    data: HoldData, onAction: (CallActions) -> Unit, bitmap: Bitmap?, duration: String
) {
    // The duration parameter seeds this value so the first frame has text before the effect runs;
    // because remember has no key, later changes to the duration argument are ignored and only the
    // loop below updates it.
    var currentTime by remember { mutableStateOf(duration) }
    // Refresh the shown hold duration once per second
    LaunchedEffect(data) {
        // The loop never ends by itself; it is cancelled at the delay when data changes, which
        // restarts the effect with the new key, or when the row leaves composition.
        while (true) {
            currentTime = data.duration
            delay(1000.milliseconds)
        }
    }
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Row {
            // The avatar is drawn only for a non-null bitmap; there is no placeholder, so without
            // it the text column starts at the row's left edge.
            bitmap?.let { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = stringResource(R.string.avatar),
                    modifier = Modifier
                        .wrapContentSize()
                        .size(48.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            // Weight 1f gives this column all width left after the avatar and duration, which
            // keeps the duration pinned to the right edge.
            Column(
                modifier = Modifier
                    .padding(start = 14.dp, end = 8.dp)
                    .weight(1f),
            ) {
                // The p2p and group-conference blocks are independent: if both are set both pairs
                // of lines appear, and if neither is set the column is empty.
                val p2pData = data.holdData?.p2pData
                p2pData?.let { p2p ->
                    val name = p2p.partyDisplayName
                    Text(
                        text = name,
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.body1
                    )

                    // Audio and Video map to localized labels; a null policy yields an empty
                    // string, so the second line is still laid out but shows no text.
                    val type = when (data.sessionCache.devicePolicyType) {
                        DevicePolicy.Audio -> {
                            stringResource(R.string.item_audio_call)
                        }

                        DevicePolicy.Video -> {
                            stringResource(R.string.item_video_call)
                        }

                        null -> ""
                    }
                    // An alpha of 0x89 (137 of 255, about 54%) dims white for the secondary line.
                    Text(
                        text = type,
                        color = Color(0x89FFFFFF),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.additional1
                    )
                }

                // Group conferences show their topic and a fixed label in place of a name and call
                // type.
                val gconfData = data.holdData?.gConfData
                gconfData?.let { gConf ->
                    Text(
                        text = gConf.topic,
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.body1
                    )
                    Text(
                        text = stringResource(R.string.group_conference),
                        color = Color(0x89FFFFFF),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.additional1
                    )
                }
            }
            // This text reads currentTime, so it recomposes each second as the effect writes a new
            // value.
            Text(
                text = currentTime,
                modifier = Modifier.padding(start = 8.dp),
                color = Color(0xFFE8412E),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = PrilavelTheme.typo.additional1
            )
        }
        Row(
            modifier = Modifier.padding(top = 8.dp)
        ) {
            // When holdData is null the id falls back to 0 and the action is still sent. The 0.6
            // and 0.4 weights split the width left after the 8dp spacer; for example, a 300dp row
            // leaves 292dp, giving 175.2dp to restore and 116.8dp to hang up.
            Button(
                onClick = {
                    onAction(CallActions.RestoreSession(data.holdData?.uniqueId ?: 0))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.6f),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF0097A7)),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Called inside the Button's content lambda, so its icon and text are placed side
                // by side in the button's row.
                returnToSessionButton()
            }
            Spacer(Modifier.size(8.dp))
            Button(
                onClick = {
                    onAction(CallActions.HangupHoldSession(data.holdData?.uniqueId ?: 0))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.4f),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFE8412E)),
                contentPadding = PaddingValues(0.dp)
            ) {
                hangupHoldButton()
            }
        }
    }
}

/**
 * collectAsState recomposes this block on every uiState emission, and model::onAction is a bound
 * reference, so each row's actions reach this same view model.
 */
@Composable
fun CallHoldListBlock(model: SessionViewModel, modifier: Modifier = Modifier) {
    val state by model.uiState.collectAsState()
    PrilavelTheme {
        CallHoldListContent(state, model::onAction, modifier)
    }
}

@Composable
fun CallHoldListContent(state: SessionUIState?, onAction: (CallActions) -> Unit, modifier: Modifier = Modifier) {
    // A null state, a null holdList or an empty list all render nothing, so the panel takes no
    // space.
    state?.let { state ->
        state.holdList?.let { holdList ->
            if (holdList.isNotEmpty()) {
                // This state lives inside the non-empty branch; if the list empties, it leaves
                // composition, and the panel starts collapsed again when holds return.
                var expanded by remember { mutableStateOf(false) }
                // A click anywhere on the panel toggles it. The row buttons and the up-arrow icon
                // consume their own clicks, so those taps do not also toggle the panel through
                // this handler.
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .clickable {
                            expanded = !expanded
                        }) {
                    Box(
                        modifier = Modifier
                            .background(Color(0xDD202020), RoundedCornerShape(8.dp))
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Column {
                            // The two AnimatedVisibility blocks take opposite values of expanded,
                            // so one fades out over 500ms while the other fades in. The expand and
                            // shrink parts use their default timing.
                            AnimatedVisibility(
                                visible = expanded.not(),
                                enter = fadeIn(animationSpec = tween(durationMillis = 500)) + expandVertically(),
                                exit = fadeOut(animationSpec = tween(durationMillis = 500)) + shrinkVertically()
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(
                                        modifier = Modifier.weight(1f)
                                    ) {
                                        // holdList.size is passed as the format argument, so the
                                        // summary line gives the live count, for example 3 with
                                        // three holds.
                                        Text(
                                            text = stringResource(
                                                R.string.calls_on_hold, holdList.size
                                            ),
                                            modifier = Modifier.padding(bottom = 4.dp),
                                            color = Color.White,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            style = PrilavelTheme.typo.body2
                                        )
                                        // The second summary line comes from state.getNameList and
                                        // is cut to one line with an ellipsis.
                                        Text(
                                            text = state.getNameList(),
                                            modifier = Modifier.padding(bottom = 4.dp),
                                            color = Color(0x89FFFFFF),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            style = PrilavelTheme.typo.additional2
                                        )
                                    }
                                    // The down arrow has no click handler of its own; the
                                    // panel-wide clickable handles taps here.
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_arrow_down_fab),
                                        contentDescription = "Close hold list",
                                        modifier = Modifier.size(24.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                            AnimatedVisibility(
                                visible = expanded,
                                enter = fadeIn(animationSpec = tween(durationMillis = 500)) + expandVertically(),
                                exit = fadeOut(animationSpec = tween(durationMillis = 500)) + shrinkVertically()
                            ) {
                                Row {
                                    Text(
                                        text = stringResource(
                                            R.string.calls_on_hold, holdList.size
                                        ),
                                        modifier = Modifier
                                            .padding(bottom = 4.dp)
                                            .weight(1f),
                                        color = Color.White,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = PrilavelTheme.typo.headline1
                                    )
                                    // The icon's own clickable makes the arrow collapse the panel;
                                    // it consumes the tap, so the outer handler does not toggle a
                                    // second time.
                                    Icon(
                                        modifier = Modifier
                                            .size(24.dp)
                                            .clickable { expanded = !expanded },
                                        painter = painterResource(id = R.drawable.ic_arrow_up_white),
                                        contentDescription = "Open hold list",
                                        tint = Color.White
                                    )
                                }
                                LazyColumn {
                                    // The spacer is the first lazy item, so the 25dp gap scrolls
                                    // away with the rows rather than staying fixed.
                                    item {
                                        spacer()
                                    }
                                    // holdList is copied into a List for items(). No key is given,
                                    // so rows are tracked by position, and each row's remembered
                                    // time and effect follow its index.
                                    val list = holdList.toList()
                                    // The avatar is looked up by the session's peerID, with an
                                    // empty string when it is null, and the current duration seeds
                                    // the row's ticking text.
                                    items(list) { session ->
                                        CallHoldItem(
                                            data = session,
                                            onAction = onAction,
                                            bitmap = session.getHoldAvatar(session.sessionCache.peerID ?: ""),
                                            duration = session.duration
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one row with the light theme, a no-op action callback, no avatar and a fixed duration
 * string.
 */
@Preview
@Composable
fun CallPreviewHoldItem(
    data: HoldData,
) {
    PrilavelTheme(darkTheme = false, dynamicColor = true) {
        CallHoldItem(data = data, {}, null, "11:33:63")
    }
}

/**
 * Draws the whole panel for a given state, with a no-op action callback, so the buttons do
 * nothing.
 */
@Preview
@Composable
fun CallPreviewHoldList(state: SessionUIState) {
    PrilavelTheme(darkTheme = false, dynamicColor = true) {
        CallHoldListContent(state, {})
    }
}

/**
 * Emits a fixed 25dp square gap, used as the list's leading item.
 */
@Composable
private fun spacer() {
    Spacer(Modifier.size(25.dp))
}

/**
 * Emits into the caller's Button row. The 40dp icon with 8dp padding on each side leaves a 24dp
 * glyph, and the label never wraps, cutting off with an ellipsis instead.
 */
@Composable
private fun returnToSessionButton() {
    Icon(painterResource(R.drawable.resource_return), stringResource(R.string.return_to_session), Modifier.size(40.dp).padding(8.dp), Color.White)
    Text(
        stringResource(R.string.return_to_session), Modifier.padding(end = 8.dp), Color.White,
        overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1, style = PrilavelTheme.typo.body2
    )
}

/**
 * Uses the same icon-and-label layout as the return button. The 8dp end padding keeps the
 * ellipsized label clear of the button's rounded edge.
 */
@Composable
private fun hangupHoldButton() {
    Icon(painterResource(R.drawable.ic_call_end), "End call", Modifier.size(40.dp).padding(8.dp), Color.White)
    Text(
        stringResource(R.string.hangup_hold), Modifier.padding(end = 8.dp), Color.White,
        overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1, style = PrilavelTheme.typo.body2
    )
}
