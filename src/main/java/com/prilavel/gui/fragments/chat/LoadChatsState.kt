/*
 * States a chat list load can be in: loading, fetched or empty.
 */
package com.prilavel.gui.fragments.chat

sealed class LoadChatsState

object Loading : LoadChatsState()

object ChatsFetched : LoadChatsState()

object ChatsEmpty : LoadChatsState()
