/*
 * Builds the TV participant menu on a shared side-panel frame. TvConferencePeerMenuUI tracks which
 * row holds focus and tells TvSidePanel, through two lambdas, whether that row is the first or the
 * last. TvSidePanel draws the card and the title and applies sidePanelModifier to the list with
 * those lambdas and the close callback. Focus starts on row 0 through a FocusRequester once the
 * menu has rows, and each row writes its index into the state as focus reaches it.
 */
package com.prilavel.tv.gui.fragments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.home.view.sidePanelModifier
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.gui.model.participants_menu.ParticipantMenuItem
import com.vc.gui.compose.PrilavelTheme

/**
 * Side menu for a conference participant: headTitle over one focusable row per menu item. Enter on
 * a row passes its item to onMenuItemClick; Left, Back or Escape call onCloseClick.
 */
@Composable
fun TvConferencePeerMenuUI(
    headTitle: String,
    menu: List<ParticipantMenuItem>,
    onMenuItemClick: (ParticipantMenuItem) -> Unit,
    onCloseClick: () -> Unit,
) {
    // Attached only to the first row, so the initial focus request always lands on row 0.
    val focusRequester = remember { FocusRequester() }
    // Starts at 0 to match where the initial focus request goes. It drives both the row border and
    // the first/last checks.
    var focusedIndex by remember { mutableIntStateOf(0) }
    // The menu is filled after the first frame, so focus is requested once it has rows.
    LaunchedEffect(menu.isNotEmpty()) { if (menu.isNotEmpty()) focusRequester.requestFocus() }

    // The lambdas read focusedIndex when called, so the panel always sees the current row. With an
    // empty menu, isLastFocused compares against -1 and stays false, while isFirstFocused stays
    // true.
    TvSidePanel(
        title = headTitle,
        onClose = onCloseClick,
        isFirstFocused = { focusedIndex == 0 },
        isLastFocused = { focusedIndex == menu.size - 1 },
    ) {
        itemsIndexed(menu) { index, item ->
            val requestModifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
            // Read during composition, so a focus change recomposes the rows and moves the 2 dp
            // border to the new row.
            val focused = focusedIndex == index
            // Border, background and tvFocusable come before the padding, so they cover the whole
            // 56 dp row, and only the icon and text are inset by 16 dp.
            Row(
                modifier = requestModifier
                    .onFocusChanged { if (it.isFocused) focusedIndex = index }
                    .fillMaxWidth()
                    .height(56.dp)
                    .border(
                        if (focused) BorderStroke(2.dp, PrilavelTheme.colors.primaryText) else BorderStroke(0.dp, Color.Transparent),
                        PrilavelTheme.shapes.medium
                    )
                    .background(color = PrilavelTheme.colors.hover, shape = PrilavelTheme.shapes.medium)
                    .tvFocusable(onClick = { onMenuItemClick(item) })
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(item.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = PrilavelTheme.colors.primaryText
                )
                Spacer(modifier = Modifier.width(16.dp))
                // One line with an ellipsis keeps a long title from growing past the fixed 56 dp
                // row height.
                Text(
                    text = stringResource(item.title),
                    color = PrilavelTheme.colors.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = PrilavelTheme.typo.body1
                )
            }
        }
    }
}

/**
 * The TV side-panel frame: a rounded card with the title over a list whose Left, Back or Escape
 * key calls onClose (at the first row Up and at the last row Down stay in the list).
 */
@Composable
fun TvSidePanel(
    title: String,
    onClose: () -> Unit,
    isFirstFocused: () -> Boolean,
    isLastFocused: () -> Boolean,
    content: LazyListScope.() -> Unit,
) {
    // The 24 dp vertical padding sits outside the background, and the 12 dp padding inside it.
    // This insets the title and list from the card edge.
    Box(
        modifier = Modifier
            .padding(vertical = 24.dp)
            .fillMaxWidth()
            .background(color = PrilavelTheme.colors.snackBar, shape = PrilavelTheme.shapes.medium)
            .padding(12.dp),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Text(
                text = title,
                color = PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = PrilavelTheme.typo.bodyMain1
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Rows are spaced 8 dp apart and come from the caller's content lambda.
            // sidePanelModifier receives onClose and the two focus checks, so key handling depends
            // on which row is focused.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .sidePanelModifier({ onClose() }, isFirstFocused, isLastFocused),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = content
            )
        }
    }
}
