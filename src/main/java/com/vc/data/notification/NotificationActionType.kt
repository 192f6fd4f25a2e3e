package com.vc.data.notification

/**
 * The kind of event a notification represents.
 */
enum class NotificationActionType {

    /* this notification shows that we have new chat message */
    CHAT,

    /* this notification shows that we have missed call */
    MISSED_CALL,

    /* this notification shows that we have incoming call  */
    INCOMING_CALL,

    /* this notification shows that we are in the call */
    CURRENT_CALL,

    /* this notification shows that we have some event in conference, e.g. someone started sharing */
    SHARING,

    /* this notification shows that we getting conf request */
    CONF_REQUEST,

    /* this notification shows that we getting a group info changes */
    GROUP,

    /* this notification shows that we getting a file transfer notification */
    FILE_TRANSFER
}
