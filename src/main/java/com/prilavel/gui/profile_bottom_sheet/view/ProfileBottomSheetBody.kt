/*
 * Builds the scrolling body of a profile bottom sheet in Compose as a lazy column of three items:
 * a profile card with status controls, a one-row status menu, and a settings and about group.
 * Values from ProfileBottomSheetUiState flow down into the child composables, and taps in those
 * children invoke the lambdas passed in. The only local state is pickerOpen: ProfileInfoItem
 * writes it through onExpandedChange, and LazyColumn reads it to turn user scrolling on or off.
 * Two preview composables wrap the body in PrilavelTheme, one dark and one light, with a solid
 * blue bitmap and no-op callbacks.
 */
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
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.gui.profile_bottom_sheet.model.ProfileBottomSheetUiState
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme

/**
 * Stateless apart from the emoji picker's scroll lock: every user action is forwarded to the
 * matching callback.
 */
@Composable
fun ProfileBottomSheetBody(
    uiState: ProfileBottomSheetUiState,
    onProfileClick: () -> Unit,
    onSettings: () -> Unit,
    onAbout: () -> Unit,
    onDndSettings: () -> Unit,
    onStatusSettings: () -> Unit,
    setOnline: () -> Unit,
    setDnd: () -> Unit,
    setEmoji: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Follows the emoji picker of the profile item, which starts closed.
    var pickerOpen by remember { mutableStateOf(false) }
    // The list state is remembered, so opening or closing the picker recomposes with the same
    // state and keeps the current scroll position.
    val scrollState = rememberLazyListState()

    // Scrolling stays locked while the emoji picker is open
    LazyColumn(
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
        state = scrollState,
        userScrollEnabled = !pickerOpen
    ) {
        // The card's parameter names differ from the state fields that feed it (isPinned takes
        // isPro, isActive takes isInDND, email takes myId), so check this mapping when adding
        // fields.
        item {
            // The card's duration tap and the DND settings entry share onDndSettings, so both open
            // the same screen.
            ProfileInfoItem(
                avatar = uiState.avatar,
                name = uiState.myUsername,
                email = uiState.myId,
                statusEmoji = uiState.emoji,
                isPinned = uiState.isPro,
                isActive = uiState.isInDND,
                showStatus = uiState.shouldShowChangeStatusButtons,
                untilText = uiState.dndDuration,
                onProfileClick = onProfileClick,
                onOnlineClick = setOnline,
                onDndClick = setDnd,
                onExpandedChange = { pickerOpen = it },
                onEmojiSelected = setEmoji,
                onDurationClick = onDndSettings
            )
            // The gap sits inside the item, so it scrolls and is laid out together with the card.
            Spacer(modifier = Modifier.height(height = 16.dp))
        }

        item {
            // This menu group has one entry, whose title and subtitle come straight from state.
            ProfileBottomSheetMenuItem(
                arrayOf(
                    MenuItem(
                        title = uiState.emojiDescription,
                        subtitle = uiState.statusDescriptionDuration,
                        startIconResId = R.drawable.ic_ext_status,
                        endIconResId = R.drawable.ic_arrow_right,
                        onClick = onStatusSettings
                    )
                )
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
        }
        // This last group has no trailing Spacer, so the 16 dp bottom content padding is the only
        // gap below it.
        item {
            // The About entry passes no startIconResId, so it takes whatever default MenuItem
            // declares.
            ProfileBottomSheetMenuItem(
                arrayOf(
                    MenuItem(
                        title = stringResource(com.prilavel.media.R.string.menu_settings_title),
                        startIconResId = R.drawable.ic_settings,
                        endIconResId = R.drawable.ic_arrow_right,
                        onClick = onSettings
                    ),
                    MenuItem(
                        title = stringResource(com.prilavel.media.R.string.about),
                        endIconResId = R.drawable.ic_arrow_right,
                        onClick = onAbout
                    )
                )
            )
        }
    }
}

@Composable
fun PreviewProfileBottomSheetBodyDark() {
    // A 100 by 100 ARGB bitmap filled with one colour gives the preview an avatar without loading
    // any image.
    val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(android.graphics.Color.BLUE)
    PrilavelTheme(isDarkTheme = true) {

        // The arguments are positional and follow the constructor's order, so reordering
        // parameters of the same type in ProfileBottomSheetUiState would silently swap values
        // here.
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
            uiState = previewState,
            onProfileClick = {},
            onSettings = {},
            onAbout = {},
            onDndSettings = {},
            onStatusSettings = {},
            setOnline = {},
            setDnd = {},
            setEmoji = {},
            onDismiss = {}
        )
    }
}

@Composable
fun PreviewProfileBottomSheetBodyLight() {
    val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(android.graphics.Color.BLUE)
    PrilavelTheme(isDarkTheme = false) {

        // Compared with the dark preview, this state changes the name, the fifth boolean (true
        // instead of false) and the seventh string (non-empty instead of empty), so the two
        // previews render different card variants.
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
            uiState = previewState,
            onProfileClick = {},
            onSettings = {},
            onAbout = {},
            onDndSettings = {},
            onStatusSettings = {},
            setOnline = {},
            setDnd = {},
            setEmoji = {},
            onDismiss = {}
        )
    }
}
