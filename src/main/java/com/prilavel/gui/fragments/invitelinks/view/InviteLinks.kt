/*
 * Shows the invite links for one id: a button that opens the create dialog, a list of links, a
 * bottom sheet for a tapped link, and a highlight with a popup of actions for a long-pressed link.
 * InviteLinks keeps all screen state in remembered Compose state and collects the view model's
 * links. It passes everything to InviteLinksContent, which draws only from its parameters and
 * reports events through callbacks. InviteLinks turns those callbacks into state changes or view
 * model calls. A long press sets highlightBounds, popupVisible and popupLink together, and the
 * popup's actions then act on popupLink.
 */
package com.prilavel.gui.fragments.invitelinks.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prilavel.gui.fragments.invitelinks.viewmodel.InviteLinksViewModel
import com.prilavel.gui.profile_bottom_sheet.model.Divider
import com.prilavel.gui.profile_bottom_sheet.model.MenuItem
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetMenuItem
import com.prilavel.media.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.jnilib.chat.JniInviteLink

@Composable
fun InviteLinks(
    id: String,
    viewModel: InviteLinksViewModel = viewModel(factory = InviteLinksViewModel.provideFactory(id)),
    action: () -> Unit
) {
    val context = LocalContext.current
    // Starts as null until the flow emits; null and an empty array both lead to the empty-list
    // text.
    val links = viewModel.links.collectAsState(null).value
    var copyVisible by remember { mutableStateOf(false) }
    var selectedLink by remember { mutableStateOf<JniInviteLink?>(null) }
    // Link the popup menu was opened for
    var popupLink by remember { mutableStateOf<JniInviteLink?>(null) }
    // A nullable Unit used as a flag: any non-null value means the create dialog is shown.
    var createLinkDialogVisible by remember { mutableStateOf<Unit?>(null) }
    var deleteLink by remember { mutableStateOf<JniInviteLink?>(null) }
    var highlightBounds by remember { mutableStateOf<Rect?>(null) }
    var popupVisible by remember { mutableStateOf(false) }
    // The sheet stays composed while selectedLink is non-null, and only onDismiss clears it. Copy
    // and forward read selectedLink when they are clicked, not when the sheet was built.
    selectedLink?.let {
        InviteLinkBottomSheet(
            link = it.fullInviteLink,
            onCopy = {
                viewModel.copyLink(selectedLink?.fullInviteLink)
                copyVisible = true
            },
            onForward = { viewModel.sendLink(selectedLink?.reducedInviteLink) { action() } },
            onDismiss = { selectedLink = null })
    }
    // Back, Cancel and Delete all dismiss; only Delete then deletes the link the dialog was opened
    // for, taken here because dismissing clears deleteLink and popupLink first.
    deleteLink?.let { link ->
        DeleteLinkDialog({
            deleteLink = null
            popupLink = null
        }) { viewModel.deleteLink(link.link) }
    }
    // The dialog shows while the flag is set; in this code only onCancel resets it, and onCreate
    // just forwards the entered value to the view model.
    if (createLinkDialogVisible != null) CreateInviteLinkDialog(onCreate = {
        viewModel.createNewLink(
            it
        )
    }, onCancel = { createLinkDialogVisible = null })
    // The lambdas after highlightBounds are positional, so their order must match
    // InviteLinksContent's parameters from onCreateLinkClick to onPopupClose; swapping two of them
    // would silently wire the wrong action.
    InviteLinksContent(
        hasLinks = links != null && links.isNotEmpty(),
        links = links,
        copyVisible = copyVisible,
        popupVisible = popupVisible,
        highlightBounds = highlightBounds,
        { createLinkDialogVisible = Unit },
        { selectedLink = it },
        { rect: Rect, index: Int ->
            highlightBounds = rect
            popupVisible = true
            // The index comes from items built from this same array in InviteLinksContent, so it
            // lines up with links. For example, a long press on the second row gives index 1 and
            // links[1].
            popupLink = links?.get(index)
        },
        { highlightBounds = null },
        { copyVisible = false },
        {
            // The snackbar stays until its close callback sets copyVisible back to false.
            copyVisible = true
            viewModel.copyLink(popupLink?.fullInviteLink)
        },
        { viewModel.shareLink(context, popupLink?.fullInviteLink) },
        { viewModel.sendLink(popupLink?.reducedInviteLink) { action() } },
        { deleteLink = popupLink },
        { popupVisible = false })
}

@Preview
@Composable
fun PreviewInviteLinksDark() {
    // Previews pass an empty id and a no-op action, so what they show depends on what the default
    // view model emits for that id.
    PrilavelTheme(isPreview = true, isDarkTheme = true) {
        InviteLinks("", action = {})
    }
}

@Preview
@Composable
fun PreviewInviteLinksLight() {
    PrilavelTheme(isPreview = true, isDarkTheme = false) {
        InviteLinks("", action = {})
    }
}

