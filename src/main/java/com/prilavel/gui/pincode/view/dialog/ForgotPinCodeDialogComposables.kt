/*
 * Fills all the available space with a box holding one line of white text from the app_settings
 * string resource, styled with the theme's body1 typography.
 */
package com.prilavel.gui.pincode.view.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun forgotPinCodeContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Text(stringResource(R.string.app_settings), color = Color.White, style = PrilavelTheme.typo.body1)
    }
}
