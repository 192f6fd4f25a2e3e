/*
 * Shows a centred themed "free day" message in a fixed-height row for a day with no conferences,
 * with dark and light previews that wrap it in the app theme.
 */
package com.prilavel.gui.main.conference.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun EmptyConferenceDay() {
    // Padding comes before height in the chain, so the row is 69dp of content plus 8dp above and
    // below, 85dp tall in total, and as wide as its parent.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .height(69.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.free_day),
            style = PrilavelTheme.typo.headline1,
            color = PrilavelTheme.colors.primary
        )
    }
}

@Preview
@Composable
private fun DarkPreviewEmptyConferenceDay() = PrilavelTheme(isPreview = true, darkTheme = true) {
    EmptyConferenceDay()
}

@Preview
@Composable
private fun LightPreviewEmptyConferenceDay() = PrilavelTheme(isPreview = true, darkTheme = false) {
    EmptyConferenceDay()
}
