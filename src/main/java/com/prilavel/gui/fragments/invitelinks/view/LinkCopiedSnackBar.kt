package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.vc.gui.compose.PrilavelTheme

@Composable
internal fun LinkCopiedSnackBar(onDismiss: () -> Unit) {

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
        // This shows the body inside the host alone, without the swipe-dismiss wrapper.
        SnackBarHost {
            SnackBarBody()
        }
    }
}
