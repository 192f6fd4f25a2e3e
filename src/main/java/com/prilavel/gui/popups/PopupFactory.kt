/*
 * Turns a PopupType plus the data a popup needs into a freshly constructed popup and shows it. The
 * overloads are told apart by their parameter lists. Most switch on the type and silently do
 * nothing when the type does not belong to that overload, so a caller must pair each type with the
 * matching signature. Each call creates a new popup object, so no binding or window carries over
 * from one show to the next. Two overloads take no type and always show their popup.
 */
package com.prilavel.gui.popups

import android.app.Activity
import android.view.View
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.utils.StoragePermission
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import androidx.navigation.NavController

object PopupFactory : ThemeChangeListener {

    /**
     * Handles popups keyed by a single string. The callback reaches only the phone and email
     * popups, while a conference member popup gets the value alone.
     */
    fun show(
        type: PopupType,
        anchor: View,
        value: String,
        callback: ((String) -> Unit)?
    ) {
        when (type) {
            PopupType.USER_PROFILE_PHONE -> PhoneClickPopup(anchor, value, callback).show()
            PopupType.EMAIL_PROFILE -> EmailClickPopup(anchor, value, callback).show()
            PopupType.CONFERENCE_MEMBER -> ConferenceMemberPopup(anchor, value).show()
            else -> {}
        }
    }

    fun show(
        activity: Activity,
        type: PopupType,
        anchor: View,
        item: ABPeerItem
    ) {
        when (type) {
            // Popups that need an Activity receive it through show(activity) rather than through
            // the constructor.
            PopupType.CALL_BUTTON -> CallButtonPopup(anchor, item).show(activity)
            else -> {}
        }
    }

    /**
     * flag is forwarded only to the chat toolbar popup. The user profile toolbar popup does not
     * receive it.
     */
    fun show(
        type: PopupType,
        anchor: View,
        peerId: String,
        navController: NavController,
        flag: Boolean = false
    ) {
        when (type) {
            PopupType.USER_PROFILE_TOOLBAR -> UserProfileToolbarPopup(anchor, peerId, navController).show()
            PopupType.CHAT_TOOLBAR -> ChatToolbarPopup(anchor, peerId, navController, flag).show()
            else -> {}
        }
    }

    /**
     * Told apart from the previous overload by the trailing onOpenUrl lambda, which the
     * own-profile popup uses to open the account page.
     */
    fun show(
        type: PopupType,
        anchor: View,
        peerId: String,
        navController: NavController,
        onOpenUrl: (String, Int) -> Unit
    ) {
        when (type) {
            PopupType.MY_PROFILE_TOOLBAR -> MyProfileToolbarPopup(anchor, peerId, navController, onOpenUrl).show()
            else -> {}
        }
    }

