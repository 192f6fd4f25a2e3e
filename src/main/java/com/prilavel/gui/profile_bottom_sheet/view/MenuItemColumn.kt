/*
 * Draws one menu entry as a vertical stack: an optional divider, a padded row, then the divider's
 * other possible slot. The divider's top flag decides whether it goes above or below, so each item
 * draws one divider or none. The row holds an optional 24dp start icon with an 8dp gap, a weighted
 * text column that takes the remaining width, and an optional end icon. Null tint and title colors
 * fall back to theme colors. Two previews render sample items in the light and dark themes.
 */
package com.prilavel.gui.profile_bottom_sheet.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.profile_bottom_sheet.model.Divider
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun MenuItemColumn(
    item: MenuItem,
    padding: PaddingValues = PaddingValues(16.dp),
) {
    Column {
        // A divider with top set to true is drawn here; the matching check below uses !top, so a
        // single divider object can never appear both above and below.
        item.divider?.takeIf { it.top }
            ?.also {
                MenuDivider()
            }
        Row(
            modifier = Modifier
                .padding(padding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no start icon resource, neither the icon nor its spacer is emitted, so the
            // title begins right at the padding edge.
            item.startIconResId?.also { iconId ->
                Icon(
                    painterResource(iconId),
                    contentDescription = null,
                    tint = item.startIconTint ?: PrilavelTheme.colors.icon,
                    modifier = Modifier
                        .size(24f.dp)
                )
                Spacer(Modifier.width(8f.dp))

            }
            // Weight 1 with fill true gives this column all the width the icons leave over. That
            // keeps the end icon at the far edge and makes long titles ellipsize instead of
            // pushing the icons out.
            Column(
                Modifier.weight(1f, true)
            ) {
                Text(
                    item.title,
                    style = PrilavelTheme.typo.bodyMain2,
                    color = item.titleColor ?: PrilavelTheme.colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Null and empty subtitles are both skipped, so an empty string adds no blank
                // second line of height.
                item.subtitle
                    ?.takeIf { it.isNotEmpty() }
                    ?.also {
                        Text(
                            it,
                            style = PrilavelTheme.typo.additional2,
                            color = PrilavelTheme.colors.secondaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
            }
            // Here the spacer comes before the icon, the reverse of the start icon's order, so the
            // 8dp gap always sits between the text and the icon.
            item.endIconResId?.also { iconId ->
                Spacer(Modifier.width(8f.dp))
                Icon(
                    painterResource(iconId),
                    contentDescription = null,
                    tint = item.endIconTint ?: PrilavelTheme.colors.icon,
                    modifier = Modifier
                        .size(24f.dp)
                )
            }
        }
        // Drawn only when a divider is present with top false, placing it under the padded row.
        item.divider?.takeIf { !it.top }
            ?.also {
                MenuDivider()
            }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewMenuItemColumnLight() {
    val item = MenuItem(
        title = stringResource(id = R.string.status),
        startIconResId = com.prilavel.videochat.R.drawable.ic_ext_status,
        onClick = {}
    )
    PrilavelTheme(isPreview = true, darkTheme = false) {
        MenuItemColumn(item = item)
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewMenuItemColumnDark() {
    // Fills every optional slot, including a subtitle, both icons and a top divider, so this
    // preview shows the fullest layout.
    val item = MenuItem(
        title = stringResource(id = R.string.status),
        subtitle = "-1",
        startIconResId = com.prilavel.videochat.R.drawable.ic_ext_status,
        endIconResId = com.prilavel.videochat.R.drawable.ic_ext_status,
        divider = Divider(top = true),
        onClick = {}
    )
    PrilavelTheme(isPreview = true, darkTheme = true) {
        MenuItemColumn(item = item)
    }
}
