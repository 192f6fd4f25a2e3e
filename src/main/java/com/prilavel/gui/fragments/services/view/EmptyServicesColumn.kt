/*
 * Shows the screen used when no services are listed: an icon above a centred message. The message
 * wording depends on whether the engine reports a cloud install. The content sits at the top of a
 * scrollable, full-size box, and the preview wraps it in PrilavelTheme.
 */
package com.prilavel.gui.fragments.services.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.model.VCEngine

@Composable
fun EmptyServicesColumn() {
    // Cloud installs get the not-available text, and every other install gets the
    // disabled-by-admin text.
    val message = if (VCEngine.appInfo().isCloud) {
        stringResource(id = R.string.smart_apps_not_available_on_tco)
    } else {
        stringResource(id = R.string.smart_apps_disabled_by_admin)
    }

    // verticalScroll keeps the message reachable on short screens or with large fonts. The
    // vertical padding adds 24 dp above and below the content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it. The null
            // content description marks the icon as decorative for accessibility.
            Icon(
                painter = painterResource(id = com.prilavel.videochat.R.drawable.ic_empty_services),
                contentDescription = null,
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.height(41.dp))
            // The 20 dp horizontal padding keeps long messages away from the screen edges.
            Text(
                text = message,
                modifier = Modifier.padding(horizontal = 20.dp),
                color = PrilavelTheme.colors.secondaryText,
                textAlign = TextAlign.Center,
                style = PrilavelTheme.typo.body2
            )
        }
    }
}

/**
 * Renders the empty state inside the theme, since the text colour and style come from
 * PrilavelTheme.
 */
@PrilavelPreview
@Composable
fun PreviewEmptyServicesColumn() {
    PrilavelTheme {
        EmptyServicesColumn()
    }
}
