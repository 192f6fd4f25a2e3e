/*
 * Lays out three digit cards in one full-width row and gives each card an equal share of the
 * width. The caller's colour and `selected` flag go unchanged to all three cards, with `selected`
 * passed as each card's `enabled` value. Every tap is turned into that card's digit as a string
 * before it reaches the single shared callback.
 */
package com.prilavel.gui.pincode.view.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

@Composable
fun DigitsRow(
    digit1: Int,
    digit2: Int,
    digit3: Int,
    color: Color,
    selected: Boolean,
    onDigitClick: (String) -> Unit,
) {
    // `spacedBy` puts 24 dp between neighbours. The weighted cards then share what is left, so a
    // 360 dp row gives each card (360 − 48) / 3 = 104 dp.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each card reports its own digit, whatever value the card passes back
        DigitCard(
            digit = digit1,
            textColor = color,
            modifier = Modifier.weight(1f),
            enabled = selected,
            onDigitClick = { onDigitClick(digit1.toString()) },
        )
        DigitCard(
            digit = digit2,
            textColor = color,
            modifier = Modifier.weight(1f),
            enabled = selected,
            onDigitClick = { onDigitClick(digit2.toString()) },
        )
        DigitCard(
            digit = digit3,
            textColor = color,
            modifier = Modifier.weight(1f),
            enabled = selected,
            onDigitClick = { onDigitClick(digit3.toString()) },
        )
    }
}

@Preview
@Composable
fun PreviewDigitsRow() {
    PrilavelTheme {
        // Because the preview passes `selected = false`, every card in it gets `enabled = false`.
        DigitsRow(
            digit1 = 1,
            digit2 = 2,
            digit3 = 3,
            color = Color.White,
            selected = false,
            onDigitClick = {},
        )
    }
}
