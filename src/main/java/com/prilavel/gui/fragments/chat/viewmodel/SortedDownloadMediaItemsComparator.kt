/*
 * Sorts chat items by time in ascending order, so downloaded media comes oldest first. Items with
 * equal times compare as equal.
 */
package com.prilavel.gui.fragments.chat.viewmodel

import com.vc.jnilib.chat.JniChatItem
import java.util.Comparator

internal class SortedDownloadMediaItemsComparator : Comparator<JniChatItem> {

    override fun compare(o1: JniChatItem, o2: JniChatItem) =
        compareValues(o1.time, o2.time)

}
