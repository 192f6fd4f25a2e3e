/*
 * Gives an IDE preview of PinInputLandscape on a Pixel 4 XL at the EnterPasswordScreen step, with
 * four digits entered, no error, not busy and the keyboard shown. All callbacks are no-ops, and
 * the private function is only for previews.
 */
package com.prilavel.gui.pincode.view.screens.pinInput

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices.PIXEL_4_XL
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.gui.pincode.model.EnterPasswordScreen

@Composable
@Preview(device = PIXEL_4_XL, showBackground = true)
private fun previewPinInputLandscape() {
    PinInputLandscape(
        screen = EnterPasswordScreen,
        text = "1234",
        isError = false,
        isEnabled = true,
        isLoading = false,
        isBusy = false,
        errorText = "Error!",
        showKeyboard = true,
        onAction = {},
        onTextChange = {},
        onBack = {},
        onSubmit = {},
        onForgot = {},
    )
}
