/*
 * Turns raw search hits (chat contexts, calls, contacts) into address-book rows and keeps the
 * helper rows of a result list in step with them. updateSearch builds the peer rows on a
 * background coroutine, then calls SearchHandler.searchFinished and posts EventSearchResults
 * through EventBus. The caller then passes those peers and its own MutableList through the handle*
 * methods and addRecentChatsIfNeed. Each of these edits the list in place, adding, replacing or
 * removing a title, pseudo peer, directory button or loader row. Most decisions read the shared
 * SearchHandler.searchType, and setSpannableText highlights the matched part of a name in a
 * TextView.
 */
package com.vc.utils.search

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import com.prilavel.media.R
import com.vc.data.chat.ChatDataCreator
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABGuiItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.ABTitleItem.TitleType
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.contacts.abitems.AddressBookItem.ItemType
import com.vc.events.EventSearchResults
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniPersonalContext
import com.vc.jnilib.data.CallInfoJni
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

object SearchResultsManager {

    /**
     * Resolved on every access, so each use calls JniChatManager.GetInstance() again.
     */
    private val jniChatManager: JniChatManager
        get() = JniChatManager.GetInstance()

    /**
     * Re-read on each access; when true, setSearchPeerOptions ignores the requested title order
     * and uses TitleType.NONE.ordinal.
     */
    private val isAndroidTv: Boolean
        get() = ConfigurationHelper.isAndroidTvMode()

    /**
     * Runs only for CHATS searches. Ids with no chat data, and favourite chats that are empty, are
     * dropped. If any remain, a RECENT_CHATS title and the items are inserted at index 0, ahead of
     * everything already in the list. If none remain, the list is left untouched.
     */
    fun addRecentChatsIfNeed(finalList: MutableList<AddressBookItem>) {
        if (SearchHandler.searchType === SearchTypes.CHATS) {
            val recentChatsIds = SearchRecentManager.getRecentChats()
            val recentChatItems = recentChatsIds
                .mapNotNull { ChatManagerHelper.getChatData(it) }
                .filterNot { it.isFavouriteChatAndEmpty }
                .mapNotNull { ABPeerItem.createAbPeerItem("all_chats_folder_id", it).apply { titleOrderValue = TitleType.RECENT_CHATS.orderValue } }

            if (recentChatItems.isNotEmpty()) {
                val recentList = buildList<AddressBookItem> {
                    add(ABTitleItem(TitleType.RECENT_CHATS))
                    addAll(recentChatItems)
                }
                finalList.addAll(0, recentList)
            }
        }
    }

    fun createFavChatABPeerItem(searchText: String): ABPeerItem? {
        if (ChatCapabilityChecker.isFavouriteChatCapabilityEnabled()) {
            return createFavouriteChatIfNeed(searchText)
        }
        return null
    }

    /**
     * For every TitleType, a title row is appended at the end when some peer carries that type's
     * orderValue and no title exists yet. The title is removed when no peer carries it. A
     * titleOrderValue of 0 never counts as a match.
     */
    fun handleTitle(
        finalList: MutableList<AddressBookItem>,
        peers: List<ABPeerItem>
    ) {
        for (titleType in TitleType.values()) {
            val weHaveItemsWithThistype =
                peers.any { it.titleOrderValue != 0 && it.titleOrderValue == titleType.orderValue }
                // Only the first matching title is found, so a duplicate title past it is neither
                // checked nor removed.
                val indexTitle = finalList.indexOfFirst { it is ABTitleItem && it.titleType === titleType }

                if (weHaveItemsWithThistype && indexTitle == -1) {
                    finalList.add(ABTitleItem(titleType))
                } else if (!weHaveItemsWithThistype && indexTitle != -1) {
                    finalList.removeAt(indexTitle)
                }
        }
    }

