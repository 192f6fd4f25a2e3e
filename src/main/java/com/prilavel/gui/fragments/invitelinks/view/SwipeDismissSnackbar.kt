/*
 * Wraps content in a box that calls onDismiss after three seconds, or when the user drags it
 * sideways or downward past a distance threshold. Two Animatables hold the drag offsets, and the
 * graphics layer reads them to move and fade the content. Drag callbacks first lock a direction
 * from the accumulated movement and then move only that axis. On release, the content either
 * slides off and triggers onDismiss, or springs back to rest.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.time.Duration.Companion.seconds

@Composable
fun SwipeDismissSnackbar(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    val scope = rememberCoroutineScope()
    // Offsets are in pixels from the resting position. They are read inside graphicsLayer, so
    // changes redraw the content without recomposing it.
    val offsetX = remember { Animatable(0f) }
    val offsetY = remember { Animatable(0f) }
    // Stays null until the movement passes directionThreshold; it chooses which axis moves and
    // which offset drives the fade.
    var dragDirection by remember { mutableStateOf<DragDirection?>(null) }
    val density = LocalDensity.current
    // Also the distance at which the fade reaches its full amount; at density 2 this is 80 px.
    val dismissThreshold = with(density) { 40.dp.toPx() }
    val directionThreshold = with(density) { 8.dp.toPx() }

    // Dismiss automatically after a short delay.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the timer starts once on entering composition and dragging does not
        // restart it.
        delay(3.seconds)
        onDismiss()
    }

    Box(
        modifier = Modifier
            .graphicsLayer {
                translationX = offsetX.value
                translationY = offsetY.value
                val progress = when (dragDirection) {
                    DragDirection.Horizontal -> abs(offsetX.value) / dismissThreshold
                    DragDirection.Down -> offsetY.value / dismissThreshold
                    null -> 0f
                }
                // With an 80 px threshold, a 60 px drag gives progress 0.75 and alpha 0.7. The
                // clamp keeps alpha at 0.6 or higher.
                alpha = 1f - progress.coerceIn(0f, 1f) * 0.4f
            }
            .pointerInput(Unit) {
                // These totals collect raw movement only until a direction locks, and each drag
                // start resets them.
                var totalX = 0f
                var totalY = 0f
                detectDragGestures(
                    onDragStart = {
                        dragDirection = null
                        totalX = 0f
                        totalY = 0f
                    },
                    onDragEnd = {
                        scope.launch {
                            when (dragDirection) {
                                DragDirection.Horizontal -> {
                                    val dragX = offsetX.value
                                    if (abs(dragX) > dismissThreshold) {
                                        // The target is the box's full width in the drag's sign,
                                        // so the content slides completely out of its box.
                                        val target = if (dragX > 0) size.width.toFloat() else -size.width.toFloat()
                                        offsetX.animateTo(target, tween(180))
                                        // animateTo suspends, so onDismiss runs only after the
                                        // slide finishes.
                                        onDismiss()
                                    } else {
                                        offsetX.animateTo(0f, spring())
                                    }
                                }

                                DragDirection.Down -> {
                                    if (offsetY.value > dismissThreshold) {
                                        offsetY.animateTo(size.height * 2f, tween(180))
                                        onDismiss()
                                    } else {
                                        offsetY.animateTo(0f, spring())
                                    }
                                }

                                null -> Unit
                            }
                            // Cleared only after the animation ends, so the fade keeps following
                            // the offset while it moves.
                            dragDirection = null
                        }
                    },
                    onDragCancel = {
                        scope.launch {
                            launch { offsetX.animateTo(0f) }
                            // Both offsets return in parallel. dragDirection is cleared right away
                            // without waiting for them, so alpha jumps back to 1.
                            launch { offsetY.animateTo(0f) }
                            dragDirection = null
                        }
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        // Lock the drag direction once the movement passes the threshold.
                        if (dragDirection == null) {
                            totalX += dragAmount.x
                            totalY += dragAmount.y
                            val absX = abs(totalX)
                            val absY = abs(totalY)
                            // At a 16 px threshold, totals of x=20 and y=5 lock Horizontal. Totals
                            // of x=3 and y=-20 fall to else and stay null, so an upward drag never
                            // moves the content.
                            if (absX > directionThreshold || absY > directionThreshold) {
                                dragDirection = when {
                                    absX > absY -> DragDirection.Horizontal
                                    totalY > 0 -> DragDirection.Down
                                    else -> null
                                }
                            }
                        }
                        when (dragDirection) {
                            DragDirection.Horizontal -> scope.launch {
                                // snapTo sets the value without animating, so the content follows
                                // the finger exactly.
                                offsetX.snapTo(offsetX.value + dragAmount.x)
                            }

                            DragDirection.Down -> scope.launch {
                                // The clamp at zero stops the content from moving above its
                                // resting position.
                                offsetY.snapTo(max(0f, offsetY.value + dragAmount.y))
                            }

                            null -> Unit
                        }
                    }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
