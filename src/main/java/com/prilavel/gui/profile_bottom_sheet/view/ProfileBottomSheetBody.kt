package com.prilavel.gui.profile_bottom_sheet.view

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavel.gui.profile_bottom_sheet.model.Divider
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.gui.profile_bottom_sheet.model.ProfileBottomSheetUiState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Stateless apart from the DND scroll lock: every user action is forwarded to the matching
 * callback, and onEditClick on the profile item is wired to onDndClick.
 */
@Composable
fun ProfileBottomSheetBody(
    state: ProfileBottomSheetUiState,
    onStatusClick: () -> Unit,
    onFavouritesClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onStatusDescriptionClick: () -> Unit,
    onDndClick: () -> Unit,
    onRetryClick: () -> Unit,
    onDndToggle: (Boolean) -> Unit,
    onDndDurationChange: (String) -> Unit,
    onPeerClick: () -> Unit
) {
    // dndEnabled is local to this composable and starts false on every new composition, so it does
    // not read state.isInDnd; it only follows switch changes made through onDndSwitch while the
    // sheet is shown.
    var dndEnabled by remember { mutableStateOf(false) }
    val scrollState = rememberLazyListState()

    // Scrolling stays locked while the DND switch is on
    LazyColumn(
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
        state = scrollState,
        userScrollEnabled = !dndEnabled
    ) {
        // Each section is its own LazyColumn item, and the trailing Spacer sits inside the item so
        // the 16 dp gap moves and recycles with the section above it.
        item {
            ProfileInfoItem(
                avatar = state.avatar,
                name = state.displayName,
                id = state.peerId,
                statusEmoji = state.emojiStatus,
                isPro = state.proStatus,
                isInDnd = state.isInDnd,
                isConnectedToCloud = state.showChangeStatusButtons,
                dndTimer = state.dndDuration,
                onStatusClick = { onStatusClick() },
                onEditClick = { onDndClick() },
                onStartFatClientClick = { onRetryClick() },
                onDndSwitch = { dndEnabled = it; onDndToggle(it) },
                onTimerClick = { onDndDurationChange(it) },
                onPeerClick = { onPeerClick() }
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
        }

        item {
            // This menu group has one entry, whose title and subtitle come straight from state, so
            // an empty statusDescription shows an empty row rather than hiding it.
            ProfileBottomSheetMenuItem(
                menuItems = arrayOf(
                    MenuItem(
                        title = state.statusDescription,
                        subtitle = state.statusDescriptionDuration,
                        image = R.drawable.ic_ext_status,
                        icon = R.drawable.ic_arrow_right,
                        action = onStatusDescriptionClick
                    )
                )
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
        }
        item {
            // Favourites hides its divider because Settings follows directly in the same group;
            // the last entry keeps the default divider setting.
            ProfileBottomSheetMenuItem(
                menuItems = arrayOf(
                    MenuItem(
                        title = stringResource(com.prilavel.media.R.string.favourites),

                        image = com.prilavel.media.R.drawable.ic_favourites,
                        icon = R.drawable.ic_arrow_right,
                        divider = Divider(isVisible = false),
                        action = onFavouritesClick
                    ),
                    MenuItem(
                        title = stringResource(com.prilavel.media.R.string.menu_settings_title),
                        image = R.drawable.ic_settings,
                        icon = R.drawable.ic_arrow_right,
                        action = onSettingsClick
                    )
                )
            )
        }
    }
}

@Composable
fun PreviewProfileBottomSheetBodyDark() {
    // A solid 100x100 ARGB_8888 bitmap stands in for the avatar so previews render without loading
    // an image.
    val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(android.graphics.Color.BLUE)
    PrilavelTheme(useUserTheme = true, isUserDarkTheme = true) {

        // Arguments are positional, so their order must match the ProfileBottomSheetUiState
        // constructor; the empty seventh value leaves the DND timer blank in this dark preview.
        val previewState = ProfileBottomSheetUiState(
            bitmap,
            "Preview PRO User",
            "previewuser@company.example",
            true,
            false,
            true,
            "",
            "\ud83d\udd25",
            "Busy at work",
            "Until 18:00"
        )
        ProfileBottomSheetBody(
            state = previewState,
            onStatusClick = {},
            onFavouritesClick = {},
            onSettingsClick = {},
            onStatusDescriptionClick = {},
            onDndClick = {},
            onRetryClick = {},
            onDndToggle = { },
            onDndDurationChange = { },
            onPeerClick = {}
        )
    }
}

@Composable
fun PreviewProfileBottomSheetBodyLight() {
    val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(android.graphics.Color.BLUE)
    PrilavelTheme(useUserTheme = true, isUserDarkTheme = false) {

        // Differs from the dark preview in the display name, the fifth flag and a non-empty DND
        // timer text, so both timer states can be seen.
        val previewState = ProfileBottomSheetUiState(
            bitmap,
            "Preview User",
            "previewuser@company.example",
            true,
            true,
            true,
            "Until 15:15",
            "\ud83d\udd25",
            "Busy at work",
            "Until 18:00"
        )
        ProfileBottomSheetBody(
            state = previewState,
            onStatusClick = {},
            onFavouritesClick = {},
            onSettingsClick = {},
            onStatusDescriptionClick = {},
            onDndClick = {},
            onRetryClick = {},
            onDndToggle = { },
            onDndDurationChange = { },
            onPeerClick = {}
        )
    }
}
