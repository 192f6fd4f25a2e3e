/*
 * Renders an array of profile menu entries as one rounded, shadowed card whose rows are stacked
 * top to bottom, each drawn by MenuItemSurface, and reports a long click on a row to the caller as
 * its array index plus a Rect. The two previews feed the same single-entry array through the dark
 * and light theme.
 */
package com.prilavel.gui.profile_bottom_sheet.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import com.prilavel.gui.extended_status.view.utils.cardShadow
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import androidx.compose.ui.geometry.Rect

@Preview(showBackground = true)
@Composable
fun PreviewProfileBottomSheetMenuItemDark() {
    val item = MenuItem(
        title = stringResource(R.string.status),
        startIconResId = com.prilavel.videochat.R.drawable.ic_ext_status,
        onClick = {}
    )
    PrilavelTheme(
        isPreview = true,
        isDarkTheme = true
    ) {
        // The entry is wrapped in a one-element array because the composable takes an Array, not a
        // single MenuItem.
        ProfileBottomSheetMenuItem(arrayOf(item))
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewProfileBottomSheetMenuItemLight() {
    val item = MenuItem(
        title = stringResource(R.string.status),
        startIconResId = com.prilavel.videochat.R.drawable.ic_ext_status,
        onClick = {}
    )
    PrilavelTheme(
        isPreview = true,
        isDarkTheme = false
    ) {
        ProfileBottomSheetMenuItem(arrayOf(item))
    }
}

@Composable
fun ProfileBottomSheetMenuItem(
    items: Array<MenuItem>,
    onItemClick: ((position: Int, bounds: Rect) -> Unit)? = null
) {

    Box {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .cardShadow(),
            shape = RoundedCornerShape(16.dp),
            color = PrilavelTheme.colors.background,
        ) {
            Column {
                // The index is captured per row, so a long click on the third entry reports
                // position 2 with whatever bounds MenuItemSurface passes to onLongClick.
                items.forEachIndexed { index, menuItem ->
                    MenuItemSurface(
                        item = menuItem,
                        onLongClick = { bounds: Rect ->
                            onItemClick?.invoke(index, bounds)
                        })
                }
            }
        }
    }
}
