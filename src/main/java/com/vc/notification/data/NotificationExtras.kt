/*
 * Names string keys for notification extras, and being internal, the object is visible only inside
 * its own module.
 */
package com.vc.notification.data

internal object NotificationExtras {
    const val IS_DOWNLOAD_TRANSFER = "EXTRA_IS_DOWNLOAD_TRANSFER"
    const val REQUEST_TYPE = "EXTRA_REQUEST_TYPE"
    const val CALLBACK_ID = "EXTRA_CALLBACK_ID"
    const val REPLY_MESSAGE_ID = "EXTRA_REPLY_MESSAGE_ID"
    const val TEXT_REPLY = "EXTRA_TEXT_REPLY"
}
