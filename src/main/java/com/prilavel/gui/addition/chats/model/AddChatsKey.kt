/*
 * A single SelectionKey object with no members, used for the chat-adding selection.
 */
package com.prilavel.gui.addition.chats.model

import com.prilavel.utills.selection.model.SelectionKey

object AddChatsKey : SelectionKey
