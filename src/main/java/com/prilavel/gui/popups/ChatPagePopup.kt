/*
 * Builds and shows a popup of actions for one chat row, anchored to a given view, covering info,
 * pin, conference, archive, read state, clear history, delete, select, folder membership and timed
 * mute. show() inflates the binding once, gets a window from PopupHelper, runs the setup methods,
 * and then applies PopupHelper's view settings. Each setup method reads the chat's data and
 * JniChatManager state to set an item's visibility, label and icon. Each click handler runs its
 * action through JniChatManager, PinnedChatsStorage, dialogs or the constructor callbacks, then
 * dismisses the window. All methods share the binding, which must be inflated by show() first.
 */
package com.prilavel.gui.popups

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.dialogs.ChatDialogs
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.chats.model.ChatKey
import com.prilavel.gui.popups.folder.Direction
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.videochat.databinding.ActionsPopupBinding
import com.vc.data.PinnedChatsStorage
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniFolderDescription
import com.vc.utils.log.AppLogger
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import android.graphics.Rect
import unnamed.ViewAnchorHelper

class ChatPagePopup(
    private var anchorView: View,
    private val folderId: String,
    private var chat: ABPeerItem,
    private val isSearch: Boolean,
    private var launchProfileFragment: () -> Unit,
    private var launchGroupChatFragment: () -> Unit,
    private var createEntityCallback: (CreationDestination) -> Unit,
) : ThemeChangeListener {

    /**
     * Set on the first show() and reused on later calls, so the same views are reconfigured each
     * time the popup opens.
     */
    private var _binding: ActionsPopupBinding? = null

    /**
     * Computed once in init from the chat's id, so it does not follow later changes to the chat;
     * it picks the channel wording for the clear-history and delete items.
     */
    private val isChannel: Boolean
    private val archiveId: String
    /**
     * True when this popup was opened from the archive folder's list; in that case the folder
     * items and the first divider stay hidden.
     */
    private val isArchive: Boolean

    /**
     * Fetched on first access and kept for this popup's lifetime; removeChatFromFolder does its
     * own fresh lookup instead of using this cache.
     */
    private val allFolders: Array<JniFolderDescription> by lazy { JniChatManager.GetInstance().GetFolderDescriptions() }

    init {
        val manager = JniChatManager.GetInstance()
        val chatId = chat.chatData?.chatId
        isChannel = manager.IsChannel(chatId)

        archiveId = JniChatManager.GetInstance().GetArchiveID()
        isArchive = folderId == archiveId
    }

    /**
     * Only archiving shows a snackbar; unarchiveChat removes the chat without one.
     */
    private fun archiveChat(chatId: String) {
        val archiveId = JniChatManager.GetInstance().GetArchiveID()

        JniChatManager.GetInstance().AddChatToFolder(chatId, archiveId)

        showArchiveSnackBar()
    }

    /**
     * Throws IllegalStateException when called before show() has inflated the binding.
     */
    private fun getBinding(): ActionsPopupBinding {
        return _binding ?: error("ActionsPopupBinding is null")
    }

    /**
     * Hides every action item and divider, then makes only the given views visible. The
     * add-to-folder item uses this to leave itself as the popup's only visible entry.
     */
    private fun hideDefaultPopupUi(views: Array<View>) {
        getBinding().also {
            it.grayLine1.visibility = View.GONE
            it.itemInfo.visibility = View.GONE
            it.itemPin.visibility = View.GONE
            it.itemConference.visibility = View.GONE
            it.itemArchive.visibility = View.GONE
            it.itemMarkRead.visibility = View.GONE
            it.itemClearHistory.visibility = View.GONE
            it.deleteItem.visibility = View.GONE
            it.itemSelect.visibility = View.GONE
            it.grayLine2.visibility = View.GONE
            it.itemTimedMute.visibility = View.GONE
            it.itemAddToFolder.visibility = View.GONE
            it.itemRemoveFromFolder.visibility = View.GONE
        }

        views.forEach {
            it.visibility = View.VISIBLE
        }
    }

    private fun initFolderItems(popupWindow: PopupWindow, popupView: View) {
        val binding = getBinding()

        // Both folder items are hidden when no folders exist or when the list shown is the
        // archive; grayLine1 in showDefaultPopupUi follows the same condition.
        if (allFolders.isEmpty() || isArchive) {
            binding.itemAddToFolder.visibility = View.GONE
            binding.itemRemoveFromFolder.visibility = View.GONE
            return
        }

        // The literal id marks the all-chats list: there only "add to folder" is offered, and in
        // any other folder only "remove from folder" is offered.
        val isAllChatsScreen = folderId == "all_chats_folder_id"
        // Without a chat id the items keep the visibility they already had and get no listeners.
        val chatId = chat.chatData?.chatId ?: return
        binding.itemAddToFolder.run {
            visibility = if (isAllChatsScreen) View.VISIBLE else View.GONE

            setChatId(chatId)

            // FORWARD rebuilds the full menu through showDefaultPopupUi; BACKWARD hides everything
            // except this item.
            directionChangeListener = {
                when (direction) {
                    Direction.FORWARD -> showDefaultPopupUi(popupWindow, popupView)

                    Direction.BACKWARD -> {
                        hideDefaultPopupUi(arrayOf(this))
                    }
                }
            }

            onFolderClicked = {
                popupWindow.dismiss()
            }
        }
        binding.itemRemoveFromFolder.run {
            // If the returned list holds exactly one chat, the remove item is shown but disabled.
            // For example, a size of 1 disables it, while a size of 2 or a null result leaves it
            // enabled.
            val chats = ChatManagerHelper.getFolderChats(folderId, 2, 0)
            val onlyOne = chats != null && chats.size == 1

            visibility = if (isAllChatsScreen) View.GONE else View.VISIBLE

            isEnabled = !onlyOne

            setOnClickListener {
                removeChatFromFolder(chatId, folderId)
                popupWindow.dismiss()
            }
        }
    }

    /**
     * Returns before making the item visible when the chat has no id; otherwise the item gets a
     * dismiss callback for when its own popup finishes.
     */
    private fun initTimedMuteItem(popupWindow: PopupWindow, popupView: View) {
        val timedMuteItem = getBinding().itemTimedMute
        val chatId = chat.chatData?.chatId ?: return

        with(timedMuteItem) {
            setupPopup(chatId) {
                popupWindow.dismiss()
            }
            visibility = View.VISIBLE
        }
    }

    private fun isMultiChat(): Boolean {
        return chat.isMultiChat()
    }

    private fun markChatAsRead(chatId: String) {
        JniChatManager.GetInstance().MarkChatAsRead(chatId)
    }

    private fun markChatAsUnread(chatId: String) {
        JniChatManager.GetInstance().MarkChatAsUnread(chatId)
    }

    /**
     * The participants are collected into a set, so duplicate entries become one before the
     * conference destination is passed to createEntityCallback.
     */
    private fun openCreateConference(chatId: String) {
        val chatParticipants = ChatManagerHelper.getAllParticipants(chatId)
        val participants = chatParticipants.toSet()
        val chatTitle = ChatManagerHelper.getGroupChatTitle(chatId)

        createEntityCallback.invoke(CreationDestination.Conference(chatTitle, participants))
    }

    private fun pinChat(chatId: String) {
        PinnedChatsStorage.pinChat(folderId, chatId)
    }

    /**
     * If no folder with this id is found, nothing is removed and no snackbar is shown; the
     * folder's title is needed for the snackbar text.
     */
    private fun removeChatFromFolder(chatId: String, folderId: String) {
        val folder = JniChatManager.GetInstance().GetFolderDescriptions().find {
            it.FolderId == folderId
        } ?: return

        JniChatManager.GetInstance().RemoveChatFromFolder(chatId, folderId)

        showFolderSnackBar(chatId, folder)
    }

    private fun setupArchiveItem(popupWindow: PopupWindow, popupView: View) {
        val archiveItem = getBinding().itemArchive
        val currentChatData = chat.chatData ?: return
        val currentChatId = currentChatData.chatId

        // Favourites chats cannot be archived, so the item is hidden for them, but its label, icon
        // and listener are still set.
        archiveItem.visibility = if (currentChatData.isFavouritesChat) View.GONE else View.VISIBLE

        // The archived state is read once here, so the click toggles based on the state the chat
        // had when the popup was built. For example, an archived chat shows "unarchive" and a
        // click calls unarchiveChat.
        val isThisChatArchived = JniChatManager.GetInstance().IsChatArchived(currentChatId)
        archiveItem.setText(if (isThisChatArchived) R.string.unarchive else R.string.add_to_archive)

        val iconResId = if (isThisChatArchived) com.prilavel.videochat.R.drawable.ic_unarchive else com.prilavel.videochat.R.drawable.ic_add_to_archive
        val archiveDrawable = popupView.context.getDrawable(iconResId)

        archiveDrawable?.also {
            it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN)

            archiveItem.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }

        archiveItem.setOnClickListener {
            if (isThisChatArchived) unarchiveChat(currentChatId) else archiveChat(currentChatId)

            popupWindow.dismiss()
        }
    }

    private fun setupClearHistoryItem(popupWindow: PopupWindow) {
        val clearHistoryItem = getBinding().itemClearHistory
        val currentChatData = chat.chatData ?: return
        val currentChatId = currentChatData.chatId

        // History clearing is offered only for chats that are neither one-to-one nor tied to an
        // ended conference.
        val isPrivateChat = currentChatData.isP2P || ChatManagerHelper.isChatOfEndedConference(currentChatId)
        clearHistoryItem.visibility = if (isPrivateChat) View.GONE else View.VISIBLE

        val clearHistoryText = anchorView.context.getString(
            if (isChannel) R.string.chat_toolbar_option_menu_clear_channel_history else R.string.chat_toolbar_option_menu_clear_chat_history
        )
        clearHistoryItem.text = clearHistoryText
        clearHistoryItem.setOnClickListener {
            showClearHistoryDialog(currentChatId)

            popupWindow.dismiss()
        }
    }

    private fun setupConferenceItem(popupWindow: PopupWindow) {
        val conferenceItem = getBinding().itemConference
        val currentChatData = chat.chatData ?: return
        val currentChatId = currentChatData.chatId

        // Shown only when all four checks pass: the chat is not already a conference, not
        // favourites, not one-to-one, and writable according to canWriteToChat.
        conferenceItem.visibility = if (!ChatManagerHelper.isConferenceChat(currentChatId) && !currentChatData.isFavouritesChat && !currentChatData.isP2P && ChatManagerHelper.canWriteToChat(currentChatId, true)) View.VISIBLE else View.GONE

        conferenceItem.setOnClickListener {
            openCreateConference(currentChatId)

            popupWindow.dismiss()
        }
    }

    private fun setupDeleteItem(popupWindow: PopupWindow) {
        val deleteItem = getBinding().deleteItem
        val currentChatData = chat.chatData ?: return
        // The delete item is always made visible once the chat has data and an id; only its
        // wording depends on isChannel.
        val currentChatId = currentChatData.chatId ?: return

        deleteItem.visibility = View.VISIBLE

        val deleteText = anchorView.context.getString(
            if (isChannel) R.string.delete_channel else R.string.chat_toolbar_option_menu_delete_chat
        )
        deleteItem.text = deleteText
        deleteItem.setOnClickListener {
            showDeleteChatDialog(currentChatId)

            popupWindow.dismiss()
        }
    }

    private fun setupInfoItem(popupWindow: PopupWindow, anchorBounds: Rect) {
        val infoItem = getBinding().itemInfo
        val currentChatData = chat.chatData ?: return

        infoItem.visibility = if (currentChatData.isFavouritesChat) View.GONE else View.VISIBLE

        infoItem.setOnClickListener {
            // Multi chats open the group chat screen and all other chats open the profile screen,
            // using the callbacks given to the constructor.
            if (isMultiChat()) launchGroupChatFragment.invoke() else launchProfileFragment.invoke()

            popupWindow.dismiss()
        }
    }

    private fun setupMarkReadItem(popupWindow: PopupWindow, popupView: View) {
        val markReadItem = getBinding().itemMarkRead
        val currentChatData = chat.chatData ?: return
        val currentChatId = currentChatData.chatId ?: return

        // For the favourites chat this returns before any change, so the item keeps whatever
        // visibility it had.
        if (ChatManagerHelper.isFavouriteChat(currentChatId)) return

        val isMarkAsUnreadCapabilityEnabled = ChatCapabilityChecker.isMarkAsUnreadCapabilityEnabled()
        markReadItem.visibility = if (isMarkAsUnreadCapabilityEnabled) View.VISIBLE else View.GONE

        // True when an address-book chat item has missed messages or is flagged unread; in that
        // case the item offers "mark as read". For example, hasMissedMsg = true gives the read
        // label and icon, and a click calls markChatAsRead.
        val markedAsRead =
            chat.itemType == AddressBookItem.ItemType.CHAT &&
                    (chat.hasMissedMsg || chat.isMarkedAsUnread)

        markReadItem.setText(if (markedAsRead) R.string.mark_as_read_chat else R.string.mark_as_unread_chat)

        val iconResId = if (markedAsRead) com.prilavel.videochat.R.drawable.ic_read_chat else com.prilavel.videochat.R.drawable.ic_unread_chat
        val markReadDrawable = popupView.context.getDrawable(iconResId)

        markReadDrawable?.also {
            it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN)

            markReadItem.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }
        markReadItem.setOnClickListener {
            if (markedAsRead) markChatAsRead(currentChatId) else markChatAsUnread(currentChatId)

            popupWindow.dismiss()
        }
    }

    /**
     * The variable is named archiveItem but holds the pin item.
     */
    private fun setupPinnedItem(popupWindow: PopupWindow, popupView: View) {
        val archiveItem = getBinding().itemPin
        val currentChatData = chat.chatData ?: return
        val currentChatId = currentChatData.chatId ?: return

        val isPinnedCapabilityEnabled = ChatCapabilityChecker.isPinCapabilityEnabled()
        // Hidden when the pin capability is off or the chat is archived.
        archiveItem.visibility = if (isPinnedCapabilityEnabled && !JniChatManager.GetInstance().IsChatArchived(currentChatId)) View.VISIBLE else View.GONE

        // Pin state is looked up with this popup's folderId, and the same id is passed when
        // pinning or unpinning.
        val isThisChatPinned = PinnedChatsStorage.isChatPinned(folderId, currentChatId)
        archiveItem.setText(if (isThisChatPinned) R.string.unpin_chat else R.string.pin_chat)
        val iconResId = if (isThisChatPinned) com.prilavel.videochat.R.drawable.ic_unpin_chat else com.prilavel.videochat.R.drawable.ic_pin_chat
        val pinChatDrawable = popupView.context.getDrawable(iconResId)

        pinChatDrawable?.also {
            it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN)

            archiveItem.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }

        archiveItem.setOnClickListener {
            if (isThisChatPinned) unpinChat(currentChatId) else pinChat(currentChatId)

            popupWindow.dismiss()
        }
    }

    private fun setupSelectItem(popupWindow: PopupWindow) {
        val binding = getBinding()

        // Search results get no select item and no second divider. This runs after
        // showDefaultPopupUi has set grayLine2 visible, so the hide here takes effect.
        if (isSearch) {
            binding.itemSelect.visibility = View.GONE
            binding.grayLine2.visibility = View.GONE
            return
        }

        binding.itemSelect.visibility = View.VISIBLE
        binding.grayLine2.visibility = View.VISIBLE

        binding.itemSelect.setOnClickListener {
            // The call is skipped when no multi-select listener is registered, because of the
            // safe-call.
            CommonPopupsMethods.onMultiSelectClickListener?.invoke(chat)
            popupWindow.dismiss()
        }
    }

    private fun showArchiveSnackBar() {
        // Any failure while building or showing the snackbar is logged and swallowed, so the
        // archive action still counts as done and the popup still dismisses.
        try {
            val snackBarText = anchorView.context.getString(R.string.chat_archived)

            SnackBar.Builder(CommonToolbarMethods.unwrap(anchorView.context))
                .setDrawable(R.drawable.ic_archive)
                .setText(snackBarText)
                .build()
                .show()
        } catch (ex: Exception) {
            AppLogger.printStackTraceE(ex)
        }
    }

    private fun showClearHistoryDialog(chatId: String) {
        ChatDialogs.showClearHistoryDialog(anchorView.context as Activity, chatId)
    }

    /**
     * Resets the dividers and then reconfigures every item in a fixed order. setupSelectItem must
     * run after grayLine2 is set so that search mode can hide it again.
     */
    private fun showDefaultPopupUi(popupWindow: PopupWindow, popupView: View) {
        val anchorBounds = ViewAnchorHelper.getBounds(anchorView)

        getBinding().grayLine1.visibility = if (allFolders.isEmpty() || isArchive) View.GONE else View.VISIBLE
        getBinding().grayLine2.visibility = View.VISIBLE

        setupInfoItem(popupWindow, anchorBounds)
        setupPinnedItem(popupWindow, popupView)
        setupConferenceItem(popupWindow)
        setupArchiveItem(popupWindow, popupView)
        setupMarkReadItem(popupWindow, popupView)
        setupClearHistoryItem(popupWindow)
        setupDeleteItem(popupWindow)
        setupSelectItem(popupWindow)
        initFolderItems(popupWindow, popupView)
        initTimedMuteItem(popupWindow, popupView)
    }

    private fun showDeleteChatDialog(chatId: String) {
        // Outside MainActivity no delete dialog is shown, although the popup still dismisses.
        if (anchorView.context is MainActivity) {
            ChatDialogs.showDeleteChatDialog(anchorView.context as MainActivity, chatId)
        }
    }

    private fun showFolderSnackBar(chatId: String, folder: JniFolderDescription) {
        // No snackbar is shown when the chat's data cannot be found after the removal.
        val currentChatData = ChatManagerHelper.getChatData(chatId) ?: return

        try {
            val snackText = anchorView.context.getString(R.string.user_deleted_from_folder, currentChatData.title, folder.Title)

            SnackBar.Builder(CommonToolbarMethods.unwrap(anchorView.context))
                .setDrawable(com.prilavel.videochat.R.drawable.pro_license_success)
                .setText(snackText)
                .build()
                .show()
        } catch (ex: Exception) {
            AppLogger.printStackTraceE(ex)
        }
    }

    private fun unarchiveChat(chatId: String) {
        val archiveId = JniChatManager.GetInstance().GetArchiveID()

        JniChatManager.GetInstance().RemoveChatFromFolder(chatId, archiveId)
    }

    private fun unpinChat(chatId: String) {
        PinnedChatsStorage.unpinChat(folderId, chatId)
    }

    fun show() {
        // No popup opens while multi-select is active for chats.
        if (SelectionManager.isMultiselectActive(ChatKey)) return

        if (_binding == null) {
            _binding = ActionsPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        }

        val popupView = getBinding().root
        // The window is created before the items are configured, because every click handler
        // captures it to dismiss it.
        val initializedPopupWindow = PopupHelper.getInitializedPopupWindow(
            popupView,
            anchorView,
            PopupType.CHAT_PAGE
        )

        initFolderItems(
            popupWindow = initializedPopupWindow,
            popupView = popupView
        )
        initTimedMuteItem(
            initializedPopupWindow,
            popupView = popupView
        )
        showDefaultPopupUi(
            popupWindow = initializedPopupWindow,
            popupView = popupView
        )
        // Applied last, after the item visibility has been set.
        PopupHelper.setupPopupViewSettings(
            view = popupView,
            window = initializedPopupWindow,
            anchorView = anchorView,
            type = PopupType.CHAT_PAGE
        )
    }

    companion object {
        const val POPUP_Y_OFFSET = 40
    }

}
