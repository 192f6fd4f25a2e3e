/*
 * Builds ChatData for the chat list from the native chat layer in four cases: from a
 * JniPersonalContext, from the older ChatV2PageJni page, for a chat known only through a local
 * draft, and for a favourites chat made from the user's own id. The private top-level function at
 * the end takes named arguments and routes them to one of the ChatData constructors.
 */
package com.vc.data.chat

import com.prilavel.media.R
import com.vc.data.contacts.MyProfile
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.JniPersonalContext
import com.vc.jnilib.data.ChatV2PageJni
import com.vc.model.VCEngine
import com.vc.utils.LibUtils

class ChatDataCreator {
    /**
     * The title and peer id passed in are provisional; afterwards they are rewritten according to
     * the chat type that isP2P and isFavouritesChat report.
     */
    fun create(chatCtx: JniPersonalContext): ChatData {
        val chatID = chatCtx.chatId
        val title =
            if (chatCtx.type == JniChatTypes.ChatType.favorites) VCEngine.appInfo().appCtx.getString(
                R.string.favourites
            )
            else chatCtx.title
        val type = chatCtx.type.ordinal

        val peerId = ""

        val chatDraft: ChatDraft? = null
        val chatItem = chatCtx.chatItem
        val chatReadMarker = chatCtx.chatReadMarker
        val lastReadItem = chatCtx.userReadMarker
        val unreadCount = chatCtx.unreadCount
        val isMuted = chatCtx.mute

        val result = ChatData(
            uid = chatID,
            title = title,
            type = type,
            peerId = peerId,
            chatDraft = chatDraft,
            chatItem = chatItem,
            chatReadMarker = chatReadMarker,
            lastReadItem = lastReadItem,
            unreadCount = unreadCount,
            mute = isMuted
        )
        if (result.isP2P()) {
            // A non-empty context title is taken as the peer id; only an empty one falls back to
            // the lookup by chat id.
            val peerId = if (chatCtx.title.isEmpty()) ChatManagerHelper.getPeerIdByChatId(chatID) else chatCtx.title
            result.peerId = peerId
        } else {
            result.peerId = ""
        }
        if (result.isFavouritesChat()) {
            result.title = VCEngine.appInfo().appCtx.getString(R.string.favourites)
        } else {
            // One-to-one titles always become the peer's display name; group chats keep their
            // title unless it is empty.
            if (result.isP2P()) {
                result.title = LibUtils.getInstance().getDisplayName(result.peerId)
            } else {
                result.title =
                    if (result.title.isEmpty()) ChatManagerHelper.getGroupChatTitle(result.chatId) else result.title
            }
        }
        result.ownerId = chatCtx.owner
        return result
    }

    /**
     * Used for a chat that carries a draft but is absent from the native layer; passing a creation
     * timestamp selects the first branch of the helper below.
     */
    fun createNonExistentChatData(
        chatId: String,
        isP2P: Boolean,
        peerId: String = "",
        draft: ChatDraft
    ): ChatData {
        val chatType =
            if (isP2P) JniChatTypes.ChatType.p2p.ordinal else JniChatTypes.ChatType.symmetric.ordinal

        // Stays empty for group chats; for one-to-one chats an empty peerId argument is resolved
        // from the chat id.
        var recipientId = ""
        if (isP2P) {
            recipientId = if (peerId.isEmpty()) {
                ChatManagerHelper.getPeerIdByChatId(chatId)
            } else {
                peerId
            }
        }

        // Group chats get an empty title; a one-to-one title is null when GetContact finds no
        // contact.
        var title: String? = ""
        if (isP2P) {
            val contactInfo =
                VCEngine.getManagers().data.contactsManager.GetContact(recipientId)
            title = contactInfo?.GetDisplayName()
        }

        return ChatData(
            uid = chatId,
            title = title,
            type = chatType,
            peerId = recipientId,
            chatDraft = draft,
            creationTimestamp = System.currentTimeMillis()
        )
    }

    /**
     * Uses the user's own id as both the chat id and the peer id.
     */
    fun createPseudoFavouriteChat(): ChatData {
        val myId = MyProfile.getMyId()
        return ChatData(
            uid = myId,
            title = VCEngine.appInfo().appCtx.getString(R.string.favourites),
            type = JniChatTypes.ChatType.favorites.ordinal,
            peerId = myId,
            chatDraft = null,
            chatItem = null,
            chatReadMarker = "",
            lastReadItem = "",
            unreadCount = 0,
            mute = false
        )
    }

    fun create(chatCtx: ChatV2PageJni): ChatData {
        val chatID = chatCtx.pageId
        val title = chatCtx.title
        // A multi-recipient page becomes a symmetric chat; otherwise it is one-to-one and the page
        // id doubles as the peer id.
        val type = if (chatCtx.isMultiRecipient) {
            JniChatTypes.ChatType.symmetric.ordinal
        } else {
            JniChatTypes.ChatType.p2p.ordinal
        }

        val peerId = if (chatCtx.isMultiRecipient) "" else chatCtx.pageId

        // Asks for just the newest item; an empty list leaves the chat without a last item.
        val itemList =
            ChatManagerHelper.getLastItemsOfChatOld(chatCtx.isMultiRecipient, chatCtx.pageId, 1)
        val item = if (itemList.isEmpty()) {
            null
        } else {
            itemList[0]
        }
        val chatDraft: ChatDraft? = null
        // Read markers stay empty and mute stays off; only the unread count is fetched from the
        // native side.
        val chatReadMarker = ""
        val lastReadItem = ""
        val unreadCount = ChatManagerHelper.getUnreadCountOld(chatCtx.pageId)
        val isMuted = false

        val result = ChatData(
            uid = chatID,
            title = title,
            type = type,
            peerId = peerId,
            chatDraft = chatDraft,
            chatItem = item,
            chatReadMarker = chatReadMarker,
            lastReadItem = lastReadItem,
            unreadCount = unreadCount,
            mute = isMuted
        )

        result.ownerId = ""
        return result
    }

}

/**
 * Named-argument form of the ChatData constructors: a creation timestamp makes a chat with no
 * history, a null draft lets ChatData load the chat's own draft.
 */
private fun ChatData(
    uid: String, title: String?, type: Int, peerId: String, chatDraft: ChatDraft?,
    chatItem: JniChatItem? = null, chatReadMarker: String = "", lastReadItem: String = "",
    unreadCount: Int = 0, mute: Boolean = false, creationTimestamp: Long? = null
): ChatData = when {
    // A creation timestamp wins over everything else: the item, markers, unread count and mute
    // arguments are then ignored.
    creationTimestamp != null -> ChatData(uid, title, type, peerId, chatDraft, creationTimestamp)
    // Both remaining branches pass a null byte array in the fifth slot and differ only in whether
    // the draft is appended last.
    chatDraft == null -> ChatData(uid, title, type, peerId, null as ByteArray?, chatItem, chatReadMarker, lastReadItem, unreadCount, mute)
    else -> ChatData(uid, title, type, peerId, null as ByteArray?, chatItem, chatReadMarker, lastReadItem, unreadCount, mute, chatDraft)
}
