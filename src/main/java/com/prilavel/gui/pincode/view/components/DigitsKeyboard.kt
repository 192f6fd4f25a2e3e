/*
 * Lays out a phone-style numeric pad with rows 1-2-3, 4-5-6 and 7-8-9, then a bottom row holding a
 * clear key, the 0 key and a third slot. Digit taps reach onDigitClick as strings, while the clear
 * and extra keys report through their own callbacks. The bottom-row keys are disabled while the
 * flag is set, and the same flag goes to DigitsRow as selected.
 */
package com.prilavel.gui.pincode.view.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.pincode.model.EnterPasswordScreen
import com.prilavel.gui.pincode.model.PinCodeScreen
import com.vc.gui.compose.PrilavelTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DigitsKeyboard(
    screen: PinCodeScreen,
    textColor: Color,
    enabled: Boolean, showExtra: Boolean,
    onDigitClick: (String) -> Unit,
    onRemoveClick: () -> Unit,
    onExtraClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DigitsRow(1, 2, 3, color = textColor, selected = enabled, onDigitClick = onDigitClick)
        DigitsRow(4, 5, 6, color = textColor, selected = enabled, onDigitClick = onDigitClick)
        DigitsRow(7, 8, 9, color = textColor, selected = enabled, onDigitClick = onDigitClick)
        // Each of the three bottom cells has weight 1f, so they split the row width equally after
        // the two 24 dp gaps.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Surface(
                onClick = { onRemoveClick() },
                modifier = Modifier.weight(1f).height(56.dp),
                enabled = !enabled,
                color = Color.Gray,
                elevation = 0.dp,
            ) {
                Icon(imageVector = Icons.Default.Clear, contentDescription = null)
            }
            // The flag is passed positionally as enabled, so DigitCard negates it just as the
            // neighbouring Surfaces do.
            DigitCard(0, textColor = textColor, modifier = Modifier.weight(1f), enabled, onDigitClick)
            // Example: with showExtra true on a screen other than EnterPasswordScreen, the else
            // branch runs and no close key appears.
            if (showExtra && screen is EnterPasswordScreen) {
                Surface(
                    onClick = { onExtraClick() },
                    modifier = Modifier.weight(1f).height(56.dp),
                    enabled = !enabled,
                    color = Color.Gray,
                    elevation = 0.dp,
                ) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            } else {
                // The spacer matches the keys' weight and 56 dp height, so the 0 key stays in the
                // middle column whether or not the close key is shown.
                Spacer(Modifier.weight(1f).height(56.dp))
            }
        }
    }
}

/**
 * The preview passes true for the flag, so the clear, 0 and close keys render disabled.
 */
@Preview(showBackground = true, backgroundColor = 0x00000000)
@Composable
fun PreviewDigitsKeyboard() {
    PrilavelTheme {
        DigitsKeyboard(
            screen = EnterPasswordScreen,
            textColor = Color(0xff87c671),
            enabled = true,
            showExtra = true,
            onDigitClick = {},
            onRemoveClick = {},
            onExtraClick = {},
        )
    }
}
