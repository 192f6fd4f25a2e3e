/*
 * Checks whether a chat has a stored audio draft and, if so, caches that draft's stored timestamp.
 */
package com.vc.data.chat

class AudioDraftInfo(val chatId: String) {
    var time: Long = 0L
        private set

    fun isExists(): Boolean {
        val audioDraft = AudioDraftStorage.getAudioDraft(chatId)
        if (audioDraft != null) {
            time = audioDraft.second
            return true
        }

        return false
    }
}
