/*
 * Renders one row of the participants side panel in a lazy list by casting the item at the given
 * index to ABPeerItem and drawing it with ParticipantItemComposable. The first participant reuses
 * a focus requester supplied by the caller, and every other row remembers its own. Focusing a row
 * writes its index into the shared focusedIndex state. Clicking a row sends an
 * OpenParticipantProfile action with that row's peer id.
 */
package com.prilavel.tv.gui.fragments.home.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.prilavel.tv.gui.fragments.home.view.upcoming_conferences.ParticipantItemComposable
import com.prilavel.tv.gui.fragments.home.view.upcoming_conferences.ParticipantItemType
import com.vc.data.contacts.abitems.ABPeerItem

class ParticipantsSidePanelItemContent(
    private val items: List<Any>,
    private val content: ParticipantsPanelState.Visible.Content,
    private val firstItemFocusRequester: FocusRequester,
    private val modifier: Modifier,
    private val state: ParticipantsPanelState,
    private val onAction: (HomeScreenAction) -> Unit,
    private val focusedIndex: MutableIntState,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Assumes items holds only ABPeerItem entries; any other type throws ClassCastException.
        val item = items[index] as ABPeerItem
        // Only the first participant uses the shared requester; others get their own.
        val focusRequester = if ((content as ParticipantsPanelState.Visible.Content.Data).participants.indexOf(item) == 0) {
            // indexOf compares by equality, so an item equal to participants[0] also gets the
            // shared requester, for example a duplicate at index 3.
            firstItemFocusRequester
        } else {
            remember { FocusRequester() }
        }
        // The owner call id is null whenever the Visible state has no conference.
        ParticipantItemComposable(
            modifier
                .fillMaxWidth(1f)
                .onFocusChanged { if (it.isFocused) focusedIndex.intValue = index },
            focusRequester,
            ParticipantItemType.UpcomingConferenceParticipant,
            item.peerId,
            item.itemDisplayName,
            item.avatar,
            item.status,
            (state as ParticipantsPanelState.Visible).conference?.ownerCallId,
        ) {
            // Uses the peer id of the item this row was built for.
            onAction.invoke(HomeScreenAction.HomeNavigationAction.OpenParticipantProfile(item.peerId))
        }
    }
}
