/*
 * Builds one focusable conference card in a paged lazy list and ties it to a single list of focus
 * requesters that spans all pages. The item's index within its page is turned into a global index.
 * That index picks this item's requester, and ConferenceListFocusMover uses it to find the
 * neighbouring requesters. Clicks go through ConferenceItemActionHandler to onAction.
 */
package com.prilavel.tv.gui.fragments.home.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.view.upcoming_conferences.ConferenceItem
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import unnamed.a
import unnamed.c
import unnamed.hl3

class ConferenceListItemContent(
    private val items: List<UpcomingConference>,
    private val page: Int,
    private val itemWidthFraction: Float,
    private val itemFocusRequesters: List<hl3>,
    private val totalItemCount: Int,
    private val onAction: (HomeScreenAction) -> Unit,
    private val searchConferenceState: SearchConferenceState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index counts within the page, so page 2, index 1 gives global index 7, and that index
        // must be smaller than the size of itemFocusRequesters.
        val conference = items[index]
        // Each page holds three conferences
        val globalIndex = page * 3 + index
        // Remembered, so the same source is kept across recompositions and shared by tvFocusable
        // and the isFocused read.
        val interactionSource = remember { MutableInteractionSource() }
        val isFocused by interactionSource.c()
        val modifierForItem = with(itemScope) { Modifier.fillParentMaxWidth(itemWidthFraction) }
            .focusRequester(itemFocusRequesters[globalIndex])
            .a(
                remember(globalIndex, totalItemCount, itemFocusRequesters) {
                    // Rebuilt only when the global index, the item count or the requester list
                    // changes.
                    ConferenceListFocusMover(globalIndex, totalItemCount, itemFocusRequesters)
                }
            )
            .tvFocusable(
                interactionSource = interactionSource,
                onClick = remember(conference, onAction) {
                    // Rebuilt only when the conference or the callback changes, which keeps
                    // onClick stable across recompositions.
                    ConferenceItemActionHandler(conference, onAction)
                }
            )

        ConferenceItem(
            modifier = modifierForItem,
            conference = conference,
            isFocused = isFocused,
            searchConferenceState = searchConferenceState
        )
    }
}
