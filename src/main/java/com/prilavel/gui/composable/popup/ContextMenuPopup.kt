/*
 * Shows a column of menu items in a popup placed under a given rectangle, or shifted up so that
 * its bottom lines up with that rectangle's bottom when there is no room below. ContextMenuPopup
 * builds the position provider and passes dismiss requests to the caller. ContextMenuPopupContent
 * draws one PopupMenuItem for each entry, in array order.
 */
package com.prilavel.gui.composable.popup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ContextMenuPopup(
    datas: Array<PopupMenuItemData>,
    bounds: Rect,
    onDismiss: () -> Unit,
) {
    Popup(
        popupPositionProvider = remember(bounds) {
            object : PopupPositionProvider {
                /**
                 * The position comes from the captured bounds, not from anchorBounds or
                 * layoutDirection.
                 */
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize
                ): IntOffset {
                    // The candidate starts at the anchor's bottom, so with bottom 300 and
                    // height 200 the candidate is 300, and it fits only if 500 is within the
                    // window height.
                    val y = bounds.bottom.toInt()
                    // Falls back to a position above the bottom edge when the popup would leave the window
                    val fitsBelow = y + popupContentSize.height <= windowSize.height
                    val top = if (fitsBelow) {
                        y
                    } else {
                        // With bottom 300, height 200 and window height 450, the candidate end is
                        // 500, which is greater than 450, so top becomes 100 and the popup ends at
                        // the anchor's bottom.
                        bounds.bottom.toInt() - popupContentSize.height
                    }
                    // The x position is taken from bounds.left as it is, whatever the popup's
                    // width.
                    return IntOffset(bounds.left.toInt(), top)
                }
            }
        },
        onDismissRequest = onDismiss,
        content = {
            ContextMenuPopupContent(datas = datas)
        }
    )
}

@Composable
fun ContextMenuPopupContent(
    datas: Array<PopupMenuItemData>,
) {
    // Padding comes before the surface's shape and color, so it leaves a 16dp margin on each side
    // outside the rounded background.
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(size = 12.dp),
        color = PrilavelTheme.colors.background,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // An empty array leaves only the bare rounded surface.
            for (data in datas) {
                PopupMenuItem(data = data)
            }
        }
    }
}
