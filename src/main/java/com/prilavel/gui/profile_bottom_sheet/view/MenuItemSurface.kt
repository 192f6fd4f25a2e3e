/*
 * Wraps MenuItemColumn in a themed Surface that handles taps and long presses. After each layout
 * pass, the item's bounds in root coordinates are written into remembered state. A long press then
 * passes those last recorded bounds to the optional callback, and a tap runs the item's own
 * onClick. Two previews show the light and dark themes.
 */
package com.prilavel.gui.profile_bottom_sheet.view

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun MenuItemSurface(
    item: MenuItem,
    onLongClick: ((Rect) -> Unit)? = null,
    padding: PaddingValues = PaddingValues(16.dp),
) {
    // Last known bounds of the item in root coordinates, passed to the long-click callback
    var bounds by remember {
        // Rect.Zero is the value until the first positioning callback writes real bounds.
        mutableStateOf(Rect.Zero)
    }
    val interactionSource = remember {
        // Remembered so the same interaction source survives recomposition and the ripple keeps
        // tracking a press in progress.
        MutableInteractionSource()
    }
    // The long-click handler is always installed. With a null callback, a long press is taken and
    // does nothing; it does not fall back to onClick.
    Surface(
        modifier = Modifier
            .onGloballyPositioned {
                // Runs again whenever the placement changes, so the bounds stay current if the
                // item moves.
                bounds = it.boundsInRoot()
            }
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onLongClick = {
                    onLongClick?.invoke(bounds)
                },
                onClick = item.onClick,
            ),
        color = PrilavelTheme.colors.background,
    )
    {
        // Padding goes inside the Surface, so the clickable area and the ripple cover the padded
        // space too.
        MenuItemColumn(
            item = item,
            padding = padding
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewMenuItemRowLight() {
    val item = MenuItem(
        title = stringResource(id = R.string.status),
        startIconResId = com.prilavel.videochat.R.drawable.ic_ext_status,
        onClick = {}
    )
    PrilavelTheme(isPreview = true, darkTheme = false) {
        MenuItemSurface(item = item)
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewMenuItemRowDark() {
    val item = MenuItem(
        title = stringResource(id = R.string.status),
        startIconResId = com.prilavel.videochat.R.drawable.ic_ext_status,
        onClick = {}
    )
    PrilavelTheme(isPreview = true, darkTheme = true) {
        MenuItemSurface(item = item)
    }

}
