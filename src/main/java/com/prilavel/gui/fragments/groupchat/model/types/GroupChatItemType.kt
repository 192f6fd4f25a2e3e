/*
 * Enumerates group chat item kinds, each carrying an integer order from 0 to 8 that matches its
 * declaration position.
 */
package com.prilavel.gui.fragments.groupchat.model.types

enum class GroupChatItemType(val order: Int) {
    GROUP_CHAT_INFO_ITEM(0),
    SWITCHERS_ITEM(1),
    TAB_ITEM(2),
    NO_PARTICIPANTS(3),
    ACTION_BUTTON(4),
    PARTICIPANT_ITEM(5),
    FILE_ITEM(6),
    MEDIA(7),
    INVITE_LINKS(8)
}
