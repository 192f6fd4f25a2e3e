/*
 * Draws a round user avatar in Compose, optionally framed by a gradient ring and a pill badge,
 * plus two previews that render it from a decoded drawable. UserAvatar stacks layers in nested
 * Boxes, so each later layer paints over earlier ones: ring, background disc, cropped image, then
 * a small bottom-end dot. The ring and badge depend only on isCiscoBrand, the dot only on
 * showOuter, and a null image leaves the frame without a picture.
 */
package com.prilavel.gui.profile_bottom_sheet.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun UserAvatar(
    image: Bitmap?,
    showOuter: Boolean,
    isCiscoBrand: Boolean
) {
    val box    = if (isCiscoBrand) 64.dp else 54.dp
    val avatar = if (isCiscoBrand) 64.dp else 54.dp

    Box(modifier = Modifier.size(box), contentAlignment = Alignment.Center) {
        Box(modifier = Modifier.size(avatar), contentAlignment = Alignment.Center) {
            // In the branded 64dp box the gradient fills the whole circle, and the 58dp background
            // disc centered over it leaves only a 3dp ring, (64 - 58) / 2; the fixed 54dp image
            // then shows a 2dp gap inside that ring, (58 - 54) / 2. Unbranded, the box and the
            // image are both 54dp, so the image fills it exactly.
            if (isCiscoBrand) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFF4BD459),
                                    Color(0xFFF57F17),
                                    Color(0xFFFFDD85),
                                    Color(0xFF4BD459),
                                    Color(0xFFFFBF85),
                                    Color(0xFF4BD459)
                                )
                            ),
                            shape = CircleShape
                        )
                )
                Box(
                    modifier = Modifier
                        .size(58.dp)
                        .background(PrilavelTheme.colors.background, CircleShape)
                )
            }

            if (image != null) {
                Image(
                    bitmap = image.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(54.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }

            // Padding precedes size, so the slot is 22 by 18dp and the 16dp circle sits 6dp in
            // from the right and 2dp up from the bottom; the empty Surface only paints a
            // theme-background dot over the image.
            if (showOuter) {
                Surface(
                    modifier = Modifier
                        .padding(end = 6.dp, bottom = 2.dp)
                        .align(Alignment.BottomEnd)
                        .size(16.dp),
                    shape = CircleShape,
                    color = PrilavelTheme.colors.background
                ) {}
            }
        }

        // Drawn in the outer Box after the avatar, so it lies on top; 100 percent corners make the
        // 36 by 15dp shape a pill, and the offset after sizing shifts it 5dp right and 5dp down
        // from the top-end corner, past the box edge.
        if (isCiscoBrand) {
            Surface(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(36.dp)
                    .height(15.dp)
                    .offset(5.dp, 5.dp),
                shape = RoundedCornerShape(percent = 100),
                color = Color(0xFFF57F17)
            ) {}
        }
    }
}

/**
 * Draws the same way as the image in UserAvatar: 54dp, circle-clipped and center-cropped, with the
 * caller's modifier applied before the size and clip.
 */
@Composable
private fun AvatarImage(
    bitmap: Bitmap,
    modifier: Modifier = Modifier
) {
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = modifier
            .size(54.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

@SuppressLint("LocalContextResourcesRead")
@Preview(showBackground = true)
@Composable
fun PreviewAvatarDark() {
    val context = LocalContext.current
    // remember keeps the decoded bitmap across recompositions; a null result just leaves
    // UserAvatar without an image.
    val bitmap = remember { BitmapFactory.decodeResource(context.resources, R.drawable.tr) }

    PrilavelTheme(dynamicColor = true, darkTheme = true) {
        UserAvatar(
            image = bitmap,
            showOuter = true,
            isCiscoBrand = false
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewAvatarLight() {
    val context = LocalContext.current
    val bitmap = remember { BitmapFactory.decodeResource(context.resources, R.drawable.tr) }

    PrilavelTheme(dynamicColor = true, darkTheme = false) {
        UserAvatar(
            image = bitmap,
            showOuter = true,
            isCiscoBrand = true
        )
    }
}