    /**
     * The pseudo peer is a CONTACT row in add-contacts mode and a SEARCH_PLACEHOLDER row
     * otherwise. When needed, an existing row is replaced so it shows the latest string; if there
     * is none, a row is appended. When not needed, the row is removed, except in add-contacts
     * mode, where it stays.
     */
    fun handlePseudoPeer(finalList: MutableList<AddressBookItem>, peers: List<ABPeerItem>, lastSearchString: String) {
        val needPseudoPeer = needPseudoPeer(peers, lastSearchString)
        val pseudoPeerType = if (SearchHandler.searchTypeAddContacts()) ItemType.CONTACT else ItemType.SEARCH_PLACEHOLDER
        val indexPeerItem = finalList.indexOfFirst { it is ABPeerItem && it.itemType === pseudoPeerType }
        when {
            needPseudoPeer && indexPeerItem != -1 -> {
                finalList[indexPeerItem] = ABPeerItem.createAbPeerItem(lastSearchString, pseudoPeerType)
            }
            needPseudoPeer -> {
                finalList.add(ABPeerItem.createAbPeerItem(lastSearchString, pseudoPeerType))
            }
            else -> if (indexPeerItem != -1 && !SearchHandler.searchTypeAddContacts()) {
                finalList.removeAt(indexPeerItem)
            }
        }
    }

    /**
     * Appends the directory button at most once, when there are peers and directory search is
     * available; this method never removes it.
     */
    fun handleDirectoryButton(finalList: MutableList<AddressBookItem>, peers: List<ABPeerItem>, lastSearchString: String) {
        if (peers.isNotEmpty() && SearchHandler.hasDirectorySearch()) {
            if (!finalList.any { it is ABGuiItem && it.itemType === ItemType.SEARCH_DIRECTORY }) {
                finalList.add(ABGuiItem(ItemType.SEARCH_DIRECTORY, lastSearchString))
            }
        }
    }


    /**
     * Example for CHATS: when lastSearchString is "ab", the threshold is 2, so searchStringLen 2
     * hides the loader and 3 shows it. For the contact-like types, the threshold is 2 when the
     * string has at least 3 characters and this is not an add-chats search, otherwise 1. The
     * loader is added only for a non-empty search string and only if none is present. When it is
     * not needed, the first loader row is removed.
     */
    fun handleLoader(finalList: MutableList<AddressBookItem>, searchStringLen: Int, lastSearchString: String) {
        val minSearchLength = if (lastSearchString.length >= 3) 3 else 2
        // This when is an expression, so every SearchTypes value must have a branch; adding an
        // enum value requires extending it.
        val weNeedToShowLoading = when (SearchHandler.searchType) {
            SearchTypes.CHATS, SearchTypes.CALLS, SearchTypes.FORWARD -> {
                searchStringLen != minSearchLength
            }
            SearchTypes.CONTACTS, SearchTypes.TRANSFER, SearchTypes.ADD_CONTACTS, SearchTypes.ADD_CHATS -> {
                searchStringLen != (if (lastSearchString.length >= 3 && !SearchHandler.searchTypeAddChats()) 2 else 1)
            }
        }
        val loaderGui = finalList.any { it is ABGuiItem && it.itemType === ItemType.LOADING }
        val finalListFirst = lastSearchString.isNotEmpty()
        if (weNeedToShowLoading && !loaderGui && finalListFirst) {
            finalList.add(ABGuiItem(ItemType.LOADING))
        } else if (!weNeedToShowLoading) {
            val loadingIndex = finalList.indexOfFirst { it is ABGuiItem && it.itemType === ItemType.LOADING }
            if (loadingIndex != -1) {
                finalList.removeAt(loadingIndex)
            }
        }
    }

    /**
     * True only when three things hold. First, no real peer (anything but a placeholder) has an id
     * equal to the string, ignoring case. Second, the string looks like an address. Third, it is
     * longer than one character and has no space. For example, "user@host" gives true, "user@"
     * gives false, and "+1 234" gives false.
     */
    fun needPseudoPeer(peers: List<ABPeerItem>, lastSearchString: String): Boolean {
        val directoryWithTheseNameFound =
            peers.any {
                it.itemType !== ItemType.SEARCH_PLACEHOLDER &&
                    lastSearchString.equals(it.getItemId(), true) }
        val searchIsFindContact = arrayOf("+", "#", "\\c\\", "https://").any {
            lastSearchString.startsWith(it)
        } || lastSearchString.contains("@") && !lastSearchString.endsWith("@")
        val startWithOnlyMajick = lastSearchString.length > 1 && !lastSearchString.contains(" ")

        return !directoryWithTheseNameFound && searchIsFindContact && startWithOnlyMajick
    }

