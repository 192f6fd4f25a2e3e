/*
 * Shows at most one attachment dialog at a time, tracked by the isShow flag and found again
 * through its fragment tag. Call setChatId before showAttachment, because the chat id is copied
 * into the dialog's arguments when it is shown. The controller registers itself as the dialog's
 * destroy listener. That way isShow resets when the dialog closes by itself, not only through
 * hideAttachment.
 */
package com.vc.gui.logic

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.vc.intent.CustomIntent
import com.vc.gui.fragments.ChatAttachmentFragment
import com.vc.interfaces.OnDestroyDialogListener

class AttachmentFragmentController(private val fragmentManager: FragmentManager) :
    OnDestroyDialogListener {
    private val TAG = "ChatAttachmentFragment"
    private var isShow = false
    private var chatId = ""

    fun showAttachment(comment: String = "") {
        if (!isShow) {
            val dialog = ChatAttachmentFragment()
            dialog.addOnDestroyListener(this)
            Bundle().apply {
                putString(CustomIntent.EXTRA_CHAT_ID, chatId)
                putString(CustomIntent.EXTRA_COMMENT, comment)
                dialog.arguments = this
            }
            dialog.show(fragmentManager.beginTransaction(), TAG)
            isShow = true
        }
    }

    fun setChatId(chatId: String) {
        // Empty ids are ignored and the previous id is kept.
        if (chatId.isNotEmpty())
            this.chatId = chatId
    }

    fun expandFragment() {
        if (isShow) {
            (fragmentManager.findFragmentByTag(TAG) as? ChatAttachmentFragment)?.apply {
                setExpanded()
                updateSendPanel()
            }
        }
    }

    fun hideAttachment() {
        (fragmentManager.findFragmentByTag(TAG) as? ChatAttachmentFragment)?.dismiss()
        isShow = false
    }

    override fun onDestroy() {
        isShow = false
    }
}
