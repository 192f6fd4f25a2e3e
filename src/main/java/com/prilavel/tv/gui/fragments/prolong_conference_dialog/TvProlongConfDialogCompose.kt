/*
 * Shows a TV dialog that lists conference extension options, one row per ProlongConferenceItem,
 * and reports the chosen item's duration through onItemClick. TvProlongConfDialogCompose owns a
 * single focusedIndex state. Each row's onFocusChanged writes its index into focusedIndex, and
 * each row reads it back to decide whether to draw its highlight border. The same state feeds the
 * first-item and last-item checks passed to sidePanelModifier. After the first composition, a
 * LaunchedEffect requests focus on the row at index 1.
 */
package com.prilavel.tv.gui.fragments.prolong_conference_dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.view.sidePanelModifier
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.utils.AutoResizeText
import com.prilavel.tv.utils.FontSizeRange
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.ProlongConferenceItem

/**
 * Renders the dialog with an empty list, so only the header and an empty LazyColumn show in the
 * preview.
 */
@Preview
@Composable
fun Preview() {
    TvPreviewTheme {
        TvProlongConfDialogCompose(
            items = emptyList(),
            onItemClick = {},
            onDismiss = {}
        )
    }
}

/**
 * Draws one option row. It has no focus state of its own: the caller decides the highlight through
 * focused and learns about focus changes through the modifier it passes in.
 */
@Composable
fun ProlongConferenceItem(
    modifier: Modifier,
    title: String,
    duration: Int,
    focused: Boolean,
    onClick: (duration: Int) -> Unit,
) {
    // The unfocused case uses a zero-width transparent stroke instead of dropping the border
    // modifier, so the modifier chain has the same shape in both states.
    val border = if (focused) {
        BorderStroke(2.dp, PrilavelTheme.colors.primaryText)
    } else {
        BorderStroke(0.dp, Color.Transparent)
    }

    // The modifier order matters here. tvFocusable comes before the padding, so the clickable,
    // focusable area covers the whole 75dp box and not just the padded content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(75.dp)
            .border(border, PrilavelTheme.shapes.medium)
            .background(
                color = PrilavelTheme.colors.hover,
                shape = PrilavelTheme.shapes.medium
            )
            .tvFocusable(onClick = { onClick.invoke(duration) })
            .padding(horizontal = 16.dp, vertical = 10.5.dp)
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                // Remembering FontSizeRange keeps the same range object across recompositions. The
                // label shrinks between 1sp and 20sp so it fits on one line, and ellipsis is the
                // fallback.
                AutoResizeText(
                    text = stringResource( R.string.extend_for, title),
                    fontSizeRange = remember { FontSizeRange(1.sp, 20.sp) },
                    color = PrilavelTheme.colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = PrilavelTheme.typo.body1,
                )
            }
            // The weighted spacer takes up all the leftover width, which pins the add icon to the
            // row's right edge.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                modifier = Modifier.height(24.dp).width(24.dp),
                tint = Color.Unspecified,
                painter = painterResource(id = R.drawable.ic_add),
                contentDescription = null)
        }
    }
}


@Composable
fun TvProlongConfDialogCompose(
    items: List<ProlongConferenceItem>,
    onItemClick: (duration: Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // The requester is attached only to the row at index 1.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so this runs once when the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    // The first padding sits outside the background and acts as a vertical margin. The 12dp
    // padding sits inside the background, around the content.
    Box(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 24.dp)
            .fillMaxWidth()
            .background(
                color = PrilavelTheme.colors.snackBar,
                shape = PrilavelTheme.shapes.medium
            )
            .padding(12.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Text(
                text = stringResource(R.string.extending_conference),
                color = PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = PrilavelTheme.typo.bodyMain1
            )
            Spacer(modifier = Modifier.height(24.dp))

            // Initial focus goes to the second item, which also holds the focus requester
            var focusedIndex by remember { mutableIntStateOf(1) }
            // The lambdas are evaluated against the current focusedIndex. For example, with three
            // items, the last-item check is true only when focusedIndex is 2. With an empty list,
            // items.size - 1 is -1, which focusedIndex never equals.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .sidePanelModifier(
                        { onDismiss() },
                        { focusedIndex == 0 },
                        { focusedIndex == items.size - 1 },
                    ),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The itemsIndexed position is what gets stored in focusedIndex, so the border and
                // the edge checks follow list order.
                itemsIndexed(items) { index, item ->
                    val requestMod =
                        if (index == 1) Modifier.focusRequester(focusRequester) else Modifier
                    // This call resolves to the composable function above, not the imported data
                    // class that has the same name.
                    ProlongConferenceItem(
                        modifier = requestMod.onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // Only gaining focus updates the index. Losing focus leaves the
                                // old value until another row takes focus.
                                focusedIndex = index
                            }
                        },
                        title = item.title,
                        duration = item.duration,
                        focused = focusedIndex == index,
                        onClick = { onItemClick.invoke(item.duration) }
                    )
                }
            }
        }
    }
}
