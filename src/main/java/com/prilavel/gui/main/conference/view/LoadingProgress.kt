/*
 * Draws the loading icon spinning without end, driven by an infinite transition whose angle is
 * applied in a graphics layer. Callers can set the size and position through the modifier, the
 * speed through the duration, and the tint through the colour.
 */
package com.prilavel.gui.main.conference.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun LoadingProgress(
    modifier: Modifier = Modifier,
    durationMillis: Int = 2500,
    color: Color = Color.Unspecified
) {
    val infiniteTransition = rememberInfiniteTransition(label = "loading")
    // One cycle goes from 0 to 720 degrees, so with the default 2500 ms the icon makes two full
    // turns of 1250 ms each. Linear easing keeps the speed even, and 720 looks the same as 0, so
    // restarting the loop shows no jump.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 720f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing)
        ),
        label = "rotation"
    )
    // The angle is read inside the graphicsLayer lambda, so each frame only updates the layer's
    // rotation. The default Color.Unspecified tint keeps the drawable's own colours.
    Icon(
        painter = painterResource(id = R.drawable.ic_loading),
        contentDescription = stringResource(R.string.loading),
        modifier = modifier
            .graphicsLayer { rotationZ = rotation },
        tint = color
    )
}

@Preview
@Composable
fun PreviewLoadingProgress() = PrilavelTheme { LoadingProgress() }
