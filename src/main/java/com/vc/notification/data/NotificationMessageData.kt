/*
 * Holds one chat message to show in a notification, and only chatId and messageId have no default,
 * so both must always be passed.
 */
package com.vc.notification.data

import android.net.Uri

/**
 * The var fields can be changed after construction, while the val fields stay fixed.
 */
data class NotificationMessageData(

    var senderId: String = "",

    var senderName: String = "",

    var chatId: String,

    var chatName: String = "",

    var messageId: String,

    var messageText: String = "",

    val messageTime: Long = 0L,

    val isP2P: Boolean = true,

    val isSilent: Boolean = false,

    var visibleContent: Boolean = true,

    val imageUri: Uri? = null,

    val isFromKKBackupTask: Boolean = false
)
