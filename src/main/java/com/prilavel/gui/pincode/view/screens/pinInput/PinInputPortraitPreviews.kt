/*
 * Gives an IDE preview of PinInputPortrait on a Pixel 5 at the RepeatPasswordScreen step, with
 * isBusy true, so the busy state can be checked with four digits entered. All callbacks are empty
 * lambdas.
 */
package com.prilavel.gui.pincode.view.screens.pinInput

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Devices.PIXEL_5
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.gui.pincode.model.RepeatPasswordScreen

@Composable
@Preview(device = PIXEL_5, showBackground = true)
private fun previewPinInputPortrait() {

    PinInputPortrait(
        screen = RepeatPasswordScreen,
        text = "1234",
        isError = false,
        isEnabled = true,
        isLoading = false,
        isBusy = true,
        errorText = "Error!",
        showKeyboard = true,
        onAction = {},
        onTextChange = {},
        onBack = {},
        onSubmit = {},
        onForgot = {}
    )
}
