package com.vc.data.enums;

/**
 * What a click on a contact does.
 */
public enum ContactClickActionType {
    CALL,
    CHAT,
    PROFILE,
    MENU
}
