/*
 * Composable pieces for a link-copied snackbar: snackBarContent wraps toastLinkCopiedContent in a
 * rounded, themed 56dp surface, and toastLinkCopiedContent lays out a check icon beside the
 * copied-link text.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import androidx.compose.material3.SnackbarData

/**
 * Draws a fixed 56dp snackbar whose content is always the link-copied toast, whatever
 * snackbarData holds; it is not read here.
 */
@Composable
fun snackBarContent(snackbarData: SnackbarData) {
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = PrilavelTheme.colors.snackBar,
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(56.dp)
            .padding(horizontal = 8.dp),
        content = {
            toastLinkCopiedContent()
        }
    )
}

/**
 * Draws one vertically centred row: a 24dp themed icon inset 16dp from the start, an 8dp gap, then
 * the white link-copied string. It sets no width or height of its own, so the Surface that calls
 * it decides its bounds.
 */
@Composable
fun toastLinkCopiedContent() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so accessibility services skip the icon and announce only
        // the text beside it.
        Icon(
            painter = painterResource(id = R.drawable.ic_done),
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp),
            contentDescription = null,
            tint = PrilavelTheme.colors.primary
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The string comes from the media module's R class, not the app R class that supplies the
        // icon above.
        Text(
            text = stringResource(id = com.prilavel.media.R.string.toast_link_copied),
            color = Color.White,
            style = PrilavelTheme.typo.body2
        )
    }
}
