/*
 * Renders the about-conference side panel in the same TvSidePanel frame as the participant menu.
 * The dialog keeps a focused index and a FocusRequester and hands them, with the list, to
 * ItemsIndexedItemLambda for each row index. TvAboutConferenceDialogItem lays out one row from the
 * item's kind. Private extensions read secondTitle, subtitle and onClick from whichever
 * AboutConferenceItemUi kind carries them, and RowIcon and RowButton draw the trailing part.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.TvSidePanel
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.vc.gui.compose.PrilavelTheme

/**
 * Side panel of the about-conference dialog: the conference name over one focusable row per item.
 * Enter on a row hands the row's type to its onClick; Left, Back or Escape call onDismiss.
 */
@Composable
fun TvAboutConferenceDialogCompose(
    name: String,
    items: List<AboutConferenceItemUi>,
    onDismiss: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    // Kept as a state holder rather than a delegated value, so the holder itself can be passed to
    // ItemsIndexedItemLambda. The panel lambdas read intValue when called. With an empty list,
    // isLastFocused compares against -1 and stays false.
    val focusedIndex = remember { mutableIntStateOf(0) }
    // The list arrives after the first frame, so focus is requested once it has rows.
    LaunchedEffect(items.isNotEmpty()) { if (items.isNotEmpty()) focusRequester.requestFocus() }

    TvSidePanel(
        title = name,
        onClose = onDismiss,
        isFirstFocused = { focusedIndex.intValue == 0 },
        isLastFocused = { focusedIndex.intValue == items.size - 1 },
    ) {
        // Rows are built by index. items gets the count and a content-type lambda made from the
        // list. Each row invokes the lambda made from the list, requester and focused index, with
        // this item scope and the index.
        items(items.size, contentType = ItemsIndexedContentTypeLambda(items)) {
            ItemsIndexedItemLambda(items, focusRequester, focusedIndex)(this, it)
        }
    }
}

/**
 * One row of the about-conference dialog, laid out after the item's kind: the title and second
 * title in one line, the subtitle under them, and an icon, button or switch at the end.
 */
@Composable
fun TvAboutConferenceDialogItem(
    modifier: Modifier,
    item: AboutConferenceItemUi,
    isFocused: Boolean,
) {
    // A zero-width transparent stroke keeps the same modifier chain for unfocused rows, so only
    // the stroke changes with focus.
    val border = if (isFocused) BorderStroke(2.dp, PrilavelTheme.colors.primaryText) else BorderStroke(0.dp, Color.Transparent)
    // Enter calls the item's own handler with the item's type, so one handler can serve several
    // rows. The padding comes last, so it insets the content but not the border or the focus
    // target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(border, PrilavelTheme.shapes.medium)
            .background(color = PrilavelTheme.colors.hover, shape = PrilavelTheme.shapes.medium)
            .tvFocusable(onClick = { item.onClick()(item.type) })
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the width left after the trailing part, which pushes
        // the icon, button or switch to the end.
        Column(modifier = Modifier.weight(1f)) {
            Row {
                Text(text = item.title, color = PrilavelTheme.colors.primaryText, style = PrilavelTheme.typo.body1)
                // Only the two TwoTitle kinds have a second title. For every other kind the spacer
                // and the second text are skipped.
                item.secondTitle()?.let {
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = it, color = PrilavelTheme.colors.secondaryText, style = PrilavelTheme.typo.body1)
                }
            }
            // TitleAndIcon and TitleAndCheckbox have no subtitle, so their rows show only the
            // title line.
            item.subtitle()?.let {
                Text(text = it, color = PrilavelTheme.colors.secondaryText, maxLines = 1, style = PrilavelTheme.typo.body2)
            }
        }
        // TitleAndSubtitle and TwoTitleAndSubtitle fall to the else branch and get no trailing
        // part. The switch has no onCheckedChange, so it only shows isChecked, and any toggling
        // goes through the row's onClick.
        when (item) {
            is AboutConferenceItemUi.TitleSubtitleAndIcon -> RowIcon(item.icon)
            is AboutConferenceItemUi.TitleAndIcon -> RowIcon(item.icon)
            is AboutConferenceItemUi.TitleSubtitleAndButton -> RowButton(item.buttonText, item.buttonColor, item.textColor)
            is AboutConferenceItemUi.TwoTitleSubtitleAndButton -> RowButton(item.buttonText, item.buttonColor, item.textColor)
            is AboutConferenceItemUi.TitleAndCheckbox -> Switch(checked = item.isChecked, onCheckedChange = null)
            else -> Unit
        }
    }
}

/**
 * Trailing icon of the two icon kinds, sized and tinted like the participant menu's row icons.
 */
@Composable
private fun RowIcon(icon: Int) {
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = PrilavelTheme.colors.primaryText
    )
}

/** buttonColor and textColor are ARGB colours, as the theme attributes resolve them. */
@Composable
private fun RowButton(text: String, buttonColor: Int, textColor: Int) {
    // The padding follows the background, so the button colour fills the padded area around the
    // text.
    Box(
        modifier = Modifier
            .background(color = Color(buttonColor), shape = PrilavelTheme.shapes.medium)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(text = text, color = Color(textColor), style = PrilavelTheme.typo.body1)
    }
}

/**
 * Maps each kind to its second title; every kind but the two TwoTitle ones yields null.
 */
private fun AboutConferenceItemUi.secondTitle(): String? = when (this) {
    is AboutConferenceItemUi.TwoTitleSubtitleAndButton -> secondTitle
    is AboutConferenceItemUi.TwoTitleAndSubtitle -> secondTitle
    else -> null
}

private fun AboutConferenceItemUi.subtitle(): String? = when (this) {
    is AboutConferenceItemUi.TitleSubtitleAndIcon -> subtitle
    is AboutConferenceItemUi.TitleSubtitleAndButton -> subtitle
    is AboutConferenceItemUi.TwoTitleSubtitleAndButton -> subtitle
    is AboutConferenceItemUi.TitleAndSubtitle -> subtitle
    is AboutConferenceItemUi.TwoTitleAndSubtitle -> subtitle
    else -> null
}

/**
 * This when has no else branch, so adding an AboutConferenceItemUi kind stops it compiling until
 * that kind's handler is mapped here.
 */
private fun AboutConferenceItemUi.onClick(): (com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType) -> Unit =
    when (this) {
        is AboutConferenceItemUi.TitleSubtitleAndIcon -> onClick
        is AboutConferenceItemUi.TitleSubtitleAndButton -> onClick
        is AboutConferenceItemUi.TwoTitleSubtitleAndButton -> onClick
        is AboutConferenceItemUi.TitleAndSubtitle -> onClick
        is AboutConferenceItemUi.TwoTitleAndSubtitle -> onClick
        is AboutConferenceItemUi.TitleAndIcon -> onClick
        is AboutConferenceItemUi.TitleAndCheckbox -> onClick
    }
