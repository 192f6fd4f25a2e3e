/*
 * Preview composable that fills the TV tone dialog with sample strings from resources, a ten-key
 * limit and a no-op dial action.
 */
package com.prilavel.tv.gui.model.participants_menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prilavel.media.R

@Composable
fun toneDialogContent() {
    val userId = stringResource(R.string.display_name_preview_1)
    val dtmf = stringResource(R.string.display_name_preview_3)
    TvToneDialogUI(
        videoCallAddressAidi = userId,
        pressedKeysDebug = dtmf,
        maxDialoutLength = 10,
        forwardDialerAction = {}
    )
}
