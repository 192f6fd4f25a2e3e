/*
 * Builds and shows the chat confirmation dialogs: deleting messages, sending shared text, media or
 * a conference link, pinning and unpinning, and clearing history. Each method reads chat state
 * through ChatManagerHelper, ChatPermissionHelper and JniChatManager, then chains title, message,
 * an optional check box and buttons onto a new TCDialog. It shows that dialog through the
 * activity's fragment manager, always with this object's class name as the tag. The send dialogs
 * read the pending share from the MediaForShareHolder singleton and clear it on their buttons, so
 * that holder must be filled before they are called.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.prilavel.gui.activities.MainActivity
import com.prilavel.media.R
import com.vc.data.MediaForShareHolder
import com.vc.data.SharePeerHolder
import com.vc.data.chat.ChatData
import com.vc.data.contacts.ContactInfo
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog.GravityParams
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.ChatPermissionHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import com.vc.utils.FileManager
import com.vc.utils.LibUtils
import com.vc.utils.TextValue
import com.vc.utils.chat.MessageSender

import unnamed.ContactsManagerProvider
import unnamed.FragmentHostActivity

object ChatDialogs : ThemeChangeListener {
    /**
     * Picks the fragment manager by mode: in Android TV mode the activity is cast to
     * FragmentActivity, otherwise to FragmentHostActivity. Passing any other activity type throws
     * ClassCastException.
     */
    private fun getFragmentManager(activity: Activity): FragmentManager {
        return if (ConfigurationHelper.isAndroidTvMode()) {
            (activity as FragmentActivity).supportFragmentManager
        } else {
            (activity as FragmentHostActivity).supportFragmentManager
        }
    }

    /**
     * Forwards to DeleteChatDialog only when the activity is a MainActivity; for any other
     * activity the call does nothing.
     */
    fun showDeleteChatDialog(activity: Activity, chatId: String) {
        if (activity is MainActivity) {
            DeleteChatDialog.showDeleteChatDialog(activity, chatId)
        }
    }

    /**
     * Same MainActivity guard as the single-chat variant, here with a list of chats.
     */
    fun showDeleteChatsDialog(activity: Activity, chatDataList: List<ChatData>) {
        if (activity is MainActivity) {
            DeleteChatDialog.showDeleteChatsDialog(activity, chatDataList)
        }
    }

    /**
     * The chat state read below decides whether a "delete for all" check box is added; the Delete
     * button passes the dialog result to the caller's callback.
     */
    fun showDeleteMsgDialog(
        activity: Activity,
        chatId: String,
        items: List<JniChatItem>,
        callback: DialogCallback
    ) {
        val dialog: TCDialog = TCDialog()
        val messagesCount = items.size
        val title: String
        // Only counts above one use the plural text with the count; both 0 and 1 items get the
        // singular title.
        if (messagesCount > 1) {
            title = activity.getString(
                R.string.messages_delete_dialog_text,
                messagesCount.toString()
            )
        } else {
            title = activity.getString(R.string.message_delete_dialog_text)
        }
        dialog.addTitle(title)
        val isP2PChat = ChatManagerHelper.isP2PChat(chatId)
        val isInFavourites = ChatManagerHelper.isFavouriteChat(chatId)
        val canWriteToThisChat = ChatManagerHelper.canWriteToChat(chatId, !isP2PChat)
        val isItemsOnlyYours = ChatManagerHelper.isItemsOnlyYours(items)

        // the "delete for all" check box is only skipped here, the dialog is shown anyway
        run checkBox@{
            // Favourites chats never get the check box. Otherwise the user must be able to write
            // to the chat and hold the matching permission: removing own messages when every item
            // is theirs, or removing others' messages when any item is not.
            if (!isInFavourites) {
                if (isItemsOnlyYours) {
                    val canRemoveOwnForAll = ChatPermissionHelper.canRemoveOwnMessageForAll(chatId)
                    if (!canWriteToThisChat || !canRemoveOwnForAll) {
                        return@checkBox
                    }
                } else {
                    val canRemoveAnotherForAll = ChatPermissionHelper.canRemoveAnotherMessageForAll(chatId)
                    if (!canWriteToThisChat || !canRemoveAnotherForAll) {
                        return@checkBox
                    }
                }

                // Group chats use the generic "for all" text; in a P2P chat the text names the
                // peer, whose id is looked up from the chat id.
                val checkText: String = if (!isP2PChat) {
                    activity.getString(R.string.message_delete_dialog_for_all_text)
                } else {
                    activity.getString(
                        R.string.cb_delete_for_user,
                        LibUtils.getInstance().getDisplayName(ChatManagerHelper.getPeerIdByChatId(chatId))
                    )
                }
                dialog.addCheckBox(
                    checkText,
                    GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                    arrayListOf(16, 16, 16, 0),
                    true, listener = null
                )
            }
        }

        dialog.addCustomButton(
            TextValue.TextResource(R.string.delete_btn),
            GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
            padding = secondAccentColor,
            bottomSpace = secondAccentColor,
            onClick = callback
        )
            .addNegativeButton(R.string.cancel)
            .show(getFragmentManager(activity), ChatDialogs::class.java.name)
    }

    /**
     * Asks for confirmation before sending the text held in MediaForShareHolder to the chat, and
     * clears the holder on Send and on Cancel.
     */
    fun showSendTextDialog(
        activity: Activity,
        chatId: String,
        callback: (String) -> Unit
    ) {
        // Read once when the dialog is built; the Send handler uses this captured value to decide
        // whether the caller's callback runs.
        val isPublicCardForShare: Boolean =
            MediaForShareHolder.getInstance().isContactSharing
        val dialog: TCDialog = TCDialog()
        val isP2P = ChatManagerHelper.isP2PChat(chatId)
        var name = ""
        // For a P2P chat the name comes from the contact list and stays empty if the peer is not a
        // contact; group chats use their title.
        if (isP2P) {
            val contact: ContactInfo? =
                ContactsManagerProvider.getContactsManager()
                    .GetContact(ChatManagerHelper.getPeerIdByChatId(chatId))
            if (contact != null) {
                name = contact.GetDisplayName()
            }
        } else {
            name = ChatManagerHelper.getGroupChatTitle(chatId)
        }
        var title: SpannableStringBuilder
        if (isPublicCardForShare) {
            title = SpannableStringBuilder(
                activity.getString(
                    R.string.share_id_dialog_message,
                    name
                )
            )
            // Bolds the last name.length + 1 characters of the formatted text. For example, a
            // 20-character title with the name "Ann" gets a span from 16 to 20. With an empty name
            // only the final character is bolded.
            title.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                title.length - (name.length + 1),
                title.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else {
            if (isP2P) {
                title = SpannableStringBuilder(
                    activity.getString(
                        R.string.share_text_to_peer_dialog_message,
                        name
                    )
                )
                title.setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD),
                    title.length - (name.length + 1),
                    title.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                // Group chats without a contact card share get a plain title with no name and no
                // bold span.
                title = SpannableStringBuilder(
                    activity.getString(R.string.share_text_to_group_chat_dialog_message)
                )
            }
        }
        dialog.addMessage(title)
        dialog.addPositiveButton(
            R.string.send_str,
            primaryColor,
            primaryColor,
            object : DialogCallback {
                override fun onComplete(key: String?, data: Any) {
                    // Sends the held plain text before the holder is cleared below; reversing the
                    // order would send the text after it has been emptied.
                    MessageSender.sendTxtMessage(
                        chatId,
                        MediaForShareHolder.getInstance().getPlainText(),
                        false
                    )
                    // The caller's callback runs only for a contact card share and receives the
                    // peer id from SharePeerHolder.
                    if (isPublicCardForShare) {
                        callback(SharePeerHolder.getInstance().peerId)
                    }
                    MediaForShareHolder.getInstance().clear()
                }
            })
            .addNegativeButton(R.string.cancel, object : DialogCallback {
                override fun onComplete(key: String?, data: Any) {
                    MediaForShareHolder.getInstance().clear()
                }
            })
            .show(getFragmentManager(activity), ChatDialogs::class.java.name)
    }

    /**
     * Confirms sending the files held in MediaForShareHolder to the chat. The message shows how
     * many files are held and the recipient name.
     */
    fun showSendMediaDialog(activity: Activity, chatId: String, callback: DialogCallback?) {
        val dialog: TCDialog = TCDialog()
        val isP2P = ChatManagerHelper.isP2PChat(chatId)
        var name = ""
        if (isP2P) {
            val contact: ContactInfo? =
                ContactsManagerProvider.getContactsManager()
                    .GetContact(ChatManagerHelper.getPeerIdByChatId(chatId))
            if (contact != null) {
                name = contact.GetDisplayName()
            }
        } else {
            name = ChatManagerHelper.getGroupChatTitle(chatId)
        }
        var title: String
        // Both branches pass the file count and the name. P2P and group chats differ only in the
        // string resource.
        title = if (isP2P) {
            activity.getString(
                R.string.message_send_medias_text,
                MediaForShareHolder.getInstance().getTcFileEntries()
                    .size.toString(), name
            )
        } else {
            activity.getString(
                R.string.message_send_medias_to_group_text,
                MediaForShareHolder.getInstance().getTcFileEntries()
                    .size.toString(), name
            )
        }
        val formatText = SpannableStringBuilder(title)
        // The same trailing bold span as in the text dialog: the last name.length + 1 characters
        // of the formatted message.
        formatText.setSpan(
            StyleSpan(Typeface.BOLD),
            title.length - (name.length + 1),
            title.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        dialog.addMessage(formatText)
        dialog.addPositiveButton(
            R.string.send_str,
            primaryColor,
            primaryColor,
            object : DialogCallback {
                override fun onComplete(key: String?, data: Any) {
                    // Sends every held entry, then forwards the same key and data to the optional
                    // caller callback.
                    MessageSender.sendEntries(chatId)
                    if (callback != null) {
                        callback.onComplete(key, data)
                    }
                }
            })
            .addNegativeButton(R.string.cancel, object : DialogCallback {
                override fun onComplete(key: String?, data: Any) {
                    // Cancelling deletes each held file from storage before clearing the holder,
                    // so the files do not remain on disk.
                    for (file in MediaForShareHolder.getInstance().getTcFileEntries()) {
                        FileManager.getINSTANCE().deleteFile(file.path)
                    }
                    MediaForShareHolder.getInstance().clear()
                }
            })
            .addOnDismissCallback(object : DialogCallback {
                // Also clears the holder on dismiss, so a dialog closed without Cancel leaves no
                // pending share behind.
                override fun onComplete(key: String?, data: Any) {
                    MediaForShareHolder.getInstance().clear()
                }
            })
            .show(getFragmentManager(activity), ChatDialogs::class.java.name)
    }

    /**
     * Confirms sending a conference link. The caller's callback is wired directly to Send, and
     * Cancel clears MediaForShareHolder.
     */
    fun showSendConferenceLinkDialog(
        activity: Activity,
        chatId: String,
        callback: DialogCallback
    ) {
        val dialog: TCDialog = TCDialog()
        val isP2P = ChatManagerHelper.isP2PChat(chatId)
        // Stays null when a P2P peer is not in the contact list. The format call below still runs,
        // but the dialog is then skipped.
        var name: String? = null
        if (isP2P) {
            val contact: ContactInfo? =
                ContactsManagerProvider.getContactsManager()
                    .GetContact(ChatManagerHelper.getPeerIdByChatId(chatId))
            if (contact != null) {
                name = contact.GetDisplayName()
            }
        } else {
            name = ChatManagerHelper.getGroupChatTitle(chatId)
        }

        val formatText = SpannableStringBuilder(activity.getString(R.string.share_link_dialog, name))
        // without a recipient name the dialog is not shown
        if (name != null) {
            // Bolds the last name.length + 1 characters of the message, the same trailing-span
            // rule as the other send dialogs.
            formatText.setSpan(
                StyleSpan(Typeface.BOLD),
                formatText.length - (name.length + 1),
                formatText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            dialog.addMessage(formatText)
            dialog.addPositiveButton(
                R.string.send_str,
                primaryColor,
                primaryColor,
                callback
            ).addNegativeButton(
                R.string.cancel,
                object : DialogCallback {
                    override fun onComplete(key: String?, data: Any) {
                        MediaForShareHolder.getInstance().clear()
                    }
                })
                .show(getFragmentManager(activity), ChatDialogs::class.java.name)
        }
    }

    /**
     * Builds the pin or unpin confirmation; pinned is true when the item is pinned now, so the
     * dialog offers to unpin it.
     */
    fun showMessagePinnedDialog(
        activity: Activity,
        chatID: String,
        item: JniChatItem,
        pinned: Boolean,
        callback: DialogCallback
    ) {
        // Strings here come from the application context held by VCEngine, not from the activity.
        val context = VCEngine.appInfo().appCtx
        var title: String
        var message: String
        var checkText: String?
        var okBtnText: String
        val isP2P = ChatManagerHelper.isP2PChat(chatID)
        val isInFavourites = ChatManagerHelper.isFavouriteChat(chatID)
        var withCheckBox: Boolean
        val dialog: TCDialog = TCDialog()
        if (pinned) {
            title = context.getString(R.string.title_agree)
            message = context.getString(R.string.message_unpinned_dialog_sub_title)
            okBtnText = context.getString(R.string.chat_option_item_unpin)
        } else {
            title = context.getString(R.string.message_pinned_dialog_title)
            message = context.getString(R.string.message_pinned_dialog_sub_title)
            okBtnText = context.getString(R.string.chat_option_item_pin)
        }
        dialog.addTitle(title)
        dialog.addMessage(message)
        // A check box needs both the chat-level pin permission and the global pinned-messages
        // capability.
        val isGlobalPinnedEnabled: Boolean =
            ChatPermissionHelper.canPinMessage(chatID) && ChatCapabilityChecker.isGlobalPinnedMessagesEnabled()
        // Asks the native chat manager whether this specific item can be unpinned or pinned,
        // depending on its current state.
        withCheckBox = if (pinned) {
            JniChatManager.GetInstance().CanUnpinMessage(chatID, item.id)
        } else {
            JniChatManager.GetInstance().CanPinMessage(chatID, item.id)
        }
        // Traced case by case: unpinning always yields an empty text, P2P pinning names the peer,
        // and group pinning uses the group text. So the check box appears only when pinning, and
        // never in favourites.
        if (withCheckBox && isGlobalPinnedEnabled && !isInFavourites) {
            if (isP2P && !pinned) {
                checkText = context.getString(
                    R.string.message_pinned_dialog_check_box_single_text,
                    LibUtils.getInstance().getDisplayName(ChatManagerHelper.getPeerIdByChatId(chatID))
                )
            } else {
                checkText =
                    if (!pinned) context.getString(R.string.message_pinned_dialog_check_box_group_text) else ""
            }
            // Reuses withCheckBox so that an empty text from the unpin case adds no check box.
            withCheckBox = checkText.isNotEmpty()
            if (withCheckBox) {
                dialog.addCheckBox(
                    checkText,
                    GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                    arrayListOf(16, 16, 16, 0),
                    true, listener = null
                )
            }
        }
        // The button text is the pin or unpin label chosen above, and the press goes straight to
        // the caller's callback.
        dialog.addCustomButton(
            TextValue.TextString(okBtnText),
            GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
            padding = primaryColor,
            bottomSpace = primaryColor,
            onClick = callback
        ).addNegativeButton(R.string.cancel)
            .show(getFragmentManager(activity), ChatDialogs::class.java.name)
    }

    /**
     * Shows the clear-history confirmation; nothing is shown when no ChatData exists for the id.
     */
    fun showClearHistoryDialog(activity: Activity, chatId: String) {
        val dialog: TCDialog = TCDialog()
        val chatData = ChatManagerHelper.getChatData(chatId)
        if (chatData != null) {
            var truncatedConferenceTitle = chatData.title
            val totalLength = truncatedConferenceTitle.length
            var startLetterIndex = 0
            var endLetterIndex = totalLength - 1

            // False while the loop skips leading characters. Once a character above ' ' is found,
            // it turns true and the loop works backwards from the end instead.
            var flag = false

            // strips leading and trailing characters up to and including the space
            while (startLetterIndex <= endLetterIndex) {
                // Any character whose code is at most that of ' ' counts as blank, so tabs and
                // newlines are stripped too. For example, "  Team \n" ends with start 2 and end 5,
                // giving "Team". An empty title skips the loop and yields "".
                val valBefore = truncatedConferenceTitle[if (!flag) startLetterIndex else endLetterIndex].compareTo(' ') <= 0
                if (!flag) {
                    if (valBefore) ++startLetterIndex else flag = true
                } else if (valBefore) --endLetterIndex else break
            }

            truncatedConferenceTitle = truncatedConferenceTitle.subSequence(startLetterIndex, endLetterIndex + 1).toString()
            // Newlines still inside the title become spaces, so the quoted name stays on one line
            // in the message.
            truncatedConferenceTitle = truncatedConferenceTitle.replace("\n", " ")

            var title = SpannableStringBuilder(activity.getString(R.string.title_agree))
                .apply {
                    this.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        this.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            dialog.addTitle(title)

            // Favourites chats get a fixed message with no title. Other chats use channel or chat
            // wording with the trimmed title inserted.
            val messageText = if (!chatData.isFavouritesChat) {
                if (JniChatManager.GetInstance().IsChannel(chatId)) {
                    activity.getString(R.string.msg_is_need_clear_channel_history, truncatedConferenceTitle)
                } else {
                    activity.getString(R.string.msg_is_need_clear_chat_history, truncatedConferenceTitle)
                }
            } else {
                activity.getString(R.string.clear_chat_history_in_fav_chat)
            }
            title = SpannableStringBuilder(messageText)
            // Bolds the first place the trimmed title appears in the message. When it is absent,
            // as in the favourites text, indexOf returns -1 and no span is set.
            val titleIndex = messageText.indexOf(truncatedConferenceTitle)
            if (titleIndex >= 0) title.apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    titleIndex,
                    titleIndex + truncatedConferenceTitle.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            dialog.addMessage(title)
            // The "for all" check box is offered only when ChatPermissionHelper allows clearing
            // history for everyone in this chat.
            val canClearForAll = ChatPermissionHelper.canClearHistoryForAll(chatData.chatId)
            val clearHistoryCallback = object : DialogCallback {
                override fun onComplete(key: String?, data: Any) {
                    // A Boolean in data is passed on as the second argument of clearChatHistory;
                    // any other data clears with false.
                    if (data is Boolean) {
                        ChatManagerHelper.clearChatHistory(chatId, data)
                    } else {
                        ChatManagerHelper.clearChatHistory(chatId, false)
                    }
                }
            }
            if (canClearForAll) {
                // Group chats use the generic "for all" text. P2P chats build a text naming the
                // user from the display name for the chat title.
                if (!chatData.isP2P) {
                    val checkText: String = activity.getString(R.string.message_clear_chat_for_all_text)
                    dialog.addCheckBox(
                        checkText,
                        GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                        arrayListOf(16, 16, 16, 0), listener = null
                    )
                } else {
                    val name = LibUtils.getInstance().getDisplayName(chatData.title)
                    val checkText: String = activity.getString(
                        R.string.message_clear_dialog_for_user_text,
                        name
                    )
                    val checkTextSpan = SpannableStringBuilder(checkText)
                    // The span runs from the first occurrence of the name to the end of the text.
                    // The !! throws NullPointerException if getDisplayName returns null.
                    checkTextSpan.setSpan(
                        StyleSpan(Typeface.BOLD),
                        checkText.indexOf(name!!),
                        checkText.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    dialog.addCheckBox(
                        checkTextSpan.toString(),
                        GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                        arrayListOf(16, 16, 16, 0), listener = null
                    )
                }
            }

            // The Clear button always runs clearHistoryCallback, which reads the dialog's data to
            // choose the clear-for-all flag.
            dialog.addCustomButton(
                TextValue.TextResource(R.string.btn_clear),
                GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
                padding = secondAccentColor,
                bottomSpace = secondAccentColor,
                onClick = clearHistoryCallback
            )
                .addNegativeButton(R.string.cancel)
                .show(getFragmentManager(activity), ChatDialogs::class.java.name)
        }
    }
}
