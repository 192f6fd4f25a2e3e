package com.prilavel.gui.pincode.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Section header showing the pass code title in a 35dp full-width row, left aligned and inset
 * 16dp, on the theme background colour.
 */
@Composable
fun composePassCodeLabel() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(35.dp)
            .background(color = PrilavelTheme.colors.background),
        Alignment.CenterStart
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = stringResource(R.string.pass_code),
            color = PrilavelTheme.colors.primary,
            style = PrilavelTheme.typo.body1
        )
    }
}
