package com.vc.notification.data

/**
 * Constants of push values in data section
 * WARNING! Don't touch unless you know what you're doing
 */
internal object PushValues {

    /**
     * Hide content (option, chat setting)
     */
    const val HIDE_CONTENT = "hide_content"

    /**
     * Hide content (optional action, chat setting)
     */
    const val HIDE_OPTIONAL = "hide_optional"

    /**
     * Main chat, used to determine if the chat is main or the message is group
     */
    const val CHAT_PRIVATE = "private"

    /**
     * The geolocation type of the message
     */
    const val MESSAGE_TYPE_GEO = 203

    /**
     * The file type of the message
     */
    const val MESSAGE_TYPE_FILE = 201

    /**
     * Response of the `unsubscribe_url`
     */
    const val UNSUBSCRIBE_SUCCESS = 0

    /**
     * Error response of the `unsubscribe_url`
     */
    const val UNSUBSCRIBE_INVALID = 1
}
