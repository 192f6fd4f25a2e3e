/*
 * Draws a Compose card for the TV conference screens, with selection shown by border and fill
 * colour, plus a preview of it. ConferenceButton takes all of its content from its arguments, and
 * the caller's modifier decides size and placement. Both text rows go through AutoResizeText with
 * fixed sp ranges.
 */
package com.prilavel.tv.gui.fragments.conferences.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.media.R
import com.prilavel.tv.utils.AutoResizeText
import com.prilavel.tv.utils.FontSizeRange
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.TextValue
import com.vc.utils.asString

/**
 * Card with icon, title and optional subtitle; selected switches both the border and the
 * background colour.
 */
@Composable
fun ConferenceButton(modifier: Modifier, @DrawableRes iconRes: Int, title: TextValue, subtitle: TextValue?, selected: Boolean) {
    // The same small shape is used for the border and the background, so their corners line up.
    val shape = PrilavelTheme.shapes.small
    // The border is always applied; an inactive button gets a zero-width one
    val borderStroke = if (selected) {
        BorderStroke(2.dp, PrilavelTheme.colors.primaryText)
    } else {
        BorderStroke(0.dp, Color.Transparent)
    }
    // The border comes first in the chain, so its stroke is drawn over the background and the 2.dp
    // outline stays visible on the focused fill.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .border(borderStroke, shape)
            .background(
                if (selected) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor,
                PrilavelTheme.shapes.small
            )
    ) {
        // fillMaxSize lets Arrangement.Center centre the icon and texts vertically within whatever
        // size the caller gave.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Padding after the 36.dp size eats into it, so the icon is drawn 34.dp tall with a
            // 2.dp gap below; Unspecified tint keeps the drawable's own colours.
            Icon(
                modifier = Modifier
                    .height(36.dp)
                    .width(36.dp)
                    .padding(bottom = 2.dp),
                painter = painterResource(id = iconRes),
                contentDescription = title.asString(),
                tint = Color.Unspecified
            )

            // spacedBy adds 8.dp only between children, so without a subtitle no gap follows the
            // title.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val textAlign = TextAlign.Center
                AutoResizeText(
                    text = title.asString(),
                    fontSizeRange = remember { FontSizeRange(1.sp, 24.sp) },
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.bodyMain1,
                    textAlign = textAlign
                )

                // A null subtitle leaves just the title; a present one uses the secondary colour
                // and an 18.sp upper font size.
                subtitle?.let {
                    AutoResizeText(
                        text = it.asString(),
                        fontSizeRange = remember { FontSizeRange(1.sp, 18.sp) },
                        color = PrilavelTheme.colors.secondaryText,
                        style = PrilavelTheme.typo.bodyBagy2,
                        textAlign = textAlign
                    )
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
fun PreviewConferenceButton() {
    TvPreviewTheme {
        // The same string is passed as title and subtitle so both text rows show, in the
        // unselected style.
        ConferenceButton(Modifier, R.drawable.ic_next_icon, TextValue.TextResource(R.string.new_conference), TextValue.TextResource(R.string.new_conference), false)
    }
}
