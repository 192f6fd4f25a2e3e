/*
 * Draws one focusable participant card for a TV screen, with an optional avatar and status badge,
 * a title, a subtitle with an optional leader icon, and a delete icon for one variant. The card's
 * focus state lives in a local flag that the focus modifier chain sets and that picks both the
 * border width and the fill colour. The caller supplies the FocusRequester and onClick, and the
 * delete icon has no click handler of its own, so any selection goes through onClick.
 */
package com.prilavel.tv.gui.fragments.home.view.upcoming_conferences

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.prilavel.media.R
import com.prilavel.tv.gui.fragments.home.view.tvFocusable
import com.prilavel.tv.utils.TvPreviewTheme
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ParticipantItemComposable(
    modifier: Modifier,
    focusRequester: FocusRequester,
    type: ParticipantItemType,
    subtitle: String,
    title: String,
    avatar: Bitmap?,
    userStatusImage: Drawable?,
    creatorTitle: String?,
    onClick: () -> Unit
) {

    // Shared by the border and the background so both follow the same outline.
    val borderShape = PrilavelTheme.shapes.medium

    // Held only while the card stays in composition; it starts unfocused and changes only through
    // onFocusChanged below.
    var isFocused by remember { mutableStateOf(false) }

    val backgroundColor =
        (if (isFocused) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor)

    // Uses the same colour as the background in both states, so focus shows as a 2dp wider block
    // of the focused colour, not as a contrasting outline.
    val border =
        BorderStroke(
            width = (if (isFocused) 2.dp else 0.dp),
            color = (if (isFocused) PrilavelTheme.colors.tvCardFocusedColor else PrilavelTheme.colors.tvCardColor),
        )

    // Order matters: onFocusChanged sees focus only from focus targets that come after it in the
    // chain, so it must stay ahead of focusRequester and tvFocusable. The border is drawn before
    // the padding, so it hugs the outer edge.
    Box(
        modifier = modifier
            .border(border, borderShape)
            .onFocusChanged { isFocused = it.isFocused }
            .focusRequester(focusRequester)
            .tvFocusable(onClick = onClick)
            .fillMaxWidth()
            .fillMaxSize()
            .background(backgroundColor, shape = borderShape)
            .padding(18.dp, 10.dp),
        contentAlignment = Alignment.TopStart
    ) {

        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // With a null avatar the status badge is skipped too, even when userStatusImage is
            // set.
            if (avatar != null) {
                Box(
                    modifier = Modifier
                        .size(60.dp),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Image(
                        bitmap = avatar.asImageBitmap(),
                        contentDescription = stringResource(R.string.user_avatar),
                        modifier = Modifier
                            .size(60.dp),
                        contentScale = ContentScale.Crop
                    )

                    // Status badge in the bottom end corner of the avatar
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape)
                            .background(color = PrilavelTheme.colors.tvCardColor)
                            .padding(2.dp)
                            .align(Alignment.BottomEnd),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The badge circle keeps its card colour even when the card is focused,
                        // and stays empty when no status drawable is given.
                        userStatusImage?.let {
                            val bitmap = it.toBitmap()
                            // The 16dp circle minus 2dp padding on each side leaves 12dp, so size
                            // limits this 18dp request to 12dp.
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = stringResource(R.string.user_status),
                                modifier = Modifier
                                    .size(18.dp),
                                contentScale = ContentScale.FillHeight
                            )
                        }
                    }
                }

                // Present only with an avatar, so text starts at the left padding when there is
                // none.
                Spacer(modifier = Modifier.width(16.dp))
            }


            Column {
                Text(
                    text = title,
                    color = PrilavelTheme.colors.primaryText,
                    style = PrilavelTheme.typo.body1
                )

                Spacer(modifier = Modifier.height(2.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {

                    // Shows the leader icon when the subtitle text equals creatorTitle. A null
                    // creatorTitle never matches because subtitle cannot be null.
                    if (creatorTitle == subtitle) {
                        Icon(
                            painter = painterResource(com.prilavel.videochat.R.drawable.ic_leader_filled),
                            contentDescription = stringResource(R.string.leader_status),
                            modifier = Modifier.size(12.dp),
                            tint = PrilavelTheme.colors.primary
                        )
                    }

                    // Kept even without the icon, so the subtitle is always indented by 4dp.
                    Spacer(modifier = Modifier.width(4.dp))

                    Text(
                        text = subtitle,
                        color = PrilavelTheme.colors.secondaryText,
                        maxLines = 1,
                        style = PrilavelTheme.typo.body2
                    )
                }
            }

            // Takes the leftover row width, which pushes the delete icon to the card's right edge.
            Spacer(modifier = Modifier.weight(1F))

            // Only the create variant shows this icon. It is decorative here, since selecting the
            // card still runs the card's onClick.
            if (type is ParticipantItemType.CreateConferenceParticipant) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_delete_outline),
                    contentDescription = stringResource(R.string.delete_btn),
                    modifier = Modifier
                        .height(48.dp)
                        .width(48.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color.Red
                )
            }
        }
    }
}

@Preview
@Composable
fun ParticipantItemPreview() {
    TvPreviewTheme {
        // The avatar is null, the type is the upcoming variant, and "Name" differs from the
        // subtitle, so the preview shows only the title and subtitle.
        ParticipantItemComposable(
            modifier = Modifier,
            focusRequester = FocusRequester(),
            type = ParticipantItemType.UpcomingConferenceParticipant,
            subtitle = "status_user",
            title = "name_user",
            userStatusImage = null,
            avatar = null,
            creatorTitle = "Name",
            onClick = {},
        )
    }
}
