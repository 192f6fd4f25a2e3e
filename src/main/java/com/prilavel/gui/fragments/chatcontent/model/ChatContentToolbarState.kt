/*
 * Two toolbar states for the chat content screen: collapsed and expanded.
 */
package com.prilavel.gui.fragments.chatcontent.model

enum class ChatContentToolbarState {
    COLLAPSED,
    EXPANDED
}
