package com.vc.data.enums;

/**
 * Connection and login events with fixed int codes 1 to 9, exposed by toInt. There is no lookup
 * from a code back to a constant.
 */
public enum ConnectionEvents {
    SERVER_UPDATE(1),
    NEW_PROPERTIES(2),
    SERVER_UNAVAILABLE(3),
    CONNECTING_STARTED(4),
    ACCOUNT_LOCKED_NOTIFY(5),
    LOGIN_OK(6),
    LOGIN_FAILED(7),
    USER_DISABLED(8),
    SESSION_WAIT(9);

    private final int value;

    ConnectionEvents(int i) {
        this.value = i;
    }

    public int toInt() {
        return value;
    }

}
