/*
 * Renders one participant as a focusable TV card. The card shows an optional avatar with a small
 * invite-state badge, the display name, and the peer id, with a leader icon before the id when it
 * equals the owner call id. A focus flag held locally drives both the white border and the card's
 * background colour. The click and close callbacks are handed to sidePanelModifier along with the
 * rest of the card's modifier chain.
 */
package com.prilavel.tv.gui.fragments.upcoming_conferences.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.view.sidePanelModifier
import com.vc.gui.compose.PrilavelTheme

/**
 * The caller's focusRequester is attached to the card so the caller can move focus onto this
 * particular row.
 */
@Composable
fun ParticipantItem(
    modifier : Modifier,
    focusRequester : FocusRequester,
    peerId : String,
    displayName : String,
    avatar : Bitmap?,
    inviteState : Drawable?,
    ownerCallId : String,
    onClick : () -> Unit,
    onClose : () -> Unit
) {
    // Starts false and changes only through onFocusChanged below; remember keeps the flag across
    // recompositions, and each change redraws the border and background.
    var focused by remember{mutableStateOf(false)}

    val borderColor = if(focused){
        BorderStroke(PrilavelTheme.dimens.focusedStrokeWidth, Color.White)
    }
    else{
        // The unfocused case still builds a stroke, zero wide and transparent, so the border
        // modifier stays in the chain and only its look changes with focus.
        BorderStroke(0.dp, Color.Transparent)
    }

    // Padding is applied last, so the 18dp horizontal and 10dp vertical inset only pushes the row
    // content inward and does not shrink the border or the rounded background.
    Box(
        modifier.border(
            borderColor, RoundedCornerShape(
                PrilavelTheme.dimens.cardsRoundingDimen
            )
        ). onFocusChanged({
            // Mirrors the focus system into local state, which triggers the recomposition that
            // swaps both colours.
            focused = it.isFocused
        }
        ).focusRequester(focusRequester). sidePanelModifier(onClick, onClose). fillMaxWidth(1f).wrapContentHeight()
            .background(
                if (focused) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor,
                RoundedCornerShape(PrilavelTheme.dimens.cardsRoundingDimen)
            )
            .padding(18.dp, 10.dp)
    )
    {
        Row(verticalAlignment = Alignment.CenterVertically)
        {
            // With a null avatar the whole block is skipped, including the badge and the 16dp
            // spacer, so the invite state is not shown even when it is non-null and the text
            // starts at the card's padding edge.
            avatar?.let {
                Box(contentAlignment = Alignment.BottomEnd, modifier = Modifier.size(60.dp)) {
                    Image(

                        bitmap = it.asImageBitmap(),
                        contentDescription = stringResource(R.string.user_avatar),
                        modifier = Modifier.size(60.dp),
                        contentScale = ContentScale.Crop
                    )

                    // Status badge in the corner of the avatar
                    Box(
                        modifier = Modifier.size(16.dp).clip(CircleShape)
                            .background(color = PrilavelTheme.colors.tvCardColor)
                            .padding(2.dp)
                            .align(Alignment.BottomEnd)
                    ){
                        // With a null inviteState the 16dp circle is still drawn, appearing as a
                        // plain dot in the card colour on the avatar's corner.
                        inviteState?.let {
                            // The drawable is converted to a bitmap again on every recomposition
                            // of this card.
                            val statusImage = inviteState.toBitmap()
                            Image(
                                bitmap = statusImage.asImageBitmap(),
                                contentDescription = stringResource(R.string.user_status),
                                modifier = Modifier.size(18.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
            }

            Column {
                Text(
                    text = displayName,
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.body1
                )
                Spacer(modifier = Modifier.height(2.dp))

                Row (verticalAlignment = Alignment.CenterVertically)
                {
                    // Plain string equality: the leader icon appears only when both ids are
                    // exactly the same text, e.g. "abc" and "abc".
                    if (ownerCallId == peerId) {
                        val leaderIcon : Painter = painterResource(com.prilavel.videochat.R.drawable.ic_leader_filled)
                        Icon(
                            leaderIcon,
                            stringResource(R.string.leader_status),
                            modifier = Modifier.size(12.dp),
                            tint = PrilavelTheme.colors.primary
                        )
                    }

                    // This spacer sits outside the if, so a 4dp gap precedes the peer id even when
                    // no leader icon is drawn.
                    Spacer(modifier = Modifier.width(4.dp))
                    // One line only, so a long peer id cannot grow the card's height.
                    Text(
                        text = peerId,
                        style = PrilavelTheme.typo.body2,
                        color = PrilavelTheme.colors.secondaryText,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
