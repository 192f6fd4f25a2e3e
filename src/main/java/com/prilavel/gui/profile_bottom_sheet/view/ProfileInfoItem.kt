/*
 * Renders a profile card with an avatar, a name and status-emoji toggle, an email, a chevron and
 * three collapsible sections beneath them. Its only internal state is `expanded`, which opens an
 * embedded emoji picker. Each change to `expanded` is reported through onExpandedChange, while the
 * caller's showStatus and isActive flags drive the status buttons and the duration row. Clicks and
 * emoji picks leave only through callbacks, so nothing shown changes until the caller passes new
 * values back in. Two previews render it in the light and dark themes with a solid blue bitmap.
 */
package com.prilavel.gui.profile_bottom_sheet.view

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.createBitmap
import androidx.emoji2.emojipicker.EmojiPickerView
import com.prilavel.gui.extended_status.view.utils.cardShadow
import com.prilavel.gui.profile_bottom_sheet.model.Divider
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.media.R as MediaR
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Light-theme preview with a non-empty emoji, so the emoji text branch is drawn instead of the add
 * icon. Because showStatus is false, both status sections stay hidden.
 */
@Composable
@Preview(name = "Light", showBackground = true)
fun PreviewProfileInfoItemLight() {
    // eraseColor fills the blank 100x100 bitmap with blue, so the avatar slot shows a visible
    // square.
    val mockBitmap = createBitmap(100, 100)
    mockBitmap.eraseColor(Color.BLUE)

    PrilavelTheme(
        isDarkTheme = false,
        isListingColors = true
    ) {
        ProfileInfoItem(
            avatar = mockBitmap,
            name = "Demo Person",
            email = "demo.person@mail.example",
            statusEmoji = "🔥",
            isPinned = true,
            isActive = false,
            showStatus = false,
            untilText = "",
            onProfileClick = {},
            onOnlineClick = {},
            onDndClick = {},
            onExpandedChange = { },
            onEmojiSelected = {},
            onDurationClick = {}
        )
    }
}

/**
 * Dark-theme preview with isActive and showStatus both true, so the status buttons and the
 * duration row showing untilText all appear.
 */
@Composable
@Preview(name = "Dark", showBackground = true)
fun PreviewProfileInfoItemDark() {
    val mockBitmap = createBitmap(100, 100)
    mockBitmap.eraseColor(Color.BLUE)

    PrilavelTheme(
        isDarkTheme = true,
        isListingColors = true
    ) {
        ProfileInfoItem(
            avatar = mockBitmap,
            name = "Demo Person",
            email = "demo.person@mail.example",
            statusEmoji = "🤖",
            isPinned = true,
            isActive = true,
            showStatus = true,
            untilText = "Until 15:15",
            onProfileClick = {},
            onOnlineClick = {},
            onDndClick = {},
            onExpandedChange = { },
            onEmojiSelected = {},
            onDurationClick = {}
        )
    }
}

/**
 * Taps anywhere on the card reach onProfileClick, except taps on the emoji or add icon, whose own
 * clickable consumes them. An empty statusEmoji selects the add icon. isPinned is used only by
 * UserAvatar.
 */
