package com.vc.notification.data

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat.Action

/**
 * Данные действий уведомления: интенты контента/удаления и список действий.
 *
 * @property contentIntent интент открытия уведомления.
 * @property deleteIntent интент удаления уведомления.
 * @property shortcutDeleteIntent интент удаления шорткута.
 * @property actions список действий уведомления.
 */
data class NotificationActionData(
    var contentIntent: PendingIntent? = null,
    var deleteIntent: PendingIntent? = null,
    var shortcutDeleteIntent: Intent? = null,
    var actions: ArrayList<Action> = arrayListOf()
)
