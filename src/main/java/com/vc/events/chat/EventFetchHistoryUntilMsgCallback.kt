/*
 * Data class bundling a chat id, a message id, an int status and an optional message.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniMessage

data class EventFetchHistoryUntilMsgCallback(
    val chatId: String,
    val msgId: String,
    val status: Int,
    val msg: JniMessage?,
)