@Composable
fun ProfileInfoItem(
    avatar: Bitmap,
    name: String,
    email: String,
    statusEmoji: String,
    isPinned: Boolean,
    isActive: Boolean,
    showStatus: Boolean,
    untilText: String,
    onProfileClick: () -> Unit,
    onOnlineClick: () -> Unit,
    onDndClick: () -> Unit,
    onExpandedChange: (Boolean) -> Unit,
    onEmojiSelected: (String) -> Unit,
    onDurationClick: () -> Unit
) {
    // The picker state is held locally with remember, not rememberSaveable, so it resets to closed
    // if the composable leaves composition. The caller learns of each change through
    // onExpandedChange but has no parameter for opening or closing the picker.
    var expanded by remember { mutableStateOf(false) }

    // Clipping to RoundedCornerShape(16.dp) keeps both the background and the click ripple inside
    // the rounded corners.
    Surface(
        modifier = Modifier
            .cardShadow()
            .clip(RoundedCornerShape(16.dp)),
        color = PrilavelTheme.colors.background,
        onClick = { onProfileClick() }
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                UserAvatar(avatar, isActive, isPinned)
                Spacer(Modifier.width(16.dp))
                // weight(1f) gives the text column all the width left between the avatar and the
                // chevron, so long text is ellipsized instead of pushing the chevron off the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // weight(1f, fill = false) lets the name shrink to its own width, so the
                        // emoji sits right after it. A long name is capped at the remaining width
                        // and ellipsized, which still leaves room for the emoji.
                        Text(
                            text = name,
                            modifier = Modifier.weight(1f, fill = false),
                            style = PrilavelTheme.typo.headline2,
                            color = PrilavelTheme.colors.primaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Spacer(Modifier.width(6.dp))
                        // Tapping the status toggles the emoji picker
                        if (statusEmoji.isEmpty()) {
                            // Only the exact empty string selects the add icon. Any other string,
                            // including whitespace, is drawn as text in the branch below.
                            Icon(
                                painter = painterResource(R.drawable.ic_add_ext_status),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable {
                                        // The state is flipped first and the new value is reported
                                        // after. For example, a closed picker becomes true and
                                        // onExpandedChange(true) is called.
                                        expanded = !expanded
                                        onExpandedChange(expanded)
                                    },
                                tint = PrilavelTheme.colors.primary
                            )
                        } else {
                            Text(
                                text = statusEmoji,
                                modifier = Modifier.clickable {
                                    expanded = !expanded
                                    onExpandedChange(expanded)
                                }
                            )
                        }
                    }
                    Text(
                        text = email,
                        style = PrilavelTheme.typo.body2,
                        color = PrilavelTheme.colors.secondaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Spacer(Modifier.width(8.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = PrilavelTheme.colors.icon
                )
            }

            // The picker's visibility depends only on `expanded`, so it can be open at the same
            // time as the status sections below.
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                // height(320.dp) comes before padding(top = 16.dp), so the 16dp gap falls inside
                // the 320dp and the picker itself gets 304dp. Once the exit animation ends,
                // AnimatedVisibility drops its content, so reopening runs the factory again and
                // builds a new EmojiPickerView.
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(320.dp)
                        .padding(top = 16.dp),
                    factory = { context ->
                        EmojiPickerView(context).apply {
                            // Nested scrolling lets the picker pass scroll events to scrolling
                            // parents, such as an enclosing sheet, instead of keeping them all to
                            // itself.
                            setNestedScrollingEnabled(true)
                            // The picked emoji is sent first, and then the picker closes and
                            // onExpandedChange(false) is called, so the caller always sees the
                            // selection before the collapse.
                            setOnEmojiPickedListener { emoji ->
                                onEmojiSelected(emoji.emoji)
                                expanded = false
                                onExpandedChange(expanded)
                            }
                        }
                    },
                )
            }

            AnimatedVisibility(
                visible = showStatus,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                ) {
                    // isActive true selects the do-not-disturb button and false selects the online
                    // button, so exactly one of the two is selected at a time. Each icon switches
                    // between an enabled and a disabled drawable to match.
                    ChangeStatusButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(MediaR.string.user_online_status),
                        icon = if (isActive) R.drawable.ic_online_disabled else R.drawable.ic_online,
                        selectedContainerColor = PrilavelTheme.colors.secondaryMain,
                        containerColor = PrilavelTheme.colors.disabledDark,
                        borderColor = PrilavelTheme.colors.primary,
                        selected = !isActive,
                        onClick = { onOnlineClick() }
                    )

                    // The two buttons share weight(1f), so they split the row width equally after
                    // this 8dp gap.
                    Spacer(Modifier.width(8.dp))

                    ChangeStatusButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(MediaR.string.user_do_not_disturb_status),
                        icon = if (isActive) R.drawable.ic_dnd_24 else R.drawable.ic_dnd_disabled,
                        selectedContainerColor = PrilavelTheme.colors.tone2,
                        containerColor = PrilavelTheme.colors.disabledDark,
                        borderColor = PrilavelTheme.colors.accent2,
                        selected = isActive,
                        onClick = { onDndClick() }
                    )
                }
            }

            // The duration row appears only when both flags are true, that is, when the status
            // section is visible and do-not-disturb is selected.
            AnimatedVisibility(
                visible = isActive && showStatus,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                Column {
                    // The spacer is inside the animated column, so the gap grows and shrinks
                    // together with the row instead of staying behind when the row is hidden.
                    Spacer(Modifier.height(16.dp))
                    // untilText is passed unchanged as the subtitle, even when it is empty.
                    // onDurationClick is handed over directly rather than wrapped in a lambda like
                    // the other callbacks.
                    MenuItemSurface(
                        MenuItem(
                            title = stringResource(MediaR.string.duration_display),
                            subtitle = untilText,
                            startIconResId = R.drawable.ic_timer,
                            endIconResId = R.drawable.ic_arrow_right,
                            divider = Divider(true),
                            onClick = onDurationClick
                        ),
                        padding = PaddingValues(
                            start = 0.dp,
                            top = 16.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                    )
                }
            }
        }
    }
}
