/*
 * Runs text searches over one chat's messages through the native chat manager and returns the
 * matching message IDs. startSearch cancels a still-active earlier job, launches a new one on the
 * IO dispatcher after a short delay, waits for it, then returns the stored result. The shared
 * mutex serializes native lookups with any other code holding the same lock, and searchResult
 * keeps the last completed result between calls.
 */
package com.prilavel.gui.fragments.chat.logic

import com.vc.gui.logic.ChatTxtSearchResult
import com.vc.jnilib.chat.JniChatManager

import java.time.LocalDateTime
import java.time.ZoneId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ChatSearch(
    val mutex: Mutex
) {
    var searchResult: ChatTxtSearchResult? = null
    var job: Job? = null

    private suspend fun search(callID: String, text: String): ChatTxtSearchResult {
        var result: ChatTxtSearchResult
        mutex.withLock {
            val ids = mutableListOf<String>()
            // Leading spaces are dropped; empty or whitespace-only text skips the native call and
            // yields a result with no IDs.
            val searchStr = text.trimStart()
            if(searchStr.isNotEmpty()) {
                // append a wildcard unless the text ends with a space
                val query = if (searchStr.last() == ' ') searchStr else searchStr + "*"

                // The search window runs from ten years ago until now, in epoch seconds of the
                // system time zone.
                val endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toEpochSecond()
                val startTime = LocalDateTime.now().minusYears(10).atZone(ZoneId.systemDefault())
                    .toEpochSecond()
                val jsonChatMessages = JniChatManager.GetInstance()
                    .GetMessagesBySearchString(callID, query, startTime, endTime)
                jsonChatMessages.forEach { ids.add(it.id) }
            }
            // The stored search string is the trimmed text, without the added wildcard.
            result = ChatTxtSearchResult(searchStr, ids.toList())
        }

        return result
    }

    fun clearSearch() {
        // Cancelling does not clear searchResult, so the previous result stays in place.
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    suspend fun startSearch(chatId: String, searchingText: String, scope: CoroutineScope): ChatTxtSearchResult {
        clearSearch()
        // wait briefly after cancelling the previous search
        job = scope.launch(Dispatchers.IO) {
            // Because delay is cancellable, a search cancelled within 100 ms never reaches the
            // native call.
            delay(100)
            searchResult = search(chatId, searchingText)
        }

        // join suspends until the job finishes or is cancelled; if nothing was ever stored, the
        // empty result is returned.
        job?.join()
        return searchResult ?: ChatTxtSearchResult.empty
    }
}
