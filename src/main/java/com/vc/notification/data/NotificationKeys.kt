/*
 * Gathers public string keys for notification grouping, message ids, missed-call counts, the
 * person, tokens, server name, canceled ids, current user and offline logout.
 */
package com.vc.notification.data

object NotificationKeys {
    const val GROUP = "NOTIFICATION_GROUP_CHATS_AND_CALLS"
    const val MESSAGE_ID = "NOTIFICATION_MESSAGE_ID"
    const val MISSED_CALLS_COUNT = "NOTIFICATION_MISSED_CALLS_COUNT"

    const val MY_PERSON = "my_person_key"

    const val TOKEN = "refreshed_token"
    const val TOKENS = "tokens"
    const val SERVER_NAME = "server_name"

    const val CANCELED_IDS = "canceled_notification_messages_ids"
    const val CURRENT_USER_ID = "current_user_id"

    const val OFFLINE_LOGOUT_USER_ID = "unsubscribe_offline_logout_user_id"
}
