/*
 * Sends a search query to one or more finders chosen by the current searchType and records whether
 * a search is running. Callers set the public searchType before calling actionSearch, and the
 * searchType predicates read the same field. actionSearch normalizes the query, sets the state to
 * IN_PROGRESS and dispatches. The state stays IN_PROGRESS until searchFinished resets it to IDLE,
 * which getInProgress reports.
 */
package com.vc.utils.search

import android.text.TextUtils
import com.vc.interfaces.IContactsManager
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper
import com.vc.utils.contacts.ContactNormalizer
import com.vc.utils.log.AppLogger

object SearchHandler {

    const val SEARCH_ACTIONS_TAG = "SearchActions"
    const val MIN_SERVER_SEARCH_LENGTH = 3

    var searchType = SearchTypes.CONTACTS

    private var searchState = SearchState.IDLE

    /**
     * These getters resolve the manager on every access instead of caching it.
     */
    private val contactsManager: IContactsManager
        get() = VCEngine.getManagers().data.contactsManager

    private val jniChatManager: JniChatManager
        get() = JniChatManager.GetInstance()

    private val jniManager: JniMethodConvention
        get() = VCEngine.getManagers().appLogic.jniManager

    private val isAndroidTv: Boolean
        get() = ConfigurationHelper.isAndroidTvMode()

    fun actionSearch(query: String) {
        AppLogger.i(SEARCH_ACTIONS_TAG, "Search started, search text query: $query")
        // An empty query returns before the state changes, so a running search stays IN_PROGRESS.
        if (query.isEmpty()) {
            return
        }
        val processedQuery = ContactNormalizer.mapSearchInputIfNeed(query)
        searchState = SearchState.IN_PROGRESS
        // For example, CHATS on a phone calls both FindChat and FindUser, ADD_CHATS calls FindChat
        // only, and on Android TV every chat type calls FindChat only.
        when (searchType) {
            SearchTypes.CHATS,
            SearchTypes.FORWARD,
            SearchTypes.ADD_CHATS -> {
                jniChatManager.FindChat(processedQuery)
                if (!isAndroidTv) {
                    if (searchType != SearchTypes.ADD_CHATS) {
                        contactsManager.FindUser(processedQuery)
                    }
                }
            }

            SearchTypes.CALLS -> {
                // On TV only the call history is searched; elsewhere users are searched too.
                jniManager.FindLastCalls(processedQuery)
                if (!isAndroidTv) {
                    contactsManager.FindUser(processedQuery)
                }
            }

            SearchTypes.ADD_CONTACTS,
            SearchTypes.CONTACTS,
            SearchTypes.TRANSFER -> {
                contactsManager.FindUser(processedQuery)
            }
        }
    }

    fun getInProgress() = searchState == SearchState.IN_PROGRESS

    /**
     * Directory search is available only when the web search URL is non-null and non-empty.
     */
    fun hasDirectorySearch() = !TextUtils.isEmpty(PropertiesChecker.getUrlWebSearch())

    fun searchFinished() {
        searchState = SearchState.IDLE
    }

    /**
     * ADD_CONTACTS makes both this and searchTypeContacts true.
     */
    fun searchTypeAdd() = searchType == SearchTypes.ADD_CONTACTS || searchType == SearchTypes.ADD_CHATS

    fun searchTypeAddChats() = searchType == SearchTypes.ADD_CHATS

    fun searchTypeAddContacts() = searchType == SearchTypes.ADD_CONTACTS

    fun searchTypeChats() = searchType == SearchTypes.CHATS

    /**
     * Three types count as contact searches here, matching the three that actionSearch sends only
     * to FindUser.
     */
    fun searchTypeContacts() = searchType == SearchTypes.CONTACTS ||
            searchType == SearchTypes.ADD_CONTACTS ||
            searchType == SearchTypes.TRANSFER

    fun searchTypeTransfer() = searchType == SearchTypes.TRANSFER

    private enum class SearchState {
        IDLE,
        IN_PROGRESS
    }
}
