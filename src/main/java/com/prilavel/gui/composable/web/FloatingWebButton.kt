/*
 * Draws a clickable card holding a web icon, with a soft radial glow that drifts back and forth
 * behind it. A 5-second linear animation drives one progress value, which the draw block turns
 * into a forward-then-back path so the glow's centre and size change without a jump. The theme's
 * primary colour is shared by the border, the icon tint and the glow. The caller's drawable is
 * shown if given, otherwise a bundled web icon.
 */
package com.prilavel.gui.composable.web

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun FloatingWebButton(
    modifier: Modifier = Modifier,
    drawable: Drawable?,
    onClick: () -> Unit,
) {
    // Progress runs 0 to 1 over 5000 ms and then restarts at 0; the draw block below folds it into
    // a smooth forward-and-back motion.
    val infiniteTransition = rememberInfiniteTransition(label = "InnerGlow")
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 5000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "InnerGlowProgress",
    )
    // Read once and reused so the border, glow and icon tint all match.
    val iconColor = PrilavelTheme.colors.primary

    Card(
        onClick = onClick,
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = PrilavelTheme.colors.background,
            contentColor = iconColor,
        ),
        border = BorderStroke(
            width = 1.dp,
            color = iconColor.copy(alpha = 0.1f),
        ),
    ) {
        Box(
            modifier = Modifier
                .drawBehind {
                    val w = size.width
                    val h = size.height

                    // Goes from 0 to 1 in the first half of the cycle and back to 0 in the second
                    val pathProgress = if (progress < 0.5f) {
                        progress / 0.5f
                    } else {
                        // Example: progress 0.75 gives 1 - 0.25 / 0.5 = 0.5, the same value as
                        // progress 0.25, so the restart from 1 to 0 shows no jump.
                        1f - (progress - 0.5f) / 0.5f
                    }

                    // At pathProgress 0 the centre sits at (0.45w, 1.15h), below the bottom edge;
                    // at 1 it reaches (0.63w, -0.30h), above the top edge.
                    val centerX = w * (0.45f + 0.18f * pathProgress)
                    val centerY = h * (1.15f - 1.45f * pathProgress)

                    val innerGlowColors = listOf(
                        iconColor.copy(alpha = 0.075f),
                        iconColor.copy(alpha = 0.065f),
                        Color.Transparent,
                    )
                    // The radius scale grows from 0.75 to 0.95 of the longer side; on a 200 x 60
                    // box at pathProgress 0.5 the radius is 200 * 0.85 = 170.
                    val pulseRadius = 0.75f + 0.2f * pathProgress
                    // Fills the whole box behind the padded content, so the glow also covers the
                    // padding.
                    drawRect(
                        brush = Brush.radialGradient(
                            colors = innerGlowColors,
                            center = Offset(centerX, centerY),
                            radius = maxOf(w, h) * pulseRadius,
                        ),
                    )
                }
                .padding(horizontal = 28.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A non-null drawable is shown in a 24 dp platform ImageView without the theme tint;
            // on recomposition, update sets the current drawable again.
            if (drawable != null) {
                AndroidView(
                    factory = { context ->
                        AppCompatImageView(context)
                    },
                    modifier = Modifier.size(24.dp),
                    update = { imageView ->
                        imageView.setImageDrawable(drawable)
                    },
                )
            } else {
                // With no drawable, the bundled web icon is tinted with the primary colour.
                Icon(
                    painter = painterResource(R.drawable.ic_web),
                    contentDescription = null,
                    tint = iconColor,
                )
            }
        }
    }
}

/**
 * Previews render the button with no drawable, so only the bundled icon is shown.
 */
@Preview
@Composable
fun PreviewFloatingWebButtonDark() {
    PrilavelTheme(isPreview = true, darkTheme = true) {
        FloatingWebButton(drawable = null, onClick = {})
    }
}

@Preview
@Composable
fun PreviewFloatingWebButtonLight() {
    PrilavelTheme(isPreview = true) {
        FloatingWebButton(drawable = null, onClick = {})
    }
}
