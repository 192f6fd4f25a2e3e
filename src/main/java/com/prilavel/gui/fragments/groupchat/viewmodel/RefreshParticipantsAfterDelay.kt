/*
 * Waits the rest of one second, stamps lastUpdateTime, then refreshes; diffTime 300 waits 700 ms.
 */
package com.prilavel.gui.fragments.groupchat.viewmodel

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal suspend fun GroupChatViewModel.refreshParticipantsAfterDelay(diffTime: Long) {
    delay((1000L - diffTime).milliseconds)
    lastUpdateTime = System.currentTimeMillis()
    refreshParticipants()
}
