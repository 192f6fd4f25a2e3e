/*
 * Draws the small rounded bar used as a drag handle: 48×4 dp, with 10 dp of space above and below,
 * filled with the theme's secondaryDark color. A preview wraps it in the theme.
 */
package com.prilavel.gui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.vc.gui.compose.PrilavelTheme

@Composable
fun StandardDragHandle() {
    Box(
        modifier = Modifier
            .padding(vertical = 10.dp)
            .size(48.dp, 4.dp)
            .clip(RoundedCornerShape(12))
            .background(PrilavelTheme.colors.secondaryDark)
    )
}

@Composable
fun PreviewStandardDragHandle() {
    PrilavelTheme(isPreview = true) {
        StandardDragHandle()
    }
}
