/*
 * Draws one slot of a PIN indicator. Its look depends only on whether that position is filled, and
 * the caller decides that for each slot. An animated alpha fades an orange border in over 500 ms
 * when the slot fills and out again when it empties. While the slot is empty, an orange copy
 * shifted 5 dp down sits under the gray slot so that its lower edge shows. Once the slot is
 * filled, a black dot slides up and fades in.
 */
package com.prilavel.gui.pincode.view.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

@Composable
fun DigitField(filled: Boolean) {
    // Example: when filled goes from false to true, alpha animates from 0 to 1, so the border goes
    // from invisible to solid orange over half a second.
    val alphaAnim by animateFloatAsState(
        targetValue = if (filled) 1f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = "borderAlpha"
    )

    Box(
        modifier = Modifier
            .border(
                3.dp,
                SolidColor(Color(0xFFF57F17).copy(alpha = alphaAnim)),
                RoundedCornerShape(8.dp),
            )
    ) {
        // shifted copy of the field drawn underneath while it is empty
        if (!filled) {
            // This copy has the same 54 by 75 dp size as the slot drawn after it, which covers it.
            // Only the 5 dp offset stays visible as an orange strip below.
            Box(
                modifier = Modifier
                    .width(54.dp)
                    .height(75.dp)
                    .offset(y = 5.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFF57F17))
            )
        }
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(75.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray),
            contentAlignment = Alignment.TopCenter
        ) {
            AnimatedVisibility(
                visible = filled,
                enter = slideInVertically(
                    animationSpec = tween(durationMillis = 500),
                    initialOffsetY = { it * 2 }
                ) + fadeIn(animationSpec = tween(durationMillis = 500))
            ) {
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .background(Color.Black, CircleShape)
                )
            }
        }
    }
}

@Preview()
@Composable
fun PreviewDigitField() {
    PrilavelTheme {
        DigitField(true)
    }
}
