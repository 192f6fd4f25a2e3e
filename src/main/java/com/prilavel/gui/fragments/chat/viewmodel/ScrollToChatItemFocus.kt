/*
 * Puts the message whose id the scroll event carries into focus through setFoundMessageIdInFocus.
 */
package com.prilavel.gui.fragments.chat.viewmodel

import com.vc.events.chat.EventScrollToChatItem

internal fun ChatViewModel.scrollToChatItemFocus(eventScrollToChatItem: EventScrollToChatItem) {
    setFoundMessageIdInFocus(eventScrollToChatItem.id)
}
