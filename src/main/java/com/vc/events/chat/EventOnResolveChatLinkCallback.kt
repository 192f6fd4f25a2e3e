/*
 * Holds a non-null domain and link, a ResolveChatLinkRequestResult and a JniChatPreview together.
 */
package com.vc.events.chat

import com.vc.jnilib.chat.JniChatPreview
import com.vc.jnilib.chat.JniChatTypes

class EventOnResolveChatLinkCallback(
    val domain: String,
    val link: String,
    val res: JniChatTypes.ResolveChatLinkRequestResult,
    val preview: JniChatPreview,
)
