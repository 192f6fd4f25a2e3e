package com.vc.notification.data

/**
 * Constants of push events
 * WARNING! Don't touch unless you know what you're doing
 */
internal object PushEvents {

    /**
     * Event to get or kill the call
     */
    const val CALL = "call"

    /**
     * Event about the conference
     */
    const val CONF_INVITE = "conf_invite"

    /**
     * Event about a deleted message
     */
    const val DELETE_MESSAGE = "delete_message"

    /**
     * Event about the incoming message (v2)
     */
    const val MESSAGE_V2 = "msg_v2"

    /**
     * Event about reading (marking as read) or deleting the message on another device
     */
    const val READ_OR_DELETE_MESSAGE = "read_or_delete_messages"
}
