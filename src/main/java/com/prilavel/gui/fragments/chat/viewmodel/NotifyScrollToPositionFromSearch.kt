/*
 * Emits the same flagged scroll request for a search hit, then clears the find-job reference.
 */
package com.prilavel.gui.fragments.chat.viewmodel

internal fun ChatViewModel.notifyScrollToPositionFromSearch(position: Int) {
    _shouldScrollToItemPosition.tryEmit(Pair(position, true))
    findAndLoadItemFromDbJob = null
}
