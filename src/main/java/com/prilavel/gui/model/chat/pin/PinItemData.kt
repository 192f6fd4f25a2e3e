/*
 * Holds what a pinned chat entry shows: ids, a styled description, an optional preview and a time.
 * It also holds either one underlying JniChatItem or the list of items in a file group.
 */
package com.prilavel.gui.model.chat.pin

import android.graphics.drawable.Drawable
import android.text.SpannableString
import com.vc.jnilib.chat.JniChatItem

data class PinItemData(
    val id: String,
    val chatId: String,
    val description: SpannableString,
    val preview: Drawable?,
    val time: Long,
    val isGroup: Boolean = false,
    val jniChatItems: List<JniChatItem?> = listOf(),
    val jniChatItem: JniChatItem? = null,
) {
    /**
     * Compares id, the description's plain text with spans ignored, time and isGroup. jniChatItems
     * is compared by reference rather than by content. chatId, preview and jniChatItem do not
     * affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PinItemData::class.java) return false
        other as PinItemData
        if (id != other.id) return false
        if (description.toString() != other.description.toString()) return false
        if (time != other.time) return false
        if (isGroup != other.isGroup) return false
        if (jniChatItems !== other.jniChatItems) return false
        return true
    }
}
