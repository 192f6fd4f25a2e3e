/*
 * Renders a fixed-size tone-dialing panel with three parts: a hint built from the call address, a
 * read-only line echoing the keys entered so far, and a numeric keypad. Keypad events go up
 * through forwardDialerAction, and only while the shown string is shorter than maxDialoutLength.
 * The caller owns the entered text and must pass the updated pressedKeysDebug back in. Otherwise
 * the echo line never changes and the length limit never takes effect.
 */
package com.prilavel.tv.gui.model.participants_menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.dialer.model.DialerAction
import com.prilavel.tv.gui.fragments.dialer.model.DialerKeyboardMode
import com.prilavel.tv.gui.fragments.dialer.view.TvDialerNumbersKeyboard
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme

@Preview
@Composable
private fun TvToneDialogPreview() {
    TvPreviewTheme {
        // With "123 45" the length is 6, which is not below the limit of 5, so this preview's
        // keypad forwards no events.
        TvToneDialogUI(
            videoCallAddressAidi = "123456@video.example",
            pressedKeysDebug = "123 45",
            maxDialoutLength = 5,
            forwardDialerAction = {}
        )
    }
}

@Composable
fun TvToneDialogUI(
    videoCallAddressAidi: String,
    pressedKeysDebug: String,
    maxDialoutLength: Int,
    forwardDialerAction: (DialerAction) -> Unit,
) {
    // The 600 by 400 dp box with 16 and 20 dp padding is the dialog's whole surface, and its
    // content is centered in it.
    Box(
        modifier = Modifier
            .size(width = 600.dp, height = 400.dp)
            .background(color = PrilavelTheme.colors.secondaryMain, shape = PrilavelTheme.shapes.corner8px)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(
                    R.string.tone_dialing_hint,
                    videoCallAddressAidi.substringBefore('@')
                ),
                modifier = Modifier.wrapContentSize(),
                color = PrilavelTheme.colors.primaryText,
                style = PrilavelTheme.typo.body1,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Because the field is disabled and onValueChange ignores input, the text can only
            // change through a new pressedKeysDebug from the caller.
            BasicTextField(
                value = pressedKeysDebug,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                enabled = false,
                textStyle = PrilavelTheme.typo.bodyMain1.copy(color = PrilavelTheme.colors.primaryText),
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(36.dp))

            Row {

                // Two 0.5 weights around the keypad's weight of 1 give the keypad half the row
                // width, centered.
                Spacer(modifier = Modifier.weight(0.5f))
                TvDialerNumbersKeyboard(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    mode = DialerKeyboardMode.TEL,
                    onAction = { event ->
                        // Further keys are ignored once the entered digits reach the limit
                        if (pressedKeysDebug.length < maxDialoutLength) {
                            // The check uses the value from before this key is applied. With a
                            // limit of 5 and 4 characters shown, one more key passes and the count
                            // reaches 5. Spaces count toward the length.
                            forwardDialerAction(event)
                        }
                    }
                )
                Spacer(modifier = Modifier.weight(0.5f))
            }
        }
    }
}
