package com.vc.storages

/**
 * Interface that defines method of missed calls listener
 */
interface MissedCallsObserver {
    /**
     * Called when missed calls are removed as a whole, with no chat id.
     */
    fun onMissedCallsDeleted()
    /**
     * Reports the current missed call count for one chat.
     */
    fun onMissedCallUpdated(chatId: String, callsCount: Int)
}
