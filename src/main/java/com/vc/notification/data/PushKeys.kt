package com.vc.notification.data

/**
 * Constants of push keys in data section
 * WARNING! Don't touch unless you know what you're doing
 */
internal object PushKeys {

    /**
     * Event expiry time
     */
    const val CALL_EXPIRED_AT = "event_expired_at"

    /**
     * Chat identifier
     */
    const val CHAT_ID = "chat_id"

    /**
     * Whether the chat is group or not
     */
    const val CHAT_IS_GROUP = "chat_is_group"

    /**
     * Chat name (usually in case of group)
     */
    const val CHAT_NAME = "chat_name"

    /**
     * Chat type: private/group
     */
    const val CHAT_TYPE = "chat_type"

    /**
     * Conference identifier
     */
    const val CONF_ID = "conference_stream_id"

    /**
     * Conference name
     */
    const val CONF_NAME = "conference_topic"

    /**
     * Account domain
     */
    const val DOMAIN = "domain"

    /**
     * Type of event
     */
    const val EVENT_TYPE = "event_type"

    /**
     * Whether you have rights or not to hide the content of the message
     */
    const val HIDE_OPTION = "hide_option"

    /**
     * Service message after storage start time
     */
    const val MESSAGE_OLDER_THAN = "hide_older_than"

    /**
     * Type of attached file
     */
    const val MESSAGE_FILE_TYPE = "file_type"

    /**
     * Message identifier
     */
    const val MESSAGE_ID = "message_id_original"

    /**
     * Image preview
     */
    const val MESSAGE_PREVIEW = "message_image_preview"

    /**
     * Message text (or name of attached file / file type)
     */
    const val MESSAGE_TEXT = "message_text"

    /**
     * The time at which the push was generated
     */
    const val MESSAGE_TIME = "event_timestamp"

    /**
     * Content type, present in a personal message
     */
    const val MESSAGE_TYPE = "message_content_type"

    /**
     * Identifier of the call recipient
     */
    const val RECIPIENT_ID = "recipient_call_id"

    /**
     * Delivery report URI
     */
    const val REPORT_URI = "delivery-report-uri"

    /**
     * Identifier of the caller
     */
    const val SENDER_ID = "sender_call_id"

    /**
     * Display name of the caller
     */
    const val SENDER_NAME = "sender_display_name"

    /**
     * Address for unsubscribe from push tokens
     */
    const val UNSUBSCRIBE_URL = "unsubscribe"
}
