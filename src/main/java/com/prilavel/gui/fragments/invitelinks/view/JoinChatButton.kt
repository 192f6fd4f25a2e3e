/*
 * Draws the full-width join-via-link button and locks it for a short time after each tap. A click
 * clears the active state. A coroutine from the composition's scope then runs the caller's
 * callback, waits five seconds and sets the state back. That one state value decides whether the
 * surface is enabled, its colours, the text colour, and whether a spinner sits before the label.
 * The two previews draw the same button under the dark and light themes with an empty callback.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.view.LoadingProgress
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
internal fun JoinChatButton(onClick: () -> Unit) {
    // The scope is cancelled when the button leaves the composition, and that also cancels a
    // pending five-second wait.
    val scope = rememberCoroutineScope()
    // This flag drives whether the button takes a click, its colours and the spinner below.
    // Re-entering the composition starts it at true again.
    var active by remember { mutableStateOf(true) }

    // The outer box is 80dp tall and the surface inside is padded 16dp on every side, so the
    // coloured, clickable part is 48dp high and 32dp narrower than the row.
    Box(
        Modifier
            .fillMaxWidth()
            .height(80.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(color = PrilavelTheme.colors.background)
    ) {
        // Passing the flag as enabled means taps during the window are ignored, so a quick double
        // tap runs the callback only once.
        Surface(
            onClick = {
                // Keep the button inactive for 5 seconds after a click
                // This is cleared before onClick, so the disabled look covers the whole
                // 5-second window.
                active = false
                scope.launch {
                    // The callback is not a suspending function, so it returns before the five
                    // seconds start counting.
                    onClick()
                    delay(5.seconds)
                    active = true
                }
            },
            enabled = active,
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = if (active) PrilavelTheme.colors.secondaryMain else PrilavelTheme.colors.disabledDark,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The row is centred, so adding the spinner and its 10dp gap pushes the label
                    // to the right while the button is inactive.
                    if (!active) {
                        LoadingProgress(color = PrilavelTheme.colors.disabledText)
                        Spacer(Modifier.size(10.dp))
                    }

                    Text(
                        text = stringResource(R.string.join_via_link),
                        color = if (active) PrilavelTheme.colors.primary else PrilavelTheme.colors.disabledText,
                        style = PrilavelTheme.typo.body1
                    )
                }
            }
        }
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
fun PreviewJoinChatButtonDark() {
    PrilavelTheme(isPreview = true, darkTheme = true) {
        JoinChatButton {}
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
fun PreviewJoinChatButtonLight() {
    PrilavelTheme(isPreview = true, darkTheme = false) {
        JoinChatButton {}
    }
}
