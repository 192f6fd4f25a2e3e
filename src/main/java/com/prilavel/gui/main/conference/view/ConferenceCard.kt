/*
 * Draws one conference entry as a themed Compose card with a title, a subtitle with a looping live
 * indicator, a row of chips and an optional side action button. ConferenceCard builds the layout,
 * draws each chip through ConferenceChip and gets the indicator from DrawableFrameAnimationSmooth.
 * Nearly every color and icon choice is keyed on isActive. searchState links the card to a search
 * shared by the whole list: the button shows a spinner only on the card whose address matches a
 * running search, and taps reach onActionClick only while no search is running. The two preview
 * functions render the card in dark and light theme with empty values.
 */
package com.prilavel.gui.main.conference.view

import android.graphics.Bitmap
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilavel.gui.main.conference.model.ProgressState
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * The card never changes its own state: every visual comes from the parameters. isActive sets the
 * border, the subtitle color, the chip backgrounds and the button style, and isActive or
 * isSelected decides whether the button appears at all. When onCardClick is null the card stays
 * clickable, but a tap does nothing.
 */
@Composable
fun ConferenceCard(
    title: String,
    subtitle: String,
    participantsCount: Int,
    isPublic: Boolean,
    isSelected: Boolean,
    ownerName: String?,
    ownerAvatar: Bitmap?,
    isActive: Boolean,
    isRecording: Boolean,
    address: String,
    participantsState: ProgressState,
    searchState: SearchConferenceState,
    onOwnerClick: () -> Unit,
    onParticipantsClick: () -> Unit,
    onActionClick: ((String) -> Unit)?,
    onCardClick: (() -> Unit)?
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
            .clickable { onCardClick?.invoke() },
        shape = RoundedCornerShape(8.dp),
        color = PrilavelTheme.colors.background,
        border = if (isActive) {
            // Only an active conference gets a 2 dp outline; null draws no border, so inactive
            // cards are outlined by nothing but their background color.
            BorderStroke(2.dp, PrilavelTheme.colors.tone1)
        } else {
            null
        }
    ) {
        // IntrinsicSize.Max gives the row the height of its tallest child, so the action surface's
        // fillMaxHeight stretches to the text column's height instead of taking whatever height
        // the parent allows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
        ) {
            // weight(1f) gives the text column all width left after the 48 dp action column, so
            // the text narrows whenever the button is shown.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 12.dp)
            ) {
                Text(
                    text = title,
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.body1
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = subtitle,
                        color = if (isActive) {
                            PrilavelTheme.colors.accent1
                        } else {
                            PrilavelTheme.colors.secondaryText
                        },
                        style = PrilavelTheme.typo.body1
                    )
                    // The indicator is composed only for active cards, so inactive cards run no
                    // infinite transition; the eight drawables are shown in list order.
                    if (isActive) {
                        Spacer(modifier = Modifier.width(10.dp))
                        DrawableFrameAnimationSmooth(
                            listOf(
                                R.drawable.conf_anim_state_1, R.drawable.conf_anim_state_2, R.drawable.conf_anim_state_3,
                                R.drawable.conf_anim_state_4, R.drawable.conf_anim_state_5, R.drawable.conf_anim_state_6,
                                R.drawable.conf_anim_state_7, R.drawable.conf_anim_state_8
                            )
                        )
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
                // Chips are drawn left to right as recording, public, participants and owner, 4 dp
                // apart; the first two depend on flags and the last two are always present.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    if (isRecording) {
                        ConferenceChip(
                            iconRes = com.prilavel.media.R.drawable.recording_local,
                            tint = PrilavelTheme.colors.accent2,
                            isActive = isActive
                        )
                    }
                    if (isPublic) {
                        ConferenceChip(
                            iconRes = R.drawable.ic_public,
                            isActive = isActive
                        )
                    }
                    // While participantsState is InProgress, the chip shows a spinner in place of
                    // its icon and count.
                    ConferenceChip(
                        iconRes = com.prilavel.media.R.drawable.ic_participants_conference,
                        text = participantsCount.toString(),
                        state = participantsState,
                        isActive = isActive,
                        onClick = onParticipantsClick
                    )
                    // The owner chip has no icon; if ownerName and ownerAvatar are both null it
                    // still renders as an empty padded, clickable box.
                    ConferenceChip(
                        text = ownerName,
                        avatar = ownerAvatar,
                        isActive = isActive,
                        onClick = onOwnerClick
                    )
                }
            }
            // The action column exists only for active or selected cards, so plain cards use the
            // full width for text.
            if (isActive || isSelected) {
                Surface(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(48.dp)
                        .padding(top = 12.dp, end = 8.dp, bottom = 12.dp)
                        .clickable {
                            // The action is only available while no search is running
                            if (searchState == SearchConferenceState.Default) {
                                // The address passed here is what a running search carries, and
                                // the check below matches it against this card's address.
                                onActionClick?.invoke(address)
                            }
                        },
                    shape = RoundedCornerShape(6.dp),
                    color = if (isActive) {
                        PrilavelTheme.colors.tone1
                    } else {
                        PrilavelTheme.colors.secondaryMain
                    }
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // Example: with a search InProgress for address "a", the card for "a"
                        // shows the spinner, while the card for "b" keeps its icon but ignores
                        // taps because searchState is not Default.
                        if ((searchState is SearchConferenceState.InProgress) && searchState.address == address) {
                            LoadingProgress(
                                modifier = Modifier.size(18.dp),
                                color = if (isActive) {
                                    PrilavelTheme.colors.accent1
                                } else {
                                    PrilavelTheme.colors.primary
                                },
                            )
                        } else {
                            Icon(
                                painter = painterResource(if (isActive) {
                                    R.drawable.ic_join_conference
                                } else {
                                    com.prilavel.media.R.drawable.play_arrow_24
                                }),
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = if (isActive) {
                                    PrilavelTheme.colors.accent1
                                } else {
                                    PrilavelTheme.colors.primary
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one rounded chip: an optional icon, then an optional avatar, then optional text, or a
 * single spinner when state is InProgress. The tint default reads the theme, and an explicit null
 * tint also falls back to the theme's icon color. The background and click handling sit on the
 * outer Box, so the whole chip, padding included, reacts to taps; with a null onClick the tap is
 * ignored.
 */
@Composable
fun ConferenceChip(
    iconRes: Int? = null,
    tint: Color? = PrilavelTheme.colors.icon,
    text: String? = null,
    avatar: Bitmap? = null,
    state: ProgressState = ProgressState.Default,
    isActive: Boolean,
    onClick: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .background(
                if (isActive) {
                    PrilavelTheme.colors.tone1
                } else {
                    PrilavelTheme.colors.secondaryMain
                },
                RoundedCornerShape(4.dp)
            )
            .clickable { onClick?.invoke() }
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            // InProgress replaces all of the chip's content, so the icon, avatar and text are
            // hidden until the state returns to Default.
            when (state) {
                ProgressState.Default -> {
                    if (iconRes != null) {
                        Icon(
                            painter = painterResource(iconRes),
                            contentDescription = "",
                            modifier = Modifier.size(16.dp),
                            tint = tint ?: PrilavelTheme.colors.icon
                        )
                    }
                    if (avatar != null) {
                        Image(
                            bitmap = avatar.asImageBitmap(),
                            contentDescription = stringResource(com.prilavel.media.R.string.conference_owner_avatar),
                            modifier = Modifier
                                .height(16.dp)
                                .width(16.dp)
                                .align(Alignment.CenterVertically),
                        )
                    }
                    // The 4 dp spacer comes only before text. An owner chip with an avatar and a
                    // name lays out as avatar, gap, name; a chip with text but no icon or avatar
                    // starts with the gap.
                    if (text != null) {
                        Spacer(modifier = Modifier.width(4.dp))
                        // A single line with ellipsis keeps long names or counts from wrapping and
                        // making the chip taller than its row.
                        Text(
                            text = text,
                            color = PrilavelTheme.colors.secondaryText,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = PrilavelTheme.typo.bodyBagy2
                        )
                    }
                }
                ProgressState.InProgress -> {
                    LoadingProgress(
                        modifier = Modifier.size(16.dp),
                        color = PrilavelTheme.colors.icon
                    )
                }
            }
        }
    }
}

/**
 * Preview in dark theme with empty strings and a zero count; the card is neither active nor
 * selected, so no action button or indicator appears.
 */
@Composable
fun DarkPreviewConferenceCard() {
    PrilavelTheme(darkTheme = true) {
        ConferenceCard(address = "", title = "", participantsCount = 0, isActive = false, isSelected = false,
            subtitle = "", ownerAvatar = null, isRecording = false, isPublic = false, ownerName = "",
            participantsState = ProgressState.Default, searchState = SearchConferenceState.Default, onParticipantsClick = {},
            onOwnerClick = {}, onActionClick = {}, onCardClick = {})
    }
}

/**
 * Same preview as the dark one, rendered in light theme.
 */
@Composable
fun LightPreviewConferenceCard() {
    PrilavelTheme(darkTheme = false) {
        ConferenceCard(address = "", title = "", participantsCount = 0, isActive = false, isSelected = false,
            subtitle = "", ownerAvatar = null, isRecording = false, isPublic = false, ownerName = "",
            participantsState = ProgressState.Default, searchState = SearchConferenceState.Default, onParticipantsClick = {},
            onOwnerClick = {}, onActionClick = {}, onCardClick = {})
    }
}

/**
 * Derives the visible frame from a float that rises linearly from 0 to frames.size and restarts,
 * taking frames.size × 125 ms per cycle. For example, with eight frames a cycle lasts 1000 ms, and
 * at 400 ms progress is 3.2, which truncates to index 3.
 */
@Composable
fun DrawableFrameAnimationSmooth(
    frames: List<Int>,
    modifier: Modifier = Modifier
) {
    // Cycles through the frames endlessly, 125 ms per frame
    val progress by rememberInfiniteTransition(label = "frame_transition").animateFloat(
        initialValue = 0f,
        targetValue = frames.size.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = frames.size * 125,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "progress"
    )
    // At the end of a cycle progress can reach frames.size exactly, which would be one past the
    // last index; coerceIn holds it at the last frame. With an empty list the range becomes 0..-1
    // and coerceIn throws, so callers must pass at least one frame.
    val index = progress.toInt().coerceIn(0, frames.size - 1)
    // The tint recolors each frame drawable in the accent color, matching the active subtitle next
    // to it.
    Icon(
        painter = painterResource(frames[index]),
        contentDescription = null,
        tint = PrilavelTheme.colors.accent1
    )
}
