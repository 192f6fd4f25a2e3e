/*
 * Shows the message that a link was copied as a snackbar. LinkCopiedSnackBar hands SnackBarBody to
 * SwipeDismissSnackbar along with the caller's dismiss callback. The preview puts the same body in
 * SnackBarHost instead, so it can be seen with the screen-edge inset.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import androidx.compose.ui.tooling.preview.Preview
import com.vc.gui.compose.PrilavelTheme

@Composable
internal fun LinkCopiedSnackBar(onDismiss: () -> Unit) {

    // The dismiss callback is passed on unchanged through a wrapping lambda.
    SwipeDismissSnackbar(
        onDismiss = { onDismiss() },
        content = {
            SnackBarBody()
        }
    )
}

@Preview
@Composable
fun PreviewLinkCopiedSnackBar() {
    PrilavelTheme(isPreview = true) {
        SnackBarHost {
            SnackBarBody()
        }
    }
}

/** Holds a snackbar at the full width, inset from the screen edges. */
@Composable
internal fun SnackBarHost(content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        content()
    }
}

/** The "link copied" message on the snackbar background. */
@Composable
internal fun SnackBarBody() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = PrilavelTheme.colors.snackBar
    ) {
        // The text padding sets the snackbar's size: 14dp above and below the text's line height,
        // and 16dp on each side.
        Text(
            text = stringResource(R.string.toast_link_copied),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            color = PrilavelTheme.colors.light,
            style = PrilavelTheme.typo.body2
        )
    }
}
