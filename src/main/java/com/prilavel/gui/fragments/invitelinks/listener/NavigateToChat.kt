/*
 * Result telling observers to open the chat with chatId.
 */
package com.prilavel.gui.fragments.invitelinks.listener

data class NavigateToChat(val chatId: String) : OnResolveChatLinkResult()
