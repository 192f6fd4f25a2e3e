package com.vc.notification.data

/**
 * Class for common constant values for notifications
 */
internal object NotificationValues {

    /**
     * Identifier of hidden notification
     */
    const val HIDDEN_ID = "hidden_id"

    /**
     * Identifier of restricted notification
     */
    const val LOCKED_ID = "locked_id"
}
