package com.vc.data.enums;

/**
 * What the chat panel of a conference shows.
 */
public enum ChatState {
    IDLE,
    NO_CHAT,
    SELECT_CHAT
}
