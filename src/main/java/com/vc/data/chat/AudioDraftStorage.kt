/*
 * Keeps one in-memory voice draft per chat id, stamped with the wall-clock time it was stored.
 * Adding a draft, or taking one out with getDraftAndRemove, posts an update event for that chat on
 * the default EventBus.
 */
package com.vc.data.chat

import com.vc.events.chat.EventOnAudioDraftUpdate
import org.greenrobot.eventbus.EventBus

object AudioDraftStorage {
    private val audioDrafts = HashMap<String, Pair<VoiceFileInfo, Long>>()

    fun addDraft(chatId: String, draft: VoiceFileInfo) {
        audioDrafts[chatId] = Pair(draft, System.currentTimeMillis())
        EventBus.getDefault().post(EventOnAudioDraftUpdate(chatId))
    }

    fun containsDraft(chatId: String): Boolean {
        return audioDrafts[chatId] != null
    }

    fun getAudioDraft(chatId: String): Pair<VoiceFileInfo, Long>? {
        return audioDrafts[chatId]
    }

    fun getDraftAndRemove(chatId: String): VoiceFileInfo? {
        val result = audioDrafts[chatId]
        if (result != null) {
            audioDrafts.remove(chatId)
            EventBus.getDefault().post(EventOnAudioDraftUpdate(chatId))
            return result.first
        }

        return null
    }

    /**
     * Removes silently: unlike getDraftAndRemove, no update event is posted.
     */
    fun removeDraft(chatId: String) {
        audioDrafts.remove(chatId)
    }
}
