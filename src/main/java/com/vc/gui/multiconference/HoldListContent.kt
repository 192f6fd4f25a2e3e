/*
 * Renders a collapsible, draggable panel of held calls from a session view model's UI state, with
 * restore and hang-up buttons for each call. HoldListBlock collects the model's state and passes
 * it, with the model's action handler, to HoldListContent, which draws nothing while the state is
 * null or the hold list is null or empty. The collapsed header has a drag handle that shifts the
 * hosting view's translationY. The remembered listHeight keeps the dragged top (translation plus
 * layout top), so a layout listener can work out the translation again after each relayout; both
 * paths go through clampTranslationY. Expanding swaps the header for a title and a lazy list of
 * HoldItem rows, each refreshing its own timer text every second, and every button sends a
 * CallActions value through onAction.
 */
package com.vc.gui.multiconference

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.sessions.SessionViewModel
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.instances.HoldData
import kotlinx.coroutines.delay

/**
 * Draws one held session: an optional round avatar, name and kind lines, a ticking duration and
 * two buttons. Both buttons send the session's uniqueId, or 0 when holdData is null. The name
 * lines come from p2pData and from gConfData; if both are set, both pairs are shown, and if
 * neither is set, the name column stays empty.
 */
@Composable
fun HoldItem(
    data: HoldData,
    onAction: (CallActions) -> Unit,
    bitmap: Bitmap?,
    time: String,
) {
    // The time argument only seeds the first composition, because remember has no key. After that
    // the loop below overwrites the text, and a different time passed later to the same call site
    // is not shown.
    var currentTime by remember { mutableStateOf(time) }

    // Keyed on data, so a new HoldData cancels the old loop and starts a fresh one, and the loop
    // ends when the item leaves composition. It reads data.duration once a second instead of
    // observing it, so a change made 0.3 s after a read shows about 0.7 s later.
    LaunchedEffect(data) {
        while (true) {
            currentTime = data.duration
            delay(1000L)
        }
    }

    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // --- Avatar and Names ---
        Row {
            // Without a bitmap nothing takes the avatar's place, so the name column starts at the
            // row edge, still inset by its 14 dp start padding.
            bitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = stringResource(R.string.avatar),
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }

            // weight(1f) gives the names only the width left after the avatar and the timer, so
            // long names are ellipsized rather than pushing the timer out of the row.
            Column(
                modifier = Modifier
                    .padding(start = 14.dp, end = 8.dp)
                    .weight(1f)
            ) {
                data.holdData?.p2pData?.let { p2p ->
                    Text(
                        text = p2p.partyDisplayName,
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = PrilavelTheme.colors.primaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.body1
                    )
                    // Chooses the second line from the session's device policy, and a null policy
                    // gives an empty string.
                    Text(
                        text = when (data.sessionCache.devicePolicyType) {
                            DevicePolicy.Audio -> stringResource(R.string.item_audio_call)
                            DevicePolicy.Video -> stringResource(R.string.item_video_call)
                            null -> ""
                        },
                        color = PrilavelTheme.colors.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.additional1
                    )
                }
                data.holdData?.gConfData?.let { conf ->
                    Text(
                        text = conf.topic,
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = PrilavelTheme.colors.primaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.body1
                    )
                    Text(
                        text = stringResource(R.string.group_conference),
                        color = PrilavelTheme.colors.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.additional1
                    )
                }
            }

            // --- Timer ---
            Text(
                text = currentTime,
                modifier = Modifier.padding(start = 8.dp),
                color = PrilavelTheme.colors.accent2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = PrilavelTheme.typo.additional1
            )
        }

        // --- Action buttons ---
        Row(
            modifier = Modifier.padding(top = 8.dp)
        ) {
            // Restore button
            Button(
                onClick = { onAction(CallActions.RestoreSession(data.holdData?.uniqueId ?: 0)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.6f),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = PrilavelTheme.colors.primary),
                contentPadding = PaddingValues(0.dp)
            ) {
            }
            // The 0.6 and 0.4 weights share the width left after this 8 dp gap. For example, a 300
            // dp row leaves 292 dp, giving 175.2 dp for restore and 116.8 dp for hang-up.
            Spacer(modifier = Modifier.size(8.dp))
            // Hangup button
            Button(
                onClick = {
                    onAction(
                        CallActions.HangupHoldSession(
                            data.holdData?.uniqueId ?: 0
                        )
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.4f),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = PrilavelTheme.colors.accent2),
                contentPadding = PaddingValues(0.dp)
            ) {
            }
        }
    }
}

