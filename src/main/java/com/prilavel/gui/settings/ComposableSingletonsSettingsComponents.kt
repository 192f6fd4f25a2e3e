/*
 * Holds fixed composable lambdas that render settings components with sample values and empty
 * callbacks. settingsPreviewContent stacks the other five, each wrapped in SettingsCard, in a
 * Column drawn on the theme's settingBackground colour, so the whole set can be viewed together.
 */
package com.prilavel.gui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

object ComposableSingletonsSettingsComponents {
    internal val textContent: @Composable () -> Unit = {
        Text("content")
    }

    internal val switchersContent: @Composable () -> Unit = {
        Column {
            // Shows both switch variants: checked with a description here, and unchecked without
            // one below.
            SettingSwicher(
                title = "Переадресация вызовов",
                description = "Описание действия",
                isChecked = true,
                onCheckedChange = {},
            )
            SettingSwicher(
                title = "Переадресация вызовов",
                isChecked = false,
                onCheckedChange = {},
            )
        }
    }

    internal val radioButtonsContent: @Composable () -> Unit = {
        Column {
            // Shows one selected and one unselected entry. The clicks do nothing, so the selection
            // shown here is fixed.
            RadioButtonElement(
                label = "Переадресация вызовов",
                isSelected = true,
                onClick = {},
            )
            RadioButtonElement(
                label = "Переадресация вызовов",
                isSelected = false,
                onClick = {},
            )
        }
    }

    /**
     * The value 10 lies inside the 5 to 20 range. Both callbacks are empty, so changes made by the
     * user are not stored.
     */
    internal val sliderContent: @Composable () -> Unit = {
        SliderSetting(
            value = 10.0f,
            minValue = 5.0f,
            maxValue = 20.0f,
            onValueChange = {},
            onValueChangeFinished = {},
        )
    }

    internal val selectorContent: @Composable () -> Unit = {
        Selector(
            icon = R.drawable.ic_conf_icon,
            title = "Кайфовый селектор",
        )
    }

    /**
     * The cards appear top to bottom in this order: text, switches, radio buttons, slider,
     * selector.
     */
    internal val settingsPreviewContent: @Composable () -> Unit = {
        Column(Modifier.background(PrilavelTheme.colors.settingBackground)) {
            SettingsCard(content = textContent)
            SettingsCard(content = switchersContent)
            SettingsCard(content = radioButtonsContent)
            SettingsCard(content = sliderContent)
            SettingsCard(content = selectorContent)
        }
    }
}
