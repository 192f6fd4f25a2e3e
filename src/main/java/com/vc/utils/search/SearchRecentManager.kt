/*
 * Keeps a most-recent-first list of chat ids in memory and stores it as a JSON array string in a
 * private SharedPreferences file. The list is loaded once, when the object is first initialized.
 * Each add, or each remove that finds the id, rewrites the stored array, and clearing deletes the
 * key. Empty ids are ignored by every mutator.
 */
package com.vc.utils.search

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.vc.notification.factory.getAppContext
import org.json.JSONArray

object SearchRecentManager {

    private const val KEY_RECENT_CHATS = "recent_chats_list"

    const val RECENT_CHATS_IDS = "recent_chats_ids"

    private val recentChatsList = mutableListOf<String>()

    init {
        // Initializers run in declaration order, so the list already exists here; the prefs getter
        // has no backing field, so it works at this point too.
        loadRecentChats()
    }

    private val recentChatsPrefs: SharedPreferences
        get() = getAppContext().getSharedPreferences(RECENT_CHATS_IDS, Context.MODE_PRIVATE)

    private fun loadRecentChats() {
        recentChatsList.clear()
        // A missing key leaves the list empty.
        val json = recentChatsPrefs.getString(KEY_RECENT_CHATS, null) ?: return
        val jsonArray = JSONArray(json)
        recentChatsList.addAll(
            (0 until jsonArray.length())
                .map { jsonArray.optString(it) }
                .filter { it.isNotEmpty() }
        )
    }

    private fun saveRecentChats() {
        val jsonArray = JSONArray(recentChatsList)
        recentChatsPrefs.edit { putString(KEY_RECENT_CHATS, jsonArray.toString()) }
    }

    fun addRecentChat(chatId: String) {
        if (chatId.isNotEmpty()) {
            // Removing first moves an existing id to the front without duplicating it: adding b to
            // [a, b, c] gives [b, a, c]. The list has no size cap.
            recentChatsList.remove(chatId)
            recentChatsList.add(0, chatId)
            saveRecentChats()
        }
    }

    fun clearRecentChats() {
        recentChatsList.clear()
        recentChatsPrefs.edit { remove(KEY_RECENT_CHATS) }
    }

    fun getRecentChats(): List<String> {
        // Returns a copy, so callers cannot change the stored list.
        return recentChatsList.toList()
    }

    fun removeRecentChat(chatId: String) {
        if (chatId.isNotEmpty()) {
            val removed = recentChatsList.remove(chatId)
            // The prefs are written only when the id was actually present.
            if (removed) {
                saveRecentChats()
            }
        }
    }
}
