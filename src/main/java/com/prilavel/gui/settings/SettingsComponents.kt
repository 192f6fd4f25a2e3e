/*
 * Shared Compose pieces for settings screens: a card container and rows with a switch, radio
 * buttons or a slider, all coloured from PrilavelTheme. None holds state. Each takes the current
 * value and reports changes through callbacks, so the caller keeps the value and must pass the new
 * one back for the control to move.
 */
package com.prilavel.gui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

/** A rounded block on the settings background that holds one group of settings. */
@Composable
fun SettingsCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The outer padding comes before the background, so the card is inset from the screen edges.
    // The 16.dp padding after it spaces the content inside the rounded shape.
    Box(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(PrilavelTheme.colors.background, RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) { content() }
}

/** A titled switch with an optional hint under the title; the whole row toggles it. */
@Composable
fun SettingSwicher(title: String, hint: String? = null, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // A tap on the row sends the negated current value, the same value the Switch itself reports,
    // so both paths agree.
    Row(
        Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the texts all the width the switch leaves, which keeps the switch at the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(title, color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.bodyMain1)
            // A hint that is null or empty leaves out the second line.
            if (!hint.isNullOrEmpty()) {
                Text(hint, color = PrilavelTheme.colors.secondaryText, style = PrilavelTheme.typo.body2)
            }
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = PrilavelTheme.colors.primary)
        )
    }
}

/** One option of a radio group: the button and its title, both clickable. */
@Composable
fun RadioButtonElement(title: String, checked: Boolean, onClick: () -> Unit) {
    // The row and the button share one onClick, so a tap on the title also selects the option.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(
            selected = checked,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(selectedColor = PrilavelTheme.colors.primary)
        )
        Text(title, color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.bodyMain1)
    }
}

/** A slider over min..max; onValueChangeFinished fires when the user lets go. */
@Composable
fun SliderSetting(
    modifier: Modifier = Modifier,
    value: Float,
    min: Float,
    max: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit
) {
    // onValueChange fires on every drag step. Callers keep the value current there and act on it
    // once in onValueChangeFinished.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = min..max,
        onValueChangeFinished = onValueChangeFinished,
        colors = SliderDefaults.colors(
            thumbColor = PrilavelTheme.colors.primary,
            activeTrackColor = PrilavelTheme.colors.primary
        )
    )
}
