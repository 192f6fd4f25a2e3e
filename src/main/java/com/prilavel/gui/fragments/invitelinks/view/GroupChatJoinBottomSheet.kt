/*
 * Shows a join-by-invite-link prompt as a modal bottom sheet. The outer composable hosts the sheet
 * and sets the navigation-bar colour, then passes every display value and both action callbacks to
 * the content composable. The content stacks a heading, the chat avatar block, an admin row and a
 * join button in a centred, scrollable column. The admin row's action calls join and the button
 * calls onJoinClick; onDismissRequest goes only to the sheet. Two previews render the sheet in the
 * dark and light themes.
 */
package com.prilavel.gui.fragments.invitelinks.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilavel.gui.composable.DialogNavigationBarColor
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupChatJoinBottomSheet(
    avatar: Bitmap,
    name: String,
    admin: String?,
    userId: String?,
    adminAvatar: Bitmap?,
    numberOfChatMembers: String,
    join: () -> Unit,
    onJoinClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // With skipPartiallyExpanded set to true, the sheet opens fully and has no half-height state.
    // A swipe-down or a tap on the scrim calls onDismissRequest, but the sheet stays on screen
    // while it is in composition, so the caller must remove it.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = PrilavelTheme.colors.settingBackground,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Uses the same settingBackground colour as containerColor, so the navigation bar matches
        // the sheet body.
        DialogNavigationBarColor(PrilavelTheme.colors.settingBackground)
        GroupChatJoinBottomSheetContent(
            avatar,
            name,
            admin,
            userId,
            adminAvatar,
            numberOfChatMembers,
            join,
            onJoinClick
        )
    }
}

@Composable
fun GroupChatJoinBottomSheetContent(
    avatar: Bitmap,
    name: String,
    admin: String?,
    userId: String?,
    adminAvatar: Bitmap?,
    numberOfChatMembers: String,
    join: () -> Unit,
    onJoinClick: () -> Unit,
) {
    // verticalScroll lets the content scroll when it is taller than the space the sheet gets.
    // spacedBy puts 12dp between children and centres the group vertically when there is spare
    // room.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.join_via_link),
            style = PrilavelTheme.typo.headline1,
            color = PrilavelTheme.colors.primaryText,
        )
        GroupChatAvatarBackground(
            avatar,
            name,
            numberOfChatMembers
        )
        // The nullable admin, userId and adminAvatar values are passed through unchecked. The
        // trailing lambda calls join, not onJoinClick.
        ChatAdmin(
            admin,
            userId,
            adminAvatar
        ) {
            join()
        }
        // Only this button calls onJoinClick.
        JoinChatButton {
            onJoinClick()
        }
    }
}

/**
 * The suppression covers reading Resources through LocalContext to decode the preview bitmaps,
 * which are decoded again on every recomposition.
 */
@SuppressLint("LocalContextResourcesRead")
@Preview
@Composable
private fun GroupChatJoinBottomSheetPreviewDark() {
    PrilavelTheme(
        darkTheme = true,
        dynamicColor = true
    ) {
        GroupChatJoinBottomSheet(
            avatar = BitmapFactory.decodeResource(LocalContext.current.resources, R.drawable.scrim),
            name = "Long Name with overflow behavior fadingEdge",
            admin = "admin@company.example",
            userId = "amongus",
            adminAvatar = BitmapFactory.decodeResource(
                LocalContext.current.resources,
                R.drawable.default_avatar
            ),
            numberOfChatMembers = "1233 members",
            join = {},
            onJoinClick = {},
            onDismissRequest = {}
        )
    }
}

/**
 * Same arguments as the dark preview, with darkTheme set to false.
 */
@SuppressLint("LocalContextResourcesRead")
@Preview
@Composable
private fun GroupChatJoinBottomSheetPreviewLight() {
    PrilavelTheme(
        darkTheme = false,
        dynamicColor = true
    ) {
        GroupChatJoinBottomSheet(
            avatar = BitmapFactory.decodeResource(LocalContext.current.resources, R.drawable.scrim),
            name = "Long Name with overflow behavior fadingEdge",
            admin = "admin@company.example",
            userId = "amongus",
            adminAvatar = BitmapFactory.decodeResource(
                LocalContext.current.resources,
                R.drawable.default_avatar
            ),
            numberOfChatMembers = "1233 members",
            join = {},
            onJoinClick = {},
            onDismissRequest = {}
        )
    }
}
