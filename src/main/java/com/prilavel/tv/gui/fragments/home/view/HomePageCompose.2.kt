package com.prilavel.tv.gui.fragments.home.view

import android.graphics.Bitmap
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.vc.data.contacts.MyProfile
import com.vc.gui.compose.PrilavelTheme
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.searchConference

@Composable
fun ParticipantPanelHeader(
    callRoom: String?,
    time: String?,
    conferenceDate: String?,
    participantCount: String?,
    joinLink: String?,
    callId: String?,
    incomeAvatarBitmap: Bitmap?,
    onClose: () -> Unit,
    updateFirstFocus: () -> Boolean,
    ownerDisplayName: String?,
) {
    // This source belongs to the "Подробнее" text only. Its focus state drives that text's colour:
    // primary when focused, secondary when not.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    Column(
        Modifier
            .padding(start = 40.dp, top = 40.dp, end = 32.dp, bottom = 8.dp)
            .fillMaxWidth()
    ) {
        // A null value gives an empty text, so the layout and the spacer heights stay the same.
        Text(
            text = time ?: "",
            style = PrilavelTheme.typo.bodyBagy2,
            color = PrilavelTheme.colors.primaryText,
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The room name is shown in upper case. A null room name gives an empty line but keeps its
        // spacing.
        Text(
            text = callRoom?.uppercase() ?: "",
            style = PrilavelTheme.typo.bodyBagy2,
            color = PrilavelTheme.colors.primaryText,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row {
            Text(
                text = "ID",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                maxLines = 1
            )

            // The leading space plus the 16 dp padding separates the value from the "ID" label. A
            // null callId is shown as the text "null".
            Text(
                text = " $callId",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                maxLines = 1,
                modifier = Modifier.padding(start = 16.dp)
            )
        }

        Spacer(modifier = Modifier.height(14.dp))

        // Owner avatar (when present) followed by the owner's name
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar and its 8 dp gap are drawn only together, so a missing avatar leaves no
            // blank space before the name.
            if (incomeAvatarBitmap != null) {
                Image(
                    bitmap = incomeAvatarBitmap.asImageBitmap(),
                    contentDescription = stringResource(R.string.conference_owner_avatar),
                    modifier = Modifier
                        .height(24.dp)
                        .width(24.dp)
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // With neither avatar nor name, this row is empty but keeps its padding.
            if (ownerDisplayName != null) {
                Text(
                    text = ownerDisplayName,
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.bodyBagy2
                )
            }
        }

        Spacer(modifier = Modifier.height(15.dp))

        // The 200 dp end padding limits how wide the date and participant-count row can grow.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(end = 200.dp)
        ) {
            Text(
                text = conferenceDate ?: "",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

            Text(
                text = "•", style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

            Text(
                text = stringResource(R.string.participants),
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

            Text(
                text = participantCount ?: "",
                style = PrilavelTheme.typo.bodyBagy2,
                color = PrilavelTheme.colors.primaryText,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp)
            )

        }
        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "Подробнее",
            style = PrilavelTheme.typo.bodyBagy2,
            color = if (isFocused) PrilavelTheme.colors.primaryText else PrilavelTheme.colors.secondaryText,
            modifier = Modifier
                .padding(horizontal = 32.dp)
                // Moving down from the header hands focus to the participants list
                .sidePanelModifier({ onClose() }, { null }, { updateFirstFocus() })
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Clicking runs a conference search with the join address. The callback is
                    // empty, so nothing happens here when it finishes.
                    SessionManager.searchConference(joinLink) {}
                }
        )
    }
}

@Composable
fun ParticipantsSidePanel(
    modifier: Modifier,
    state: ParticipantsPanelState,
    onAction: (HomeScreenAction) -> Unit,
    onClose: () -> Unit
) {
    // A hidden panel draws nothing. Every later line can rely on the smart cast to Visible made
    // just below.
    if (state == ParticipantsPanelState.Hidden) {
        return
    }
    state as ParticipantsPanelState.Visible

    Box(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth(0.51f)
            .fillMaxHeight()
            .background(PrilavelTheme.colors.tvBackgroundColor, PrilavelTheme.panelShape)
    ) {
        // Shared by the header and the list, so moving down from the header and the automatic
        // first focus both land on the same row.
        val firstItemFocusRequester = remember {
            FocusRequester()
        }
        // Kept in the panel Box, not inside the Data branch, so switching between Loading and Data
        // does not reset it.
        var isInitialFocusDone by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // The header is drawn only when conference data exists. The participant list still
            // renders below it without the header.
            val conference = state.conference
            if (conference != null) {
                ParticipantPanelHeader(
                    conference.topic,
                    conference.startAndEndTimeString,
                    conference.startDateString,
                    conference.participantsCount.toString(),
                    conference.joinAddress,
                    conference.ownerCallId,
                    conference.ownerAvatar,
                    onClose,
                    {
                        // Moving down from the header gives focus to the first list item only once
                        // participant data is shown. While the list is loading, the lambda returns
                        // true without requesting focus.
                        if (state.content is ParticipantsPanelState.Visible.Content.Data) {
                            firstItemFocusRequester.requestFocus()
                        } else {
                            true
                        }
                    },
                    conference.ownerName
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            when (val content = state.content) {
                ParticipantsPanelState.Visible.Content.Loading -> {
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // One full turn (0 to 360 degrees) each 1000 ms at a constant speed,
                        // restarting from 0, so the spinner never reverses.
                        val rotationAnim = rememberInfiniteTransition()
                            .animateFloat(
                                initialValue = 0f,
                                targetValue = 360f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                                    repeatMode = RepeatMode.Restart,
                                )
                            )
                        Image(
                            painter = painterResource(R.drawable.ic_loading),
                            contentDescription = stringResource(R.string.loading),
                            modifier = Modifier
                                .size(24.dp)
                                .rotate(rotationAnim.value)
                        )
                    }
                }

                is ParticipantsPanelState.Visible.Content.Data -> {
                    // Index of the focused row, updated by the list items. The side-panel
                    // navigation checks read it to find the first and last rows.
                    val currentIndex = remember { mutableIntStateOf(0) }
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .sidePanelModifier(
                                onClose,
                                {
                                    if (currentIndex.intValue == 0) {
                                        state.conference?.ownerCallId != MyProfile.GetContact().GetId()
                                    } else {
                                        false
                                    }
                                }
                            ) {
                                // Down-navigation is allowed only from the last participant. With
                                // 5 participants, index 4 passes and indices 0 to 3 do not.
                                currentIndex.intValue == content.participants.size - 1
                            },
                        verticalArrangement = Arrangement.spacedBy(PrilavelTheme.dimens.listElementsSpace),
                    ) {
                        participantsListItem(
                            data = content,
                            firstItemFocusRequester = firstItemFocusRequester,
                            modifier = modifier,
                            state = state,
                            onAction = onAction,
                            currentIndex = currentIndex
                        )
                    }
                    // Keyed on the participant list and on the flag, so a new list can rerun the
                    // effect. Once the flag is set, the first item is not focused again on later
                    // runs, and the user keeps their position.
                    LaunchedEffect(
                        key1 = content.participants,
                        key2 = isInitialFocusDone
                    ) {
                        // An empty list has no first item to focus, so the request waits until
                        // participants arrive.
                        if (content.participants.isNotEmpty() && !isInitialFocusDone) {
                            firstItemFocusRequester.requestFocus()
                            isInitialFocusDone = true
                        }
                    }
                }
            }
        }
    }
}
