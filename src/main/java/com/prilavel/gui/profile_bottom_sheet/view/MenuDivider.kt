package com.prilavel.gui.profile_bottom_sheet.view

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

/**
 * Full-width 1dp separator. Its colour comes from the theme, so it must be called inside
 * PrilavelTheme.
 */
@Composable
fun MenuDivider() {
    Divider(
        modifier = Modifier, thickness = 1.dp, color = PrilavelTheme.colors.secondaryDark
    )
}

@Preview
@Composable
fun PreviewMenuDividerLight() {
    PrilavelTheme(darkTheme = false, dynamicColor = true) {
        MenuDivider()
    }
}

@Preview
@Composable
fun PreviewMenuDividerDark() {
    PrilavelTheme(darkTheme = true, dynamicColor = true) {
        MenuDivider()
    }
}
