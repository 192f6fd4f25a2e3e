/*
 * Shows a side panel that lists conference participants, with a header giving the listed count
 * against a total, and removes a participant when their row is clicked. Each row reports focus
 * into a shared index. The list's side-panel modifier reads that index to tell whether the first
 * or last row holds focus. A one-time effect puts focus on the first row as soon as the list has
 * entries.
 */
package com.prilavel.tv.gui.fragments.conferences.view

import androidx.compose.foundation.background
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions
import com.prilavel.tv.gui.fragments.home.view.sidePanelModifier
import com.prilavel.tv.gui.fragments.home.view.upcoming_conferences.ParticipantItemComposable
import com.prilavel.tv.gui.fragments.home.view.upcoming_conferences.ParticipantItemType
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.compose.PrilavelTheme

/**
 * Only `participants` is rendered as rows, while `totalCount` appears only in the header. Row
 * clicks go out through `onAction`, and `onDismiss` is handed to the list's side-panel modifier.
 */
@Composable
fun ConferenceParticipantsSidePanel(
    participants: List<ABPeerItem>,
    totalCount: Int,
    onAction: (TvConferencePageActions) -> Unit,
    onDismiss: () -> Unit,
) {
    val theme = PrilavelTheme
    // The panel takes 51% of the available width after the 12dp padding, fills the height, and
    // draws the theme background clipped to the medium shape.
    val localModifier = Modifier
        .padding(12.dp)
        .fillMaxWidth(0.51F)
        .fillMaxHeight()
        .background(theme.colors.tvBackgroundColor, theme.shapes.medium)

    Box(modifier = localModifier) {
        // The requester is created outside the lazy list so that the effect at the end can reach
        // the first row's requester.
        val firstItemFocusRequester = remember { FocusRequester() }
        // Remembered so that a recomposition does not pull focus back to the first row after the
        // user has moved on.
        var isInitialFocusDone by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.participants),
                    color = theme.colors.primaryText,
                    style = theme.typo.headline1,
                )
                Spacer(Modifier.width(2.dp))
                Text(
                    "(${participants.size}/${totalCount})",
                    color = theme.colors.secondaryText,
                    style = theme.typo.headline1,
                )
            }

            Spacer(Modifier.height(18.dp))

            // Row focus callbacks write this value, and the two lambdas below read it.
            var focusedIndex by remember { mutableIntStateOf(0) }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .sidePanelModifier(
                        onDismiss,
                        { focusedIndex == 0 },
                        { focusedIndex == participants.size - 1 },
                    ),
                verticalArrangement = Arrangement.spacedBy(theme.dimens.listElementsSpace)
            ) {
                itemsIndexed(participants) { index, item ->

                    val focusRequester = if (participants.indexOf(item) == 0) {
                        firstItemFocusRequester
                    } else {
                        // Remembered within the item's composition, so a row keeps the same
                        // requester across recompositions.
                        remember { FocusRequester() }
                    }

                    ParticipantItemComposable(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .onFocusChanged {
                                if (it.isFocused) {
                                    focusedIndex = index
                                }
                            },
                        focusRequester = focusRequester,
                        type = ParticipantItemType.CreateConferenceParticipant,
                        subtitle = item.peerId,
                        title = item.itemDisplayName,
                        avatar = item.avatar,
                        userStatusImage = item.status,
                        creatorTitle = MyProfile.getMyId(),
                        onClick = {
                            onAction(TvConferencePageActions.RemoveParticipant(item.peerId))
                        }
                    )
                }
            }

            // Moves focus to the first participant once, when the list is not empty
            LaunchedEffect(participants, isInitialFocusDone) {
                // Because `participants` is a key, an initially empty list simply waits. The
                // effect runs again when entries arrive, and setting the flag afterwards stops
                // later list changes from stealing focus.
                if (participants.isNotEmpty() && !isInitialFocusDone) {
                    firstItemFocusRequester.requestFocus()
                    isInitialFocusDone = true
                }
            }
        }
    }
}
