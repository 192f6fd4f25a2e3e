package com.vc.data.enums;

/**
 * Where the user's login stands.
 */
public enum AppLoginState {
    NOT_COMPLETED,
    IN_PROCESS,
    LOGGED_IN
}