@Composable
fun InviteLinksContent(
    hasLinks: Boolean,
    links: Array<JniInviteLink>?,
    copyVisible: Boolean,
    popupVisible: Boolean,
    highlightBounds: Rect?,
    onCreateLinkClick: () -> Unit,
    onLinkItemClick: (JniInviteLink?) -> Unit,
    onLinkLongClick: (Rect, Int) -> Unit,
    onHighlightDismiss: () -> Unit,
    onCopyLinkCloseClick: () -> Unit,
    copyLinkOnClick: () -> Unit,
    shareLinkOnClick: () -> Unit,
    sendLinkButton: () -> Unit,
    onDeleteLinkClick: () -> Unit,
    onPopupClose: () -> Unit
) {
    // The Box lets the snackbar, overlay and popup draw on top of the list surface.
    Box(modifier = Modifier.fillMaxSize()) {
        Surface(modifier = Modifier.fillMaxSize(), color = PrilavelTheme.colors.settingBackground) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .padding(top = 13.dp, bottom = 16.dp)
            ) {
                ProfileBottomSheetMenuItem(
                    arrayOf(
                        MenuItem(
                            title = stringResource(R.string.create_link),
                            endIconResId = com.prilavel.videochat.R.drawable.ic_add,
                            onClick = { onCreateLinkClick() }
                        )
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                AnimatedVisibility(
                    visible = hasLinks,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically()
                ) {
                    LazyColumn(modifier = Modifier.weight(1f)) {
                        item {
                            // Every link is rendered inside one lazy item rather than one item per
                            // link. Only the first row has no divider; with three links, rows 1
                            // and 2 get Divider(true).
                            val items = (links ?: emptyArray()).mapIndexed { index, link ->
                                link.toMenuItem(if (index != 0) Divider(true) else null) {
                                    onLinkItemClick(links?.get(index))
                                }
                            }.toTypedArray()
                            // The menu reports (index, bounds), which is swapped here into the
                            // (bounds, index) order that onLinkLongClick expects.
                            ProfileBottomSheetMenuItem(items) { index, bounds -> onLinkLongClick(bounds, index) }
                        }
                    }
                }
                // This test is the inverse of hasLinks as the caller computes it, so exactly one
                // of the list or the empty text is visible once the animation settles.
                if (links == null || links.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.empty_list),
                            color = PrilavelTheme.colors.secondaryText,
                            style = PrilavelTheme.typo.body2
                        )
                    }
                }
            }
        }
        AnimatedVisibility(visible = copyVisible, modifier = Modifier.align(Alignment.BottomCenter)) {
            LinkCopiedSnackBar({ onCopyLinkCloseClick() })
        }
        // Closing the popup only clears popupVisible, so the highlight stays until a tap on the
        // overlay calls onHighlightDismiss and clears the bounds.
        if (highlightBounds != null) {
            // Tapping the overlay only dismisses it while the popup is hidden
            HighlightOverlay(highlightBounds, popupVisible, { if (!popupVisible) onHighlightDismiss() })
            if (popupVisible) {
                InviteLinkPopup(
                    highlightBounds,
                    { copyLinkOnClick() },
                    { shareLinkOnClick() },
                    { sendLinkButton() },
                    { onDeleteLinkClick() },
                    { onPopupClose() })
            }
        }
    }
}

private fun JniInviteLink.getLinkDisplayedTitle(): String {
    // A non-empty linkName is used as the title; a null or empty name falls back to the full link,
    // so a null name never reaches the title.
    return if (linkName?.isNotEmpty() == true) linkName ?: "" else fullInviteLink
}

/**
 * A fixed array of three sample links built with literal values, independent of any view model.
 */
internal fun getMockedLinks() = arrayOf(
    JniInviteLink("android-team", "example.com", false, "Android Team", 100),
    JniInviteLink("developers", "example.com", true, "Developers", 50),
    JniInviteLink("a8f3k2", "example.com", false, null, 25)
)

/**
 * A maxUserCount of -1 gives no subtitle; any other value is shown as its number, so 100 becomes
 * "100".
 */
private fun JniInviteLink.toMenuItem(divider: Divider? = null, clickListener: () -> Unit): MenuItem {
    return MenuItem(
        title = getLinkDisplayedTitle(),
        subtitle = if (maxUserCount != -1) maxUserCount.toString() else null,
        endIconResId = com.prilavel.videochat.R.drawable.ic_invite_link,
        onClick = clickListener,
        divider = divider
    )
}

/**
 * A property form of the getter, so call sites such as the bottom sheet and the copy action can
 * read link.fullInviteLink.
 */
private val JniInviteLink.fullInviteLink: String get() = getFullInviteLink()

/**
 * The shorter form of the link, which both send actions pass to the view model instead of the full
 * link.
 */
private val JniInviteLink.reducedInviteLink: String get() = getReducedInviteLink()
