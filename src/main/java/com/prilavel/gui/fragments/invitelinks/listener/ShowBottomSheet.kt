/*
 * Successful resolve result: the chat preview plus the domain and link.
 */
package com.prilavel.gui.fragments.invitelinks.listener

import com.vc.jnilib.chat.JniChatPreview

data class ShowBottomSheet(
    val preview: JniChatPreview,
    val domain: String,
    val link: String
) : OnResolveChatLinkResult()
