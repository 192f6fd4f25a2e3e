/*
 * Shows what a tapped chat invite link resolves to, on top of the chat screen. InviteLinkManager
 * calls onOnResolveChatLinkCallback between attach and detach. A ShowBottomSheet result adds a
 * ComposeView to the fragment's root view the first time, then stores the result in `shown`. The
 * composition reads `shown`, so storing a result draws Sheet and clearing it removes the sheet.
 * NavigateToChat hides the sheet and opens the chat, and ShowSnackBar only shows its message.
 */
package com.prilavel.gui.fragments.chat.view

import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.fragments.invitelinks.listener.InviteLinkManager
import com.prilavel.gui.fragments.invitelinks.listener.InviteLinkObserver
import com.prilavel.gui.fragments.invitelinks.listener.NavigateToChat
import com.prilavel.gui.fragments.invitelinks.listener.OnResolveChatLinkResult
import com.prilavel.gui.fragments.invitelinks.listener.ShowBottomSheet
import com.prilavel.gui.fragments.invitelinks.listener.ShowSnackBar
import com.prilavel.gui.fragments.invitelinks.view.GroupChatJoinBottomSheet
import com.prilavel.gui.main.isTabletMode
import com.vc.data.chat.ChatIntentData
import com.vc.gui.compose.PrilavelTheme
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import unnamed.ContactsManagerProvider

/**
 * The chat screen's answer to a chat invite link tapped in a message (ChatLinkMovementMethod resolves it): the
 * chat's preview in the join sheet, whose join button joins it by the link; a chat joined, or one already the
 * user's, opens; a failure shows its snackbar. Attached to InviteLinkManager while the chat screen is started.
 */
class ChatInviteLinkHost(private val fragment: ChatFragment) : InviteLinkObserver {
    /**
     * Written by the callback and by the sheet's dismiss; a new value recomposes with the new
     * preview.
     */
    private val shown = mutableStateOf<ShowBottomSheet?>(null)
    /**
     * Created once and reused, so a later sheet result replaces the content rather than stacking
     * another view.
     */
    private var sheetView: ComposeView? = null

    fun attach() = InviteLinkManager.attachObserver(this)

    fun detach() = InviteLinkManager.detachObserver(this)

    override fun onOnResolveChatLinkCallback(result: OnResolveChatLinkResult) {
        // With no fragment view (not yet created or already destroyed) the result is dropped.
        val root = fragment.view as? ViewGroup ?: return
        when (result) {
            is ShowBottomSheet -> {
                if (sheetView == null) sheetView = ComposeView(root.context).also { view ->
                    view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    view.setContent { PrilavelTheme { shown.value?.let { Sheet(it) } } }
                    root.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                shown.value = result
            }
            is NavigateToChat -> {
                shown.value = null
                // An empty chat id still hides the sheet but opens nothing.
                if (result.chatId.isEmpty()) return
                val isP2P = ChatManagerHelper.isP2PChat(result.chatId)
                val activity = fragment.requireActivity()
                // For a P2P chat the peer id comes from the chat id; other chats get an empty peer
                // id.
                ChatFragment.navigate(fragment.findNavController(), (activity as? MainActivity)?.rightNavController, activity.isTabletMode,
                        ChatIntentData(result.chatId, isP2P, if (isP2P) ChatManagerHelper.getPeerIdByChatId(result.chatId) else ""))
            }
            is ShowSnackBar -> Snackbar.make(root, result.msg, Snackbar.LENGTH_SHORT).show()
        }
    }

    @androidx.compose.runtime.Composable
    private fun Sheet(sheet: ShowBottomSheet) {
        val preview = sheet.preview
        val context = fragment.requireContext()
        // The preview's owner is shown as the admin, by that contact's display name.
        val admin = ContactsManagerProvider.getContactsManager().GetContactNotNull(preview.Owner)
        // The same lambda serves both join and onJoinClick.
        val join = { JniChatManager.GetInstance().JoinChatViaLink(sheet.domain, sheet.link) }
        GroupChatJoinBottomSheet(
            avatar = preview.Avatar ?: BitmapFactory.decodeResource(context.resources, com.prilavel.media.R.drawable.ic_group_chat_avatar),
            name = preview.Title,
            admin = admin.GetDisplayName(),
            userId = preview.Owner,
            adminAvatar = null,
            numberOfChatMembers = context.resources.getQuantityString(com.prilavel.media.R.plurals.participant,
                    preview.ParticipantsCount.toInt(), preview.ParticipantsCount.toInt()),
            join = join,
            onJoinClick = join,
            onDismissRequest = { shown.value = null },
        )
    }
}
