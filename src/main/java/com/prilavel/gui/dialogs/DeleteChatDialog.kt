/*
 * Builds and shows confirmation dialogs for deleting one chat or several selected chats, and picks
 * the message, an optional checkbox and the confirm action by the kind of chat.
 * showDeleteChatDialog sends a fresh TCDialog to exactly one create* builder, and each builder
 * adds a message, an optional checkbox and the delete and cancel buttons before the dialog is
 * shown. On confirm, a callback reads its extra data as the checkbox state when it is a Boolean.
 * From that it works out whether to clear history for everyone, and whether to open the
 * owner-transfer screens instead of deleting. showDeleteChatsDialog does the same for a selection
 * through deleteChats, which then clears the selection.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.prilavel.gui.dialogs.hangup.HangupDialogFactory
import com.prilavel.gui.fragments.chat.transfer.ChatOwnerTransferFragment
import com.prilavel.gui.fragments.chat.transfer.SelectChatFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.media.R
import com.prilavel.utills.selection.manager.SelectionManager
import com.vc.data.chat.ChatData
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog.GravityParams
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.ChatPermissionHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.utils.LibUtils
import com.vc.utils.TextValue
import unnamed.FragmentHostActivity

/**
 * Holds no state of its own: each call builds a new dialog, and the confirm callbacks capture what
 * they need (chat data, activity, checkbox flag) in their closures.
 */
object DeleteChatDialog : ThemeChangeListener {

    /**
     * Shows nothing when no chat data exists for the id.
     */
    fun showDeleteChatDialog(activity: MainActivity, chatId: String) {
        val chatData = ChatManagerHelper.getChatData(chatId) ?: return
        val dialog = TCDialog()
        addDeleteTitle(dialog, activity)

        // The first matching branch wins, so the order matters; an active conference chat never
        // reaches the plain conference or channel branches.
        when {
            chatData.isP2P ->
                createP2PDeleteDialog(dialog, activity, chatData)
            chatData.isFavouritesChat ->
                createFavouriteDeleteDialog(dialog, chatData)
            chatData.isActiveConferenceChat ->
                createActiveConfDeleteDialog(dialog, activity, chatData)
            ChatManagerHelper.isConferenceChat(chatData.chatId) ->
                createConfDeleteDialog(dialog, chatData)
            JniChatManager.GetInstance().IsChannel(chatData.chatId) ->
                createChannelDeleteDialog(dialog, activity, chatData)
            else ->
                createCommonDeleteDialog(dialog, activity, chatData)
        }

        dialog.show(activity.supportFragmentManager, "ChatItemsFetcher")
    }

    /**
     * The bold span runs from 0 to the title's full length, so the whole title is bold.
     */
    private fun addDeleteTitle(dialog: TCDialog, activity: Activity): TCDialog {
        val title = activity.getString(R.string.title_agree)
        return dialog.addTitle(
            SpannableStringBuilder(title).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        )
    }

    /**
     * The delete button gets the caller's callback, and a cancel button is added after it; every
     * builder confirms through this pair.
     */
    private fun addDeleteDialogButton(dialog: TCDialog, callback: DialogCallback): TCDialog {
        return dialog
            .addCustomButton(
                textValue = TextValue.TextResource(R.string.delete_btn),
                gravityParams = GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
                onClick = callback,
                bottomSpace = dialog.secondAccentColor,
                padding = dialog.secondAccentColor
            )
            .addNegativeButton(R.string.cancel)
    }

    /**
     * Both conditions are needed. With one participant or fewer, there is nobody else to clear
     * history for, so no checkbox is offered.
     */
    private fun canClearHistoryForSomeone(chatId: String): Boolean {
        return ChatPermissionHelper.canClearHistoryForAll(chatId)
            && JniChatManager.GetInstance().GetParticipantsCount(chatId) > 1
    }

