/*
 * Presents a set of chat items sent together as one list item, plus an optional text item that
 * carries the group's comment. The first file item goes to the base ChatItem, and its groupId
 * becomes the group's id. The comment is parsed into a TextContent. Search calls (setFoundedText,
 * clearFoundText) highlight or reset that comment, and foundText drives containsFoundText. The
 * remaining members answer questions over the files and the comment together: counts, ranges,
 * membership, selection and the latest unread item.
 */
package com.prilavel.gui.model.chat.listitems

import android.text.SpannableString

import com.vc.jnilib.chat.JniChatItem

/**
 * groupItems[0] is read during construction, so an empty groupItems list throws; callers must pass
 * at least one file item.
 */
class ChatItemFilesGroup constructor(val contentType: ChatItemType, private val groupItems : List<JniChatItem>,
                                     val textContentItem: JniChatItem?, override var isFilesGroup: Boolean = true,
                                     isOutgoing: Boolean, type: ChatItemType) : ChatItem(groupItems[0], isOutgoing, type), TextSearchItem {

    val groupId: String
    private val textContent: TextContent?

    override var foundText = ""
    /**
     * The getter ignores the backing field, so this is true only while foundText is non-empty,
     * whatever is assigned to it.
     */
    override var containsFoundText: Boolean = false
        get() = foundText.isNotEmpty()


    init {
        groupId = this.jniChatItem.groupId
        textContent = if (textContentItem != null)
            TextContent(textContentItem.text)
        else
            null

        if (textContentItem != null) {
            // When a comment exists, its item is passed to setTimeString after base construction,
            // so the group's time comes from the comment rather than the first file.
            setTimeString(textContentItem)
        }
    }

    val filesCount: Int
        get() = groupItems.count()

    val fileItems: List<JniChatItem>
        get() = groupItems

    val isGroupOfImages: Boolean
        get() = contentType == ChatItemType.ImageOut || contentType == ChatItemType.ImageIn

    fun hasComment(): Boolean {
        if (textContent != null) {
            // Only a comment with at least one character counts; a comment item whose text is
            // empty gives false.
            val commentLen = textContent.spannableText?.length
            if (commentLen != null && commentLen > 0) {
                return true
            }
        }
        return false
    }

    fun getJniItem(index: Int): JniChatItem {
        return groupItems[index]
    }

    fun getItemsRange(start: Int, count: Int): List<JniChatItem> {
        // Works on a copy of the list; start + count past the end throws. With 5 files, start 3
        // and count 2 return the fourth and fifth items.
        return groupItems.toList().subList(start, start + count)
    }

    /**
     * The comment counts as one extra item, so 4 files with a comment give 5.
     */
    val itemsCount: Int
        get() {
            var count = filesCount

            if (textContentItem != null) {
                count++
            }

            return count
        }

    override val text: SpannableString?
        get() = textContent?.spannableText

    override fun clearFoundText() {
        foundText = ""
        textContent?.clearFoundText()
    }

    fun groupContainsItemId(itemId: String): Boolean {
        // The comment item is checked first, then each file item in order.
        if (textContentItem?.id == itemId) {
            return true
        }

        val iterator = fileItems.iterator()

        while (iterator.hasNext()) {
            if (iterator.next().id == itemId) {
                return true
            }
        }

        return false
    }

    /**
     * Returns true once every file id has been found in ids, and false at the first id that is
     * missing. The comment item is never checked.
     */
    fun allItemsSelected(ids: Set<String>): Boolean {
        val fileItems = fileItems
        val iterator: Iterator<*> = fileItems.iterator()

        var item: JniChatItem?
        do {
            if (!iterator.hasNext()) {
                return true
            }

            item = iterator.next() as JniChatItem?
        } while (ids.contains(item!!.id))

        return false
    }

    override fun setFoundedText(searchText: String) {
        foundText = searchText
        textContent?.selectFoundText(searchText)
    }

    override val textString: String
        get() = textContent?.srcText ?: ""

    val comment: SpannableString?
        get() = textContent?.spannableText

    val commentItem: JniChatItem?
        get() = textContentItem


    val allGroupItems: List<JniChatItem>
        get() {
            val items = arrayListOf<JniChatItem>()
            items.addAll(groupItems)

            if (commentItem != null) {
                // The comment is appended after all file items, so it is always last.
                items.add(items.size, commentItem!!)
            }

            return items
        }

    /**
     * Among items not read by me, including the comment, returns the one with the greatest time.
     * The comparison is strict, so a tie keeps the earlier item: unread times 5, 9, 9 return the
     * first item with 9.
     */
    val lastUnreadJniChatItem: JniChatItem?
        get() {
            val allItems = arrayListOf<JniChatItem>()

            allGroupItems.forEach {
                if (!it.isReadByMe) {
                    allItems.add(it)
                }
            }

            // Nothing unread in the group
            if (allItems.isEmpty()) {
                return null
            }

            with(allItems) {
                var lastReadItem = first()

                if (size > 1) {
                    var maxTime = lastReadItem.time

                    drop(1).forEach { currentItem ->
                        val curTime = currentItem.time
                        if (maxTime < curTime) {
                            lastReadItem = currentItem
                            maxTime = curTime
                        }
                    }
                }

                return lastReadItem
            }
        }
}
