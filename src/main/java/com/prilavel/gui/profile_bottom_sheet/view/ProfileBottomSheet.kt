/*
 * Builds the profile bottom sheet from a view model. ProfileBottomSheet collects the model's flows
 * into a ProfileBottomSheetUiState and hands it to ProfileBottomSheetContent, along with the
 * caller's navigation callbacks and the model's setOnline, setDND and setEmoji methods. Two
 * previews instead render ProfileBottomSheetBody with fixed sample state in light and dark themes,
 * so they need no view model. The UI state is rebuilt on every recomposition from the latest
 * collected values.
 */
package com.prilavel.gui.profile_bottom_sheet.view

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.profile.model.state.LicenseState
import com.prilavel.gui.profile_bottom_sheet.model.ProfileBottomSheetUiState
import com.prilavel.gui.profile_bottom_sheet.viewmodel.ProfileBottomSheetViewModel
import com.vc.data.contacts.MyProfile
import com.vc.gui.compose.PrilavelTheme

@Preview
@Composable
fun PreviewProfileBottomSheetLight() {
    // The avatar is a solid 100x100 bitmap made in memory, so the preview needs no image resource.
    val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(android.graphics.Color.BLUE)
    }

    PrilavelTheme(isDarkTheme = false) {
        ProfileBottomSheetBody(
            uiState = ProfileBottomSheetUiState(
                avatar = bitmap,
                myUsername = "Sample User",
                myId = "sampleuser@sample.example",
                isPro = true,
                isInDND = true,
                shouldShowChangeStatusButtons = true,
                dndDuration = "Until 15:15",
                emoji = "🔥",
                emojiDescription = "Busy at work",
                statusDescriptionDuration = "Until 18:00"
            ),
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

@Preview
@Composable
fun PreviewProfileBottomSheetDark() {
    val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(android.graphics.Color.BLUE)
    }

    // Unlike the light preview, this one shows DND off with an empty dndDuration, covering the
    // other branch of the sheet.
    PrilavelTheme(isDarkTheme = true) {
        ProfileBottomSheetBody(
            uiState = ProfileBottomSheetUiState(
                avatar = bitmap,
                myUsername = "Sample PRO User",
                myId = "sampleuser@sample.example",
                isPro = true,
                isInDND = false,
                shouldShowChangeStatusButtons = true,
                dndDuration = "",
                emoji = "🔥",
                emojiDescription = "Busy at work",
                statusDescriptionDuration = "Until 18:00"
            ),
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

/**
 * The model defaults to viewModel(), so the instance comes from the nearest ViewModelStoreOwner
 * and survives recomposition. Callers may pass their own instance instead.
 */
@Composable
fun ProfileBottomSheet(
    model: ProfileBottomSheetViewModel = viewModel(),
    onSettings: () -> Unit,
    onAbout: () -> Unit,
    onDndSettings: () -> Unit,
    onStatusSettings: () -> Unit,
    onDismiss: () -> Unit,
    onProfileClick: () -> Unit
) {
    // collectAsState() without an initial value needs a StateFlow, so these two read the flow's
    // current value at once.
    val isInDND = model.isInDND.collectAsState().value
    val shouldShowChangeStatusButtons = model.shouldShowChangeStatusButtons.collectAsState().value
    // These flows get an empty string as their initial value, so the texts are blank until the
    // first emission.
    val emojiDescription = model.statusDescription.collectAsState("").value
    val statusDescriptionDuration = model.statusDescriptionDuration.collectAsState("").value
    val dndDuration = model.dndDuration.collectAsState("").value
    // The emoji starts from getCachedEmoji() rather than an empty value, so a known emoji appears
    // before the flow emits.
    val emoji = model.emoji.collectAsState(model.getCachedEmoji()).value
    val avatar = model.avatar.collectAsState().value
    // The profile contact is read straight from MyProfile rather than from the model. It is used
    // below only to derive isPro.
    val myProfile = MyProfile.GetContact()

    val displayNameFromModel = model.displayName.collectAsState().value
    // Fall back to the account id when no display name is set
    val finalUsernameDisplay = displayNameFromModel.ifEmpty { MyProfile.getMyId() }

    // isPro is true for every license state except NO_LICENSE. The method references are bound to
    // this model instance, so a status button acts on the same model whose flows feed this sheet.
    ProfileBottomSheetContent(
        uiState = ProfileBottomSheetUiState(
            avatar = avatar,
            myUsername = finalUsernameDisplay,
            myId = MyProfile.getMyId(),
            isPro = LicenseState.fromExtStatus(myProfile.GetExtStatus()) != LicenseState.NO_LICENSE,
            isInDND = isInDND,
            shouldShowChangeStatusButtons = shouldShowChangeStatusButtons,
            dndDuration = dndDuration,
            emoji = emoji,
            emojiDescription = emojiDescription,
            statusDescriptionDuration = statusDescriptionDuration
        ),
        onProfileClick = onProfileClick,
        onSettings = onSettings,
        onAbout = onAbout,
        onDndSettings = onDndSettings,
        onStatusSettings = onStatusSettings,
        setOnline = model::setOnline,
        setDnd = model::setDND,
        setEmoji = model::setEmoji,
        onDismiss = onDismiss
    )
}
