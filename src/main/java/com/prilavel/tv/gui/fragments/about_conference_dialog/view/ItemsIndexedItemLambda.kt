package com.prilavel.tv.gui.fragments.about_conference_dialog.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import unnamed.a02
import unnamed.gt4
import unnamed.kl3

class ItemsIndexedItemLambda(
    private val items: List<AboutConferenceItemUi>,
    private val focusRequester: FocusRequester,
    private val focusedIndex: MutableIntState,
) {
    /**
     * Renders one dialog row; focus state is held in focusedIndex, shared across all rows.
     */
    @Composable
    operator fun invoke(headerScope: gt4, index: Int) {
        val item = items[index]
        TvAboutConferenceDialogItem(
            item = item,
            isFocused = focusedIndex.intValue == index,
            modifier = a02.c(
                when (index) {
                    // Only the first row is attached to focusRequester, so requesting focus lands
                    // on index 0.
                    0 -> kl3.q(Modifier, focusRequester)
                    else -> Modifier
                }
            ) {
                // Records this row as focused only when the callback reports true, so losing focus
                // leaves the previous index in place.
                if (it.c()) {
                    focusedIndex.intValue = index
                }
            },
        )
    }
}
