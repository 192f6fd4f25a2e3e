package com.vc.data.enums;

/**
 * Enumerates call screen kinds, which carry no codes, only ordinal order.
 */
public enum CallFragmentType {
    PLACE_CALL,
    RECEIVE_CALL,
    CONFERENCE_GL_VIEW,
    CHAT_MSGS,
    USERS_ADD_LIST,
    CARDBOARD_VIEW,
    REJECT_WITH_MESSAGE,
    USERS_GRID,
    VOICE_CALL
}
