package com.vc.notification.data

/**
 * Class for any sets of data related to notifications
 */
internal object NotificationSets {

    /**
     * Known domains confirming push notifications origin
     */
    val ALLOWED_DOMAINS = setOf(
        "push-origin-one.example",
        "push-origin-two.example"
    )

    /**
     * Notifications pattern
     */
    val DEFAULT_VIBRATE_PATTERN = longArrayOf(0, 250, 250, 250)
}
