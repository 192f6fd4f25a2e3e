/*
 * Defines a context menu for an invite link with four entries: copy, share, send and delete. Each
 * entry runs its own callback and then closes the menu. The delete entry is drawn in the theme's
 * accent2 colour. In tooling previews the menu content is drawn inline, and at runtime it is shown
 * as a popup anchored to the given bounds. Two previews show the menu in the light and dark
 * themes.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.gui.composable.popup.ContextMenuPopup
import com.prilavel.gui.composable.popup.ContextMenuPopupContent
import com.prilavel.gui.composable.popup.PopupMenuItemData
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Only the item labels and the delete colouring come from resources and the theme; all behaviour
 * comes from the five callbacks.
 */
@Composable
fun InviteLinkPopup(
    bounds: Rect,
    onCopyClick: () -> Unit,
    onShareClick: () -> Unit,
    onSendClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Every onClick calls its own action before onDismiss, so the caller sees the choice before it
    // sees the close. No entry leaves the menu open after it is tapped.
    val items = arrayOf(
        PopupMenuItemData(
            text = stringResource(R.string.copy),
            iconId = com.prilavel.videochat.R.drawable.ic_copy_rounded,
            onClick = {
                onCopyClick()
                onDismiss()
            }
        ),
        PopupMenuItemData(
            text = stringResource(R.string.share),
            iconId = com.prilavel.videochat.R.drawable.ic_share_outline,
            onClick = {
                onShareClick()
                onDismiss()
            }
        ),
        PopupMenuItemData(
            text = stringResource(R.string.msg_send),
            iconId = com.prilavel.videochat.R.drawable.ic_forward_message,
            onClick = {
                onSendClick()
                onDismiss()
            }
        ),
        PopupMenuItemData(
            text = stringResource(R.string.btn_delete),
            iconId = com.prilavel.videochat.R.drawable.ic_delete_bin,
            iconTint = PrilavelTheme.colors.accent2,
            textColor = PrilavelTheme.colors.accent2,
            onClick = {
                onDeleteClick()
                onDismiss()
            }
        )
    )

    // Popups are not rendered in previews, so the menu content is shown inline there
    if (LocalInspectionMode.current) {
        ContextMenuPopupContent(items)
    } else {
        // The same items array drives both branches, so the inline preview and the runtime popup
        // always list identical entries in the same order.
        ContextMenuPopup(
            datas = items,
            bounds = bounds,
            onDismiss = onDismiss
        )
    }
}

/**
 * Rect.Zero and no-op callbacks are enough here, because in inspection mode the bounds are ignored
 * and the content is drawn inline.
 */
@Composable
@Preview
private fun PreviewInviteLinkPopupLight() {
    PrilavelTheme(isPreview = true, darkTheme = false) {
        InviteLinkPopup(
            bounds = Rect.Zero,
            onCopyClick = {},
            onShareClick = {},
            onSendClick = {},
            onDeleteClick = {},
            onDismiss = {}
        )
    }
}

/**
 * Same as the light preview, but with darkTheme = true to check the accent2 delete colour against
 * a dark background.
 */
@Composable
@Preview
private fun PreviewInviteLinkPopupDark() {
    PrilavelTheme(isPreview = true, darkTheme = true) {
        InviteLinkPopup(
            bounds = Rect.Zero,
            onCopyClick = {},
            onShareClick = {},
            onSendClick = {},
            onDeleteClick = {},
            onDismiss = {}
        )
    }
}
