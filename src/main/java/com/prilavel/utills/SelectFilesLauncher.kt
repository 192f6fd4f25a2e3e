/*
 * Lets a fragment pick one file and send it to a chat. selectFiles stores the chat id and launches
 * either a media picker or a document picker. The result callback turns the returned Uri into a
 * file entry and sends it to that chat. When reply mode is on, it sends the file as a reply to the
 * held chat item and then clears that item.
 */
package com.prilavel.utills

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.vc.data.chat.Files.MediaContentObserver
import com.vc.model.ChatItemsHolder
import com.vc.utils.chat.MessageSender

class SelectFilesLauncher(
    val fragment: Fragment
) {
    private var chatId: String = ""

    /**
     * Registered at construction, so the launcher must be created while the fragment is still
     * being initialized or created, as the Activity Result API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val imageUri = result.data!!.data
            if(imageUri != null) {
                val file = MediaContentObserver.getInstance().getTCFileEntryFromUri(imageUri)
                if(file != null){
                    if(ChatItemsHolder.getInstance().isReplyMode){
                        val id = ChatItemsHolder.getInstance().item.id
                        MessageSender.replyWithFile(chatId, id, file, "")
                        ChatItemsHolder.getInstance().clear()
                    }else{
                        MessageSender.sendFile(chatId, file, "")
                    }
                    MediaContentObserver.getInstance().recentFiles
                }
            }
        }
    }

    fun selectFiles(chatId: String, isMediaOnly: Boolean) {
        // Kept for the result callback; a later call overwrites it before an earlier result
        // arrives.
        this.chatId = chatId
        if (isMediaOnly) {
            val intent = Intent()
            // Image type, widened to images and videos through the MIME types extra.
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            intent.action = Intent.ACTION_PICK
            resultLauncher.launch(intent)
        } else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            resultLauncher.launch(intent)
        }

    }
}
