/*
 * Builds a mode-selection card in Compose. An outer Box draws the rounded shape, the border and
 * the background, and can stack a check mark in its top-end corner. A centered Column holds a
 * 100dp icon, a title row and a description. The caller passes focus and selection state in as
 * parameters, and nothing here stores them. Title, subtitle and description go through
 * AutoResizeText, each bounded by a remembered font-size range.
 */
package com.prilavel.tv.gui.fragments.conferences.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.media.R
import com.prilavel.tv.utils.AutoResizeText
import com.prilavel.tv.utils.FontSizeRange
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.TextValue
import com.vc.utils.asString

/**
 * A focusable mode card: an icon, a title with a subtitle, and a description. isFocused switches on the
 * focus border and the focused background color. selected overlays a check mark.
 */
@Composable
fun ConferenceModeButton(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    title: TextValue,
    subtitle: String,
    description: TextValue,
    @StringRes titleRes: Int,
    isFocused: Boolean,
    selected: Boolean
) {
    // The border and the background are both drawn with PrilavelTheme.shapes.medium, so their
    // rounded corners line up.
    val shape = PrilavelTheme.shapes.medium
    // Only the focused card gets a visible border
    val border = if (isFocused) {
        BorderStroke(2.dp, PrilavelTheme.colors.primaryText)
    } else {
        // A zero-width transparent stroke lets the same border() call run in both states instead
        // of adding the modifier only when focused.
        BorderStroke(0.dp, Color.Transparent)
    }
    // Box paints its children in declaration order, so the Column is drawn over the check-mark
    // layer wherever the two overlap.
    Box(
        modifier = modifier
            .border(width = border.width, brush = border.brush, shape = shape)
            .background(
                color = if (isFocused) PrilavelTheme.colors.tvCardFocusedColor
                else PrilavelTheme.colors.tvCardColor,
                shape = PrilavelTheme.shapes.medium
            ),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            // fillMaxSize with 24dp padding puts the 48dp check mark 24dp in from the top and end
            // edges of the card.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                // Color.Unspecified keeps the drawable's own colors. The accessibility label fills
                // the group_added string with the card's title.
                Icon(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = stringResource(R.string.group_added, title.asString()),
                    modifier = Modifier
                        .height(48.dp)
                        .width(48.dp),
                    tint = Color.Unspecified
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image's label comes from titleRes, not from the title TextValue, so the caller
            // passes both.
            Image(
                painter = painterResource(iconRes),
                contentDescription = stringResource(titleRes),
                modifier = Modifier
                    .height(100.dp)
                    .width(100.dp)
            )
            // The title row and the description sit 8dp apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row {
                    // remember keeps one FontSizeRange across recompositions. Title and subtitle
                    // share it, so both are sized between 1sp and 24sp.
                    val range = remember { FontSizeRange(min = 1.sp, max = 24.sp) }
                    AutoResizeText(
                        text = title.asString(),
                        fontSizeRange = range,
                        color = PrilavelTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                        style = PrilavelTheme.typo.bodyMain1
                    )
                    // The subtitle is a plain String drawn right after the title with no spacing,
                    // in the secondary text color.
                    AutoResizeText(
                        text = subtitle,
                        fontSizeRange = range,
                        color = PrilavelTheme.colors.secondaryText,
                        textAlign = TextAlign.Center,
                        style = PrilavelTheme.typo.bodyMain1
                    )
                }

                // The description gets its own remembered range, capped at 18sp, which keeps it
                // below the title's 24sp cap.
                val countRange = remember { FontSizeRange(min = 1.sp, max = 18.sp) }
                // lineHeight stays at 20sp whatever font size is chosen within the 1sp to 18sp
                // range.
                AutoResizeText(
                    text = description.asString(),
                    fontSizeRange = countRange,
                    color = PrilavelTheme.colors.secondaryText,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                    style = PrilavelTheme.typo.bodyBagy2
                )
            }
        }
    }
}
