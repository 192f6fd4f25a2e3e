/*
 * Shows a dialog where the user types a name for a new invite link and then confirms or cancels.
 * CreateInviteLinkDialog wraps the private content in a platform Dialog, and the content keeps the
 * typed name in its own local state. Both the Create button and any dismissal end by calling
 * onCancel, so the caller hides the dialog only through that callback. Create first hands the
 * current name to onCreate. Two previews render the content in light and dark theme without the
 * Dialog wrapper.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.prilavel.gui.main.conference.view.bottomsheet.ActionButton
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.compose.PrilavelTheme.colors
import com.vc.gui.compose.PrilavelTheme.typo

@Composable
fun CreateInviteLinkDialog(
    onCreate: (String) -> Unit,
    onCancel: () -> Unit
) {
    // Back press or a tap outside the dialog is routed to onCancel; this composable keeps no
    // visibility flag of its own, so the caller must stop composing it there.
    Dialog(onDismissRequest = onCancel) {
        CreateInviteLinkDialogContent(
            onCreate = onCreate,
            onCancel = onCancel
        )
    }
}

@Composable
private fun CreateInviteLinkDialogContent(
    onCreate: (String) -> Unit,
    onCancel: () -> Unit
) {
    // The name lives only while the content stays in composition, so hiding and showing the dialog
    // again starts it from an empty string.
    var linkName by remember { mutableStateOf("") }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        shape = RoundedCornerShape(16.dp),
        color = colors.background
    ) {
        Column(modifier = Modifier.padding(vertical = 24.dp)) {
            Text(
                stringResource(R.string.create_link),
                modifier = Modifier.padding(horizontal = 24.dp),
                color = colors.primaryText,
                style = typo.bodyMain2
            )

            Spacer(Modifier.height(16.dp))

            // Every keystroke writes linkName, which recomposes the field with the new value;
            // singleLine keeps the name on one line.
            OutlinedTextField(
                value = linkName,
                onValueChange = { linkName = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                placeholder = { Text(stringResource(R.string.link_name)) },
                singleLine = true,
                shape = RoundedCornerShape(4.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = colors.primary,
                    cursorColor = colors.primary,
                    textColor = colors.primaryText
                )
            )

            Spacer(Modifier.height(8.dp))

            Text(
                stringResource(R.string.new_users_link),
                modifier = Modifier.padding(horizontal = 24.dp),
                color = colors.secondaryText,
                style = typo.additional2
            )

            Spacer(Modifier.height(24.dp))

            // Both buttons take weight(1f), so they split the row width equally after the 8dp gap
            // between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                ActionButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.cancel),
                    backgroundColor = colors.background,
                    contentColor = colors.primary,
                    textStyle = typo.button,
                    paddingStart = 0.dp,
                    paddingEnd = 16.dp,
                    enabled = true,
                    onClick = { onCancel() }
                )
                // The Create button is always enabled, so it can be pressed before any text is
                // entered.
                ActionButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.create),
                    backgroundColor = colors.primary,
                    contentColor = colors.light,
                    textStyle = typo.button,
                    paddingStart = 0.dp,
                    paddingEnd = 16.dp,
                    enabled = true,
                    onClick = {
                        onCreate(linkName)
                        onCancel()
                    }
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewCreateInviteLinkDialogLight() {
    // The preview calls the content directly rather than CreateInviteLinkDialog, so it renders
    // inline instead of in a dialog window. The callbacks do nothing here.
    PrilavelTheme(isPreview = true, darkTheme = false) {
        CreateInviteLinkDialogContent(
            onCreate = { },
            onCancel = { }
        )
    }
}

@Preview
@Composable
fun PreviewCreateInviteLinkDialogDark() {
    PrilavelTheme(isPreview = true, darkTheme = true) {
        // Same as the light preview, but with darkTheme set to true to check the theme colors on a
        // dark background.
        CreateInviteLinkDialogContent(
            onCreate = { },
            onCancel = { }
        )
    }
}
