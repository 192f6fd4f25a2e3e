/*
 * Draws one fixed-size, themed, clickable menu row with an optional icon followed by a single line
 * of text. Colors from PopupMenuItemData override the theme's icon and primary text colors when
 * they are set. Two previews show a plain entry in the light theme and an accent-colored entry in
 * the dark theme.
 */
package com.prilavel.gui.composable.popup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun PopupMenuItem(
    data: PopupMenuItemData,
) {
    // Every row is 48dp by 280dp, so longer labels are cut off rather than widening the menu.
    Surface(
        modifier = Modifier
            .height(48.dp)
            .width(280.dp),
        color = PrilavelTheme.colors.background,
        onClick = data.onClick,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 13.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When iconId is null, no icon slot is added and the 16dp spacing is dropped, so the
            // text starts at the padding.
            data.iconId?.let {
                Icon(
                    modifier = Modifier
                        .size(22.dp),
                    painter = painterResource(id = it),
                    contentDescription = null,
                    tint = data.iconTint ?: PrilavelTheme.colors.icon,
                )
            }

            Text(
                text = data.text,
                color = data.textColor ?: PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = PrilavelTheme.typo.body2,
            )
        }
    }
}

@Composable
@Preview
fun PopupMenuItemPreviewLight() {
    PrilavelTheme(
        isPreview = true,
        darkTheme = false,
    ) {
        PopupMenuItem(
            PopupMenuItemData(
                text = stringResource(R.string.copy),
                iconId = com.prilavel.videochat.R.drawable.ic_copy_rounded,
                onClick = {},
            )
        )
    }
}

/**
 * This preview sets both textColor and iconTint to show how they override the defaults.
 */
@Composable
@Preview
fun PopupMenuItemPreviewDark() {
    PrilavelTheme(
        isPreview = true,
        darkTheme = true,
    ) {
        PopupMenuItem(
            PopupMenuItemData(
                text = stringResource(R.string.delete_btn),
                iconId = com.prilavel.videochat.R.drawable.ic_delete_bin,
                textColor = PrilavelTheme.colors.accent2,
                iconTint = PrilavelTheme.colors.accent2,
                onClick = {},
            )
        )
    }
}
