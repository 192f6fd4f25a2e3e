/*
 * Describes a chat file for binding, with its holder, owning item, extension, download state and
 * preview check.
 */
package com.prilavel.gui.logic.binders

import com.vc.data.chat.Files.IFileHolder
import com.vc.jnilib.chat.JniChatFile
import com.vc.jnilib.chat.JniChatItem

import java.util.Locale


interface ChatFileItem {

    var fileHolder: IFileHolder?

    val file: JniChatFile

    val chatId: String

    /**
     * Gives the lower-cased text after the last dot, so "Report.PDF" yields "pdf", while "notes."
     * or a name without a dot yields null.
     */
    val fileExtension: String?
        get() = (file.Name.takeIf { it.contains('.') })?.let {
            it.substringAfterLast(
                '.',
                it
            ).takeIf(CharSequence::isNotEmpty)?.lowercase(Locale.ROOT)
        }

    val jniChatItem: JniChatItem

    val isDownload: Boolean?
        get() = fileHolder?.isDownload

    fun hasPreview(): Boolean {
        return file.Preview.isNotEmpty()
    }
}
