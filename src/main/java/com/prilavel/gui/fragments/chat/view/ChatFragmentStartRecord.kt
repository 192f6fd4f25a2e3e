/*
 * After a 200 ms suspend, starts audio recording unless there is no recorder view model or it is
 * already recording.
 */
package com.prilavel.gui.fragments.chat.view

import kotlinx.coroutines.delay

internal suspend fun ChatFragment.startRecordAfterDelay() {
    delay(200L)
    val audioRecordVm = audioRecordViewModel ?: return
    if (!audioRecordVm.isRecordRunning()) {
        audioRecordVm.start()
    }
}
