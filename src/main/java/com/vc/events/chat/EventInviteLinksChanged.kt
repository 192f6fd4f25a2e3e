/*
 * Pairs a chat id with an array of JniInviteLink objects.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniInviteLink

class EventInviteLinksChanged(
    val chatId: String,
    val links: Array<JniInviteLink>,
)