@Composable
fun HoldListBlock(model: SessionViewModel) {
    // Each new uiState value recomposes this block; a null value is passed on and handled by
    // HoldListContent.
    val state by model.uiState.collectAsState()

    PrilavelTheme {
        // The bound reference sends every CallActions value straight to the model.
        HoldListContent(state = state, onAction = model::onAction)
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HoldListContent(
    state: SessionUIState?,
    onAction: (CallActions) -> Unit
) {
    val holdList = state?.holdList
    // Returning before any remember or effect drops all panel state while the list is empty. The
    // dispose block below then resets the host translation to 0, and when calls reappear the panel
    // starts collapsed with listHeight back at NaN.
    if (state == null || holdList.isNullOrEmpty()) return

    var expanded by remember { mutableStateOf(false) }
    // The hosting compose view is moved when it is dragged, falling back to the local view
    val view = LocalView.current.let { v -> remember(v) { (v.parent as? AbstractComposeView) ?: v } }
    // Holds the last raw pointer Y of the drag rather than a translation, so each move can be
    // turned into a delta.
    val translationY = remember { mutableFloatStateOf(0f) }
    // NaN means no drag has happened yet, so the layout listener leaves the translation alone
    // until the first move sets a value.
    val listHeight = remember { mutableFloatStateOf(Float.NaN) }

    // Re-applies the dragged position after every layout pass of the host view
    DisposableEffect(view) {
        // After a relayout the translation becomes listHeight minus the new top, which keeps the
        // visual top where the drag left it. For example, with listHeight 400, a top that moves
        // from 600 to 650 gives −250, which is then clamped.
        val layoutListener = View.OnLayoutChangeListener { v, _, top, _, _, _, _, _, _ ->
            if (!listHeight.floatValue.isNaN()) {
                v.translationY = clampTranslationY(v, listHeight.floatValue - top)
            }
        }
        view.addOnLayoutChangeListener(layoutListener)
        // Removing the listener and zeroing translationY returns the host view to its laid-out
        // position once the panel leaves composition or the view changes.
        onDispose {
            view.removeOnLayoutChangeListener(layoutListener)
            view.translationY = 0f
        }
    }

    // The shadow comes before the clip in the modifier chain, so it is drawn outside the clipped
    // area. A click anywhere on the panel toggles expanded.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .dropShadow(
                shape = RoundedCornerShape(16.dp),
                shadow = Shadow(
                    radius = 4.dp,
                    color = Color.Black,
                    offset = DpOffset(0.dp, 4.dp),
                    alpha = 0.08f
                )
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable { expanded = !expanded }
    ) {
        Box(
            modifier = Modifier
                .background(PrilavelTheme.colors.secondaryMain, RoundedCornerShape(8.dp))
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .padding(start = 8.dp, end = 16.dp)
        ) {
            Column {
                // Both branches animate for 500 ms, so during a toggle the outgoing and incoming
                // content are laid out at the same time.
                AnimatedVisibility(
                    visible = !expanded,
                    enter = expandVertically(tween(500)) + fadeIn(),
                    exit = shrinkVertically(tween(500)) + fadeOut()
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Drag handle: moves the host view vertically with the finger
                        Icon(
                            painter = painterResource(R.drawable.ic_new_drag_drop),
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)
                                .pointerInteropFilter { event ->
                                    when (event.actionMasked) {
                                        // Raw screen coordinates are used because the view moves
                                        // under the finger, and view-local Y values would shift
                                        // with every translation.
                                        MotionEvent.ACTION_DOWN -> translationY.floatValue = event.rawY
                                        MotionEvent.ACTION_MOVE -> {
                                            // Worked step: last raw Y 500 and a move to 480 give a
                                            // delta of −20, so the translation goes from 0 to −20
                                            // if the clamp allows it.
                                            val delta = event.rawY - translationY.floatValue
                                            translationY.floatValue = event.rawY
                                            view.translationY = clampTranslationY(view, view.translationY + delta)
                                            // Stores the dragged top in parent coordinates, for
                                            // the layout listener to read after the next relayout.
                                            listHeight.floatValue = view.translationY + view.top
                                        }
                                    }
                                    // Returning true for every event claims the whole gesture,
                                    // including up and cancel, for the drag handle.
                                    true
                                }
                                .padding(8.dp),
                            tint = PrilavelTheme.colors.icon
                        )
                        Spacer(modifier = Modifier.size(8.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            // The hold count is passed as the format argument of the string
                            // resource.
                            Text(
                                text = stringResource(R.string.calls_on_hold, holdList.size),
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = PrilavelTheme.colors.primaryText,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = PrilavelTheme.typo.body2
                            )
                            // All held names come from the state as one line and are ellipsized
                            // when they do not fit.
                            Text(
                                text = state.getNameList(),
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = PrilavelTheme.colors.secondaryText,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = PrilavelTheme.typo.additional2
                            )
                        }
                        Spacer(modifier = Modifier.size(8.dp))
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_down_fab),
                            contentDescription = "Close hold list",
                            modifier = Modifier.size(24.dp),
                            tint = PrilavelTheme.colors.icon
                        )
                    }
                }

                AnimatedVisibility(
                    visible = expanded,
                    enter = expandVertically(tween(500)) + fadeIn(),
                    exit = shrinkVertically(tween(500)) + fadeOut()
                ) {
                    Row {
                        // weight(1f) leaves room for the arrow icon after the title.
                        Text(
                            text = stringResource(R.string.calls_on_hold, holdList.size),
                            modifier = Modifier
                                .padding(bottom = 4.dp)
                                .weight(1f),
                            color = PrilavelTheme.colors.primaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = PrilavelTheme.typo.headline1
                        )

                        // This icon has its own click handler that toggles expanded, just like the
                        // panel's handler.
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_up_white),
                            contentDescription = "Open hold list",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable { expanded = !expanded },
                            tint = PrilavelTheme.colors.icon
                        )
                    }

                    LazyColumn {
                        item {
                        }
                        // toList() gives items a List snapshot of holdList. The items have no
                        // keys, so HoldItem's remembered text follows list position, while its
                        // LaunchedEffect restarts whenever the HoldData at that position changes.
                        items(holdList.toList()) { data ->
                            val peerID = data.sessionCache.peerID
                            HoldItem(
                                data = data,
                                onAction = onAction,
                                bitmap = data.getHoldAvatar(peerID ?: ""),
                                time = data.duration
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview(name = "Hold Item Preview", showBackground = true)
@Composable
fun PreviewHoldItem(data: HoldData) {
    // Shows a single item in the dark theme with no avatar and a fixed time string, and its
    // actions are ignored.
    PrilavelTheme(darkTheme = true) {

        HoldItem(
            data = data,
            onAction = ::ignorePreviewHoldAction,
            bitmap = null,
            time = "11:33:63"
        )
    }
}

/**
 * Does nothing with the action, so preview clicks have no effect.
 */
private fun ignorePreviewHoldAction(actions: CallActions) = Unit

@Preview(name = "Hold List Preview", showBackground = true)
@Composable
fun PreviewHoldList(state: SessionUIState) {
    // Shows the whole panel in the dark theme for the given state, and its actions are dropped by
    // the no-op handler below.
    PrilavelTheme(darkTheme = true) {
        HoldListContent(
            state = state,
            onAction = ::ignorePreviewCallAction
        )
    }
}

private fun ignorePreviewCallAction(actions: CallActions) = Unit

// Limits the offset so the view stays below the top system insets and never moves below its laid-out position
private fun clampTranslationY(view: View, f: Float): Float {
    val parent = view.parent
    // Without a View parent there is nothing to measure against, so any drag collapses to no
    // offset.
    if (parent !is View) return 0f
    // Takes the top inset for the given inset-type mask from the root window insets, or 0 when the
    // view has no root insets.
    val expandMaxOffset = ViewCompat.getRootWindowInsets(view)?.getInsets(519)?.top ?: 0
    val pos = IntArray(2)
    parent.getLocationInWindow(pos)
    // Converts the inset into the parent's coordinates and floors it at 0. For example, an 80 px
    // inset with the parent at window Y 30 gives 50.
    val relativeInsetBottom = maxOf(0, expandMaxOffset - pos[1])
    var coercedTranslationY = view.top
    // The most negative allowed translation puts the view's top at the inset line. With the 50
    // from above and a top of 600 this is −550, and it is capped at 0.
    val minDrag = minOf((relativeInsetBottom - coercedTranslationY).toFloat(), 0f)
    var coercedTranslationY2 = f
    // Continuing the example, −700 becomes −550 and +20 becomes 0, so the view can only move up
    // from its layout position, down to no offset.
    coercedTranslationY2 = coercedTranslationY2.coerceIn(minDrag, 0f)
    return coercedTranslationY2
}
