/*
 * Shows an anchored popup for one file message with save, forward and delete items. Save is
 * offered only while the file exists on the device, and it goes through the storage permission
 * check when one is given. Forward posts a sticky EventChatPopupActionWasClicked with a chat item
 * built by ChatItemFactory. Delete asks through ChatDialogs and then deletes through
 * JniChatManager. onAction runs after each action, and for delete only once the dialog completes.
 */
package com.prilavel.gui.popups

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.prilavel.gui.dialogs.ChatDialogs
import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.logic.events.EventChatPopupActionWasClicked
import com.prilavel.gui.model.chat.listitems.ChatItemFactory
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.utils.StoragePermission
import com.prilavel.videochat.databinding.FilePopupLayoutBinding
import com.vc.events.chat.ChatPopupActions
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.FileManager
import org.greenrobot.eventbus.EventBus

/**
 * Long-press popup of a file in a profile's file list: save the downloaded file to Downloads,
 * forward its message, or delete the message. onAction runs after each chosen action.
 */
class FilePopup(
    private val anchorView: View,
    private val fileItem: ChatFileItem,
    private val permissions: StoragePermission?,
    private val onAction: () -> Unit
) {

    /**
     * Null before the first show(); the getter throws if read earlier.
     */
    private var _binding: FilePopupLayoutBinding? = null
    private val binding: FilePopupLayoutBinding
        get() = _binding ?: error("FilePopupLayoutBinding is null")

    /** Only a file that is already on the device can be saved. */
    private val downloadedFile
        get() = fileItem.fileHolder?.file?.takeIf { it.exists() }

    private fun setupButtons(window: PopupWindow) {
        // Checked again on every show, since the getter tests exists() on each read and the file
        // may appear or vanish between shows.
        binding.saveToDownloads.visibility = if (downloadedFile != null) View.VISIBLE else View.GONE
        binding.saveToDownloads.setOnClickListener {
            window.dismiss()
            // With a null StoragePermission the save runs at once; otherwise it runs through
            // checkPermissionAndInvoke.
            permissions?.checkPermissionAndInvoke { uploadToDownloads() } ?: uploadToDownloads()
        }
        binding.forwardMessage.setOnClickListener {
            window.dismiss()
            // If the factory gives no item, nothing is posted but onAction still runs. The event
            // is sticky, so it stays on the bus for a subscriber that registers later.
            ChatItemFactory.create(fileItem.jniChatItem)?.let {
                EventBus.getDefault().postSticky(EventChatPopupActionWasClicked(ChatPopupActions.FORWARD, it))
            }
            onAction()
        }
        binding.deleteItem.setOnClickListener {
            window.dismiss()
            // chatId and the chat item are read at click time and captured for the dialog's
            // callback.
            val chatId = fileItem.chatId
            val item = fileItem.jniChatItem
            ChatDialogs.showDeleteMsgDialog(
                CommonToolbarMethods.unwrap(anchorView.context), chatId, listOf(item),
                object : DialogCallback {
                    override fun onComplete(key: String?, value: Any) {
                        // A Boolean dialog value becomes DeleteMessage's third argument, and any
                        // other value counts as false.
                        JniChatManager.GetInstance().DeleteMessage(chatId, item.id, (value as? Boolean) ?: false)
                        onAction()
                    }
                })
        }
    }

    private fun uploadToDownloads() {
        // If the file has gone since the item was shown, nothing is saved, but onAction still
        // runs.
        downloadedFile?.let { FileManager.uploadMediaFile(it, FileManager.Directory.DOWNLOADS) }
        onAction()
    }

    fun show() {
        if (_binding == null) {
            _binding = FilePopupLayoutBinding.inflate(LayoutInflater.from(anchorView.context))
        }
        val popupWindow = PopupHelper.getInitializedPopupWindow(binding.root, anchorView, PopupType.FILE)
        setupButtons(popupWindow)
        PopupHelper.setupPopupViewSettings(binding.root, popupWindow, anchorView, PopupType.FILE)
    }
}
