/*
 * Holds nullable domain and link strings plus a JoinChatViaLinkRequestResult value.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniChatTypes

class EventOnJoinChatViaLinkCallback(
    val domain: String?,
    val link: String?,
    val res: JniChatTypes.JoinChatViaLinkRequestResult,
)
