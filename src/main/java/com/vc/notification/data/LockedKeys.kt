/*
 * String keys for the locked messages and locked notifications collections, and for each message's
 * sender, id, timestamp and text fields.
 */
package com.vc.notification.data

/** Ключи заблокированных сообщений и уведомлений. */
object LockedKeys {
    const val LOCKED_MESSAGES: String = "locked_messages"
    const val LOCKED_NOTIFICATIONS: String = "locked_notifications"

    const val SENDER_ID: String = "sender_id"
    const val MESSAGE_ID: String = "message_id"
    /**
     * The constant is MESSAGE_TIME, but the stored key is message_timestamp.
     */
    const val MESSAGE_TIME: String = "message_timestamp"
    const val MESSAGE_TEXT: String = "message_text"
}
