/*
 * Pairs a chat id with an array of folder id strings.
 */
package com.vc.events.chat

class EventFoldersOfChatChanged(
    val chatId: String,
    val foldersIds: Array<String>,
)
