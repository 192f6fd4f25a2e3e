/*
 * Spins a drawable without end to show loading: an infinite transition animates an angle from 0 to
 * 360 degrees every 1500 ms, and the Icon uses it as its Z rotation.
 */
package com.prilavel.gui.chat.list_views.buttons

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource

@Composable
fun RotatingIcon(
    @DrawableRes id: Int,
    tint: Color,
    modifier: Modifier = Modifier
) {
    val transition = rememberInfiniteTransition(label = "button_loading_rotation")
    // Linear easing with Restart hides the jump from 360 back to 0, so the spin keeps one steady
    // speed.
    val rotation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "button_loading_rotation"
    )

    // Reading rotation.value inside the graphicsLayer block applies each frame in the layer; the
    // null contentDescription marks the icon as decorative.
    Icon(
        painter = painterResource(id = id),
        contentDescription = null,
        modifier = modifier.graphicsLayer { rotationZ = rotation.value },
        tint = tint
    )
}
