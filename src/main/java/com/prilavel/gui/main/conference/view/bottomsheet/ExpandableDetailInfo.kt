/*
 * Shows a label and a value that starts collapsed to one line, with an expand/collapse link that
 * appears only when the text does not fit. Data moves in a loop: the text's layout callback writes
 * `isOverflowing`, which decides whether the link is shown. Tapping the link flips `expanded`,
 * which changes `maxLines`, and `animateContentSize` animates the height change over 300ms.
 */
package com.prilavel.gui.main.conference.view.bottomsheet

import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ExpandableDetailInfo(
    @StringRes labelId: Int,
    value: String,
    valueStyle: TextStyle = PrilavelTheme.typo.body2,
    valueColor: Color = PrilavelTheme.colors.primaryText
) {
    // `rememberSaveable` keeps the expanded state across activity recreation; it is not keyed on
    // `value`, so a new value inherits the previous expanded state.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // Keyed on `value`, so a new value resets this to false until the next layout measures it
    // again.
    var isOverflowing by remember(value) { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .fillMaxWidth()
    ) {
        Text(
            text = stringResource(labelId).let { if (!it.endsWith(":")) "$it:" else it },
            color = PrilavelTheme.colors.secondaryText,
            style = PrilavelTheme.typo.additional2
        )
        Spacer(Modifier.height(6.dp))

        Text(
            text = value,
            maxLines = if (expanded) Int.MAX_VALUE else 1,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { result ->
                // While expanded, more than one line means the collapsed text would be cut off
                isOverflowing = if (!expanded) {
                    // While collapsed, this is true only when the single line truncates the text.
                    result.hasVisualOverflow
                } else {
                    // For example, a value that wraps to 3 lines gives `lineCount` 3, which keeps
                    // the "collapse" link visible.
                    result.lineCount > 1
                }
            },
            color = valueColor,
            style = valueStyle,
            modifier = Modifier.animateContentSize(animationSpec = tween(300))
        )
        // On first composition this is false, so the link appears only after the layout callback
        // sets it and triggers recomposition.
        if (isOverflowing) {
            Spacer(Modifier.height(6.dp))
            // The link text flips between the collapse and expand strings to match the current
            // state.
            Text(
                text = stringResource(if (expanded) R.string.collapse else R.string.expand),
                modifier = Modifier.clickable { expanded = !expanded },
                color = PrilavelTheme.colors.primary,
                style = PrilavelTheme.typo.body2
            )
        }
    }
}

@Preview
@Composable
fun PreviewExpandableDetailInfo() {
    // The preview is wrapped in the theme so theme colours and typography resolve.
    PrilavelTheme {
        expandableDetailPreview()
    }
}
