/*
 * Builds the short text shown for a pinned chat message. It accepts a UI ChatItem, a single
 * JniChatItem or a group of JniChatItems. Text keeps its span formatting, and other kinds map to a
 * file name, a count or a localized string taken from the application context held by VCEngine.
 * Unknown kinds give empty text, and every result is wrapped in a SpannableString.
 */
package com.prilavel.gui.model.chat.pin

import android.content.Context
import android.text.SpannableString
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.ChatItemFile
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.prilavel.gui.model.chat.listitems.ChatItemImage
import com.prilavel.gui.model.chat.listitems.ChatItemMap
import com.prilavel.gui.model.chat.listitems.ChatItemText
import com.prilavel.gui.model.chat.listitems.SurveyItem
import com.prilavel.gui.model.chat.listitems.TextContent
import com.prilavel.media.R
import com.vc.jnilib.chat.ChatFileType
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.JniExtInfo
import com.vc.jnilib.chat.JniFileInfo
import com.vc.jnilib.chat.getFileType
import com.vc.model.VCEngine

class PinItemDescription {
    fun make(item: ChatItem): SpannableString {
        val context = VCEngine.appInfo().appCtx
        // A files group without a comment shows only its file count as a bare number, so a group
        // of 3 files reads as 3.
        val text: CharSequence = when(item) {
            is ChatItemText -> TextContent(item.text.toString()).spannableText
            is ChatItemFile -> when {
                item.isVoice -> context.getString(R.string.voice_message)
                item.isImage -> context.getString(R.string.image_str)
                else -> (item.jniChatItem.extInfo as JniFileInfo).name
            }
            is ChatItemImage -> context.getString(R.string.image_str)
            is ChatItemFilesGroup -> if (item.hasComment()) item.comment.toString()
            else item.fileItems.size.toString()
            is ChatItemMap -> context.getString(R.string.location_str)
            is SurveyItem -> context.getString(R.string.survey_str)
            else -> ""
        }
        return SpannableString(text)
    }

    /**
     * The first item's file type stands for the whole group. The group must be non-empty, or
     * group[0] throws. A first item without file info gives empty text.
     */
    fun make(group: List<JniChatItem>): SpannableString {
        val fileInfo = group[0].extInfo as? JniFileInfo ?: return SpannableString("")
        return makeForGroupFiles(fileInfo.getFileType(), group.size)
    }

    fun make(item: JniChatItem): SpannableString {
        val context = VCEngine.appInfo().appCtx
        // Types other than text, file, web tool and location give empty text.
        val text = when(item.type) {
            JniChatTypes.ItemType.ITText -> TextContent(item.text).spannableText
            JniChatTypes.ItemType.ITFile -> makeForFile(item.extInfo)
            JniChatTypes.ItemType.ITWebTool -> context.getString(R.string.survey_str)
            JniChatTypes.ItemType.ITLocation -> context.getString(R.string.location_str)
            else -> ""
        }
        return SpannableString(text)
    }

    private fun makeForFile(info: JniExtInfo?): SpannableString {
        val context = VCEngine.appInfo().appCtx
        if (info !is JniFileInfo) return SpannableString("")
        val type = info.getFileType()
        // This when has no else, so these branches cover every ChatFileType. Video is treated like
        // a plain file and shows its name.
        val name = when (type){
            ChatFileType.File, ChatFileType.Video -> info.name
            ChatFileType.Image -> context.getString(R.string.image_str)
            ChatFileType.Voice -> context.getString(R.string.voice_message)
        }
        return SpannableString(name)
    }

    /**
     * size both picks the plural form and fills the count, so 3 images give the pinned_images form
     * for 3 with 3 inserted. Voice groups give empty text.
     */
    private fun makeForGroupFiles(type: ChatFileType, size: Int): SpannableString {
        val context = VCEngine.appInfo().appCtx
        val text = when(type) {
            ChatFileType.File, ChatFileType.Video -> context.resources.getQuantityString(R.plurals.pinned_files, size, size)
            ChatFileType.Image -> context.resources.getQuantityString(R.plurals.pinned_images, size, size)
            else -> ""
        }
        return SpannableString(text)
    }
}
