package com.prilavel.gui.fragments.groupchat.model.items

import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType

/**
 * A row of the group chat info list; its type orders the rows and names the view that shows it.
 * Two rows of one class and type are equal here; the subclasses add their own data.
 */
open class GroupChatItem(val type: GroupChatItemType) {

    override fun equals(other: Any?): Boolean =
        other is GroupChatItem && other.javaClass == javaClass && other.type == type

    override fun hashCode(): Int = type.hashCode()
}
