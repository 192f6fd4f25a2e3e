package com.vc.data.enums;

/**
 * The kind of login that is to follow the current connection.
 */
public enum FutureLoginType {
    NONE,
    FACEBOOK,
    OTHER
}
