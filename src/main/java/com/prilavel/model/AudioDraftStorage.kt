/*
 * Keeps at most one pending voice recording per chat id in memory, and getDraftAndRemove hands
 * each one out only once.
 */
package com.prilavel.model

import com.vc.data.chat.VoiceFileInfo

import java.util.HashMap

object AudioDraftStorage {
	private val audioDrafts = HashMap<String, VoiceFileInfo>()

	fun addDraft(chatId: String, voiceFileInfo: VoiceFileInfo) {
		// A later draft for the same chat replaces the earlier one.
		audioDrafts[chatId] = voiceFileInfo
	}

	fun containsDraft(chatId: String): Boolean {
		return audioDrafts[chatId] != null
	}

	fun getDraftAndRemove(chatId: String): VoiceFileInfo? {
		val voiceFileInfo = audioDrafts[chatId]
		if (voiceFileInfo != null) {
			audioDrafts.remove(chatId)
		}
		return voiceFileInfo
	}
}
