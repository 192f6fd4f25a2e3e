/*
 * Shows a banner when the other party in the current call has put it on hold.
 * InterlocutorHoldBlock reads the session view model's UI state and decides whether to show the
 * banner. InterlocutorHoldIndication only draws it and holds no state, so the preview can render
 * it on its own in a dark theme.
 */
package com.vc.gui.views.call_activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.sessions.SessionViewModel

@Composable
fun InterlocutorHoldBlock(
    model: SessionViewModel
) {
    // collectAsState recomposes this block on every uiState emission, so the banner appears and
    // disappears as the hold status changes.
    val uiState by model.uiState.collectAsState()
    PrilavelTheme {
        uiState.currentSession?.let {
            // The status is compared with true because it is nullable, so null, false or no
            // current session all show nothing.
            if (it.interlocutorHoldStatus == true)
                InterlocutorHoldIndication()
        }
    }
}
@Composable
fun InterlocutorHoldIndication() {
    // Padding comes before background, so the rounded tone1 fill is inset 12dp from each side.
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .height(70.dp)
            .fillMaxWidth(fraction = 1f)
            .background(color = PrilavelTheme.colors.tone1, shape = RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 40dp size with 8dp inner padding leaves 24dp for the drawable. The icon is decorative,
        // so it has no content description.
        Icon(
            painter = painterResource(id = R.drawable.pause_24),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .padding(8.dp),
            tint = PrilavelTheme.colors.accent1
        )
        // A single ellipsized line keeps a long translation from overflowing the fixed 70dp
        // height.
        Text(
            text = stringResource(id = R.string.interlocutor_hold),
            modifier = Modifier.padding(end = 8.dp),
            color = PrilavelTheme.colors.accent1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = PrilavelTheme.typo.body2
        )
    }
}
@Preview
@Composable
fun PreviewInterlocutorHoldIndication() {
    Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        PrilavelTheme(darkTheme = true, isPreview = true) {
            InterlocutorHoldIndication()
        }
    }
}
