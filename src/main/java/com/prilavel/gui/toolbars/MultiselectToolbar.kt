/*
 * Builds the contextual toolbars shown while chats or contacts are multiselected. Each builder
 * inflates the contextual menu, swaps the navigation icon for a tinted cancel icon that clears the
 * selection, and then picks which actions are visible. Creation actions send a CreationDestination
 * to the caller's onCreateRoute. The chats variant also mutes, deletes and opens a popup. Mute
 * state lives in a local var captured by the listener, and updateMuteItem keeps the item's icon
 * and title in step with it.
 */
package com.prilavel.gui.toolbars

import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.dialogs.ChatDialogs
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.media.R
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.MuteOption
import com.vc.model.VCEngine
import com.vc.utils.DrawableHelper
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

object MultiselectToolbar : ThemeChangeListener {

    fun MaterialToolbar.createChatsMultiselectToolbar(
        statusMessage: String,
        selectionSession: BaseSelectionSession<ABPeerItem>,
        onCreateRoute: (CreationDestination) -> Unit
    ) {
        // Returns without changes when the toolbar has no menu.
        val menu = this.menu ?: return
        menu.clear()
        inflateMenu(com.prilavel.videochat.R.menu.contextual_action_bar)
        CommonToolbarMethods.setIconsColor(this)
        val clear: Drawable? = this.context.getDrawable(R.drawable.ic_cancel)
        // SRC_IN tints the cancel icon fully with the header color, matching the title color set
        // below.
        clear?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN)
        setLogo(null)
        setTitleTextColor(getHeaderElementsColor())
        setNavigationIcon(clear)
        setNavigationOnClickListener { SelectionManager.clearAll() }
        CommonToolbarMethods.disableTitleToolbar(this)
        changeLogoContainerVisibility(this, false)

        // One multichat in the selection is enough to switch to the multichat action set.
        val isMulti = selectionSession.selected.any { it.isMultiChat() }

        val hasActiveConference = selectionSession.selected.any {
            it.getChatData()?.isActiveConferenceChat() == true
        }

        // True only when every selected chat is muted. An empty selection also gives true, because
        // all() holds on an empty list.
        var isMuted = selectionSession.selected.all { it.isChatMuted }

        // For example, three chats with one multichat and no active conference: mute and delete
        // show, and the three creation actions hide. If any selected chat has an active
        // conference, delete hides.
        if (isMulti) {
            menu.findItem(com.prilavel.videochat.R.id.conference_multiselect).isVisible = false
            menu.findItem(com.prilavel.videochat.R.id.group_chat).isVisible = false
            menu.findItem(com.prilavel.videochat.R.id.create_group_multiselect).isVisible = false
            menu.findItem(com.prilavel.videochat.R.id.mute).isVisible = true
            menu.findItem(com.prilavel.videochat.R.id.delete).isVisible = !hasActiveConference
        } else {
            menu.findItem(com.prilavel.videochat.R.id.conference_multiselect).isVisible = true
            menu.findItem(com.prilavel.videochat.R.id.group_chat).isVisible = ChatManagerHelper.isNewChatApi()
            menu.findItem(com.prilavel.videochat.R.id.create_group_multiselect).isVisible = true
            // This item is set only in this branch, so with a multichat selected it keeps its
            // inflated visibility.
            menu.findItem(com.prilavel.videochat.R.id.more_multiselect).isVisible = true
            menu.findItem(com.prilavel.videochat.R.id.mute).isVisible = false
            menu.findItem(com.prilavel.videochat.R.id.delete).isVisible = false
        }

        val muteUnmuteItem = menu.findItem(com.prilavel.videochat.R.id.mute)
        updateMuteItem(muteUnmuteItem, isMuted)

        // Items without contact info are dropped, and toSet removes duplicate ids. The set is
        // computed once, so the creation listeners use the ids present at build time.
        val selected = selectionSession.selected
            .mapNotNull { it.getContactInfo()?.GetId() }
            .toSet()

        menu.findItem(com.prilavel.videochat.R.id.conference_multiselect).setOnMenuItemClickListener {
            // Starting a conference is ignored while a call is in progress, but the click still
            // counts as consumed.
            if (!ConferenceInvitationHandler.isCallNow())
                onCreateRoute(CreationDestination.Conference(members = selected))
            true
        }

        menu.findItem(com.prilavel.videochat.R.id.group_chat).setOnMenuItemClickListener {
            onCreateRoute(CreationDestination.Chat(selected))
            true
        }

        menu.findItem(com.prilavel.videochat.R.id.create_group_multiselect).setOnMenuItemClickListener {
            onCreateRoute(CreationDestination.Group(selected))
            true
        }

