/*
 * Lays out the header row of a web bottom sheet: a close icon on the left, an optional one-line
 * title in the middle and a collapse icon on the right. Each icon calls its own callback, so
 * closing and collapsing stay separate actions for the caller. Colours and text style come from
 * the theme.
 */
package com.prilavel.gui.composable.web

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun WebBottomSheetHeader(
    title: String?,
    onClose: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = PrilavelTheme.colors
    val textStyle = PrilavelTheme.typo
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tapping calls onClose; the 24 dp size is also the touch area.
        Icon(
            painter = painterResource(R.drawable.ic_close_round),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = onClose),
            tint = colors.icon,
        )
        // The title takes the space left between the two icons
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // A null title leaves the box empty, but its weight still pushes the two icons to the
            // row's edges.
            title?.let {
                // A long title is cut to one line and ends in an ellipsis, so the row height stays
                // fixed.
                Text(
                    text = title,
                    color = colors.headerElement,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.headline1
                )
            }
        }
        // Tapping calls onDismiss, not onClose.
        Icon(
            painter = painterResource(R.drawable.ic_collapse),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = onDismiss),
            tint = colors.icon,
        )
    }
}

/**
 * Previews show the header with a short title in dark and light themes.
 */
@Preview
@Composable
fun PreviewWebBottomSheetHeaderDark() {
    PrilavelTheme(isPreview = true, darkTheme = true) {
        WebBottomSheetHeader(title = "Title", onClose = {}, onDismiss = {})
    }
}

@Preview
@Composable
fun PreviewWebBottomSheetHeaderLight() {
    PrilavelTheme(isPreview = true, darkTheme = false) {
        WebBottomSheetHeader(title = "Title", onClose = {}, onDismiss = {})
    }
}
