/*
 * A settings row for a TV screen: a card with a title, an optional subtitle, and optionally a
 * switch and a check mark, plus a preview. Tapping the row or the switch flips one remembered
 * boolean and passes the new value to onChange. The focused flag comes from the caller and only
 * sets the border and background. The row's own focus state is not read here.
 */
package com.prilavel.tv.gui.fragments.conferences.view.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Renders one unfocused row with the switch on, no subtitle and no check mark.
 */
@Preview
@Composable
public fun PreviewSettingElement() {
    PrilavelTheme(
        isTv = true,
    ) {
        SettingElement(
            title = "Settings",
            subtitle = null,
            focused = false,
            hasSwitch = true,
            checked = true,
            showCheckMark = false,
            onChange = {},
        )
    }
}

/**
 * The onChange parameter is named hasSwitch, but it receives the new toggle value, not the
 * hasSwitch flag.
 */
@Composable
public fun SettingElement(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    focused: Boolean,
    hasSwitch: Boolean,
    checked: Boolean,
    showCheckMark: Boolean,
    onChange: (hasSwitch: Boolean) -> Unit,
) {
    // The border and the clip share one shape, so the outline and the filled background have the
    // same 12dp corners.
    val shapes = RoundedCornerShape(size = 12.dp)
    // Initialised from `checked` once; later toggles are kept locally
    var switchChecked by remember { mutableStateOf(value = checked) }
    // The click and focus modifiers come last, so the whole 50dp card is one click target,
    // including the text area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height = 50.dp)
            .then(
                other =
                    if (focused) {
                        // The 2dp border is added only while the caller says the row is focused;
                        // unfocused rows get an empty Modifier here.
                        Modifier.border(width = 2.dp, color = PrilavelTheme.colors.light, shape = shapes)
                    } else {
                        Modifier
                    },
            )
            .clip(shape = shapes)
            .background(color = if (focused) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor)
            .clickable {
                // A row click toggles the state even when hasSwitch is false, so a check-mark-only
                // row still reports values. For example, true becomes false and onChange(false) is
                // called.
                switchChecked = !switchChecked
                onChange.invoke(switchChecked)
            }
            .focusable(),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight of 1 gives the text column all width the trailing switch or icon leaves
            // free. Long titles are then cut with an ellipsis instead of pushing the controls off
            // the row.
            Column(
                modifier =
                    Modifier
                        .padding(horizontal = 24.dp)
                        .weight(weight = 1f, fill = true),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = PrilavelTheme.colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = PrilavelTheme.typo.bodyMain1,
                )
                // Both null and "" hide the subtitle line, so the row keeps only the title.
                if (subtitle.isNullOrEmpty().not()) {
                    // The elvis fallback is never used after the check above; it only satisfies
                    // the nullable type.
                    Text(
                        text = subtitle ?: "",
                        color = PrilavelTheme.colors.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.bodyBagy2,
                    )
                }
            }
            if (hasSwitch) {
                // onCheckedChange ignores the value it is given and inverts the remembered state,
                // exactly as the row click does, so both paths report the same values.
                Switch(
                    checked = switchChecked,
                    onCheckedChange = {
                        switchChecked = !switchChecked
                        onChange.invoke(switchChecked)
                    },
                    colors = switchColors(
                        PrilavelTheme.colors.primary,
                        PrilavelTheme.colors.icon,
                        PrilavelTheme.colors.tvCardColor,
                    ),
                )
            }
            // The check mark does not depend on hasSwitch; if both flags are true, the switch and
            // the icon sit side by side.
            if (showCheckMark) {
                Icon(
                    painter = painterResource(R.drawable.ic_check_mark),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = PrilavelTheme.colors.light,
                )
            }
        }
    }
}

/**
 * Switch colours for a TV settings row: the thumb takes checkedColor when on and uncheckedColor when
 * off, over a track in trackColor either way.
 */
@Composable
private fun switchColors(checkedColor: Color, uncheckedColor: Color, trackColor: Color): SwitchColors =
    SwitchDefaults.colors(
        checkedThumbColor = checkedColor,
        checkedTrackColor = trackColor,
        uncheckedThumbColor = uncheckedColor,
        uncheckedTrackColor = trackColor,
    )