        menu.findItem(com.prilavel.videochat.R.id.mute).setOnMenuItemClickListener {
            // The mute and delete listeners read the session again at click time, unlike the
            // creation listeners.
            val selectedMuteItems = selectionSession.selected
            val chatDataList = selectedMuteItems.map { it.getChatData() }
            chatDataList.forEach { chatData ->
                if (chatData == null) return@forEach

                val chatId = chatData.chatId
                if (chatId == null) return@forEach

                // Favourite chats are skipped and keep their current mute state.
                if (ChatManagerHelper.isFavouriteChat(chatId)) return@forEach


                // A mixed selection gives isMuted false, so a tap mutes every eligible chat
                // forever.
                if (isMuted) {
                    ChatManagerHelper.unmuteChat(chatId)
                } else {
                    ChatManagerHelper.muteChat(chatId, MuteOption.Forever)
                }
            }

            // The flag flips for the whole selection even when some chats were skipped. For
            // example, two muted chats are both unmuted, the flag becomes false, and the item then
            // offers to disable notifications.
            isMuted = !isMuted
            updateMuteItem(it, isMuted)
            true
        }

        menu.findItem(com.prilavel.videochat.R.id.delete).setOnMenuItemClickListener {
            val chatsToDelete = selectionSession.selected
                .mapNotNull { item -> item.getChatData() }
            ChatDialogs.showDeleteChatsDialog(CommonToolbarMethods.unwrap(context), chatsToDelete)
            true
        }

        menu.findItem(com.prilavel.videochat.R.id.more_multiselect).setOnMenuItemClickListener {
            PopupFactory.show(this, statusMessage, selectionSession)
            true
        }
    }

    /**
     * Builds the contacts variant. It offers only the three creation actions, and mute, delete and
     * more are always hidden.
     */
    fun createContactsMultiselectToolbar(
        toolbar: MaterialToolbar,
        selectionSession: BaseSelectionSession<String>,
        onCreateRoute: (CreationDestination) -> Unit
    ) {
        val menu = toolbar.menu ?: return
        menu.clear()

        toolbar.inflateMenu(com.prilavel.videochat.R.menu.contextual_action_bar)
        CommonToolbarMethods.setIconsColor(toolbar)

        val clear: Drawable? = toolbar.context.getDrawable(R.drawable.ic_cancel)
        clear?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN)

        toolbar.setLogo(null)
        toolbar.setTitleTextColor(getHeaderElementsColor())
        toolbar.setNavigationIcon(clear)
        toolbar.setNavigationOnClickListener { SelectionManager.clearAll() }
        CommonToolbarMethods.disableTitleToolbar(toolbar)
        changeLogoContainerVisibility(toolbar, false)

        // The reference is taken once at build time and passed as is to every creation route.
        val selected = selectionSession.selected

        menu.findItem(com.prilavel.videochat.R.id.conference_multiselect).isVisible = true
        menu.findItem(com.prilavel.videochat.R.id.group_chat).isVisible = true
        menu.findItem(com.prilavel.videochat.R.id.create_group_multiselect).isVisible = true
        menu.findItem(com.prilavel.videochat.R.id.mute).isVisible = false
        menu.findItem(com.prilavel.videochat.R.id.delete).isVisible = false
        menu.findItem(com.prilavel.videochat.R.id.more_multiselect).isVisible = false

        menu.findItem(com.prilavel.videochat.R.id.conference_multiselect).setOnMenuItemClickListener {
            if (!ConferenceInvitationHandler.isCallNow())
                onCreateRoute(CreationDestination.Conference(members = selected))
            true
        }

        menu.findItem(com.prilavel.videochat.R.id.group_chat).setOnMenuItemClickListener {
            onCreateRoute(CreationDestination.Chat(selected))
            true
        }

        menu.findItem(com.prilavel.videochat.R.id.create_group_multiselect).setOnMenuItemClickListener {
            onCreateRoute(CreationDestination.Group(selected))
            true
        }
    }

    /**
     * The muted state shows the unmute icon with the enable text, and the unmuted state shows the
     * mute icon with the disable text. Both icons are tinted with the header elements attribute.
     */
    private fun updateMuteItem(item: MenuItem, isMuted: Boolean) {
        if (isMuted) {
            item.icon = DrawableHelper.getColoredDrawable(
                R.drawable.ic_menu_unmute,
                R.attr.headerElements
            )
            item.title = VCEngine.appInfo().appCtx.getString(R.string.enable_chat_notifications)
        } else {
            item.icon = DrawableHelper.getColoredDrawable(
                R.drawable.ic_mute,
                R.attr.headerElements
            )
            item.title = VCEngine.appInfo().appCtx.getString(R.string.disable_chat_notifications)
        }
    }
}
