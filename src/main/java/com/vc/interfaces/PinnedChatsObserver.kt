/*
 * Observer that receives the pinned chats and the unpinned chats as two string arrays.
 */
package com.vc.interfaces

interface PinnedChatsObserver {
    fun onPinnedChatsUpdated(pinnedChats: Array<String>, unpinnedChats: Array<String>)
}