    private fun createP2PDeleteDialog(dialog: TCDialog, activity: MainActivity, chatData: ChatData) {
        dialog.addMessage(R.string.confirm_delete_chat)
        val displayName = LibUtils.getInstance().getDisplayName(chatData.title)
        // Only the display name is bold: the span covers the first occurrence of the name in
        // the text. If the name is not found, indexOf returns -1 and setSpan would
        // throw.
        SpannableStringBuilder(activity.getString(R.string.cb_delete_for_user, displayName)).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                indexOf(
                    displayName,
                    0,
                ),
                indexOf(displayName, 0) + displayName.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }.also {
            dialog.addCheckBox(
                it,
                GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                arrayListOf(16, 16, 16, 0), listener = null
            )
        }
        // The checkbox added above is the only source of a Boolean here; its state becomes the
        // delete-for-all flag.
        addDeleteDialogButton(dialog, object : DialogCallback {
            override fun onComplete(buttonType: String?, extraData: Any) {
                // If the extra data is not a Boolean, confirming deletes nothing.
                if (extraData is Boolean) {
                    ChatManagerHelper.deleteChat(chatData.chatId, extraData)
                }
            }
        })
    }

    private fun createFavouriteDeleteDialog(dialog: TCDialog, chatData: ChatData) {
        dialog.addMessage(R.string.confirm_delete_favorite_chat)
        addDeleteDialogButton(dialog, object : DialogCallback {
            override fun onComplete(buttonType: String?, extraData: Any) {
                // No checkbox is added for favourites, so the extra data is ignored.
                JniChatManager.GetInstance().DeleteFavoritesChat(chatData.chatId)
            }
        })
    }

    private fun createActiveConfDeleteDialog(dialog: TCDialog, activity: FragmentHostActivity, chatData: ChatData) {
        dialog.addMessage(R.string.confirm_leave_and_delete_conference_chat)
        // An active conference chat that is not a conference chat goes through the hangup dialog;
        // one that is a conference chat is left and deleted right away.
        if (!ChatManagerHelper.isConferenceChat(chatData.chatId)) {
            val checkboxAppeared = canClearHistoryForSomeone(chatData.chatId).also {
                if (it) dialog.addCheckBox(
                    R.string.cb_delete_for_users,
                    GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                    arrayListOf(16, 16, 16, 0), listener = null
                )
            }
            addDeleteDialogButton(dialog, object : DialogCallback {
                override fun onComplete(buttonType: String?, checkBoxChecked: Any) {
                    // True only when the checkbox was actually shown and ticked; for example, with
                    // a single participant no box is shown, so this stays false.
                    val deleteForAll = checkBoxChecked is Boolean && checkboxAppeared && checkBoxChecked
                    // Ticking the box rules out transfer: with owner-change rights and a ticked
                    // box, clearAll is true and transferRights is false. Without a Boolean, the
                    // rights alone decide.
                    val assignOwner = if (checkBoxChecked is Boolean) {
                        hasTransferChatRights(chatData.chatId) && !checkBoxChecked
                    } else hasTransferChatRights(chatData.chatId)
                    HangupDialogFactory.create(
                        chatId = chatData.chatId,
                        clearAll = deleteForAll,
                        transferRights = assignOwner
                    ).show(activity)
                }
            })
        } else
            addDeleteDialogButton(dialog, object : DialogCallback {
                override fun onComplete(buttonType: String?, checkBoxChecked: Any) {
                    // The current session is hung up before the chat is deleted, and never for all
                    // participants.
                    leaveConference()
                    ChatManagerHelper.deleteChat(chatData.chatId, false)
                }
            })
    }

    private fun createConfDeleteDialog(dialog: TCDialog, chatData: ChatData) {
        dialog.addMessage(R.string.confirm_delete_chat)
        addDeleteDialogButton(dialog, object : DialogCallback {
            override fun onComplete(buttonType: String?, checkBoxChecked: Any) {
                // Conference chats are always deleted for this user only, whatever the extra data.
                ChatManagerHelper.deleteChat(chatData.chatId, false)
            }
        })
    }

    private fun createCommonDeleteDialog(dialog: TCDialog, activity: MainActivity, chatData: ChatData) {
        dialog.addMessage(R.string.confirm_leave_and_delete_chat)
        val checkboxAppeared = canClearHistoryForSomeone(chatData.chatId).also {
            if (it) dialog.addCheckBox(
                R.string.cb_delete_for_users,
                GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                arrayListOf(16, 16, 16, 0), listener = null
            )
        }
        addDeleteDialogButton(dialog, object : DialogCallback {
            override fun onComplete(buttonType: String?, checkBoxChecked: Any) {
                deleteChat(activity, checkBoxChecked, chatData, checkboxAppeared)
            }
        })
    }

    private fun createChannelDeleteDialog(dialog: TCDialog, activity: MainActivity, chatData: ChatData) {
        val checkboxAppeared = canClearHistoryForSomeone(chatData.chatId).also {
            // The message depends on the same check as the checkbox, so "leave and delete" appears
            // only when the box can be shown.
            dialog.addMessage(if (it) R.string.confirm_leave_and_delete_channel else R.string.confirm_leave_channel)
            if (it) dialog.addCheckBox(
                R.string.cb_delete_for_users,
                GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                arrayListOf(16, 16, 16, 0), listener = null
            )
        }

        addDeleteDialogButton(dialog, object : DialogCallback {
            override fun onComplete(buttonType: String?, checkBoxChecked: Any) {
                deleteChat(activity, checkBoxChecked, chatData, checkboxAppeared)
            }
        })
    }

    /**
     * Shared confirm logic for common chats and channels. Transfer takes priority over deletion:
     * when the owner should be handed over, this call navigates away and deletes nothing. Example:
     * a user with owner-change rights in a group of three leaves the box unticked, so the transfer
     * screen opens; if they tick it, the chat is deleted for everyone.
     */
    private fun deleteChat(
        activity: MainActivity,
        checkBoxChecked: Any?,
        chatData: ChatData,
        checkboxAppeared: Boolean,
    ) {
        val assignOwner = if (checkBoxChecked is Boolean) {
            hasTransferChatRights(chatData.chatId) && !checkBoxChecked
        } else hasTransferChatRights(chatData.chatId)
        // If the box was not shown, this is false even when the extra data is true.
        val deleteForAll = checkBoxChecked is Boolean && checkboxAppeared && checkBoxChecked

        when {
            assignOwner ->
                transferChatRights(activity, chatData.chatId)

            else ->
                ChatManagerHelper.deleteChat(chatData.chatId, deleteForAll)
        }
    }

    fun showDeleteChatsDialog(activity: Activity, chatDatas: List<ChatData>) {
        // Returns silently for any activity other than MainActivity, because navigation needs its
        // navController.
        if (activity !is MainActivity) return

        val chatDataTopList = ArrayList<ChatData>()

        // Removes duplicate ids and reloads current chat data, dropping ids that no longer
        // resolve. For example, three entries sharing two ids give at most two chats.
        chatDatas
            .mapNotNull { it.chatId }
            .toSet()
            .mapNotNull { ChatManagerHelper.getChatData(it) }
            .apply { chatDataTopList.addAll(this) }

        val dialog = TCDialog()
        addDeleteTitle(dialog, activity)
        dialog.addMessage(R.string.confirm_delete_selected_chats)

        // One checkbox covers the whole selection. It appears if any selected chat passes the same
        // test as canClearHistoryForSomeone.
        val checkboxAppeared = chatDataTopList.any {
            ChatPermissionHelper.canClearHistoryForAll(it.chatId)
                && JniChatManager.GetInstance().GetParticipantsCount(it.chatId) > 1
        }.also {
            if (it) dialog.addCheckBox(
                R.string.cb_delete_for_users,
                GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                arrayListOf(16, 16, 16, 0), listener = null
            )
        }

        addDeleteDialogButton(dialog, object : DialogCallback {
            override fun onComplete(buttonType: String?, checkBoxChecked: Any) {
                val deleteForAll =
                    checkBoxChecked is Boolean && checkboxAppeared && checkBoxChecked
                deleteChats(activity, chatDataTopList, deleteForAll)
            }
        })

        dialog.show(activity.supportFragmentManager, "ChatItemsFetcher")
    }

    private fun deleteChats(
        activity: MainActivity,
        chatDataTopList: List<ChatData>,
        deleteForAll: Boolean,
    ) {
        // Chats whose ownership has to be handed over are collected and handled after the loop
        val chatsToRemoveIds = mutableSetOf<String>()

        chatDataTopList.forEach {
            // Chats this user may hand over are skipped unless delete-for-all was chosen; their
            // deletion is left to the transfer flow.
            if (hasTransferChatRights(it.chatId) && !deleteForAll) {
                chatsToRemoveIds.add(it.chatId)
                return@forEach
            }
            when {
                it.isP2P ->
                    ChatManagerHelper.deleteChat(it.chatId, deleteForAll)

                it.isFavouritesChat ->
                    JniChatManager.GetInstance().DeleteFavoritesChat(it.chatId)

                // Active conference chats are neither deleted nor left during a bulk delete.
                it.isActiveConferenceChat ->
                    return@forEach

                ChatManagerHelper.isConferenceChat(it.chatId) ->
                    ChatManagerHelper.deleteChat(it.chatId, false)

                else ->
                    ChatManagerHelper.deleteChat(
                        it.chatId, ChatPermissionHelper.canClearHistoryForAll(it.chatId) && deleteForAll
                    )
            }
        }

        if (chatsToRemoveIds.isNotEmpty())
            transferChatRights(activity, chatsToRemoveIds)

        // Runs after the deletions and any transfer navigation, so the selection is cleared even
        // when some chats were skipped.
        SelectionManager.clearAll()
    }

    /**
     * Ends the current call and turns off the call audio mode preference.
     */
    private fun leaveConference() {
        SessionManager.hangupCurrentSession()
        VCEngine.instance().obtainPreferencesManager().callAudioMode = false
    }

    /**
     * The same participant rule as canClearHistoryForSomeone, but based on the permission to
     * change the chat owner.
     */
    private fun hasTransferChatRights(chatId: String): Boolean {
        return ChatPermissionHelper.canChangeChatOwner(chatId)
                && JniChatManager.GetInstance().GetParticipantsCount(chatId) > 1
    }

    private fun transferChatRights(activity: MainActivity, chatId: Set<String>) {
        // Two or more chats open the selection screen, one chat opens the owner transfer screen
        // directly, and an empty set does nothing.
        if (chatId.size > 1) {
            SelectChatFragment.navigate(
                activity.navController,
                chatId
            )
        } else if (chatId.isNotEmpty())
            transferChatRights(activity, chatId.first())
    }

    private fun transferChatRights(activity: MainActivity, chatId: String) {
        ChatOwnerTransferFragment.navigate(activity.navController, chatId, false)
    }
}
