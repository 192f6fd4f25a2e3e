/*
 * Builds PinItemData from three sources: a list ChatItem, a file group given as raw JniChatItems,
 * or a single JniChatItem. The description comes from PinItemDescription or TextContent. The
 * preview comes from the ChatItem itself, from PinItemPreview for raw items, or is null for
 * groups.
 */
package com.prilavel.gui.model.chat.pin

import android.graphics.drawable.Drawable
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.ChatItemFile
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.prilavel.gui.model.chat.listitems.ChatItemImage
import com.prilavel.gui.model.chat.listitems.TextContent
import com.vc.jnilib.chat.JniChatItem
import java.util.Objects

object PinItemDataMapper {

    /**
     * Only file and image items get a preview, and files use their blurred version.
     */
    private fun makePreview(item: ChatItem): Drawable? = when (item) {
        is ChatItemFile -> item.previewBlur
        is ChatItemImage -> item.preview
        else -> null
    }

    /**
     * A ChatItemFilesGroup gets its groupId and all of its group items. Any other item gets its
     * own id and a single-element list. chatId and time always come from item.jniChatItem, and a
     * null chatId throws.
     */
    fun create(item: ChatItem) : PinItemData {
        val isGroup = item is ChatItemFilesGroup
        val jniChatItems = mutableListOf<JniChatItem?>().apply {
            if (isGroup) {
                addAll((item as ChatItemFilesGroup).allGroupItems)
            } else {
                add(item.jniChatItem)
            }
        }
        return PinItemData(
            if (isGroup) (item as ChatItemFilesGroup).groupId else item.id,
            Objects.requireNonNull(item.jniChatItem.chatId),
            PinItemDescription().make(item),
            makePreview(item),
            item.jniChatItem.time,
            isGroup,
            jniChatItems
        )
    }

    /**
     * jniChatItems must not be empty, and its first element must have a time. The given
     * jniChatItem's text takes precedence as the description. Otherwise a list of several items is
     * summarised as a whole, and a single item is described alone.
     */
    fun createForGroupFiles(chatId: String, jniChatItemsGroupId : String, jniChatItem : JniChatItem?,  jniChatItems: List<JniChatItem>) : PinItemData {
        val description = if (jniChatItem != null) {
            TextContent(Objects.requireNonNull(jniChatItem!!.text)).spannableText
        } else {
            if (jniChatItems.size > 1) PinItemDescription().make(jniChatItems)
            else PinItemDescription().make(jniChatItems[0])
        }

        return PinItemData(
            jniChatItemsGroupId,
            chatId,
            description,
            null,
            jniChatItems[0].time!!,
            isGroup = true,
            jniChatItems
        )
    }

    /**
     * Leaves jniChatItems empty and stores the item in jniChatItem instead. A null id or chatId
     * throws.
     */
    fun create(item: JniChatItem) = PinItemData(
        Objects.requireNonNull(item.id),
        Objects.requireNonNull(item.chatId),
        PinItemDescription().make(item),
        PinItemPreview().make(item),
        item.time,
        jniChatItem = item
    )
}
