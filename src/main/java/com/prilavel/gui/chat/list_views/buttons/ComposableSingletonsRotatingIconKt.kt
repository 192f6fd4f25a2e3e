package com.prilavel.gui.chat.list_views.buttons

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

@Preview(showBackground = true)
@Composable
private fun PreviewRotatingIcon() {
    // RotatingIcon reads no theme itself, but PrilavelTheme.colors is read for the tint, so the
    // call must sit inside the theme.
    PrilavelTheme {
        RotatingIcon(
            id = R.drawable.ic_sync,
            tint = PrilavelTheme.colors.primary,
            modifier = Modifier.size(16.dp)
        )
    }
}
