/*
 * Builds the chat information toolbar. It re-inflates the chat info menu, sets a subtitle naming a
 * conference, channel or chat, and decides which of edit, open-chat, search and more to show from
 * the user's role and whether the current destination is the calls page. Listeners are then bound:
 * edit opens EditingFragment with a channel, conference-chat or chat destination, open-chat opens
 * ChatFragment, search opens ChatContentFragment for the current tab, and more shows the chat
 * toolbar popup. Roles come from JniChatManager for the signed-in profile's contact id. Menu
 * creation runs before binding, so every findItem lookup sees the inflated items.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.editing.view.EditingFragment
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.fragments.chatcontent.view.ChatContentFragment
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.videochat.R
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import androidx.navigation.NavController
import androidx.core.content.ContextCompat

object ChatInfoToolbar : ThemeChangeListener {
    fun createChatInfoToolBar(
        toolbar: MaterialToolbar,
        peerId: String,
        tabType: TabType,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean
    ) {
        onChatInfoCreateMenu(
            toolbar = toolbar,
            peerId = peerId,
            navController = navController,
            tabletNavController = tabletNavController,
            isTablet = isTablet
        )
        onContactsMenuItemSelected(
            toolbar = toolbar,
            peerId = peerId,
            navController = navController,
            tabletNavController = tabletNavController,
            tabType = tabType,
            isTablet = isTablet
        )
    }

    private fun isChannel(peerId: String): Boolean {
        return JniChatManager.GetInstance().IsChannel(peerId)
    }

    /** Checks if the current navigation destination is from calls page*/
    private fun fromCalls(navController: NavController?): Boolean {
        // Only the phone navController is checked; a null controller or an empty back stack counts
        // as not coming from calls.
        val navDestination = navController?.currentBackStackEntry?.destination

        if (navDestination?.id == R.id.navigation_calls) {
            return true
        }
        return false
    }

    private fun onChatInfoCreateMenu(
        toolbar: MaterialToolbar,
        peerId: String,
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
    ) {


        val menu = toolbar.menu ?: return

        menu.clear()
        toolbar.inflateMenu(R.menu.chat_info_app_bar)
        CommonToolbarMethods.setupDefaultUi(
            toolbar = toolbar
        )
        if (isTablet) {
            CommonToolbarMethods.setupTabletToolbar(toolbar = toolbar)
        }

        // Computed once and reused for both the subtitle and the more item.
        val isFromCalls = fromCalls(navController = navController)

        // The calls check wins, so a channel opened from the calls page still gets the conference
        // subtitle.
        val title = when {
            isFromCalls -> com.prilavel.media.R.string.information_about_the_conference
            isChannel(peerId = peerId) -> com.prilavel.media.R.string.information_about_the_channel
            else -> com.prilavel.media.R.string.information_about_the_chat
        }
        toolbar.subtitle = ContextCompat.getString(toolbar.context, title)
        // Edit is only switched on here; without rights, its visibility stays as inflated.
        if(hasRights(peerId = peerId)) {
            menu.findItem(R.id.editGroupChat).isVisible = true
        }
        // Open-chat needs a non-empty id, an existing chat and the calls page as the current
        // destination; the last part repeats the fromCalls check inline.
        if (peerId.isNotEmpty() && ChatManagerHelper.isChatExist(peerId) && navController?.currentBackStackEntry?.destination?.id == R.id.navigation_calls) {
            menu.findItem(R.id.openConferenceChat).isVisible = true
        }
        menu.findItem(R.id.search).isVisible = true
        // More appears only outside the calls page and only with a non-empty peer id, while search
        // is always shown.
        if (peerId.isNotEmpty() && !isFromCalls) {
            menu.findItem(R.id.more).isVisible = true
        }
    }
    private fun hasRights(peerId: String): Boolean {
        val chatManager = JniChatManager.GetInstance()
        // The role is looked up for the signed-in profile's contact id within this chat.
        val role: Int = chatManager.GetRoleId(peerId,
            MyProfile.GetContact().GetId()
        )
        // A conference owner has rights only if canWriteToChat(peerId, true) allows it; admins and
        // moderators always have them; any other role id has none.
        if (role == ABPeerItem.GroupRole.CONFERENCE_OWNER.groupRoleId) {
            return ChatManagerHelper.canWriteToChat(
                peerId,
                true
            )
        } else if (role == ABPeerItem.GroupRole.ADMIN.groupRoleId || role == ABPeerItem.GroupRole.MODERATOR.groupRoleId) {
            return true
        }
        return false
    }

    private fun onContactsMenuItemSelected(
        toolbar: MaterialToolbar,
        peerId: String,
        navController: NavController?,
        tabletNavController: NavController?,
        tabType: TabType,
        isTablet: Boolean
    ) {
        val menu = toolbar.menu ?: return

        // ?.apply skips items the menu lacks, and each listener returns true so the tap is
        // consumed.
        menu.findItem(R.id.openConferenceChat)?.apply {
            setOnMenuItemClickListener {
                onOpenChatItemClick(navController= navController, tabletNavController= tabletNavController, isTablet=isTablet, peerId = peerId)

                true
            }
        }
        menu.findItem(R.id.editGroupChat)?.apply {
            setOnMenuItemClickListener {
                onEditGroupChatItemClick(navController= navController, tabletNavController= tabletNavController, isTablet=isTablet, peerId = peerId)

                true
            }
        }
        menu.findItem(R.id.more)?.apply {
            setOnMenuItemClickListener {
            onMoreInChatInfoToolbarClick(toolbar = toolbar, peerId = peerId, navController = navController)

            true
            }
        }
        menu.findItem(R.id.search).setOnMenuItemClickListener {
            // Without a nav controller, the search tap is consumed but does nothing.
            navController?.let {
                ChatContentFragment.navigate(
                    navController = it,
                    tabType = tabType,
                    chatId = peerId
                )
            }
            true
        }
    }

    private fun onEditGroupChatItemClick(
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        peerId: String,
    ) {
        // The channel check runs first, so a channel always gets the Channel destination. After
        // that, a conference owner gets ChatConference, and everyone else gets Chat.
        if(isChannel(peerId=peerId)){
            EditingFragment.navigate(navController = navController, tabletNavController = tabletNavController, isTablet = isTablet, EditingDestination.Channel(channelId = peerId))
        } else if(isConferenceChatOwner(peerId = peerId)){
            EditingFragment.navigate(navController = navController, tabletNavController = tabletNavController, isTablet = isTablet, EditingDestination.ChatConference(chatId = peerId))
        } else{
            EditingFragment.navigate(navController = navController, tabletNavController = tabletNavController, isTablet = isTablet, EditingDestination.Chat(chatId = peerId))
        }
    }

    private fun isConferenceChatOwner(peerId: String): Boolean {
        val chatManager = JniChatManager.GetInstance()
        // Same role lookup as hasRights, but without the canWriteToChat condition.
        return chatManager.GetRoleId(peerId, MyProfile.GetContact().GetId()) == ABPeerItem.GroupRole.CONFERENCE_OWNER.groupRoleId
    }

    private fun onOpenChatItemClick(
        navController: NavController?,
        tabletNavController: NavController?,
        isTablet: Boolean,
        peerId: String
    ) {
        // Opens the peer's one-to-one chat, even when reached from the calls page.
        ChatFragment.navigate(navController = navController, tabletNavController = tabletNavController, isToolbarReplace = isTablet, chatIntentData = ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peerId), true, peerId))
    }

    private fun onMoreInChatInfoToolbarClick(
        toolbar: MaterialToolbar,
        peerId: String,
        navController: NavController?
    ) {
        // The popup needs a nav controller; without one the tap does nothing.
        navController?.let {
            PopupFactory.show(
                type = PopupType.CHAT_TOOLBAR,
                anchor = toolbar,
                peerId = peerId,
                navController = it
            )
        }

    }

}
