/*
 * Sends text, file, voice, location, reply, edit and forward messages to chats through the
 * JniChatManager singleton. Most public entry points first check ChatManagerHelper.isNewChatApi()
 * and log and return when it is false; sendAudioMessage and sendReplyAudioMessage skip that check,
 * and sendTxtMessage has its own branch for the other API. File sends run on a new IO coroutine,
 * bracketed by FileUploadListener.onUploadStart and onFinishUpload for the chat, and use
 * JniFileDataFactory to turn TCFileEntry objects into JniFileData, either singly or in groups.
 * Those methods return as soon as the coroutine is launched, so the caller cannot wait for the
 * send to finish.
 */
package com.vc.utils.chat

import android.graphics.BitmapFactory

import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatDraft
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.TCFileEntry
import com.vc.data.chat.Files.TCMediaEntry
import com.vc.data.chat.VoiceFileInfo
import com.vc.data.contacts.MyProfile
import com.vc.events.chat.EventOnChatUpdated
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.JniFileData
import com.vc.jnilib.chat.JniFileInfo
import com.vc.jnilib.chat.JniGeoInfo
import com.vc.jnilib.chat.JniReplyData
import com.vc.model.ChatItemsHolder
import com.vc.utils.log.AppLogger
import com.vc.utils.log.TraceHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

object MessageSender {

    private val TAG = MessageSender::class.java.simpleName

    /**
     * Shared by every API-level guard below, so that the current chat state reaches the log before
     * the early return.
     */
    private fun logWrongChatApi() {
        AppLogger.w(TAG, "Wrong chat api level, current - ${JniChatManager.getChatState()}")
    }

    /**
     * True only for the user's own items that are not in Forward mode; in a favourites forward
     * these are re-sent as new messages and are filtered out of the forward call.
     */
    private fun needSend(item: JniChatItem) = item.isMy && item.mode != JniChatTypes.MessageMode.Forward

