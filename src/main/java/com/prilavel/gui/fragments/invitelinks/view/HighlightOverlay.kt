/*
 * Dims the whole area with translucent black, leaving a clear rectangle over targetRect. The
 * dimming fades in when visible becomes true and fades out when it becomes false. The canvas
 * records its own root position, so it can move the root-coordinate targetRect into its local
 * space. Animatable drives the alpha, and reading it while drawing triggers redraws.
 * onAnimationFinished runs only after a fade-out finishes.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot

@Composable
fun HighlightOverlay(targetRect: Rect, visible: Boolean, onAnimationFinished: () -> Unit) {
    // Holds Offset.Zero until the first layout pass reports the real position.
    var overlayPosition by remember { mutableStateOf(Offset.Zero) }
    // Alpha runs from 0 (hidden) to at most 0.5.
    val animate = remember { Animatable(0f) }

    // Keyed on visible, so each change cancels the running fade and starts the other one. If
    // visible turns true again during a fade-out, onAnimationFinished is skipped. If visible
    // starts false, the call to animateTo(0f) has nothing to animate and the callback fires at
    // once.
    LaunchedEffect(visible) {
        if (visible) {
            animate.animateTo(0.5f, animationSpec = tween(200))
        } else {
            animate.animateTo(0f, animationSpec = tween(200))
            onAnimationFinished()
        }
    }

    // zIndex 100 draws the overlay above lower-indexed siblings.
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(100f)
            .onGloballyPositioned { overlayPosition = it.positionInRoot() }
    ) {
        // Target rect moved into the overlay's own coordinates
        val localRect = targetRect.translate(-overlayPosition)
        // Even-odd fill leaves a hole over the target rect
        val path = Path().apply {
            fillType = PathFillType.EvenOdd
            addRect(Rect(0f, 0f, size.width, size.height))
            addRect(localRect)
        }
        // At an alpha of 0.5, everything outside the hole is drawn half-opaque black.
        drawPath(path, Color.Black.copy(alpha = animate.value))
    }
}
