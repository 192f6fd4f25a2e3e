/*
 * Shows DisablePinCodeDialog with both of its callbacks left as no-ops.
 */
package com.prilavel.gui.pincode.view.dialog

import androidx.compose.runtime.Composable

@Composable
fun disablePinCodeDialogContent() {
    DisablePinCodeDialog(
        onCancelClick = {},
        onDialogDismiss = {},
    )
}
