/*
 * Draws a fixed-height rounded card for a group chat. The given bitmap fills the card as a cropped
 * backdrop, a 90%-opaque layer in the theme background colour mutes it, and the same bitmap
 * appears again in the centre as a circular avatar above a title and subtitle. Box stacks its
 * children in the order they are declared, so the overlay has to come after the backdrop and
 * before the column to cover one and not the other. The previews pass a blank bitmap in the dark
 * and light themes.
 */
package com.prilavel.gui.fragments.invitelinks.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.extended_status.view.utils.cardShadow
import com.vc.gui.compose.PrilavelTheme

/**
 * Both images call asImageBitmap on the same bitmap, and ContentScale.Crop keeps the aspect ratio
 * while filling the bounds. For example, a square bitmap in a card wider than 228dp is scaled to
 * the card width and cropped at the top and bottom.
 */
@Composable
fun GroupChatAvatarBackground(
    bitmap: Bitmap,
    title: String,
    subtitle: String,
) {
    // Only the height is fixed, so the width comes from the caller's constraints.
    Surface(
        modifier = Modifier
            .height(228.dp)
            .cardShadow(),
        shape = RoundedCornerShape(16.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Translucent overlay over the blurred-out background image
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(PrilavelTheme.colors.background.copy(alpha = 0.9f))
            )
            // Content height is 128dp + 20dp + 4dp plus the two text lines, and the column is
            // centred vertically in the 228dp card.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(128.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The title is limited to one line and ends with an ellipsis, so long names can't
                // push the subtitle down.
                Text(
                    text = title,
                    color = PrilavelTheme.colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = PrilavelTheme.typo.headline2
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The subtitle has no maxLines, so longer text wraps and makes the centred column
                // taller.
                Text(
                    text = subtitle,
                    color = PrilavelTheme.colors.secondaryText,
                    style = PrilavelTheme.typo.bodyBagy2
                )
            }
        }
    }
}

/**
 * The previews use an empty 128x128 ARGB_8888 bitmap, so only the layout and theme colours show.
 */
@Preview
@Composable
@SuppressLint("LocalContextResourcesRead")
fun PreviewGroupChatAvatarBackgroundDark() = PrilavelTheme(darkTheme = true, isPreview = true) {
    GroupChatAvatarBackground(
        bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888),
        title = "Group chat",
        subtitle = "5 participants"
    )
}

@Preview
@Composable
@SuppressLint("LocalContextResourcesRead")
fun PreviewGroupChatAvatarBackgroundLight() = PrilavelTheme(darkTheme = false, isPreview = true) {
    GroupChatAvatarBackground(
        bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888),
        title = "Group chat",
        subtitle = "5 participants"
    )
}
