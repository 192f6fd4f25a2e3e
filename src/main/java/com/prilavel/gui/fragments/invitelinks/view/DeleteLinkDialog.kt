/*
 * Shows a confirmation dialog for deleting a link, with a title, an explanation and a row of
 * Cancel and Delete buttons. DeleteLinkDialog places the content inside a Compose Dialog, and a
 * back press or outside tap there reports through onDismiss. The content is a separate composable,
 * so the previews can render it without a dialog window. Delete calls onDismiss first and then
 * onDelete, while Cancel only dismisses.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.view.bottomsheet.ActionButton
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

/**
 * The caller controls visibility: Dialog only reports a dismiss request, so the caller must stop
 * composing this function when onDismiss fires, or the dialog stays on screen.
 */
@Composable
fun DeleteLinkDialog(
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        DeleteLinkDialogContent(onDismiss, onDelete)
    }
}

@Composable
fun DeleteLinkDialogContent(
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    // Holds no state and only forwards both callbacks to the buttons, which is why previews can
    // call it directly with empty lambdas.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        shape = RoundedCornerShape(16.dp),
        color = PrilavelTheme.colors.background,
    ) {
        // The texts add their own 24dp side padding while the button row uses 16dp, so the buttons
        // reach 8dp closer to the card edges than the text does.
        Column(modifier = Modifier
            .padding(vertical = 24.dp)) {

            Text(
                text = stringResource(id = R.string.delete_link),
                modifier = Modifier.padding(horizontal = 24.dp),
                color = PrilavelTheme.colors.primaryText,
                style = PrilavelTheme.typo.bodyMain2
            )
            // Gaps between title, explanation and buttons are 16dp and 28dp, on top of the
            // column's 24dp top and bottom padding.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(id = R.string.delete_link_explanation),
                modifier = Modifier.padding(horizontal = 24.dp),
                color = PrilavelTheme.colors.secondaryText,
                style = PrilavelTheme.typo.additional2
            )
            Spacer(modifier = Modifier.height(28.dp))

            // Both buttons carry weight(1f), so they split the row width equally after the 8dp
            // gap, for example (W − 32 − 8) / 2 each for a row W wide.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Cancel uses the dialog's background colour, so it blends into the card and
                // Delete stands out as the accented action.
                ActionButton(
                    text = stringResource(id = R.string.cancel),
                    backgroundColor = PrilavelTheme.colors.background,
                    contentColor = PrilavelTheme.colors.primaryText,
                    textStyle = PrilavelTheme.typo.button,
                    modifier = Modifier.weight(1f),
                    horizontalPadding = 0.dp,
                    minHeight = 16.dp,
                    enabled = true,
                    onClick = {
                        onDismiss()
                    }
                )
                // Dismiss runs before delete, so the dialog has already been asked to close even
                // if onDelete fails or throws.
                ActionButton(
                    text = stringResource(id = R.string.delete_btn),
                    backgroundColor = PrilavelTheme.colors.accent2,
                    contentColor = PrilavelTheme.colors.light,
                    horizontalPadding = 0.dp,
                    minHeight = 16.dp,
                    enabled = true,
                    textStyle = PrilavelTheme.typo.button,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        onDismiss()
                        onDelete()
                    }
                )
            }
        }
    }
}

/**
 * The two previews differ only in the darkTheme flag, so the same content can be checked in both
 * colour schemes.
 */
@Preview
@Composable
fun PreviewDeleteLinkDialogDark() = PrilavelTheme(darkTheme = true, isPreview = true) {
    DeleteLinkDialogContent(onDismiss = {}, onDelete = {})
}
@Preview
@Composable
fun PreviewDeleteLinkDialogLight() = PrilavelTheme(darkTheme = false, isPreview = true) {
    DeleteLinkDialogContent(onDismiss = {}, onDelete = {})
}
