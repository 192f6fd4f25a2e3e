/*
 * Renders a tappable call-forwarding entry for the profile screen: a section caption above a
 * contact row with an avatar, an optional badge avatar, a name and a status. FowardItem puts the
 * caption and the private ContactRow in one full-width Column and hands ContactRow its four values
 * unchanged. ContactRow draws the main avatar only when that bitmap is non-null, and it checks for
 * the badge only inside that branch. So a badge without a main avatar is never shown. Colours and
 * text styles come from PrilavelTheme, and the preview wraps the item in it.
 */
package com.prilavel.gui.profile.model.items

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
private fun ContactRow(
    name: String,
    status: String,
    avatar: Bitmap?,
    secondAvatar: Bitmap?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no avatar, the text column starts at the row's edge and keeps only its own 16dp
        // horizontal padding.
        if (avatar != null) {
            Box {
                Image(
                    bitmap = avatar.asImageBitmap(),
                    contentDescription = stringResource(R.string.avatar),
                    modifier = Modifier.size(48.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                // Small badge avatar in the bottom-end corner, framed by the background colour
                if (secondAvatar != null) {
                    // The 16dp circle is filled with the background colour, and the image's 2dp
                    // padding shrinks it to 12dp. This leaves a visible ring that sets the badge
                    // apart from the main avatar beneath it.
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.BottomEnd)
                            .background(PrilavelTheme.colors.background, CircleShape)
                    ) {
                        Image(
                            bitmap = secondAvatar.asImageBitmap(),
                            contentDescription = stringResource(R.string.avatar),
                            modifier = Modifier
                                .padding(2.dp)
                                .align(Alignment.Center)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
        // weight(1f) gives the text whatever width the avatar leaves. Each line is held to one
        // unwrapped line and ends with an ellipsis instead of widening the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = name,
                color = PrilavelTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = PrilavelTheme.typo.bodyMain1
            )
            Text(
                text = status,
                color = PrilavelTheme.colors.secondaryText,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = PrilavelTheme.typo.body1
            )
        }
    }
}

@Composable
fun FowardItem(
    name: String,
    status: String,
    avatar: Bitmap?,
    secondAvatar: Bitmap?,
    onClick: () -> Unit = {  }
) {
    // Because clickable sits on the outer Column, the caption and the contact row form one touch
    // target for onClick.
    Column(modifier = Modifier
        .fillMaxWidth().clickable(onClick = onClick)) {
        Text(
            text = stringResource(R.string.fwd_section),
            modifier = Modifier.padding(bottom = 4.dp),
            color = PrilavelTheme.colors.secondaryText,
            style = PrilavelTheme.typo.additional2
        )

        // The modifier argument is left out, so ContactRow uses its default Modifier and still
        // fills the width with 8dp of vertical padding.
        ContactRow(name, status, avatar, secondAvatar)
    }
}

@PreviewLightDark
@Composable
fun FowardItemPreview() {
    PrilavelTheme {
        Text("Call forwarding", Modifier)
        // Both bitmaps are null, so the preview shows the texts with no avatar or badge.
        FowardItem("Ivan Ivanov", "Online", null, null)
    }
}
