package com.vc.data.enums;

/**
 * Which calls of the history a query counts.
 */
public enum CallHistoryRow {
    ANY,
    INCOMING,
    OUTGOING,
    MISSED,
    UNREAD
}
