/*
 * Renders one dialog row by index for a lazy list and keeps a shared focused index in step with
 * focus. The row whose index equals focusedIndex is drawn as focused, and a row that gains focus
 * writes its own index back, so the caller's MutableIntState follows focus. Only row 0 gets the
 * focus requester, so requesting focus lands on the first row.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

class ItemsIndexedItemLambda(
    private val items: List<AboutConferenceItemUi>,
    private val focusRequester: FocusRequester,
    private val focusedIndex: MutableIntState,
) {
    @Composable
    operator fun invoke(headerScope: LazyItemScope, index: Int) {
        val item = items[index]
        TvAboutConferenceDialogItem(
            item = item,
            isFocused = focusedIndex.intValue == index,
            modifier = (
                when (index) {
                    0 -> Modifier.focusRequester(focusRequester)
                    else -> Modifier
                }
            ).onFocusChanged {
                if (it.isFocused) {
                    focusedIndex.intValue = index
                }
            },
        )
    }
}
