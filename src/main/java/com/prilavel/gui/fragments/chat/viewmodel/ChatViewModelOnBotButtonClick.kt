/*
 * Handles a tapped bot button by its type. Message buttons either send their text or pass it on as
 * a draft. Command buttons go to the chat manager with the clicked item. Copy buttons fill the
 * clipboard and then signal it. URL buttons publish their link. A button whose class does not
 * match its type is skipped without effect.
 */
package com.prilavel.gui.fragments.chat.viewmodel

import com.vc.jnilib.chat.JniChatButton
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.utils.chat.MessageSender
import com.vc.utils.txt.CompClipboardManager

internal suspend fun ChatViewModel.onBotButtonClick(button: JniChatButton, item: JniChatItem) {
    when (button.type) {
        JniChatButton.ButtonType.message -> {
            (button as? JniChatButton.JniMessageButton)?.run {
                // Non-draft text goes straight to the current chat. A draft is emitted instead, so
                // the UI can fill the input. chatId.value must hold a String, or the cast throws.
                if (!this.draft) {
                    MessageSender.sendTxtMessage(
                        chatId.value as String, this.message,
                        false
                    )
                } else
                    _onDraftMessageBotButtonClicked.emit(this.message)
            }
        }
        // Share buttons are accepted here but do nothing.
        JniChatButton.ButtonType.share -> Unit
        JniChatButton.ButtonType.command -> {
            (button as? JniChatButton.JniCommandButton)?.run {
                val jniChatManager = JniChatManager.GetInstance()
                // Sends the clicked item's id and peer id together with the button's command
                // fields. The last argument is always 1.
                jniChatManager.SendBotCommand(
                    chatId.value as String,
                    item.id,
                    item.peerId,
                    this.command,
                    this.to,
                    this.sign,
                    this.customData,
                    this.waitReply,
                    1
                )
            }
        }
        JniChatButton.ButtonType.copy -> {
            (button as? JniChatButton.JniCopyButton)?.let { copyButton ->
                with(CompClipboardManager.getInstance()) {
                    setText(
                        VCEngine.appInfo().appCtx,
                        copyButton.data,
                        copyButton.data
                    )
                }
                // Emitted only after the clipboard holds the text.
                _onCopyBotButtonClicked.emit(Unit)
            }
        }
        JniChatButton.ButtonType.url -> {
            (button as? JniChatButton.JniUrlButton)?.run {
                _onUrlButtonClicked.emit(this.url)
            }
        }
        else -> {
            // Any other type throws out of this suspend call to its caller.
            throw NoWhenBranchMatchedException()
        }
    }
}
