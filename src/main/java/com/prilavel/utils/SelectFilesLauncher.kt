/*
 * Opens the system gallery or document picker for a chat and sends the chosen files there. The
 * returned URIs become TCFileEntry objects through MediaContentObserver, and MessageSender sends
 * them as a reply when ChatItemsHolder is in reply mode. selectFiles must set chatId before the
 * picker returns, because the result callback reads that field. The launcher is registered while
 * the object is constructed, and the Activity Result API requires that before the fragment is
 * started, so this class has to be created during fragment setup.
 */
package com.prilavel.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import com.vc.data.chat.Files.MediaContentObserver
import com.vc.data.chat.Files.TCFileEntry
import com.vc.model.ChatItemsHolder
import com.vc.utils.chat.MessageSender

class SelectFilesLauncher(val fragment: Fragment) {
    /**
     * A result other than RESULT_OK, such as a cancel, or a null intent is dropped with nothing
     * sent.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.also { intent ->
                    val fileUris = mutableListOf<Uri>()
                    // Multi-select pickers put their items in clipData, while a single pick may
                    // fill only data.
                    intent.clipData?.also { clipData ->
                        val itemCount = clipData.itemCount
                        repeat(itemCount) { index ->
                            val uri = clipData.getItemAt(index).uri
                            fileUris.add(uri)
                        }
                    }

                    // data is used only when clipData gave nothing, so one URI present in both
                    // isn't added twice.
                    intent.data?.also { uri ->
                        if (fileUris.isEmpty()) fileUris.add(uri)
                    }

                    if (fileUris.isNotEmpty()) {
                        handleSelectedFiles(fileUris)
                    }
                }
            }
        }
    /**
     * Empty until selectFiles runs; the callback sends to whatever value it holds when the result
     * arrives.
     */
    private var chatId: String = ""

    private fun handleSelectedFiles(uriList: List<Uri>) {
        val mediaContentObserver = MediaContentObserver.getInstance()
        val tcFileEntries = mutableListOf<TCFileEntry>()
        // A URI the observer can't turn into an entry gives null and is skipped, so the list may
        // be shorter than uriList.
        uriList.forEach { uri ->
            mediaContentObserver.getTCFileEntryFromUri(uri)?.also { entry ->
                tcFileEntries.add(entry)
            }
        }

        // If no URI converts, nothing is sent and getRecentFiles isn't called.
        if (tcFileEntries.isEmpty()) return

        sendFiles(tcFileEntries)
        // Reached only after a send.
        mediaContentObserver.getRecentFiles()
    }

    private fun sendFiles(tcFileEntries: List<TCFileEntry>) {
        val chatItemsHolder = ChatItemsHolder.getInstance()
        // In reply mode the files go out as a reply to the held item, with its quoting text (the
        // whole item's text when no fragment is chosen, as the attach sheet's senders quote it). The
        // last argument is true only when that text is non-empty; reply mode then ends.
        if (chatItemsHolder.isReplyMode) {
            val chatItems = chatItemsHolder.item
            val qtext = chatItemsHolder.quotingText
            val peerId = chatItems.peerId
            MessageSender.replyMessageWithFiles(
                chatId,
                chatItems.id,
                peerId,
                "",
                tcFileEntries,
                qtext.ifEmpty { chatItems.text },
                qtext.isNotEmpty()
            )
            chatItemsHolder.clear()
        } else {
            MessageSender.sendFiles(chatId, tcFileEntries, "")
        }
    }

    fun selectFiles(chatId: String, gallery: Boolean) {
        this.chatId = chatId
        val intent = if (gallery) {
            Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }

        resultLauncher.launch(intent)
    }
}
