package com.prilavel.gui.fragments.search.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.model.SelectionMode
import com.prilavel.videochat.databinding.FragmentSearchBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.utils.search.SearchHandler
import com.vc.utils.search.SearchTypes
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.sample

class SearchFragment : Fragment() {
    private var _binding: FragmentSearchBinding? = null

    private val searchViewModel: SearchViewModel by viewModels()

    private lateinit var sessionABPeerItems: BaseSelectionSession<ABPeerItem>
    private lateinit var sessionStrings: BaseSelectionSession<String>

    private var shouldScrollToTop = false

    private suspend fun observeSearchPrefix() {
        val prefixFlow = searchViewModel.searchPrefix

        // Empty prefixes are skipped, so clearing the prefix never reaches the search view.
        prefixFlow.filter { string -> string.isNotEmpty() }
                .collectLatest { value ->
            searchView.setPrefix(value)
        }
    }

    private suspend fun observeSearchResults() {
        val collection = searchViewModel.searchResultsList
                .sample(100)

        collection.collectLatest { value ->

            val resultTypesLoaded: List<ABTitleItem.TitleType> = searchViewModel.resultsTypesLoadedList.value

            val minSearchLength = 3
            val value1 = searchViewModel.searchText.value.length >= minSearchLength
            val searchType = SearchHandler.searchType
            // all expected result sections have been loaded
            val everySearchTypeLoaded = when (searchType) {
                SearchTypes.CONTACTS, SearchTypes.ADD_CONTACTS, SearchTypes.TRANSFER, SearchTypes.ADD_CHATS ->
                    resultTypesLoaded.size == (if (!value1 || SearchHandler.searchTypeAdd()) 1 else 2) // load everything

                SearchTypes.CHATS, SearchTypes.FORWARD, SearchTypes.CALLS ->
                    resultTypesLoaded.size == (if (!value1) 2 else 3) // load everything

            }

            searchAdapter.submitList(value.toList()) {
                // The binding may be null if the view was destroyed before the diff finished, in
                // which case this block is skipped.
                _binding?.run {
                    val itemCount = searchRecyclerView.layoutManager
                    val firstIndex = (itemCount as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
                    // Jumps back to the top only when a scroll was requested or the first fully
                    // visible row is index 0 or unknown (-1). A user who has scrolled down keeps
                    // their position.
                    if (shouldScrollToTop || firstIndex <= 0) {
                        searchRecyclerView.scrollToPosition(0)
                        shouldScrollToTop = false
                    }

                    if (SearchHandler.searchTypeAdd()) {
                        searchViewModel.markSelectedAndWasSelected(value)
                    }
                }
            }

            if (everySearchTypeLoaded && !SearchHandler.searchTypeAdd()) {
                // only the search placeholder is shown, or nothing was found for a non-empty query
                val scamCaseCondition = value.size == 1 && value[0].itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER
                val scamCondition = value.isNotEmpty()
                val searchTextNotEmpty = searchText.isNotEmpty()
                // Shows "not found" when the list holds only the search placeholder, or when it is
                // empty while the query is non-empty. For example, an empty list with query "ab"
                // gives true, and an empty list with an empty query gives false.
                var predictNotFound = scamCaseCondition || (!scamCondition && searchTextNotEmpty)
                setNotFoundViewVisibility(predictNotFound)
            }

            // An empty query always hides the "not found" view. This runs after the check above,
            // so it overrides that result.
            if (searchViewModel.searchText.value.isEmpty()) {
                setNotFoundViewVisibility(false)
            }

        }
    }

    private suspend fun observeSelectionMode() {
        if (SearchHandler.searchTypeAddChats()) {
            sessionABPeerItems.state.collect() {
                when (it) {
                    is SelectionMode.Multiselect<*> -> {
                        val selectionInTypedList = it.selected as Iterable<ABPeerItem>
                        // Peers without chat data are dropped, so the UI receives only real chat
                        // ids.
                        val mappedChatIds = selectionInTypedList.mapNotNull { item -> item.chatData?.chatId }
                        updateSelectionUI(mappedChatIds)
                    }

                    is SelectionMode.Idle -> updateSelectionUI(emptyList())
                }
            }
        } else {
            sessionStrings.state.collect() {
                when (it) {
                    is SelectionMode.Multiselect<*> -> {
                        val selectionInTypedList = it.selected as Collection<String>
                        updateSelectionUI(selectionInTypedList)
                    }

                    is SelectionMode.Idle -> updateSelectionUI(emptyList())
                }
            }
        }
    }
}
