/*
 * Builds the overflow menu of a chat toolbar for one chat id. show() inflates the binding once,
 * refreshes chatData, gets the window from PopupHelper and then runs setupPopupItems. Its init
 * methods set each item's visibility, label and click handler from the chat's type (channel, P2P,
 * favourite, ended conference) and from the folder list. The folder item can switch the menu into
 * a folder-only view (BACKWARD) and back (FORWARD), and going back reruns the whole setup. Each
 * click handler wired here closes the popup.
 */
package com.prilavel.gui.popups

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.navigation.NavController

import com.prilavel.gui.dialogs.ChatDialogs
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.popups.folder.Direction
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.MoreInChatToolbarPopupLayoutBinding
import com.vc.data.chat.ChatData
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.ChatPermissionHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.PreferredCallType

class ChatToolbarPopup(
    private var anchorView: View,
    private val chatId: String,
    private val navController: NavController,
    private val searchDisabled: Boolean
) {
    private var _binding: MoreInChatToolbarPopupLayoutBinding? = null
    private val binding get() = _binding ?: error("MoreInChatToolbarPopupLayoutBinding == null")

    /**
     * Loaded fresh in show() before the items are set up. While it is null, the clear-history item
     * is hidden and delete skips the confirmation dialog.
     */
    private var chatData: ChatData? = null
    private val isChannel = JniChatManager.GetInstance().IsChannel(chatId)
    /**
     * Fetched on first access and then kept for the life of this object. An empty list hides the
     * folder item and its divider.
     */
    private val allFolders by lazy { JniChatManager.GetInstance().GetFolderDescriptions() }

    private fun setupChatToolbarPopup(activity : Activity, view: View, popupWindow: PopupWindow) {
        setupPopupItems(activity, popupWindow)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * showDefaultPopupUi runs this again, so each init method must set its handlers and also
     * reapply its visibility rules. Wherever a rule applies, it overrides any visibility set
     * before this call.
     */
    private fun setupPopupItems(activity: Activity, popupWindow: PopupWindow) {
        binding.apply {
            initFolderItems(activity, popupWindow)
            initTimedMuteItem(popupWindow, activity)
            initSearchItem(popupWindow)
            initClearChatHistoryItem(popupWindow)
            initDeleteItem(popupWindow)
            initCallItem(activity, popupWindow)
        }
    }

    private fun initFolderItems(activity: Activity, popupWindow: PopupWindow) {
        val initializedBinding = binding
        if(allFolders.isEmpty()) {
            initializedBinding.apply {
                itemAddToFolder.visibility = View.GONE
                grayLine1.visibility = View.GONE
            }
        } else {
            initializedBinding.apply {
                itemAddToFolder.apply {
                    visibility = View.VISIBLE
                    this.setChatId(chatId)
                }
                grayLine1.visibility = View.VISIBLE
                // BACKWARD leaves only the folder item visible, FORWARD restores the default items
                initializedBinding.itemAddToFolder.directionChangeListener = {
                    when(initializedBinding.itemAddToFolder.direction) {
                        Direction.BACKWARD -> {
                            hideDefaultPopupUi(itemAddToFolder)
                        }
                        Direction.FORWARD -> {
                            showDefaultPopupUi(popupWindow, activity)
                        }
                    }
                }
                itemAddToFolder.onFolderClicked = {
                    popupWindow.dismiss()
                }
            }
        }
    }
    /**
     * Restores the items hidden by hideDefaultPopupUi, then reruns setupPopupItems so that the
     * rules for chat type, search and folders hide whatever does not apply again. itemTimedMute
     * and itemAddToFolder are not touched here and get their visibility only from that rerun.
     */
    private fun showDefaultPopupUi(popupWindow: PopupWindow, activity: Activity) {
        binding.apply {
            grayLine1.visibility = if (allFolders.isEmpty()) View.GONE else View.VISIBLE
            audioCall.visibility = View.VISIBLE
            videoCall.visibility = View.VISIBLE
            search.visibility = View.VISIBLE
            clearChatHistory.visibility = View.VISIBLE
            deleteItem.visibility = View.VISIBLE
            setupPopupItems(activity, popupWindow)
        }
    }

    /**
     * Hides every item, including the folder item, and then makes only the passed views visible
     * again. With itemAddToFolder passed, it is the only item left on screen.
     */
    private fun hideDefaultPopupUi(vararg views: View) {
        binding.apply {
            grayLine1.visibility = View.GONE
            audioCall.visibility = View.GONE
            videoCall.visibility = View.GONE
            search.visibility = View.GONE
            clearChatHistory.visibility = View.GONE
            deleteItem.visibility = View.GONE
            itemTimedMute.visibility = View.GONE
            itemAddToFolder.visibility = View.GONE
            views.forEach {
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun initTimedMuteItem(popupWindow: PopupWindow, activity: Activity) {
        binding.itemTimedMute.apply {
            // Favourite chats get no timed mute option. Other chats have the item set up with the
            // chat id and a callback that closes this popup.
            if(ChatManagerHelper.isFavouriteChat(chatId)) {
                visibility = View.GONE
            } else {
                this.setupPopup(chatId) {
                    popupWindow.dismiss()
                }
                visibility = View.VISIBLE
            }
        }
    }

    private fun initSearchItem(popupWindow: PopupWindow) {
        binding.apply {
            if (isChannel) {
                search.visibility = View.GONE
            } else {
                val currentDestinationId = navController.currentDestination?.id
                val isNewChatApi = ChatManagerHelper.isNewChatApi()
                val isGroupChatFragment = currentDestinationId == com.prilavel.videochat.R.id.groupChatFragment

                // Net visibility: search is hidden for channels, inside groupChatFragment, and
                // whenever searchDisabled is true. This method never sets it VISIBLE, so in other
                // cases it keeps its current visibility. The handler is attached unless the old
                // chat API is combined with searchDisabled; for example, new API plus
                // groupChatFragment attaches the handler but leaves the item hidden.
                when {
                    !isNewChatApi && searchDisabled -> search.visibility = View.GONE
                    else -> search.setOnClickListener {
                        // Calls whichever listener was last assigned on CommonPopupsMethods. If
                        // none is set, the tap only closes the popup.
                        CommonPopupsMethods.onSearchClickListener?.invoke()
                        popupWindow.dismiss()
                    }
                }

                if (isGroupChatFragment) {
                    search.visibility = View.GONE
                }

                if (searchDisabled) {
                    search.visibility = View.GONE
                }
            }
        }
    }

    private fun initClearChatHistoryItem(popupWindow: PopupWindow) {
        binding.clearChatHistory.apply {
            text = anchorView.context.getString(
                if (isChannel) R.string.chat_toolbar_option_menu_clear_channel_history
                else R.string.chat_toolbar_option_menu_clear_chat_history
            )

            setOnClickListener {
                val context = anchorView.context
                showClearHistoryDialog(context, chatId)
                popupWindow.dismiss()
            }

            // Hidden until chatData is loaded and for chats of ended conferences. It is also
            // hidden for channels under the new chat API when the user may not clear history for
            // everyone. The click listener above stays attached in every case.
            if (chatData == null || ChatManagerHelper.isChatOfEndedConference(chatId)) {
                visibility = View.GONE
            } else if (ChatManagerHelper.isNewChatApi() && JniChatManager.GetInstance().IsChannel(chatId)
                && !ChatPermissionHelper.canClearHistoryForAll(chatId)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    private fun initDeleteItem(popupWindow: PopupWindow) {
        binding.deleteItem.apply {
            setOnClickListener {
                // With chat data, the user confirms in a dialog. Without it, the P2P chat of the
                // matching peer is deleted at once with no dialog.
                if (chatData != null) {
                    val context = anchorView.context
                    showDeleteChatDialog(context, chatId)
                } else {
                    val toPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
                    JniChatManager.GetInstance().DeleteP2PChat(toPeerId, false)
                }
                popupWindow.dismiss()
            }

            // Only non-P2P chats get a new label: favourite and ended-conference chats read as
            // delete chat, all others as delete and quit. P2P chats keep the layout's text.
            if (!ChatManagerHelper.isP2PChat(chatId)) {
                val isFavourite = ChatManagerHelper.isFavouriteChat(chatId)
                text = when {
                    isFavourite || ChatManagerHelper.isChatOfEndedConference(chatId) -> {
                        anchorView.context.getString(R.string.chat_toolbar_option_menu_delete_chat)
                    }
                    else -> {
                        anchorView.context.getString(R.string.chat_menu_delete_and_quit)
                    }
                }
            }
        }
    }

    private fun initCallItem(activity: Activity, popupWindow: PopupWindow) {
        binding.apply {
            if (ChatManagerHelper.isP2PChat(chatId)) {
                // P2P chats get a single call item. A video preference hides the video item and
                // wires the audio one, and any other preference does the reverse; the remaining
                // item keeps its current visibility. Non-P2P chats show neither item.
                if (PreferredCallType().isVideoCall) {
                    videoCall.visibility = View.GONE
                    audioCall.setOnClickListener {
                        val toPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
                        CommonPopupsMethods.makeAudioCall(activity, toPeerId)
                        popupWindow.dismiss()
                    }
                } else {
                    audioCall.visibility = View.GONE
                    videoCall.setOnClickListener {
                        val toPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
                        CommonPopupsMethods.makeVideoCall(activity, toPeerId)
                        popupWindow.dismiss()
                    }
                }
            } else {
                audioCall.visibility = View.GONE
                videoCall.visibility = View.GONE
            }
        }
    }

    private fun showClearHistoryDialog(context: Context, chatId: String?) {
        chatId?.let {
            val activity = CommonToolbarMethods.unwrap(context)
            ChatDialogs.showClearHistoryDialog(
                activity,
                chatId,
            )
        }
    }

    private fun showDeleteChatDialog(context: Context, chatId: String?) {
        chatId?.let {
            val activity = CommonToolbarMethods.unwrap(context)
            // A null chatId does nothing. The dialog opens only when the unwrapped context is a
            // MainActivity; otherwise the tap just closes the popup.
            if(activity is MainActivity) {
                ChatDialogs.showDeleteChatDialog(
                    activity,
                    chatId,
                )
            }
        }
    }

    fun show() {
        // The binding is inflated on the first show() and reused by later calls.
        if (_binding == null) {
            _binding = MoreInChatToolbarPopupLayoutBinding.inflate(
                (LayoutInflater.from(anchorView.context))
            )
        }
        // Must run before setup, because the clear-history and delete items read chatData.
        chatData = ChatManagerHelper.getChatData(chatId)
        val popupView = binding.root
        val popupWindow =
            PopupHelper.getInitializedPopupWindow(popupView, anchorView, PopupType.CHAT_TOOLBAR)

        // The Activity used for calls and folder handling comes from the NavController's context,
        // not from the anchor view's context.
        val activity = CommonToolbarMethods.unwrap(navController.context)
        setupChatToolbarPopup(activity, popupView, popupWindow)

        PopupHelper.setupPopupViewSettings(
            popupView,
            popupWindow,
            anchorView,
            PopupType.CHAT_TOOLBAR
        )
    }
}
