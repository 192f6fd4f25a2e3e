/*
 * Draws one conference as a TV card whose look depends on whether the conference is active and
 * whether the card has focus. `ConferenceItem` reads everything it shows from the passed
 * `UpcomingConference`. The topic can lose lines on overflow, and a per-conference remembered line
 * budget keeps that shrink from repeating. Date, time, participant and owner chips sit below the
 * topic. Active conferences also get a connect tile, which swaps its icon for a progress indicator
 * while `SearchConferenceState` reports a search in progress for this conference's join address.
 */
package com.prilavel.tv.gui.fragments.home.view.upcoming_conferences

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.main.conference.view.LoadingProgress
import com.prilavel.tv.utils.TvPreviewTheme
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * The card takes focus only from the `focused` argument and connection status only from `state`,
 * sets no click or focus handlers and returns nothing, so the caller must recompose it with new
 * values for any change to show.
 */
@Composable
fun ConferenceItem(
    modifier: Modifier,
    state: SearchConferenceState,
    conference: UpcomingConference,
    focused: Boolean
) {
    // `animateContentSize` animates height changes of the card, such as the topic dropping from
    // three lines to two or one after the overflow check below.
    Column(
        modifier = modifier
            .wrapContentHeight()
            .animateContentSize()
    ) {
        // Line budget for the topic, read as maxLines below and lowered only from the text layout
        // callback; another conference in this slot starts again at three lines.
        var focusState by remember(conference) {
            mutableIntStateOf(3)
        }

        // One shape serves the card border, the card surface and both chips, so all corners round
        // by the same theme dimension.
        val shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)

        // Branch order matters: inactive and unfocused gives `tvCardColor`, inactive and focused
        // gives `tvCardFocusedColor`, and any active conference gives `tvActiveCardColor` whether
        // focused or not.
        val cardColor = when {
            !conference.isActive && !focused -> PrilavelTheme.colors.tvCardColor
            !conference.isActive -> PrilavelTheme.colors.tvCardFocusedColor
            else -> PrilavelTheme.colors.tvActiveCardColor
        }

        // Unfocused cards get a zero-width transparent stroke rather than no border, so the
        // modifier chain has the same shape in both states and only the focused card shows the 2dp
        // accent outline.
        val border = if (focused) BorderStroke(2.dp, PrilavelTheme.colors.accent1)
        else BorderStroke(0.dp, Color.Transparent)

        // The surface fills its background in the same rounded shape that the border outlines.
        Surface(
            modifier = Modifier
                .wrapContentHeight()
                .border(border, shape),
            shape = shape,
            color = cardColor
        ) {
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // In this `Row`, the weight, not `fillMaxWidth`, sets the column's width. As the
                // only weighted child, it takes all width left after the connect tile and its
                // spacer, whatever the 0.75 value.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .weight(0.75f)
                ) {
                    Text(
                        text = conference.topic,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        color = PrilavelTheme.colors.primaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = focusState,
                        onTextLayout = { result ->
                            // Shrink the topic to fewer lines while it overflows
                            if (result.hasVisualOverflow) {
                                // Trace for a topic needing five lines: the layout at 3 overflows
                                // and sets 2, the layout at 2 overflows and sets 1, and at 1 no
                                // branch matches, so it stays at one ellipsized line. Each write
                                // forces a new layout, and the count never rises again for the
                                // same conference.
                                when (focusState) {
                                    2 -> focusState = 1
                                    3 -> focusState = 2
                                }
                            }
                        },
                        style = PrilavelTheme.typo.bodyMain1
                    )

                    // The weighted spacer takes any spare height in the column, pushing the date
                    // and owner block to the bottom when the card is taller than its contents.
                    Spacer(modifier = Modifier.weight(1f))

                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(top = 15.dp),
                        verticalArrangement = Arrangement.Bottom
                    ) {
                        Row(
                            modifier = Modifier.wrapContentSize(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only upcoming conferences show the calendar icon and start date.
                            // Active ones go straight to the stream icon and time range.
                            if (!conference.isActive) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_calendar),
                                    contentDescription = stringResource(id = com.prilavel.media.R.string.conference_date),
                                    modifier = Modifier
                                        .padding(bottom = 1.5.dp)
                                        .size(16.dp)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = conference.startDateString,
                                    color = PrilavelTheme.colors.primaryText,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = PrilavelTheme.typo.body2
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                            }

                            // Icon and content description are picked by the same `isActive` test,
                            // so the spoken description always matches the stream or clock image
                            // shown.
                            val icon = if (conference.isActive)
                                painterResource(id = com.prilavel.media.R.drawable.ic_stream)
                            else painterResource(id = R.drawable.ic_clock)

                            val contentDescription = if (conference.isActive)
                                stringResource(id = com.prilavel.media.R.string.conference_is_active)
                            else stringResource(id = com.prilavel.media.R.string.conference_time)

                            Image(
                                painter = icon,
                                contentDescription = contentDescription,
                                modifier = Modifier
                                    .padding(bottom = 1.dp)
                                    .size(16.dp)
                            )

                            Spacer(modifier = Modifier.width(4.dp))

                            // The time range turns accent-coloured for an active conference,
                            // matching its connect tile.
                            Text(
                                text = conference.startAndEndTimeString,
                                color = if (conference.isActive) PrilavelTheme.colors.accent1
                                else PrilavelTheme.colors.primaryText,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = PrilavelTheme.typo.body2,
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        // Participants and owner appear as two chips with the card's corner shape
                        // on a `secondaryLight` background.
                        Row(modifier = Modifier.wrapContentSize()) {
                            Surface(
                                modifier = Modifier.wrapContentSize(),
                                shape = shape,
                                color = PrilavelTheme.colors.secondaryLight
                            ) {
                                Row(
                                    modifier = Modifier.padding(8.dp, 4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(id = com.prilavel.media.R.drawable.ic_participants_conference),
                                        contentDescription = stringResource(id = com.prilavel.media.R.string.participants_count),
                                        modifier = Modifier
                                            .size(16.dp)
                                            .align(Alignment.CenterVertically)
                                    )
                                    Spacer(modifier = Modifier.width(4.dp))
                                    // The count is shown as its plain decimal string, so a value
                                    // of 0 displays as "0".
                                    Text(
                                        text = conference.participantsCount.toString(),
                                        color = PrilavelTheme.colors.primaryText,
                                        style = PrilavelTheme.typo.bodyBagy2,
                                    )
                                }
                            }

                            Spacer(modifier = Modifier.width(8.dp))

                            Surface(
                                modifier = Modifier.wrapContentSize(),
                                shape = shape,
                                color = PrilavelTheme.colors.secondaryLight
                            ) {
                                Row(
                                    modifier = Modifier.padding(8.dp, 4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Avatar and name are each optional. The 4dp spacer comes only
                                    // with the avatar, so a chip with a name and no avatar starts
                                    // directly with the text. With both null, the chip is just its
                                    // 8dp by 4dp padding.
                                    conference.ownerAvatar?.let { avatar ->
                                        Image(
                                            bitmap = avatar.asImageBitmap(),
                                            contentDescription = stringResource(com.prilavel.media.R.string.conference_owner_avatar),
                                            modifier = Modifier
                                                .size(16.dp)
                                                .align(Alignment.CenterVertically)
                                        )
                                        Spacer(modifier = Modifier.width(4.dp))
                                    }

                                    conference.ownerName?.let { ownerName ->
                                        Text(
                                            text = ownerName,
                                            color = PrilavelTheme.colors.primaryText,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            style = PrilavelTheme.typo.bodyBagy2
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // The connect tile exists only for active conferences. `fillMaxHeight` stretches
                // it to the row's height beside the text column.
                if (conference.isActive) {
                    Spacer(modifier = Modifier.width(12.dp))
                    Surface(
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentWidth(),
                        shape = shape,
                        color = PrilavelTheme.colors.accent1
                    ) {
                        // Both checks are needed: while another card's address is being searched,
                        // `state` is `InProgress`, but the addresses differ, so this card keeps
                        // its login icon. The `is` check also smart-casts `state` so that
                        // `address` can be read.
                        val isConnecting =
                            (state is SearchConferenceState.InProgress &&
                                    conference.joinAddress == state.address)

                        // The progress indicator and the login icon use the same 10dp horizontal
                        // padding and 27dp size, so the tile's width stays the same when they
                        // swap.
                        if (isConnecting) {
                            LoadingProgress(
                                modifier = Modifier
                                    .padding(horizontal = 10.dp)
                                    .size(27.dp),
                                color = Color.White
                            )
                        } else {
                            Image(
                                painter = painterResource(id = R.drawable.ic_login),
                                contentDescription = stringResource(id = com.prilavel.media.R.string.connect_button),
                                modifier = Modifier
                                    .padding(horizontal = 10.dp)
                                    .size(27.dp)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun ConferenceItemPreview() {
    // The preview sets up the TV preview theme without placing a card inside it.
    TvPreviewTheme {
    }
}
