/*
 * Draws one key of a numeric pad as a light-gray rounded card that shows a single digit. A tap
 * first triggers a context-click haptic and then passes the digit to the caller as a string, so
 * callers build their input from text. The preview shows digit 5 on black with the flag false,
 * which is the clickable state.
 */
package com.prilavel.gui.pincode.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DigitCard(
    digit: Int, textColor: Color, modifier: Modifier = Modifier,
    enabled: Boolean,
    onDigitClick: (String) -> Unit
) {
    // The haptic handle is read here, outside the click lambda, because composition locals can
    // only be read during composition.
    val haptic = LocalHapticFeedback.current
    Surface(
        onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.ContextClick)
            onDigitClick(digit.toString())
        },
        modifier = modifier.height(56.dp),
        // the card is clickable only while the flag is not set
        enabled = !enabled,
        shape = RoundedCornerShape(14.dp),
        color = Color.LightGray,
        elevation = 0.dp,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Digit 7 becomes the label "7", and that same string is what onDigitClick receives.
            Text(text = digit.toString(), color = textColor, style = PrilavelTheme.typo.passDigit)
        }
    }
}

@Preview
@Composable
fun PreviewDigitCard() {
    PrilavelTheme {
        Box(modifier = Modifier.background(color = Color.Black)) {
            DigitCard(5, textColor = Color(0xff87c671), onDigitClick = {}, modifier = Modifier, enabled = false)
        }
    }
}
