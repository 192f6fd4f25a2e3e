/*
 * Asks for a flagged scroll to the position, then drops the pending find-job reference.
 */
package com.prilavel.gui.fragments.chat.viewmodel

internal fun ChatViewModel.notifyScrollToPosition(position: Int) {
    _shouldScrollToItemPosition.tryEmit(Pair(position, true))
    findAndLoadItemFromDbJob = null
}
