/*
 * Draws a clickable status option: a rounded surface holding an icon and a one-line label. One
 * `selected` flag switches the fill colour, whether a 1dp border is drawn and which theme text
 * style the label uses, so callers flip that flag and supply the colours. The label colour and
 * styles come from PrilavelTheme, so the button must sit inside that theme, as both previews do.
 */
package com.prilavel.gui.profile_bottom_sheet.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

/**
 * `icon` is a drawable resource id handed to painterResource, and `onClick` goes straight to the
 * Surface, so the whole card is the touch target.
 */
@Composable
fun ChangeStatusButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    selectedContainerColor: Color,
    containerColor: Color,
    borderColor: Color,
    selected: Boolean,
    onClick: () -> Unit
) {
    // When unselected the border is null, so no stroke is drawn at all; the 16dp corner radius
    // applies in both states.
    Surface(
        modifier = modifier,
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        color = if (selected) selectedContainerColor else containerColor,
        border = if (selected) BorderStroke(1.dp, borderColor) else null
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // key(icon) ties the Icon's composition to the resource id, so a new id replaces the
            // Icon rather than updating it in place.
            key(icon) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }

            Spacer(modifier = Modifier.width(4.dp))
            // One line with ellipsis keeps the height fixed; at the previews' 160dp width the
            // label gets 160 - 4 - 4 - 24 - 4 = 124dp before it is cut.
            Text(
                text = text,
                color = PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = if (selected) PrilavelTheme.typo.button else PrilavelTheme.typo.additional2
            )
        }
    }
}

/**
 * Both previews show only the selected state and differ just in darkTheme.
 */
@Preview
@Composable
fun PreviewChangeStatusButtonLight() {
    PrilavelTheme(darkTheme = false, dynamicColor = true) {
        ChangeStatusButton(
            modifier = Modifier.width(160.dp),
            text = stringResource(id = R.string.user_do_not_disturb_status),
            icon = com.prilavel.videochat.R.drawable.ic_dnd,
            selectedContainerColor = PrilavelTheme.colors.secondaryMain,
            containerColor = PrilavelTheme.colors.disabledDark,
            borderColor = PrilavelTheme.colors.primary,
            selected = true,
            onClick = {})
    }
}

@Preview
@Composable
fun PreviewChangeStatusButtonDark() {
    PrilavelTheme(darkTheme = true, dynamicColor = true) {
        ChangeStatusButton(
            modifier = Modifier.width(160.dp),
            text = stringResource(id = R.string.user_do_not_disturb_status),
            icon = com.prilavel.videochat.R.drawable.ic_dnd,
            selectedContainerColor = PrilavelTheme.colors.secondaryMain,
            containerColor = PrilavelTheme.colors.disabledDark,
            borderColor = PrilavelTheme.colors.primary,
            selected = true,
            onClick = {})
    }
}