    fun editMessage(chatId: String, msgId: String, message: String, extInfo: String, extGroup: String) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "edit message $msgId in chat $chatId")

        // The raw text is converted with MsgTextFromInput before editing, as the send paths below
        // also do; extInfo and extGroup are passed through unchanged.
        val msgInput = JniChatManager.GetInstance().MsgTextFromInput(message, chatId)
        JniChatManager.GetInstance().EditMessage(chatId, msgId, msgInput, extInfo, extGroup)
    }

    /**
     * A single file with no text becomes one ReplyWithFile, built with the compress flag true.
     * Anything else is split into groups by createGroupsListWithCompress, and each group becomes
     * its own ReplyWithFiles call carrying the same inputText and replyData. For example, three
     * images in two groups give two replies, and both carry the text.
     */
    fun replyMessageWithCompressedImages(
            chatId: String,
            replyId: String,
            peerId: String,
            replyText: String,
            tcFileEntryList: List<TCFileEntry>,
            preview: String,
            isFragment: Boolean) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "reply with compressed image files to chat $chatId, with text ${replyText.isNotEmpty()}} ")
        // The scope has no parent job and nothing keeps it, so the launched work is not cancelled
        // with any screen and the method returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            FileUploadListener.onUploadStart(chatId)
            val replyData = JniReplyData(peerId, preview, isFragment)
            val inputText = JniChatManager.GetInstance().MsgTextFromInput(replyText, chatId)
            if (tcFileEntryList.size == 1 && replyText.isEmpty()) {
                val fileData = JniFileDataFactory().createForAnyTypeFile(tcFileEntryList[0], true)
                // When the factory returns null nothing is sent, but onFinishUpload still runs, so
                // every onUploadStart is paired with it.
                fileData?.let {
                    JniChatManager.GetInstance().ReplyWithFile(chatId, peerId, it, replyData, replyId)
                }
            } else {
                val groupedFiles = JniFileDataFactory().createGroupsListWithCompress(tcFileEntryList)
                groupedFiles.forEach {
                    JniChatManager.GetInstance().ReplyWithFiles(
                            chatId,
                            peerId,
                            it.toTypedArray(),
                            inputText,
                            replyData,
                            replyId
                    )
                }
            }
            FileUploadListener.onFinishUpload(chatId)
        }
    }

    /**
     * Same flow as the compressed variant, but the single-file case passes false and groups come
     * from createGroupsFilesList, so no compression is requested.
     */
    fun replyMessageWithFiles(
            chatId: String,
            replyId: String,
            peerId: String,
            replyText: String,
            tcFileEntryList: List<TCFileEntry>,
            preview: String,
            isFragment: Boolean) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "reply message with files, to chat $chatId, files count ${tcFileEntryList.size}, with text ${replyText.isNotEmpty()}")

        CoroutineScope(Dispatchers.IO).launch {
            FileUploadListener.onUploadStart(chatId)
            val replyData = JniReplyData(peerId, preview, isFragment)
            val inputText = JniChatManager.GetInstance().MsgTextFromInput(replyText, chatId)
            if (tcFileEntryList.size == 1 && replyText.isEmpty()) {
                val fileData = JniFileDataFactory().createForAnyTypeFile(tcFileEntryList[0], false)
                fileData?.let {
                    JniChatManager.GetInstance().ReplyWithFile(chatId, peerId, it, replyData, replyId)
                }
            } else {
                val groupedFiles = JniFileDataFactory().createGroupsFilesList(tcFileEntryList)
                groupedFiles.forEach {
                    JniChatManager.GetInstance().ReplyWithFiles(
                            chatId,
                            peerId,
                            it.toTypedArray(),
                            inputText,
                            replyData,
                            replyId
                    )
                }
            }
            FileUploadListener.onFinishUpload(chatId)
        }
    }

    /**
     * Empty text returns before the API check, which leaves the draft in place.
     */
    fun replyToMessage(chatId: String, itemId: String, text: String, id: String, funOp: Boolean) {
        AppLogger.i(TAG, "reply message, to chat $chatId, item id: $itemId")

        if (text.isEmpty()) {
            AppLogger.i(TAG, "reply text is empty")
            return
        }

        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        val chatData = ChatManagerHelper.getChatData(chatId)
        if (chatData != null) {
            val inputText = JniChatManager.GetInstance().MsgTextFromInput(text, chatId)
            // Peer selection: a favourites chat uses the user's own id, a P2P chat uses the chat's
            // peerId, and any other chat passes an empty string.
            val peerId =
                    if (chatData.isFavouritesChat())
                        MyProfile.GetInfo().GetId()
                    else
                        if (chatData.isP2P()) chatData.peerId else ""
            // Unlike the other reply paths, the peer slot here is empty, and id and funOp fill the
            // second and third arguments.
            val replyData = JniReplyData("", id, funOp)
            JniChatManager.GetInstance().ReplyToMessage(chatId, inputText, peerId, replyData, itemId)
        }
        // Runs whether or not chat data was found, so the draft is dropped even when no reply was
        // sent.
        ChatDraft(chatId).clear()
    }

    /**
     * Text goes to ReplyWithFiles as a one-element array and is passed raw, without
     * MsgTextFromInput; without text a plain ReplyWithFile is used.
     */
    fun replyWithFile(
            chatId: String,
            replyMsgId: String,
            peerId: String,
            replyText: String,
            entry: TCFileEntry,
            preview: String,
            isFragment: Boolean) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "reply message with file, to chat $chatId, with text ${replyText.isNotEmpty()}")
        CoroutineScope(Dispatchers.IO).launch {
            FileUploadListener.onUploadStart(chatId)
            val fileData = JniFileDataFactory().createForFile(entry)
            fileData?.let { jfd ->
                val replyData = JniReplyData(peerId, preview, isFragment)
                if (replyText.isNotEmpty()) {
                    JniChatManager.GetInstance().ReplyWithFiles(chatId, peerId, listOf(jfd).toTypedArray(), replyText, replyData, replyMsgId)
                } else {
                    JniChatManager.GetInstance().ReplyWithFile(chatId, peerId, jfd, replyData, replyMsgId)
                }
            }
            FileUploadListener.onFinishUpload(chatId)
        }
    }

    /**
     * No API check and no upload listener calls here; the work runs synchronously on the caller's
     * thread, and a null from the factory silently sends nothing.
     */
    fun sendAudioMessage(chatId: String, voiceFileInfo: VoiceFileInfo) {
        val replyPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
        val fileData = JniFileDataFactory().createForAudioMessage(voiceFileInfo)
        fileData?.let {
            JniChatManager.GetInstance().SendFileMessage(chatId, replyPeerId, it)
        }
    }

    /**
     * Accepts only TCMediaEntry; any other entry type is logged and dropped.
     */
    fun sendCompressedImage(chatId: String, tcFileEntry: TCFileEntry, comment: String) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "send compressed image to chat $chatId  with text ${comment.isNotEmpty()}")

        if (tcFileEntry is TCMediaEntry) {
            CoroutineScope(Dispatchers.IO).launch {
                FileUploadListener.onUploadStart(chatId)
                val fileData = JniFileDataFactory().createForCompressImage(tcFileEntry)
                fileData?.let {
                    val replyPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
                    // With a comment, the fileData built above is not used;
                    // sendFilesWithCompressedImages launches its own coroutine and builds the data
                    // again from the entry.
                    if (comment.isEmpty())
                        JniChatManager.GetInstance().SendFileMessage(chatId, replyPeerId, it)
                    else
                        sendFilesWithCompressedImages(chatId, listOf(tcFileEntry), comment)
                }
                FileUploadListener.onFinishUpload(chatId)
            }
        } else {
            AppLogger.w(TAG, "Can't send tcFileEntry!")
        }
    }

    fun sendEntries(chatId: String) {
        // filterNotNull and filter build new lists, so clearing the shared holders at the end does
        // not change what the asynchronous sends receive.
        val entries = MediaForShareHolder.getInstance().tcFileEntries.filterNotNull()

        val imageEntries = entries.filter { it.isImage }
        val others = entries.filter { !it.isImage }

        if (imageEntries.isNotEmpty()) {
            // Images are compressed only when ImagePolicy allows it; non-image entries always go
            // uncompressed, and both batches are sent with empty text.
            if (ImagePolicy.canCompress())
                MessageSender.sendFilesWithCompressedImages(chatId, imageEntries, "")
            else
                MessageSender.sendFiles(chatId, imageEntries, "")
        }
        if (others.isNotEmpty())
            MessageSender.sendFiles(chatId, others, "")

        MediaForShareHolder.getInstance().clear()
        ChatItemsHolder.getInstance().clear()
    }

    /**
     * With a comment this delegates to sendFiles, which starts a second coroutine nested inside
     * this one, so upload start and finish are reported twice for the chat.
     */
    fun sendFile(chatId: String, tcFileEntry: TCFileEntry, comment: String) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "send file message to chat $chatId  with text ${comment.isNotEmpty()}")

        CoroutineScope(Dispatchers.IO).launch {
            FileUploadListener.onUploadStart(chatId)
            val fileData = JniFileDataFactory().createForFile(tcFileEntry)
            fileData?.let {
                if (comment.isEmpty()) {
                    val replyPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
                    JniChatManager.GetInstance().SendFileMessage(chatId, replyPeerId, it)
                } else
                    sendFiles(chatId, listOf(tcFileEntry), comment)
            }
            FileUploadListener.onFinishUpload(chatId)
        }
    }

    /**
     * Each group from createGroupsFilesList becomes one SendFileMessages call.
     */
    fun sendFiles(chatId: String, tcFileEntryList: List<TCFileEntry>, comment: String) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "send files to chat $chatId, with text ${comment.isNotEmpty()}, files count ${tcFileEntryList.size}} ")

        CoroutineScope(Dispatchers.IO).launch {
            FileUploadListener.onUploadStart(chatId)
            val replyPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
            var textInput = JniChatManager.GetInstance().MsgTextFromInput(comment, chatId)
            val groupedFiles = JniFileDataFactory().createGroupsFilesList(tcFileEntryList)
            AppLogger.i(TAG, "jniFileData count ${groupedFiles.size}")
            groupedFiles.forEach {
                JniChatManager.GetInstance().SendFileMessages(chatId, replyPeerId, it.toTypedArray(), textInput, true)
                // The comment is attached only to the first group; for example, five files in
                // three groups give one captioned message and two without text.
                textInput = ""
            }
            FileUploadListener.onFinishUpload(chatId)
        }
    }

    /**
     * Same as sendFiles, but groups come from createGroupsListWithCompress.
     */
    fun sendFilesWithCompressedImages(chatId: String, tcFileEntryList: List<TCFileEntry>, comment: String) {
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        AppLogger.i(TAG, "send files with compressed image to chat $chatId, with text ${comment.isNotEmpty()}} ")

        CoroutineScope(Dispatchers.IO).launch {
            FileUploadListener.onUploadStart(chatId)
            val replyPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
            var textInput = JniChatManager.GetInstance().MsgTextFromInput(comment, chatId)
            val groupedFiles = JniFileDataFactory().createGroupsListWithCompress(tcFileEntryList)
            groupedFiles.forEach {
                JniChatManager.GetInstance().SendFileMessages(chatId, replyPeerId, it.toTypedArray(), textInput, true)
                textInput = ""
            }
            FileUploadListener.onFinishUpload(chatId)
        }
    }

    /**
     * The loop walks ChatItemsHolder.selectedItems rather than the messages parameter; messages is
     * used only for the final forward call.
     */
    fun sendForwardMessages(chatId: String, messages: List<JniChatItem>, text: String, myID: String) {
        AppLogger.i(TAG, "send forward messages to chat $chatId, messages count: ${messages.size}  with text: ${text.isNotEmpty()}")
        if (!ChatManagerHelper.isNewChatApi()) {
            logWrongChatApi()
            return
        }

        if (chatId.isEmpty()) {
            AppLogger.i(TAG, "chat id is empty!")
            return
        }

        val isFavouriteChat = ChatManagerHelper.isFavouriteChat(chatId)
        // Favourites messages are sent from the user's own profile id; any other chat uses the
        // caller's myID.
        val fromId = if (isFavouriteChat) MyProfile.GetInfo().GetId() else myID

        var containDifferentMessages = false

        ChatItemsHolder.getInstance().selectedItems.forEach {
            // Each selected item is fetched again from the native manager, and an item that is no
            // longer found is skipped.
            val jniItem = JniChatManager.GetInstance().GetItem(it.chatId, it.id)
            jniItem?.let { item ->
                if (ChatItemsHolder.getInstance().selectedItems.size == 1)
                    // With exactly one selected item its extendsGroup is cleared on the fetched
                    // copy before that item is re-sent.
                    jniItem.extendsGroup = ""
                // Any item outside a favourites chat, or one that needSend rejects, marks the
                // batch as needing the forward call below.
                if (!isFavouriteChat || !needSend(jniItem)) {
                    containDifferentMessages = true
                } else {
                    // Own messages forwarded to favourites are sent again as new messages
                    val isGroup = JniChatManager.GetInstance().GetChatType(chatId) == JniChatTypes.ChatType.symmetric
                    // Item types not listed here are neither re-sent nor flagged, so on their own
                    // they do not trigger the forward call.
                    when(ChatManagerHelper.considerAsType(item)) {

                        JniChatTypes.ItemType.ITText -> {
                            // A null text becomes an empty string, which sendTxtMessage drops as
                            // blank.
                            sendTxtMessage(chatId, item.text ?: "", isGroup)
                        }

                        JniChatTypes.ItemType.ITVoice -> {
                            val info = item.extInfo as? JniFileInfo
                            info?.let { fileInfo ->
                                val duration = fileInfo.duration
                                // An empty path is used when the holder has no local file.
                                val path = ChatFileManager.getInstance().getFileHolder(item).file?.path ?: ""
                                val voiceData = fileInfo.data
                                // sendAudioMessage finds the peer by chat id itself and does not
                                // use fromId.
                                sendAudioMessage(chatId, VoiceFileInfo(duration, path, voiceData))
                            }
                        }

                        JniChatTypes.ItemType.ITMap,
                        JniChatTypes.ItemType.ITLocation -> {
                            val info = item.extInfo as? JniGeoInfo
                            info?.let {
                                JniChatManager.GetInstance().SendGeo(chatId, item.text, fromId, info)
                            }
                        }

                        JniChatTypes.ItemType.ITImage,
                        JniChatTypes.ItemType.ITFile,
                        JniChatTypes.ItemType.ITVideo -> {
                            // The file message is rebuilt from the stored info; the thumbnail is
                            // decoded from fileInfo.data with BitmapFactory, which gives null when
                            // there is no data or it cannot be decoded.
                            val info = item.extInfo as? JniFileInfo
                            info?.let { fileInfo ->
                                JniChatManager.GetInstance().SendFileMessage(
                                        chatId, fromId,
                                        JniFileData(
                                                ChatFileManager.getInstance().getFileHolder(item).file?.path ?: "",
                                                fileInfo.fileType,
                                                fileInfo.name,
                                                fileInfo.mime,
                                                fileInfo.data?.let { data -> BitmapFactory.decodeByteArray(data, 0, data.size) },
                                                null,
                                                fileInfo.width,
                                                fileInfo.height,
                                                fileInfo.duration,
                                                fileInfo.size)
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

        // When favourites-resent items are mixed with others, the resent ones are left out of
        // this forward call.
        if (containDifferentMessages) {
            // Example: forwarding your own text plus a received photo to favourites re-sends the
            // text above and forwards only the photo here; outside favourites every message is
            // forwarded.
            val messages = (if (isFavouriteChat) messages.filterNot { needSend(it) } else messages).toTypedArray()
            JniChatManager.GetInstance().SendForwardMessages(chatId, messages, fromId)
        }

        if (text.isNotEmpty())
            // The caption goes out as a separate text message after the forwards, treated as a
            // group message unless the chat is P2P.
            sendTxtMessage(chatId, text, !ChatManagerHelper.isP2PChat(chatId))
    }

    /**
     * No API check here; the reply quote is built from the replied item's peerId and text.
     */
    fun sendReplyAudioMessage(chatId: String, itemId: String, voiceFileInfo: VoiceFileInfo) {
        val replyItem = JniChatManager.GetInstance().GetItem(chatId, itemId)
        if (replyItem == null) {
            AppLogger.w(TAG, "reply item $itemId not found in chat $chatId")
            return
        }
        val replyPeerId = ChatManagerHelper.getPeerIdByChatId(chatId)
        // Replying to an item that cannot be found is skipped above.
        val replyData = JniReplyData(replyItem.peerId, replyItem.text, false)
        val fileData = JniFileDataFactory().createForAudioMessage(voiceFileInfo)
        fileData?.let {
            JniChatManager.GetInstance().ReplyWithFile(chatId, replyPeerId, it, replyData, itemId)
        }
    }

    /**
     * In the new-API branch isGroup is ignored and the peer argument comes from the chat type; it
     * is used only in the old-API branch.
     */
    fun sendTxtMessage(chatId: String, txt: String, isGroup: Boolean) {
        AppLogger.i(TAG, "sendTxtMessage to chat id:$chatId, is group:$isGroup, with text:${txt.isNotEmpty()} ${txt.length}")

        // Only the emptiness check uses the trimmed text; the original text is sent
        if (txt.trim { it <= ' ' }.isEmpty()) {
            TraceHelper.printTraceMethodName("text is empty")
            return
        }

        if (ChatManagerHelper.isNewChatApi()) {
            val chatType = JniChatManager.GetInstance().GetChatType(chatId)

            when (chatType) {
                // In P2P the peer is found from the chat id, a symmetric group passes no peer, and
                // favourites uses the user's own id.
                JniChatTypes.ChatType.p2p -> {
                    JniChatManager.GetInstance().SendMessage(
                            chatId,
                            txt,
                            ChatManagerHelper.getPeerIdByChatId(chatId)
                    )
                    return
                }

                JniChatTypes.ChatType.symmetric -> {
                    JniChatManager.GetInstance().SendMessage(
                            chatId,
                            txt,
                            ""
                    )
                    return
                }

                JniChatTypes.ChatType.favorites -> {
                    JniChatManager.GetInstance().SendMessage(
                            chatId,
                            txt,
                            MyProfile.GetInfo().GetId()
                    )
                    return
                }

                else -> {}
            }

            // For any other chat type the message is sent only if the chat does not exist yet; if
            // it exists, nothing is sent and nothing is logged.
            if (!ChatManagerHelper.isChatExist(chatId))
                JniChatManager.GetInstance().SendMessage(
                        chatId,
                        txt,
                        ChatManagerHelper.getPeerIdByChatId(chatId)
                )
        } else {
            // In the old API a group sends with the chat id and no peer, and a P2P chat sends with
            // an empty chat id and the chat id as the peer.
            JniChatManager.GetInstance().SendMessage(
                    if (isGroup) chatId else "",
                    txt,
                    if (!isGroup) chatId else ""
            )
            // EventOnChatUpdated is posted only when the newest item can be read back and is
            // non-null.
            val chatList = ChatManagerHelper.getLastItemsN(isGroup, chatId, 1)
            if (chatList.isNotEmpty() && chatList[0] != null)
                EventBus.getDefault().post(EventOnChatUpdated(chatId))
        }
    }
}
