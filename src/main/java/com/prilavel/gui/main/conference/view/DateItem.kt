/*
 * Draws one tappable calendar day as a column, with the short weekday name on top and the day
 * number in a 32 dp circle below. The caller supplies the selection state, and it takes precedence
 * over the today check in both the background and the text color. A selected day that is also
 * today therefore looks the same as any other selected day. The two previews render today
 * unselected in the light theme and selected in the dark theme.
 */
package com.prilavel.gui.main.conference.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.convertvalues.DateTimeHelper
import java.time.LocalDate

@Composable
fun DateItem(itemDate: LocalDate, isSelected: Boolean, onSelectedDate: () -> Unit) {
    // Compared with the device's current date on each recomposition. LocalDate carries no time, so
    // any moment of today matches.
    val isToday = itemDate == LocalDate.now()
    Column(
        Modifier.clickable {
            onSelectedDate()
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.size(32.dp), contentAlignment = Alignment.Center) {
            // maxLines 1 stops a longer weekday abbreviation from wrapping inside the 32 dp box.
            Text(
                text = DateTimeHelper.weekDayShort(itemDate),
                color = PrilavelTheme.colors.secondaryText,
                maxLines = 1,
                style = PrilavelTheme.typo.bodyBagy2
            )
        }
        // Selected day gets a filled circle, today a background-colored one
        val backgroundModifier = when {
            isSelected -> Modifier.background(PrilavelTheme.colors.primary, CircleShape)
            isToday -> Modifier.background(PrilavelTheme.colors.background, CircleShape)
            else -> Modifier
        }
        // then() appends the optional circle after the fixed size, so the background fills exactly
        // 32 by 32 dp.
        Box(Modifier.size(32.dp).then(backgroundModifier), contentAlignment = Alignment.Center) {
            // Text color uses the same order as the background: light on the primary fill when
            // selected, primary when it is only today, and normal text otherwise.
            val textColor = when {
                isSelected -> PrilavelTheme.colors.light
                isToday -> PrilavelTheme.colors.primary
                else -> PrilavelTheme.colors.primaryText
            }
            Text(
                text = itemDate.dayOfMonth.toString(),
                style = PrilavelTheme.typo.body1,
                color = textColor
            )
        }
    }
}

@Composable
@Preview
private fun LightPreviewDateItem() {
    PrilavelTheme(isPreview = true, isDarkTheme = false) {
        DateItem(
            itemDate = LocalDate.now(),
            isSelected = false,
            onSelectedDate = {}
        )
    }
}

@Composable
@Preview
private fun DarkPreviewDateItem() {
    PrilavelTheme(isPreview = true, isDarkTheme = true) {
        DateItem(
            itemDate = LocalDate.now(),
            isSelected = true,
            onSelectedDate = {}
        )
    }
}
