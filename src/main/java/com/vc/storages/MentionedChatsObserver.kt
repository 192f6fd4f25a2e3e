/*
 * Callback for classes that want to hear when a chat's mention state flips.
 */
package com.vc.storages

interface MentionedChatsObserver {
    fun onMentionStateChanged(chatId: String)
}
