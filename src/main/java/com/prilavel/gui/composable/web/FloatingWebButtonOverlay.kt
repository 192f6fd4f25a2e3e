/*
 * Overlays a draggable web button on the full screen area, resting at bottom center, and reports
 * its on-screen rectangle while it moves. Horizontal position is an Animatable offset from the
 * center, and vertical position is a plain float offset from the bottom resting spot. Both feed
 * the layout offset and getButtonRect. A drag start stops any running edge snap, and each drag
 * step clamps Y and reports the new rect. A drag end asks onDropped whether the drop was taken;
 * only if it was not does the button clamp Y and glide to the nearer side edge.
 */
package com.prilavel.gui.composable.web

import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.ui.Alignment
import kotlin.math.roundToInt

/**
 * When [visible], shows a draggable [FloatingWebButton] that snaps to the nearest horizontal
 * edge after a drag. Reports the drag state via [onDragChange] and the button bounds via
 * [onDragged]; [onDropped] decides whether a drop was handled elsewhere.
 */
@Composable
fun FloatingWebButtonOverlay(
    visible: Boolean,
    isDeleteZoneExpanded: Boolean,
    favIconDrawable: Drawable?,
    topBoundPx: Float,
    bottomBoundPx: Float,
    onButtonClick: () -> Unit,
    onDragChange: (Boolean) -> Unit,
    onDragged: (RectF) -> Unit,
    onDropped: (RectF) -> Boolean,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Constraints are in px, so every size and bound below is in px, and offsets are measured
        // from the BottomCenter alignment.
        val screenWidthPx = constraints.maxWidth.toFloat()
        val screenHeightPx = constraints.maxHeight.toFloat()
        val density = LocalDensity.current
        // Only the gesture callbacks set this; it keeps the LaunchedEffect below from moving the
        // button under the user's finger.
        var isDragging by remember { mutableStateOf(false) }

        // Half of the button width, in px
        val buttonHalfWidthPx = with(density) { 40.dp.toPx() }
        val buttonHeightPx = with(density) { 56.dp.toPx() }
        // Vertical offsets are relative to the bottom-aligned resting position
        val restingTopPx = screenHeightPx - buttonHeightPx
        // Example: screen 2000 and button 140 give a resting top of 1860. topBoundPx 200 then
        // gives minOffsetY -1660, and bottomBoundPx 1800 gives maxOffsetY -200, which is 200px
        // above rest.
        val minOffsetY = topBoundPx - restingTopPx
        val maxOffsetY = bottomBoundPx - buttonHeightPx - restingTopPx
        // Dragging can't move the button below its resting position
        val maxDragOffsetY = 0f

        // X is an Animatable so the edge snap can animate and be stopped mid-flight, while Y
        // changes instantly and only needs plain state.
        val offsetX = remember { Animatable(0f) }
        var offsetY by remember { mutableFloatStateOf(0f) }
        val scope = rememberCoroutineScope()

        // Shrinks the button while the delete zone is expanded
        val buttonScale by animateFloatAsState(
            targetValue = if (isDeleteZoneExpanded) 0.75f else 1f,
            animationSpec = tween(durationMillis = 180, easing = FastOutSlowInEasing),
            label = "FloatingButtonScale",
        )

        // When shown and not being dragged, move the button to its lowest position
        LaunchedEffect(visible, maxOffsetY) {
            // Keyed on visible and maxOffsetY, so showing the button or moving the bottom bound
            // re-seats it vertically, while offsetX keeps its last edge.
            if (visible && !isDragging) {
                offsetY = maxOffsetY
            }
        }

        fun getButtonRect(): RectF {
            // Uses the unscaled size, so the reported rect ignores buttonScale. Example: width
            // 1080, half width 100 and offsetX -300 give cx 240, left 140 and right 340.
            val cx = offsetX.value + screenWidthPx / 2f
            val halfHeight = buttonHeightPx / 2f
            val cy = (screenHeightPx - halfHeight) + offsetY
            return RectF(
                cx - buttonHalfWidthPx, cy - halfHeight,
                cx + buttonHalfWidthPx, cy + halfHeight,
            )
        }

        AnimatedVisibility(
            visible = visible,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offset {
                    // The lambda reads the offsets during placement, so drag updates move the
                    // button without recomposing its content.
                    IntOffset(offsetX.value.roundToInt(), offsetY.roundToInt())
                },
            enter = fadeIn(tween(250)),
            exit = fadeOut(tween(200)),
        ) {
            FloatingWebButton(
                modifier = Modifier
                    .graphicsLayer {
                        scaleX = buttonScale
                        scaleY = buttonScale
                    }
                    .pointerInput(screenWidthPx, minOffsetY, maxOffsetY) {
                        // The pointerInput keys restart this detector when the width or bounds
                        // change, so its callbacks clamp against current limits.
                        detectDragGestures(
                            onDragStart = {
                                isDragging = true
                                onDragChange(true)
                                onDragged(getButtonRect())
                                scope.launch { offsetX.stop() }
                            },
                            onDragEnd = {
                                isDragging = false
                                onDragChange(false)
                                val dropped = onDropped(getButtonRect())
                                if (!dropped) {
                                    // animateTo suspends, so it runs in the remembered scope, and
                                    // Y is clamped at once before X starts to glide.
                                    scope.launch {
                                        offsetY = offsetY.coerceIn(minOffsetY, maxOffsetY)
                                        // Snap to the nearest horizontal edge
                                        val edgeOffsetX = screenWidthPx / 2f - buttonHalfWidthPx
                                        // Example: width 1080 and half width 100 give an edge
                                        // offset of 440. An offsetX of -30 animates to -440,
                                        // putting the left edge at 0, and an offsetX of exactly 0
                                        // goes right.
                                        offsetX.animateTo(
                                            targetValue = if (offsetX.value < 0f) -edgeOffsetX else edgeOffsetX,
                                            animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing),
                                        )
                                    }
                                }
                            },
                            onDragCancel = {
                                isDragging = false
                                onDragChange(false)
                            },
                            onDrag = { change, dragAmount ->
                                change.consume()
                                scope.launch { offsetX.snapTo(offsetX.value + dragAmount.x) }
                                offsetY = (offsetY + dragAmount.y).coerceIn(minOffsetY, maxDragOffsetY)
                                onDragged(getButtonRect())
                            },
                        )
                    },
                drawable = favIconDrawable,
                onClick = onButtonClick,
            )
        }
    }
}
