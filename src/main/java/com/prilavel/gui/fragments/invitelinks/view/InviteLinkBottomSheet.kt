/*
 * Shows an invite link in a modal bottom sheet with a title, the link on one line, an explanatory
 * note and two equal-width buttons. InviteLinkBottomSheet supplies the sheet, its drag handle and
 * the navigation bar color, and InviteLinkBottomSheetContent holds the layout, so previews can
 * render it without a sheet. Each button runs its own callback and then onDismiss, so callers do
 * not have to close the sheet after copying or forwarding.
 */
package com.prilavel.gui.fragments.invitelinks.view

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.composable.DialogNavigationBarColor
import com.prilavel.gui.main.conference.view.bottomsheet.ActionButton
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InviteLinkBottomSheet(
    link: String,
    onCopy: () -> Unit,
    onForward: () -> Unit,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height instead of stopping at
    // a half-expanded state. onDismiss is also the request handler for swipe-down and outside
    // taps, so it can fire without any button press.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = PrilavelTheme.colors.background,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Receives the same background color as the sheet container, so both follow a theme change
        // together.
        DialogNavigationBarColor(PrilavelTheme.colors.background)
        InviteLinkBottomSheetContent(link, onCopy, onForward, onDismiss)
    }
}

/**
 * The content sets its own background, so it also shows the theme color when drawn alone in a
 * preview.
 */
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun InviteLinkBottomSheetContent(
    link: String,
    onCopy: () -> Unit,
    onForward: () -> Unit,
    onDismiss: () -> Unit
) {
    val colors = PrilavelTheme.colors
    val typo = PrilavelTheme.typo
    // Puts 16 dp between each of the four children: the three text boxes and the button row.
    Column(
        modifier = Modifier
            .background(colors.background),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.invite_link),
                color = colors.primaryText,
                style = typo.headline1
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // maxLines = 1 keeps a long link on one line, and text past the width is cut off
            // instead of wrapping.
            Text(
                text = link,
                color = colors.primary,
                maxLines = 1,
                style = typo.additional2
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.new_users_link),
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = typo.additional2
            )
        }
        // With weight(1f) on both buttons, they split the width left after padding and the gap.
        // For example, 360 dp minus 32 dp of padding minus an 8 dp gap leaves 160 dp for each
        // button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon comes from a different R class than the label. onCopy runs before
            // onDismiss.
            ActionButton(
                Modifier.weight(1f),
                stringResource(R.string.copy),
                com.prilavel.videochat.R.drawable.ic_invite_link,
                colors.secondaryMain,
                colors.primary,
                typo.body1,
                colors.primary,
                0.dp,
                onClick = {
                    onCopy.invoke()
                    onDismiss.invoke()
                }
            )
            // onForward runs before onDismiss, as with the copy button.
            ActionButton(
                Modifier.weight(1f),
                stringResource(R.string.btn_forward),
                R.drawable.ic_forward_msg,
                colors.secondaryMain,
                colors.primary,
                typo.body1,
                colors.primary,
                0.dp,
                onClick = {
                    onForward.invoke()
                    onDismiss.invoke()
                }
            )
        }
    }
}

/**
 * Renders only the content in the light theme, with a placeholder link and no-op callbacks.
 */
@Preview
@Composable
fun PreviewInviteLinkBottomSheetLight() = PrilavelTheme(isPreview = true, isDarkTheme = false) {
    InviteLinkBottomSheetContent(
        link = "example=link",
        onCopy = {},
        onForward = {},
        onDismiss = {}
    )
}

/**
 * The dark-theme counterpart of the light preview.
 */
@Preview
@Composable
fun PreviewInviteLinkBottomSheetDark() = PrilavelTheme(isPreview = true, isDarkTheme = true) {
    InviteLinkBottomSheetContent(
        link = "example=link",
        onCopy = {},
        onForward = {},
        onDismiss = {}
    )
}
