/*
 * Draws one upcoming-conference card for a TV list as a Compose surface that changes look with
 * focus and with whether the conference is active. A remembered focus flag is set only by the
 * surface's onFocusChanged and drives the card colour and the white border. A second remembered
 * value caps the topic's line count, and each text layout may lower it, which recomposes the topic
 * with fewer lines. Inactive cards show date and time; active ones show an accented time and a
 * connect icon. Participant and owner chips sit below, and click and focus events go to the two
 * callbacks through tvFocusableWithSideMenu.
 */
package com.prilavel.tv.gui.fragments.upcoming_conferences.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prilavel.tv.gui.fragments.home.view.tvFocusableWithSideMenu
import com.prilavel.tv.gui.fragments.upcoming_conferences.model.UpcomingConference
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * The modifier is applied to the outer column only. focusCallback is passed on as onItemFocused
 * and onItemClick as onItemClick, both to tvFocusableWithSideMenu on the card surface; nothing
 * else in this function calls them.
 */
@Composable
fun ConferenceItem(
    modifier: Modifier,
    conferenceItem: UpcomingConference,
    focusCallback: () -> Unit,
    onItemClick : () -> Unit
) {
    // Remembered without a key, so it survives recomposition and starts false, which draws the
    // card with no border until the surface first reports focus.
    val isFocused = remember { mutableStateOf(false) }
    // Starts at three lines for the topic; the layout callback below can only lower it, to two and
    // then one, and never raises it again while this item shows the same conference. A different
    // conference shown in the same slot starts again at three lines.
    val maxLinesForTopicDelegate = remember(conferenceItem) { mutableIntStateOf(3) }
    // Shrinks the topic's max lines step by step while the text overflows
    val textLayout: (TextLayoutResult) -> Unit = { textLayoutResult ->
        if (textLayoutResult.hasVisualOverflow) {
            // Worked case: a topic too long for three lines overflows on the first layout and the
            // cap drops to 2. The next layout with two lines overflows too and the cap drops to 1.
            // At 1 no branch matches, so the cap stays there and the ellipsis marks the cut. A
            // topic that fits on the first layout keeps three lines.
            when (maxLinesForTopicDelegate.intValue) {
                2 -> maxLinesForTopicDelegate.intValue = 1
                3 -> maxLinesForTopicDelegate.intValue = 2
            }
        }
    }
    // Active conferences always use the active colour, focused or not, so on an active card only
    // the border shows focus. Inactive cards switch between the plain and the focused card colour.
    val cardColor = when {
        !conferenceItem.isActive && !isFocused.value -> PrilavelTheme.colors.tvCardColor
        !conferenceItem.isActive && isFocused.value -> PrilavelTheme.colors.tvCardFocusedColor
        else -> PrilavelTheme.colors.tvActiveCardColor
    }

    // The outer column is not focusable, so key focus lands on the card surface. The highlight
    // follows only the surface's own focus state.
    Column(
        modifier = modifier
            .wrapContentHeight()
            .focusable(enabled = false)
    ) {
        // When unfocused the border is 0dp and transparent rather than removed, so the modifier
        // chain is the same in both states. onFocusChanged comes before tvFocusableWithSideMenu in
        // the chain, so it reports the focus state of any focus target that modifier adds.
        Surface(
            shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
            color = cardColor,
            elevation = 0.dp,
            modifier = Modifier
                .wrapContentHeight()
                .border(
                    BorderStroke(
                        if (isFocused.value) PrilavelTheme.dimens.focusedStrokeWidth else 0.dp,
                        if (isFocused.value) Color.White else Color.Transparent
                    ),
                    RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
                )
                .onFocusChanged { isFocused.value = it.isFocused }
                .tvFocusableWithSideMenu(onItemClick = onItemClick, onItemFocused = focusCallback)
        ) {
            // The left column is the only weighted child, so it takes all the width left after the
            // unweighted spacer and connect button, and 0.75f acts like a full share. On inactive
            // cards it takes the whole row width inside the 12dp padding.
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .weight(0.75f)
                ){

                    // maxLines reads the remembered cap, so each drop made from onTextLayout
                    // recomposes this Text and lays it out again with the lower limit.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        text = conferenceItem.getTopic(),
                        style = PrilavelTheme.typo.bodyMain1,
                        color = PrilavelTheme.colors.primaryText,
                        maxLines = maxLinesForTopicDelegate.intValue,
                        overflow = TextOverflow.Ellipsis,
                        onTextLayout = { textLayoutResult ->
                            textLayout.invoke(textLayoutResult)
                        }
                    )

                    // Takes any height the column has beyond its other children and puts that gap
                    // between the topic and the info block below.
                    Spacer(modifier = Modifier.weight(1f))

                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(top = 15.dp),
                        verticalArrangement = Arrangement.Bottom
                    ) {

                        Row(
                            Modifier.wrapContentSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only inactive conferences show the calendar icon and start date; an
                            // active card goes straight to the stream icon and the time range.
                            if (conferenceItem.isActive.not()) {
                                Image(
                                    modifier = Modifier
                                        .padding(bottom = 1.5.dp)
                                        .height(16.dp)
                                        .width(16.dp),
                                    painter = painterResource(id = R.drawable.ic_calendar),
                                    contentDescription = stringResource(com.prilavel.media.R.string.conference_date)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // Kept to one line with an ellipsis, so a long date string cannot
                                // push the time range to a second row.
                                Text(
                                    text = conferenceItem.getStartDateString(),
                                    style = PrilavelTheme.typo.body2,
                                    color = PrilavelTheme.colors.primaryText,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                            }

                            // The icon and its content description below both come from isActive:
                            // an active card gets the stream icon and the 'is active' description,
                            // otherwise the clock icon and the time description.
                            val iconId = if (conferenceItem.isActive) com.prilavel.media.R.drawable.ic_stream
                            else R.drawable.ic_clock

                            val imageStatus =
                                if (conferenceItem.isActive) stringResource(com.prilavel.media.R.string.conference_is_active) else stringResource(com.prilavel.media.R.string.conference_time)

                            Image(
                                modifier = Modifier
                                    .padding(bottom = 1.dp)
                                    .height(16.dp)
                                    .width(16.dp),
                                painter = painterResource(id = iconId),
                                contentDescription = imageStatus
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // Drawn in accent1 on active cards to match the connect button;
                            // inactive cards use the primary text colour.
                            Text(
                                text = conferenceItem.getStartAndEndTimeString(),
                                style = PrilavelTheme.typo.body2,
                                color = if (conferenceItem.isActive) PrilavelTheme.colors.accent1 else PrilavelTheme.colors.primaryText,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )

                        }

                        Spacer(modifier = Modifier.height(8.dp))

                        Row(
                            Modifier.wrapContentSize()
                        ) {


                            // The participant count is shown as a plain toString of
                            // getParticipantsCount, with no line limit or overflow handling,
                            // unlike the other texts on the card.
                            Surface(
                                shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
                                elevation = 0.dp,
                                color = PrilavelTheme.colors.secondaryLight,
                                modifier = Modifier.wrapContentSize(),
                                content = {
                                    Row(
                                        modifier = Modifier
                                            .padding(horizontal = 8.dp, vertical = 4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Image(
                                            modifier = Modifier
                                                .height(16.dp)
                                                .width(16.dp)
                                                .align(Alignment.CenterVertically),
                                            painter = painterResource(id = com.prilavel.media.R.drawable.ic_participants_conference),
                                            contentDescription = stringResource(com.prilavel.media.R.string.participants_count)
                                        )
                                        Spacer(modifier = Modifier.width(4.dp))
                                        Text(
                                            text = conferenceItem.getParticipantsCount().toString(),
                                            style = PrilavelTheme.typo.bodyBagy2,
                                            color = PrilavelTheme.colors.primaryText
                                        )
                                    }
                                }
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            Surface(
                                shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
                                elevation = 0.dp,
                                color = PrilavelTheme.colors.secondaryLight,
                                modifier = Modifier.wrapContentSize(),
                                content = {
                                    Row(
                                        modifier = Modifier
                                            .padding(horizontal = 8.dp, vertical = 4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        // Avatar and name are each optional. The 4dp spacer comes
                                        // only with the avatar, so a card with no avatar starts
                                        // the chip directly with the name. If both are null, the
                                        // chip is just an empty padded pill of 8dp by 4dp padding.
                                        conferenceItem.getOwnerAvatar()?.let {owner ->
                                            Image(
                                                modifier = Modifier
                                                    .height(16.dp)
                                                    .width(16.dp)
                                                    .align(Alignment.CenterVertically),
                                                bitmap = owner.asImageBitmap(),
                                                contentDescription = stringResource(com.prilavel.media.R.string.conference_owner_avatar)
                                            )
                                            Spacer(modifier = Modifier.width(4.dp))
                                        }

                                        conferenceItem.getOwnerName()?.let {ownerName ->
                                            Text(
                                                text = ownerName,
                                                style = PrilavelTheme.typo.bodyBagy2,
                                                color = PrilavelTheme.colors.primaryText,
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis
                                            )
                                        }
                                    }
                                }
                            )
                        }
                    }
                }


                // Only active cards get this block. fillMaxHeight makes the accent-coloured
                // surface as tall as the row that holds it. It has no click handler of its own, so
                // it is only an indicator inside the card surface.
                if (conferenceItem.isActive) {
                    Spacer(modifier = Modifier.width(12.dp))
                    //button
                    Surface(
                        color = PrilavelTheme.colors.accent1,
                        shape = RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen),
                        elevation = 0.dp,
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentWidth()
                    ) {
                        // The 27dp icon with 10dp padding on each side sets the button's width,
                        // since the surface wraps its content width.
                        Image(
                            modifier = Modifier
                                .padding(horizontal = 10.dp)
                                .size(27.dp)
                                .align(Alignment.CenterVertically),
                            painter = painterResource(id = R.drawable.ic_login),
                            contentDescription = stringResource(com.prilavel.media.R.string.connect_button)
                        )
                    }
                }
            }
        }
    }
}
