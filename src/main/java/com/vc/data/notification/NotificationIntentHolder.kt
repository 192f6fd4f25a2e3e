/*
 * Mutable holder for one notification's content, delete and shortcut-delete intents and its action
 * list.
 */
package com.vc.data.notification

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat

class NotificationIntentHolder {
    var contentIntent: PendingIntent? = null
    var deleteIntent: PendingIntent? = null
    var shortcutDeleteIntent: Intent? = null
    var actions = ArrayList<NotificationCompat.Action>()
}
