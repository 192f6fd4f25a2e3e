/*
 * Names each popup kind. PopupHelper picks placement and coloring per value, and CHAT_PAGE and
 * CONTACTS also highlight their anchor while open.
 */
package com.prilavel.gui.popups

enum class PopupType {
    CHAT_PAGE,
    CHAT_TEXT_ITEM,
    CALL_BUTTON,
    DELETE_ALL_CALLS,
    WHO_VIEWED_MESSAGE,
    SELECT_CHAT_PAGE_TOOLBAR,
    CHAT_MEDIA_ITEM,
    CONTACTS,
    CHAT_ITEM,
    QUOTE_ITEM,
    CHAT_TOOLBAR,
    CHAT_INFO_PEER_MORE,
    GROUP,
    MY_PROFILE_TOOLBAR,
    USER_PROFILE_TOOLBAR,
    CONTACTS_TOOLBAR,
    CONFERENCE_MEMBER,
    SAVE_TO_GALLERY,
    USER_PROFILE_PHONE,
    OVERLAY_WINDOW,
    PRO_LICENSE,
    SELECT_AVATAR,
    EMAIL_PROFILE,
    FILE,
    MY_PROFILE_ID,
    RECENT_CHAT,
    PLAYBACK_SPEED,
}
