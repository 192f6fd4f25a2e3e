/*
 * Receives user actions from chat rows: item clicks and long clicks, link taps, peer,
 * forward-source and bot-button taps, and the pin-message button.
 */
package com.prilavel.gui.chat.list_views

import android.view.View
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.vc.jnilib.chat.JniChatButton
import com.vc.jnilib.chat.JniChatItem

interface ItemClickListener {
    /**
     * needSelectItem is ADD or REMOVE depending on the row's selected state, or ANY for a text tap
     * that hit no link.
     */
    fun onChatItemClick(view: View, chatItem: ChatItem, needSelectItem: SelectItemAction)
    fun onChatItemLongClick(chatItem: ChatItem)
    fun onLinkClick(view: View, link: String, fromKeyboard: Boolean)
    fun onLinkLongClick(view: View, range: Pair<Int, Int>, text: String)
    fun onPeerClick(item: JniChatItem)
    fun onItemClick(item: JniChatItem)
    fun onItemLongClick(item: JniChatItem)
    fun onForwardFromClick(chatItem: JniChatItem)
    fun onBotButtonClick(chatItem: JniChatItem, button: JniChatButton)
    fun onShowPinMessageButtonClick(pinMessage: String?)
}
