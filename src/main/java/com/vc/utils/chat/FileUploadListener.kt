/*
 * Tracks which chat ids have uploads in progress and publishes the set as a read-only StateFlow.
 * Each change builds a new HashSet and assigns it, because mutating the held set in place would
 * not make the flow emit. Repeated start or finish calls for the same id leave the value
 * untouched.
 */
package com.vc.utils.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object FileUploadListener {

    private val _chatIdHS = MutableStateFlow(hashSetOf(""))
    val chatIdHS: StateFlow<HashSet<String>> = _chatIdHS.asStateFlow()

    fun onUploadStart(chatId: String) {
        val newHS = chatIdHS.value.toHashSet()
        if (!newHS.contains(chatId)) {
            newHS.add(chatId)
            _chatIdHS.value = newHS
        }
    }

    fun onFinishUpload(chatId: String) {
        val newHS = chatIdHS.value.toHashSet()
        if (newHS.contains(chatId)) {
            newHS.remove(chatId)
            _chatIdHS.value = newHS
        }
    }
}