    /**
     * Returns null unless the localized favourites label contains searchText, ignoring case; an
     * empty searchText always passes. If the favourites chat does not exist, a pseudo chat is
     * built, but only for at least 2 characters. If it exists with a non-empty id, it is used.
     * Otherwise the result is null.
     */
    fun createFavouriteChatIfNeed(searchText: String): ABPeerItem? {
        if (!VCEngine.appInfo().appCtx.getString(R.string.favourites).contains(searchText, true)) return null

        val jniChatManager = jniChatManager
        val favouriteChatId = jniChatManager.GenerateFavoritesChatId(MyProfile.getMyId())
        val favouriteChatData = if (jniChatManager.IsChatExist(favouriteChatId)) ChatManagerHelper.getChatData(favouriteChatId) else null

        val abPeerItem = when {
            favouriteChatData == null && searchText.length >= 2 -> {
                ABPeerItem.createAbPeerItem(ChatDataCreator().createPseudoFavouriteChat())
            }
            favouriteChatData != null && favouriteChatData.chatId.isNotEmpty() -> {
                ABPeerItem.createAbPeerItem(favouriteChatData)
            }
            else -> {
                null
            }
        }
        abPeerItem?.let { setSearchPeerOptions(it, searchText, TitleType.CHATS.ordinal) }
        return abPeerItem
    }

    /**
     * Keeps the input order and tags every call row with the CALLS ordinal.
     */
    fun createSearchCallsABPeerItems(calls: Array<CallInfoJni>, lastSearchString: String): List<ABPeerItem> {
        val abPeers = mutableListOf<ABPeerItem>()
        calls
            .mapTo(mutableListOf()) { ABPeerItem.createAbPeerItem(it) }
            .forEach {
                setSearchPeerOptions(it, lastSearchString, TitleType.CALLS.ordinal)
                abPeers.add(it)
            }
        return abPeers
    }

    /**
     * The favourites row, when requested and created, comes first. Chat contexts with an empty
     * chatId are skipped, and the rest are placed in the all-chats folder and tagged with the
     * CHATS ordinal.
     */
    fun createSearchChatsABPeerItems(chats: Array<JniPersonalContext>, lastSearchString: String, addFavChat: Boolean):
            List<ABPeerItem> {
        val abPeers = mutableListOf<ABPeerItem>()
        if (addFavChat) {
            val favChat = createFavChatABPeerItem(lastSearchString)
            favChat?.let { abPeers.add(it) }
        }
        chats
            .filter { it.chatId.isNotEmpty() }
            .map { ChatDataCreator().create(it) }
            .mapTo(mutableListOf()) { ABPeerItem.createAbPeerItem("all_chats_folder_id", it) }
            .forEach {
                setSearchPeerOptions(it, lastSearchString, TitleType.CHATS.ordinal)
                abPeers.add(it)
            }
        return abPeers
    }

    /**
     * Your own id is always excluded, compared ignoring case. With CONTACTS, only entries in the
     * address book are kept. With SERVER_SEARCH, all are kept. Any other titleType yields an empty
     * list.
     */
    fun createSearchContactsABPeerItems(
        appRemoteContacts: Array<ContactInfo>,
        lastSearchString: String,
        titleType: TitleType = TitleType.CONTACTS
    ): List<ABPeerItem> {
        val abPeers = mutableListOf<ABPeerItem>()
        val myId = MyProfile.getMyId()
        appRemoteContacts
            .filter {
                !it.GetId().equals(myId, true)
                        && (titleType === TitleType.CONTACTS && it.IsInAB() || titleType === TitleType.SERVER_SEARCH)
            }
            .mapTo(mutableListOf()) { ABPeerItem.createAbPeerItem(it) }
            .forEach {
                setSearchPeerOptions(it, lastSearchString, titleType.ordinal)
                abPeers.add(it)
            }
        return abPeers
    }

