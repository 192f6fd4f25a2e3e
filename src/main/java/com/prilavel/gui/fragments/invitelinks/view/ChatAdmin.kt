/*
 * Draws a clickable rounded card for a chat's owner, with an avatar, the name with an optional
 * email beside it, a fixed owner caption and a trailing arrow. The whole card is the click target
 * and calls onClick. Two previews render it with sample data in the dark and light themes.
 */
package com.prilavel.gui.fragments.invitelinks.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.extended_status.view.utils.cardShadow
import com.prilavel.gui.profile_bottom_sheet.view.UserAvatar
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@Composable
fun ChatAdmin(
    fio: String?,
    email: String?,
    avatar: Bitmap?,
    onClick: () -> Unit
) {
    Surface(
        onClick = { onClick() },
        modifier = Modifier
            .cardShadow()
            .clip(RoundedCornerShape(16.dp)),
        color = PrilavelTheme.colors.background
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                UserAvatar(avatar, false, false)

                Spacer(Modifier.width(20.dp))
                // Weight 1 gives this column whatever width the avatar, spacers and arrow leave,
                // so the arrow stays at the right edge.
                Column(Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Row measures the unweighted email first and the name gets the rest. fill
                        // = false lets the name shrink to its own width, so the email sits right
                        // after it, and a long name ellipsizes after two lines. A null name shows
                        // as empty.
                        Text(
                            text = fio ?: "",
                            modifier = Modifier.weight(1f, fill = false),
                            color = PrilavelTheme.colors.primaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = PrilavelTheme.typo.headline2
                        )
                        // The 6 dp gap is added even when no email follows.
                        Spacer(Modifier.width(6.dp))
                        if (!email.isNullOrEmpty()) {
                            // No style or maxLines is set, so it uses the default text style and
                            // may wrap.
                            Text(
                                text = email
                            )
                        }
                    }
                    // The caption is always the owner string, whatever the user.
                    Text(
                        text = stringResource(id = R.string.owner),
                        color = PrilavelTheme.colors.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = PrilavelTheme.typo.body2
                    )
                }

                Spacer(Modifier.width(8.dp))

                // The arrow comes from the videochat resource package, unlike the strings above; a
                // null contentDescription marks it as decorative for accessibility.
                Icon(
                    painter = painterResource(com.prilavel.videochat.R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = PrilavelTheme.colors.icon
                )
            }
        }
    }
}

/**
 * Dark-theme preview with a sample name, email and the default avatar bitmap decoded from
 * resources; the suppression silences the lint on reading resources through LocalContext.
 */
@SuppressLint("LocalContextResourcesRead")
@Preview(showSystemUi = true)
@Composable
fun PreviewChatAdminDark() {
    PrilavelTheme(darkTheme = true, dynamicColor = true) {
        ChatAdmin(
            avatar = BitmapFactory.decodeResource(
                LocalContext.current.resources,
                R.drawable.share_dark_default_avatar
            ),
            fio = "Sample User",
            email = "user@mail.example",
            onClick = {}
        )
    }
}

/**
 * Same as the dark preview but with darkTheme false, so the colors of both themes can be checked.
 */
@SuppressLint("LocalContextResourcesRead")
@Preview(showSystemUi = true)
@Composable
fun PreviewChatAdminLight() {
    PrilavelTheme(darkTheme = false, dynamicColor = true) {
        ChatAdmin(
            avatar = BitmapFactory.decodeResource(
                LocalContext.current.resources,
                R.drawable.share_dark_default_avatar
            ),
            fio = "Sample User",
            email = "user@mail.example",
            onClick = {}
        )
    }
}
