/*
 * Applies a new chat item list to the adapter under the fragment's mutex, then chooses a scroll
 * position once the diff is applied. A first load jumps to the latest item, a saved state or the
 * next unread item. Later loads follow the latest item when it is visible or newly added.
 */
package com.prilavel.gui.fragments.chat.view

import com.prilavel.gui.model.chat.listitems.ChatItem
import com.vc.model.ChatsStateHolder
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.sync.withLock

internal suspend fun ChatFragment.submitChatItems(list: List<ChatItem>) {
    // The mutex lets only one call at a time compare against the adapter's current list and
    // submit.
    mutex.withLock {
        val emptyList = adapter?.currentList?.isEmpty() == true
        if (emptyList && list.isEmpty()) {
            // Do nothing
        } else {
            // The first item is treated as the newest. An old first time of 100 and a new first
            // time of 120 make messageAdded true, and an empty new list leaves it null.
            val oldLatestTime = adapter?.currentList?.firstOrNull()?.jniChatItem?.time ?: 0L
            val messageAdded = list.firstOrNull()?.let { it.jniChatItem.time > oldLatestTime }
            // This is read before submitting, since the callback runs after the list has changed.
            val isTopItemVisible = isViewHolderVisible(0)

            addUpdatingItemIfNeed()
            adapter?.submitList(list.toList()) {
                AppLogger.i("SUBMIT", "START firstScroll - $emptyList, needShowMessage ${viewModel.showMessageAtStart}")
                if (emptyList && !viewModel.isShowPinnedState) {
                    if (viewModel.showMessageAtStart.isEmpty()) {
                        val unreadCount = viewModel.unreadCount.value

                        if (viewModel.openedFromNotification) {
                            AppLogger.i("SUBMIT", "firstScroll, openedFromNotification, unreadCount = $unreadCount")
                            pendingScrollToLatest = true
                            scrollPositionItemBottomToBottom(0)
                        } else {
                            val savedState = ChatsStateHolder.getSavedState(viewModel.chatId.value)
                            // Saved state is restored only when it exists and its position differs
                            // from the unread count, for example position 3 with 5 unread.
                            // Otherwise the unread items or the latest item decide the position.
                            if ((savedState?.position ?: 0) != unreadCount && savedState != null) {
                                layoutManager?.onRestoreInstanceState(savedState.savedState)
                                ChatsStateHolder.removeSavedSate(viewModel.chatId.value)
                            } else if (unreadCount > 0) {
                                scrollToNextUnread(animate = false)
                            } else {
                                scrollPositionItemBottomToBottom(0)
                            }
                        }
                    }
                } else if (list.isNotEmpty()) {
                    // pendingScrollToLatest, set on the notification path above, keeps following
                    // the latest item while the top item is visible or a newer message arrives.
                    if (pendingScrollToLatest && !viewModel.isShowPinnedState && (isTopItemVisible || messageAdded == true)) {
                        AppLogger.i("SUBMIT", "pendingScrollToLatest -> scroll to latest, messageAdded = $messageAdded")
                        scrollPositionItemBottomToBottom(0)
                    } else if (isTopItemVisible) {
                        if (list.first().jniChatItem.isMy) {
                            scrollPositionItemBottomToBottom(0)
                        } else {
                            scrollPositionItemTopToTop(0)
                        }
                        onMessageReceive = false
                    } else if (messageAdded == true && list.first().jniChatItem.isMy) {
                        scrollPositionItemBottomToBottom(0)
                    }
                }
                AppLogger.i("SUBMIT", "END")

                viewModel.itemsUpdateCallback?.invoke()
                notifySubmitEnds()

                restoreTextSelectionIfNeed()

                if (viewModel.isSelectedState) {
                    val ids = viewModel.selectedItems.value.keys
                    updateSelectedVisibleItems(ids)
                }
            }
        }
    }
}