    /**
     * Every parameter is appended with a leading '&', never '?'. The query is form-encoded (so "a
     * b" becomes "q=a+b") and omitted for empty text.
     */
    fun getDirectorySearchUrl(searchTxt: String): String {
        val host = PropertiesChecker.getUrlWebSearch()
        val accessToken = "&k="+ VCEngine.getManagers().appLogic.jniManager.GetLoginSessionKey()
        val myPeerId = "&call_id=" + MyProfile.getMyRealId()
        val query = if (searchTxt.isNotEmpty()) {
            "&q=${URLEncoder.encode(searchTxt, "UTF-8")}"
        } else {
            ""
        }
        return host + accessToken + myPeerId + query
    }

    /**
     * An empty string returns at once, with no searchFinished call and no event. Otherwise, each
     * call starts its own coroutine on Dispatchers.Default, so results of successive calls may
     * arrive in any order. The posted lastSearchString lets receivers tell them apart. Objects not
     * of the type the titleType expects are dropped, and other title types post an empty list.
     */
    fun updateSearch(
        objects: Array<out Any>,
        titleType: TitleType,
        lastSearchString: String,
        addFavChat: Boolean = false
    ) {
        if (lastSearchString.isEmpty()) return
        CoroutineScope(Dispatchers.Default).launch {
            val abPeers = mutableListOf<ABPeerItem>()
            when (titleType) {
                TitleType.CHATS -> {
                    val chats = objects.filterIsInstance<JniPersonalContext>().toTypedArray()
                    createSearchChatsABPeerItems(chats, lastSearchString, addFavChat)
                        .forEach { abPeers.add(it) }
                }
                TitleType.CALLS -> {
                    val calls = objects.filterIsInstance<CallInfoJni>().toTypedArray()
                    createSearchCallsABPeerItems(calls, lastSearchString)
                        .forEach { abPeers.add(it) }
                }
                TitleType.CONTACTS, TitleType.SERVER_SEARCH -> {
                    val appRemoteContacts = objects.filterIsInstance<ContactInfo>().toTypedArray()
                    createSearchContactsABPeerItems(appRemoteContacts, lastSearchString, titleType)
                        .forEach { abPeers.add(it) }
                }
                else -> {}
            }
            // Runs on the background thread, before the results event is posted.
            SearchHandler.searchFinished()
            EventBus.getDefault().post(EventSearchResults(abPeers, titleType, lastSearchString))
        }
    }

    /**
     * Records the text the peer was found by, and uses i as its title order unless running on
     * Android TV.
     */
    fun setSearchPeerOptions(
        abPeerItem: ABPeerItem,
        lastSearchString: String,
        i: Int) {
        with(abPeerItem) {
            setFoundByText(lastSearchString)
            this.titleOrderValue = if (isAndroidTv) {
                TitleType.NONE.ordinal
            } else {
                i
            }
        }
    }

    /**
     * Mutates the passed SpannableString. Only the first case-insensitive occurrence gets bold and
     * the color. If nothing matches, or textSearch is empty, the name is shown without
     * highlighting.
     */
    fun setSpannableText(view: TextView, nameSpan: SpannableString, textSearch: String, textStyleColor: Int) {
        if (textSearch.isEmpty()) {
            view.text = nameSpan
            return
        }
        val textSearchStart = nameSpan.indexOf(textSearch, ignoreCase = true)
        // The span length is taken from the search text, which equals the length of the matched
        // text in the original name.
        val textSearchEnd = textSearch.length
        // indexOf returns -1 when the search text is not in the name, and then no span is set.
        if (textSearchStart >= 0) {
            nameSpan.setSpan(StyleSpan(Typeface.BOLD),
                textSearchStart,
                textSearchStart + textSearchEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            nameSpan.setSpan(ForegroundColorSpan(textStyleColor),
                textSearchStart,
                textSearchStart + textSearchEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = nameSpan
    }
}
