/*
 * Renders one labelled value for a bottom sheet: a label that always ends in a colon, a value
 * capped at two lines, and an optional 24dp trailing slot. The slot shows either an icon or a
 * loading indicator, chosen by the progress state. Click handling is layered: `onRowClick` makes
 * the whole row clickable and is also what the icon calls, while `onValueClick` is attached to the
 * value text alone.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.gui.main.conference.view.LoadingProgress
import com.vc.gui.compose.PrilavelTheme

/**
 * Style and colour defaults are read from `PrilavelTheme` during composition, so callers only pass
 * them to override the theme.
 */
@Composable
fun DetailInfo(
    @StringRes labelId: Int,
    value: String,
    @DrawableRes iconId: Int? = null,
    state: ProgressState = ProgressState.Default,
    valueStyle: TextStyle = PrilavelTheme.typo.body2,
    valueColor: Color = PrilavelTheme.colors.primaryText,
    onValueClick: (() -> Unit)? = null,
    onRowClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .then(if (onRowClick != null) Modifier.clickable { onRowClick() } else Modifier)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // `weight(1f)` gives the text column whatever width the icon slot leaves, so long values
        // wrap and ellipsize instead of pushing the icon out.
        Column(modifier = Modifier.weight(1f)) {
            // A colon is appended only when missing, e.g. "Name" becomes "Name:" while "Name:" is
            // left unchanged.
            Text(
                text = stringResource(labelId).let { if (!it.endsWith(":")) "$it:" else it },
                color = PrilavelTheme.colors.secondaryText,
                style = PrilavelTheme.typo.additional2
            )
            Spacer(Modifier.height(6.dp))
            // Values longer than two lines end in an ellipsis; the click modifier is added only
            // when `onValueClick` is set.
            Text(
                text = value,
                modifier = if (onValueClick != null) Modifier.clickable { onValueClick() } else Modifier,
                color = valueColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = valueStyle
            )
        }
        // The state is consulted only when an icon is given, so `InProgress` without `iconId`
        // shows nothing.
        if (iconId != null) {
            Spacer(Modifier.width(8.dp))
            when (state) {
                ProgressState.Default -> {
                    // The icon forwards taps to `onRowClick` through a safe call, so it does
                    // nothing when no row handler is set.
                    Icon(
                        painter = painterResource(iconId),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onRowClick?.invoke() },
                        tint = PrilavelTheme.colors.icon
                    )
                }

                // The loader uses the same 24dp size as the icon, so switching states does not
                // change the row's layout.
                ProgressState.InProgress -> {
                    LoadingProgress(Modifier.size(24.dp), color = PrilavelTheme.colors.icon)
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewDetailInfo() {
    // The preview is wrapped in the theme so the theme-based defaults can resolve.
    PrilavelTheme {
        participantsDetailInfo()
    }
}
