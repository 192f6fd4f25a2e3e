/*
 * Holds the string identifiers for notification channels, with the active ids at the top level and
 * older ids kept apart in the nested Previous object. Being internal, these constants are visible
 * only inside this module.
 */
package com.vc.notification.data

internal object NotificationChannelIds {
    const val INCOMING_CHAT = "145"
    const val INCOMING_CHAT_IN_CONF = "146"
    const val INCOMING_CONF_CHAT = "147"
    const val CALL_STATUS = "141"
    const val INCOMING_CALL = "142"
    const val INCOMING_CALL_BACKGROUND = "153"
    const val MISSED_CALL = "144"
    const val INCOMING_CHAT_SILENT = "158"
    const val CRASH_REPORT = "140"

    /**
     * Names here reuse a current channel name with a version suffix, and no id here equals a
     * current one, so one purpose can map to several ids.
     */
    object Previous {
        const val INCOMING_CHAT_V1 = "125"
        const val INCOMING_CHAT_IN_CONF_V1 = "136"
        const val INCOMING_CONF_CHAT_V1 = "137"
        const val CALL_STATUS_V1 = "123"
        const val INCOMING_CALL_V1 = "127"
        const val INCOMING_CALL_V2 = "132"
        const val INCOMING_CALL_BACKGROUND_V1 = "129"
        const val INCOMING_CALL_BACKGROUND_V2 = "133"
        const val INCOMING_CALL_BACKGROUND_V3 = "143"
        const val MISSED_CALL_V1 = "124"
        const val MISSED_CALL_V2 = "134"
        const val INCOMING_CHAT_SILENT_V1 = "138"
        const val INCOMING_CHAT_SILENT_V2 = "148"
        const val INCOMING_CHAT_V2 = "135"
        const val CRASH_REPORT_V1 = "131"
    }

}
