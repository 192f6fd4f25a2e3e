package com.vc.notification.data

/**
 * Gives each channel kind a fixed Int from 1 to 9, independent of its ordinal.
 */
enum class NotificationChannelType(val value: Int) {
    CALL_STATUS(1),
    INCOMING_CALL(2),
    INCOMING_CALL_BACKGROUND(3),
    MISSED_CALL(4),
    INCOMING_CHAT(5),
    INCOMING_CHAT_IN_CONF(6),
    INCOMING_CONF_CHAT(7),
    INCOMING_CHAT_SILENT(8),
    CRASH_REPORT(9),
}
