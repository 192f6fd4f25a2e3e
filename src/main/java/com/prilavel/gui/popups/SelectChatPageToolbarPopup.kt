/*
 * Builds and shows the overflow popup for a multi-chat selection on the chat list toolbar, with
 * folder, archive, read-state, notification and delete actions for the selected chats. show()
 * inflates the binding on first use and lets PopupHelper create the PopupWindow. It then
 * configures the folder rows and the default rows before the window settings are applied. Each
 * row's visibility and label come from the selection and from capability checks. Every action runs
 * on the chat IDs captured at construction and ends by clearing all selections and dismissing the
 * window.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.prilavel.gui.dialogs.ChatDialogs
import com.prilavel.gui.popups.folder.Direction
import com.prilavel.gui.popups.folder.FolderPopupItem
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.videochat.databinding.SelectChatPageToolbarPopupBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.MuteOption
import unnamed.ErrorLogger
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

/**
 * Holds only the toolbar anchor, the folder being viewed and the selection session; the popup
 * window is not stored but passed through every setup and action method.
 */
class SelectChatPageToolbarPopup(
    private var toolbar: View,
    private val folderId: String,
    val chatSession: BaseSelectionSession<ABPeerItem>
) : ThemeChangeListener {
    private var _binding: SelectChatPageToolbarPopupBinding? = null
    /**
     * Reading this before show() has inflated the binding goes to ErrorLogger.fail, so every setup
     * method must run from show() or after it.
     */
    private val binding get() = _binding ?: ErrorLogger.fail("SelectChatPageToolbarPopupBinding is null")

    /**
     * Compared against folderId to tell whether the selection is being viewed inside the archive;
     * that flag hides the folder rows and turns the archive row into unarchive.
     */
    private val archiveId: String = JniChatManager.GetInstance().GetArchiveID()
    private val isArchive: Boolean = folderId == archiveId
    /**
     * Snapshot of the selected chat IDs taken when the popup is constructed. Items without
     * chatData are dropped, so a selection of 3 peers where one has no chat yields 2 IDs, and only
     * those 2 are acted on. Selection changes after construction are not reflected here.
     */
    private val chatIds = chatSession.selected.mapNotNull { it.chatData?.chatId }
    /**
     * Fetched once, on first read, by initFolderItems or showDefaultPopupUi; an empty result hides
     * both folder rows and the gray divider.
     */
    private val allFolders by lazy {
        JniChatManager.GetInstance().GetFolderDescriptions()
    }

    fun show() {
        // Inflated only once per instance, so calling show() again reuses the same views and only
        // reassigns their listeners.
        if (_binding == null) {
            _binding = SelectChatPageToolbarPopupBinding.inflate(LayoutInflater.from(toolbar.context))
        }
        val popupView = binding.root
        val popupWindow = PopupHelper.getInitializedPopupWindow(
            binding.root,
            toolbar,
            PopupType.SELECT_CHAT_PAGE_TOOLBAR,
        ).apply {
            // Both setups receive the freshly created window so their click handlers can dismiss
            // it.
            initFolderItems(this)
            showDefaultPopupUi(this)
        }
        PopupHelper.setupPopupViewSettings(popupView, popupWindow, toolbar, PopupType.SELECT_CHAT_PAGE_TOOLBAR)
    }

    private fun initFolderItems(popupWindow: PopupWindow) {
        binding.run {
            // Inside the archive, or with no folders at all, neither folder row applies; the early
            // return also skips wiring their listeners.
            if (allFolders.isEmpty() || isArchive) {
                itemAddToFolder.setVisibility(View.GONE)
                itemRemoveFromFolder.setVisibility(View.GONE)
                return
            }

            // Only the all-chats view offers adding to a folder; any other folder view offers
            // removing from the folder being viewed instead, so exactly one of the two rows is
            // visible.
            val isAllChatsFolder = folderId == "all_chats_folder_id"

            itemAddToFolder.apply {
                setVisibility(if (isAllChatsFolder) View.VISIBLE else View.GONE)
                setChats(chatIds)
                // Lets the folder row hide or restore the default rows as the user moves into or
                // out of folder selection.
                directionChangeListener = { direction: Direction ->
                    onFolderDirectionChanged(this, this@SelectChatPageToolbarPopup, popupWindow, direction)
                }
                // Picking a folder ends the popup the same way as the other actions, including
                // clearing the selection.
                onFolderClicked = { dismiss(popupWindow) }
            }

            itemRemoveFromFolder.apply {
                setVisibility(if (!isAllChatsFolder) View.VISIBLE else View.GONE)
                setOnClickListener { removeFromFolderAndDismiss(this@SelectChatPageToolbarPopup, popupWindow, it) }
            }
        }
    }

    private fun showDefaultPopupUi(popupWindow: PopupWindow) = binding.run {
        // Uses the same condition that keeps the folder rows, so the divider appears only when
        // there are folder rows to separate from the default rows.
        grayLine.setVisibility(if (allFolders.isEmpty() || isArchive) View.GONE else View.VISIBLE)
        setupArchiveItem(popupWindow)
        setupMarkReadItem(popupWindow)
        setupNotificationsItem(popupWindow)
        setupDeleteItem(popupWindow)
    }


    private fun setupArchiveItem(popupWindow: PopupWindow) {
        binding.itemArchive.apply {
            // A single favourites chat in the selection hides archiving for the whole selection.
            val isFavouriteSelected = chatSession.selected.any { it.chatData?.isFavouritesChat() == true }
            if (isFavouriteSelected) {
                setVisibility(View.GONE)
                return@apply
            }

            // In the archive view the row unarchives by removing every selected chat from the
            // archive folder; elsewhere it adds them to the archive.
            if (isArchive) {
                setupDefaultItem(this, R.string.unarchive, com.prilavel.videochat.R.drawable.ic_unarchive) {
                    removeChatsFromFolder(archiveId)
                    dismiss(popupWindow)
                }
            } else {
                setupDefaultItem(this, R.string.add_to_archive, com.prilavel.videochat.R.drawable.ic_add_to_archive) {
                    addToArchiveAndDismiss(this@SelectChatPageToolbarPopup, popupWindow)
                }
            }
        }
    }

    private fun addChatToFolder(folderId: String) = chatIds.forEach { chatId ->
        JniChatManager.GetInstance().AddChatToFolder(chatId, folderId)
    }

    private fun removeChatsFromFolder(folderId: String) = chatIds.forEach { chatId ->
        JniChatManager.GetInstance().RemoveChatFromFolder(chatId, folderId)
    }

    private fun setupMarkReadItem(popupWindow: PopupWindow) {
        binding.itemMarkRead.apply {
            if (!ChatCapabilityChecker.isMarkAsUnreadCapabilityEnabled()) {
                setVisibility(View.GONE)
                return@apply
            }
            // "Mark as read" unless some selected chat is already read; "mark as unread" only if all are read
            val hasReadChat = chatSession.selected.any { !it.hasMissedMsg && !it.isMarkedAsUnread }
            if (!hasReadChat) {
                setupDefaultItem(this, R.string.mark_as_read_chat, com.prilavel.videochat.R.drawable.ic_read_chat) {
                    markReadAndDismiss(this@SelectChatPageToolbarPopup, popupWindow)
                }
                return@apply
            }
            val hasUnreadChat = chatSession.selected.any { it.hasMissedMsg || it.isMarkedAsUnread }
            if (hasUnreadChat) {
                setVisibility(View.GONE)
            } else {
                setupDefaultItem(this, R.string.mark_as_unread_chat, com.prilavel.videochat.R.drawable.ic_unread_chat) {
                    chatIds.forEach { chatId -> markChatAsUnread(chatId) }
                    dismiss(popupWindow)
                }
            }
        }
    }

    private fun markChatAsRead(chatId: String) = JniChatManager.GetInstance().MarkChatAsRead(chatId)

    private fun markChatAsUnread(chatId: String) = JniChatManager.GetInstance().MarkChatAsUnread(chatId)

    private fun setupNotificationsItem(popupWindow: PopupWindow) {
        binding.itemNotifications.apply {
            val hasMultiChat = chatSession.selected.any { it.isMultiChat()  }
            // Selections containing a multi-chat never get the notifications row, even when muting
            // is supported.
            val isMuteEnabled = ChatCapabilityChecker.isMuteCapabilityEnabled() && !hasMultiChat
            if (isMuteEnabled) {
                // One muted chat is enough to offer unmuting, which then unmutes every selected
                // chat; muting is offered only when none is muted.
                if (chatSession.selected.any { it.isChatMuted }) {
                    setupDefaultItem(this, R.string.enable_chat_notifications, R.drawable.ic_menu_unmute) {
                        unmuteAndDismiss(this@SelectChatPageToolbarPopup, popupWindow)
                    }
                } else {
                    setupDefaultItem(this, R.string.disable_chat_notifications, com.prilavel.videochat.R.drawable.ic_disable_notifications) {
                        chatIds.forEach { muteChat(it) }
                        dismiss(popupWindow)
                    }
                }
            } else {
                setVisibility(View.GONE)
            }
        }
    }

    /**
     * Mutes with MuteOption.Forever, with no expiry.
     */
    private fun muteChat(chatId: String) = ChatManagerHelper.muteChat(chatId, MuteOption.Forever)

    private fun unmuteChat(chatId: String) = ChatManagerHelper.unmuteChat(chatId)

    private fun setupDeleteItem(popupWindow: PopupWindow) = binding.itemDelete.run {
        val hasMultiChat = chatSession.selected.any { it.isMultiChat() }
        val hasActiveConferenceChat = chatSession.selected.any { it.chatData?.isActiveConferenceChat() == true }
        when {
            hasActiveConferenceChat -> setVisibility(View.GONE)
            !hasMultiChat -> setupAccentItem(this, R.string.chat_toolbar_option_menu_delete_chat, com.prilavel.videochat.R.drawable.delete_outline) {
                deleteAndDismiss(this@SelectChatPageToolbarPopup, popupWindow)
            }
            else -> setVisibility(View.GONE)
        }
    }

    /**
     * Converts the selection to chat data at call time; peers without chatData are left out of the
     * dialog.
     */
    private fun showDeleteChatDialog() {
        ChatDialogs.showDeleteChatsDialog(
            CommonToolbarMethods.unwrap(toolbar.context),
            chatSession.selected.mapNotNull { it.chatData },
        )
    }

    /**
     * Makes the row visible and sets its label. It also sets a start icon tinted with getIconColor
     * using SRC_IN, so the drawable keeps its shape but takes that color. If the drawable cannot
     * be loaded, the row shows text only. A click runs action with no further checks.
     */
    private fun setupDefaultItem(view: TextView, textRes: Int, iconRes: Int, action: Function0<Unit>) {
        view.apply {
            setVisibility(View.VISIBLE)
            setText(textRes)
            val icon = toolbar.context.getDrawable(iconRes)
            icon?.let {
                icon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN)
                setCompoundDrawablesWithIntrinsicBounds(icon, null,null,null)
            }
            setOnClickListener { action.invoke() }
        }
    }

    /**
     * Works the same as setupDefaultItem except that the icon takes getSecondAccentColor; only the
     * delete row uses it.
     */
    private fun setupAccentItem(view: TextView, textRes: Int, iconRes: Int, action: Function0<Unit>) {
        view.apply {
            setVisibility(View.VISIBLE)
            setText(textRes)
            val icon = toolbar.context.getDrawable(iconRes)
            icon?.let {
                icon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondAccentColor(), BlendModeCompat.SRC_IN)
                setCompoundDrawablesWithIntrinsicBounds(icon, null,null,null)
            }
            setOnClickListener { action.invoke() }
        }
    }

    /**
     * Every action ends here: all selections are cleared before the window closes.
     */
    private fun dismiss(popupWindow: PopupWindow) {
        SelectionManager.clearAll()
        popupWindow.dismiss()
    }

    /**
     * Leaves only the folder rows visible while a folder is being picked; showDefaultPopupUi
     * reverses this by running each row's setup again.
     */
    private fun hideDefaultPopupUi() = binding.run {
        grayLine.setVisibility(View.GONE)
        itemArchive.setVisibility(View.GONE)
        itemMarkRead.setVisibility(View.GONE)
        itemNotifications.setVisibility(View.GONE)
        itemDelete.setVisibility(View.GONE)
    }

    companion object {
        private fun onFolderDirectionChanged(
            itemView: FolderPopupItem,
            popup: SelectChatPageToolbarPopup,
            popupWindow: PopupWindow,
            direction: Direction
        ) {
            // Moving BACKWARD hides the default rows and moving FORWARD rebuilds them.
            when (itemView.direction) {
                Direction.BACKWARD -> popup.hideDefaultPopupUi()
                Direction.FORWARD -> popup.showDefaultPopupUi(popupWindow)
            }
        }

        /**
         * The companion helpers take the popup explicitly and use run on it to reach its private
         * members.
         */
        private fun addToArchiveAndDismiss(popup: SelectChatPageToolbarPopup, popupWindow: PopupWindow) = popup.run {
            addChatToFolder(archiveId)
            dismiss(popupWindow)
        }

        private fun removeFromFolderAndDismiss(popup: SelectChatPageToolbarPopup, popupWindow: PopupWindow, view: View) = popup.run {
            removeChatsFromFolder(folderId)
            dismiss(popupWindow)
        }

        private fun deleteAndDismiss(popup: SelectChatPageToolbarPopup, popupWindow: PopupWindow) = popup.run {
            // The dialog is shown first, so its chat list is built from the session before
            // SelectionManager.clearAll runs; dismiss then clears again.
            showDeleteChatDialog()
            SelectionManager.clearAll()
            dismiss(popupWindow)
        }

        private fun unmuteAndDismiss(popup: SelectChatPageToolbarPopup, popupWindow: PopupWindow) = popup.run {
            chatIds.forEach { unmuteChat(it) }
            dismiss(popupWindow)
        }

        private fun markReadAndDismiss(popup: SelectChatPageToolbarPopup, popupWindow: PopupWindow) = popup.run {
            chatIds.forEach { markChatAsRead(it) }
            dismiss(popupWindow)
        }
    }
}
