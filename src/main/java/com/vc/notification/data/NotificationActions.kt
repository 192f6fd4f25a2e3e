/*
 * String constants naming the actions on call, request, chat, location, sharing, file-transfer and
 * call-history notifications. Each value equals its constant's name, so all fifteen strings are
 * distinct.
 */
package com.vc.notification.data

/** Действия уведомлений. */
object NotificationActions {
    /**
     * INCOMING_CALL_REJECT, CALL_REJECT and REJECT_REQUEST are three different strings, so a match
     * on one never matches the other two.
     */
    const val INCOMING_CALL_ACCEPT: String = "INCOMING_CALL_ACCEPT"
    const val INCOMING_CALL_REJECT: String = "INCOMING_CALL_REJECT"
    const val REJECT_REQUEST: String = "REJECT_REQUEST"
    const val ACCEPT_REQUEST: String = "ACCEPT_REQUEST"
    const val LOCATION_SHORTCUT: String = "LOCATION_SHORTCUT"
    const val MISSED_CHAT_CLEAR: String = "MISSED_CHAT_CLEAR"
    const val MISSED_CALL_CLEAR: String = "MISSED_CALL_CLEAR"
    const val OPEN_CALLS_HISTORY: String = "OPEN_CALLS_HISTORY"
    const val SHOW_PIP: String = "SHOW_PIP"
    const val STOP_SHARING: String = "STOP_SHARING"
    const val CALL_REJECT: String = "CALL_REJECT"
    const val CHAT_READ: String = "CHAT_READ"
    const val CHAT_REPLY: String = "CHAT_REPLY"
    const val CALLBACK: String = "CALLBACK"
    const val FILE_TRANSFER_CANCEL: String = "FILE_TRANSFER_CANCEL"
}