    fun show(
        activity: Activity,
        type: PopupType,
        anchor: View,
        peerItem: ABPeerItem,
        flag: Boolean = false,
        sharedFlow: () -> Unit
    ) {
        when (type) {
            PopupType.CONTACTS -> ContactsPopup(anchor, peerItem, flag, sharedFlow).show(activity)
            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        action: () -> Unit
    ) {
        when (type) {
            PopupType.RECENT_CHAT -> RecentChatPopup(anchor, action).show()
            PopupType.DELETE_ALL_CALLS -> DeleteAllCallsToolbarPopup(anchor, action).show()
            PopupType.MY_PROFILE_ID -> MyProfileIdClickPopup(anchor, action).show()
            else -> {}
        }
    }

    /**
     * A call with only a type and an anchor resolves here rather than to the prolong overload
     * below, because Kotlin prefers the candidate that needs no default arguments. PRO_LICENSE is
     * then built without a prolong value.
     */
    fun show(
        type: PopupType,
        anchor: View
    ) {
        when (type) {
            PopupType.OVERLAY_WINDOW -> OverlayConferencePopup(anchor).show()
            PopupType.PRO_LICENSE -> ProLicensePopup(anchor).show()
            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        action: () -> Unit,
        callback: (CreationDestination) -> Unit
    ) {
        when (type) {
            PopupType.CONTACTS_TOOLBAR -> ContactsToolbarPopup(anchor, action, callback).show()
            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        item: ChatItem,
        forwardAction: ((ChatItem) -> Unit)?
    ) {
        when (type) {
            PopupType.QUOTE_ITEM -> ChatQuoteItemPopup(anchor, item, forwardAction).show()
            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        fileItem: ChatFileItem,
        permissions: StoragePermission?,
        action: () -> Unit
    ) {
        when (type) {
            PopupType.FILE -> FilePopup(
                anchor,
                fileItem,
                permissions,
                action
            ).show()
            else -> {}
        }
    }

    /**
     * The View named context is passed to the avatar popup as its anchor.
     */
    fun show(
        type: PopupType,
        context: View,
        forwardAction: () -> Unit,
        action: () -> Unit,
        handleNavigation: () -> Unit
    ) {
        when (type) {
            PopupType.SELECT_AVATAR ->
                ChangeAvatarPopup(context, forwardAction, action, handleNavigation).show()
            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        item: ABPeerItem,
        action: () -> Unit
    ) {
        when (type) {
            // This popup is opened through showChatInfoPeerMorePopup instead of show().
            PopupType.CHAT_INFO_PEER_MORE -> ChatInfoPeerMorePopup(
                anchor,
                item,
                action
            ).showChatInfoPeerMorePopup()
            else -> {}
        }
    }


    /**
     * There is no type check here: the chat page popup is always shown, with chatIsGroup
     * defaulting to false.
     */
    fun show(
        anchorView: View,
        peerId: String,
        peerItem: ABPeerItem,
        chatIsGroup: Boolean = false,
        forwardAction: () -> Unit,
        leaveGroupAction: () -> Unit,
        callback: (CreationDestination) -> Unit,
    ) {
        ChatPagePopup(
            anchorView,
            peerId,
            peerItem,
            chatIsGroup,
            forwardAction,
            leaveGroupAction,
            callback
        ).show()
    }

    fun show(
        type: PopupType,
        anchor: View,
        prolong: Boolean = false,
    ) {
        when (type) {
            // Reached only when prolong is passed explicitly, for example show(PRO_LICENSE,
            // anchor, true).
            PopupType.PRO_LICENSE -> ProLicensePopup(anchor, prolong).show()
            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        fileName: String,
        isChatsPage: Boolean,
        callback: () -> Unit
    ) {
        when (type) {
            PopupType.SAVE_TO_GALLERY -> SaveToGalleryPopup(
                anchor, fileName, isChatsPage, callback
            ).show()

            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        chatItem: ChatItem,
        moderator: Boolean,
        senderBlocked: Boolean,
        fileError: Boolean,
        isPopupCallBack: Boolean = false,
        callback: ((String) -> Unit)?
    ) {
        when (type) {
            // All flags and the callback are forwarded unchanged, and isPopupCallBack defaults to
            // false.
            PopupType.CHAT_ITEM -> ChatItemPopup(
                anchor,
                chatItem,
                moderator,
                senderBlocked,
                fileError,
                isPopupCallBack,
                callback
            ).show()

            else -> {}
        }
    }

    fun show(
        anchor: View,
        peerId: String,
        selectionSession: BaseSelectionSession<ABPeerItem>
    ) {
        // Always shows the selection toolbar popup for the given peer and selection session.
        SelectChatPageToolbarPopup(anchor, peerId, selectionSession).show()
    }

    fun show(
        type: PopupType,
        anchor: View,
        item: ABGroupItem,
        callback: ((EditingDestination) -> Unit)?,
        createConference: ((CreationDestination.Conference) -> Unit)?
    ) {
        when (type) {
            // Both callbacks may be null and are passed through as they are.
            PopupType.GROUP -> GroupPopup(anchor, item, callback, createConference).show()
            else -> {}
        }
    }

    fun show(
        type: PopupType,
        anchor: View,
        value: String,
        index: Int
    ) {
        when (type) {
            // Uses the same type as the first string overload, but here the index goes to
            // show(index) instead of the constructor.
            PopupType.CONFERENCE_MEMBER -> ConferenceMemberPopup(anchor, value).show(index)
            else -> {}
        }
    }
}
