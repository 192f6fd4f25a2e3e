/*
 * Shows a search screen for contacts, chats and calls, driven by a search view that is added to
 * the activity's toolbar. Typing sets searchTextData and schedules searchRunnable on the engine
 * handler after a short pause. Results come back through the main-thread event handlers, which
 * pass them to SearchUtils.updateSearch; the view model's searchResultsList is observed and
 * submitted to searchAdapter. In ADD_CONTACTS mode the list is multi-select: selectedIds fills a
 * grid and enables a save button that acts on addType and then leaves the screen. onStop sends the
 * selection back in EventSendSelectedItems unless it was already applied.
 */
package com.prilavel.gui.fragments.search

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.data.ContactsListRepositoryImpl
import com.prilavel.domain.ContactListObserver
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.logic.addPeersToGroupChat
import com.prilavel.gui.logic.addUserToNewGroup
import com.prilavel.gui.logic.invitePeersToCall
import com.prilavel.gui.logic.returnToEditGroupFragment
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.views.TCSearchView
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentSearchBinding
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.ContactGuiFiller
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.intent.CustomIntent
import com.vc.events.EventChatsSearchEnd
import com.vc.events.EventContactWasUnselectedFromGrid
import com.vc.events.EventLastCallsSearchResults
import com.vc.events.EventSearchLocalResults
import com.vc.events.EventSearchServerResults
import com.vc.events.EventSearchWActionBar
import com.vc.events.EventSendSelectedItems
import com.vc.events.EventShowChatFragment
import com.vc.events.chat.EventFavoritesChatCreated
import com.vc.gui.dialogs.SearchPrefixDialogFragment
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.gui.logic.adapters.diff_util.AddConferenceMembersGridAdapter
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.VCEngine
import com.vc.model.search.SearchTypes
import com.vc.utils.SearchUtils
import com.vc.utils.SoftKeyboardUtils
import com.vc.utils.log.AppLogger
import e2.a_2
import org.greenrobot.eventbus.ThreadMode

/**
 * Gets contact row changes through the ContactListObserver callback and theme colors through
 * ThemeChangeListener.
 */
class SearchFragment : Fragment(), ThemeChangeListener, ContactListObserver {

    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if used before onCreateView has inflated the binding.
     */
    private val binding get() = _binding!!
    private lateinit var searchAdapter: ItemsListAdapter
    private lateinit var addUserAdapter: AddConferenceMembersGridAdapter
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var searchView: TCSearchView
    private lateinit var toolbar: MaterialToolbar
    /**
     * Set when setSearchView puts saved text back into the field, so that the text-change callback
     * this causes is ignored once and does not start a new search.
     */
    private var useSavedText: Boolean = false
    /**
     * Ordinal of a SearchTypes value, read from the SEARCH_TYPE argument; ADD_CONTACTS and FORWARD
     * change the screen's behaviour.
     */
    private var searchType: Int = 0
    /**
     * One of the literal values tested in onAddBtnClicked, such as "ADD_TO_CONFERENCE"; any other
     * value saves nothing but still leaves the screen.
     */
    private var addType = ""
    private var itemIdToAdd: String = ""
    /**
     * Cleared by the save button so onStop does not send the selection again after it has been
     * applied.
     */
    private var saveSelected = true
    private var showHistoryChecked: Boolean = false
    /**
     * Set when chat or call results arrive, so the next list submission scrolls back to the top.
     */
    private var chatsOrCallAdded = false
    /**
     * Set on each typed change; the submitList callback scrolls once and then clears it.
     */
    private var canScroll = false
    /**
     * Starts as "" so the non-null read in searchText holds until text is set.
     */
    private val searchTextData = MutableLiveData("")
    private lateinit var preferences: PreferencesManager
    private var canShowDirectorySearch = false
    /**
     * Becomes true only after local contact, chat or call results arrive. Server results and the
     * not-found placeholder are ignored until then, and each keystroke resets it.
     */
    private var serverSearchCanStart = false


    private val myId: String
        get() = MyProfile.getMyId()

    private val searchText: String
        get() {
            // Latin ë is mapped to Cyrillic ё so both spellings match the same entries.
            var search = searchTextData.value!!
            search = search.replace("ë", "ё")
            // "е" followed by a combining diaeresis is normalized to "ё"
            search = search.replace("е\u0308", "ё")
            // Trims by hand: st moves past leading characters at or below a space, then end moves
            // back past trailing ones. For "  ab " st stops at 2 and end at 3, giving "ab"; an
            // all-blank string gives "".
            var st = 0
            var end = search.length - 1
            var isTrim = false
            while (st <= end) {
                val index = if (!isTrim) st else end
                val match = search[index] <= ' '
                if (!isTrim) {
                    if (!match) isTrim = true else st++
                } else {
                    if (match) end-- else break
                }
            }
            return search.subSequence(st, end + 1).toString()
        }

    /**
     * One shared instance, so showSearch can cancel the pending search before posting it again.
     */
    private val searchRunnable = Runnable { search() }

    private val searchTextListener = object : TCSearchView.TCOnQueryTextListener {
        // Submitting only hides the keyboard, because the search already runs as the text changes.
        override fun onQueryTextSubmit(query: String) = true.also {
            SoftKeyboardUtils.hideSoftKeyboard(searchView)
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // A normal edit stores the text, allows one scroll to the top and holds back server
            // results until local ones arrive again; the result of showSearch is returned.
            return if (!useSavedText) {
                serverSearchCanStart = false
                canScroll = true
                // The value is set at once, so searchText already returns the new text right
                // after this call.
                searchTextData.value = newText
                showSearch(newText)
            } else {
                // Swallows the single callback caused by setSearchView restoring the text, then
                // goes back to normal handling.
                useSavedText = false
                false
            }

        }

    }

    private val searchScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Hides the keyboard as soon as the user starts dragging the list.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                SoftKeyboardUtils.hideSoftKeyboard(searchView)
            }
        }
    }

    companion object {
        const val TAG = "SearchFragment"
        const val SEARCH_TYPE = "SEARCH_TYPE"
        const val ITEM_ID_TO_ADD = "ITEM_ID_TO_ADD"
        const val ADD_TYPE = "ADD_TYPE"
        const val SHOW_HISTORY_CHECKED = "SHOW_HISTORY_CHECKED"
        /**
         * Debounce in milliseconds between the last keystroke and the search.
         */
        private const val WAIT_DETAILS_DELAY = 300
    }

    /**
     * Must run before observeViewModel, because the results observer uses searchAdapter and the
     * selection observer uses addUserAdapter.
     */
    private fun initRecyclerView() {
        binding.searchRecyclerView.apply {
            searchAdapter = ItemsListAdapter()
            adapter = searchAdapter
            searchAdapter.setSearch(true)
            (itemAnimator as SimpleItemAnimator).u()
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            addOnScrollListener(searchScrollListener)
        }

        binding.addUsersRecycler.apply {
            // Two-column grid for the contacts already selected.
            layoutManager = GridLayoutManager(requireContext(), 2)
            addUserAdapter = AddConferenceMembersGridAdapter()
            adapter = addUserAdapter
        }

        setupGroupItemClickListener()
        setOnShowProfileClickListener()
        setupMultiSelectClickListener()
        setOnFavouriteChatClickListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created here so the view model exists before onViewCreated sets up the observers.
        searchViewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("StringFormatMatches")
    private fun observeViewModel() {
        searchViewModel.searchResultsList.observe(viewLifecycleOwner) {
            // The list is copied so the adapter gets a new instance to compare against the current
            // one.
            searchAdapter.submitList(it.toList()) {
                // Scrolls to the top once after the user typed or after chat or call results were
                // merged, then clears both flags.
                if (canScroll || chatsOrCallAdded) {
                    binding.searchRecyclerView.scrollToPosition(0)
                    canScroll = false
                    chatsOrCallAdded = false
                }
                if (searchType == SearchTypes.ADD_CONTACTS.ordinal) {
                    // In add-contacts mode the new rows are marked again with the current
                    // selection after each submission.
                    searchViewModel.markSelectedAndWasSelected(searchViewModel.searchResultsList.value!!)
                }
            }
            // Check for result after server search & show placeholder
            if (serverSearchCanStart && searchType != SearchTypes.ADD_CONTACTS.ordinal) {
                val data = it.toList()
                setNotFoundViewVisibility(
                    if (data.size == 1 && data[0].itemType == AddressBookItem.ItemType.SEARCH_PLACEHOLDER) true
                    else it.toList().isEmpty() && searchText.isNotEmpty()
                )
            }
        }

        searchViewModel.selectedIds.observe(viewLifecycleOwner) {
            val peerCount =
                VCEngine.getManagers().appLogic.conferenceManager.currentConferenceSettings.maxPeerCount
            // The participant limit applies only when adding to a conference that is not a P2P
            // call.
            val addToConference = addType == "ADD_TO_CONFERENCE"
                    && !VCEngine.getManagers().appLogic.conferenceManager.isP2PCall

            binding.addUsersSaveBtn.isEnabled =
                if (addToConference) {
                    // Allowed only while the selection plus the count from
                    // getParticipantsCountByOrder(3) stays within maxPeerCount. With a limit of 10
                    // and 7 counted, 3 picks enable the button and 4 do not.
                    it.size > 0 && it.size + ParticipantsStorage.getParticipantsCountByOrder(3) <= peerCount
                } else {
                    it.size > 0
                }

            // The grid of chosen contacts is hidden while nothing is selected.
            binding.addUsersRecyclerLayout.visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
            binding.addUsersCountInfo.text =
                String.format(getString(com.prilavel.media.R.string.group_added), it.size)
            addUserAdapter.onSelected(it.toList())

        }
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSearchWActionBar) {
        // Adds a new search view to the toolbar when this event arrives.
        setSearchView()
        w5.c_2.c().p(event)
    }

    override fun onItemUpdated(position: Int) {
        // Updates can arrive before onViewCreated builds the adapter; the change is posted to the
        // list view rather than applied at once.
        if (::searchAdapter.isInitialized) {
            binding.searchRecyclerView.post {
                searchAdapter.notifyItemChanged(position)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        w5.c_2.c().n(this)
        ContactsListRepositoryImpl.attachObserver(this)
        // A new search view is added on each start, and removeSearchView takes it out in onStop.
        setSearchView()
        SoftKeyboardUtils.showSoftKeyboard(searchView.searchET)
    }

    override fun onStop() {
        super.onStop()
        w5.c_2.c().r(this)

        // Reports the selection with fromSearch set to true; the EventSendSelectedItems handler
        // here ignores such events, so the fragment does not take back its own report.
        if (saveSelected) {
            w5.c_2.c().l(
                EventSendSelectedItems(
                    true, searchViewModel.selectedIds.value!!,
                    searchViewModel.wasSelectedIds.value!!,
                    binding.switchShowHistory.isChecked
                )
            )
        }
        // Observers are detached in the reverse order to onStart.
        ContactsListRepositoryImpl.detachObserver(this)
        removeSearchView()
        SoftKeyboardUtils.hideSoftKeyboard(searchView.searchET)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        setNotFoundViewVisibility(false)
        observeViewModel()
        setTheme()
        // The arguments are read before requestContacts and settingUpAddUsersViews, which branch
        // on them.
        searchType = requireArguments().getInt(SEARCH_TYPE, 0)
        itemIdToAdd = requireArguments().getString(ITEM_ID_TO_ADD, "")
        addType = requireArguments().getString(ADD_TYPE, "")
        showHistoryChecked = requireArguments().getBoolean(SHOW_HISTORY_CHECKED, false)
        // Must be set before requestContacts, which reads isShowGroups.
        preferences = PreferencesManager(requireContext())

        // Loads the full list only when there is no text; the field starts as "", so this holds on
        // a first open.
        if (searchText.isEmpty())
            requestContacts()

        settingUpAddUsersViews()

        canShowDirectorySearch = SearchUtils.hasDirectorySearch()
        setDirectoryButton(binding.searchDirectoryBtn.searchDirectoryBtnLayout)

        with(binding.switchShowHistory) {
            visibility =
                if (addType == "ADD_TO_EXISTING_GROUP_CHAT")
                    View.VISIBLE
                else
                    View.GONE
            isChecked = showHistoryChecked
        }
    }

    override fun setTheme() {
        super<ThemeChangeListener>.setTheme()
        // The checked state is matched first; the empty state matches every other case.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked), intArrayOf()
        )
        val thumbColors = intArrayOf(
            getPrimaryColor(), -3355444
        )
        // One color list is used for both the thumb and the track.
        val thumbColorStateList = ColorStateList(states, thumbColors)
        binding.switchShowHistory.apply {

            setTextColor(getPrimaryTextColor())
            thumbTintList = thumbColorStateList
            trackTintList = thumbColorStateList
            setBackgroundColor(getBackgroundColor())
        }
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatsSearchEnd) {
        AppLogger.i(SearchUtils.SEARCH_ACTIONS_TAG, "Chat search results count: ${event.foundChats.size}")
        // Chat results are merged into the current search, with contacts and calls left as null.
        SearchUtils.updateSearch(null, event.foundChats, null, searchType, searchText, false)
        // Local results have arrived, so server results may now be merged and the not-found view
        // may be judged.
        serverSearchCanStart = true
        chatsOrCallAdded = true
        w5.c_2.c().p(event)
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLastCallsSearchResults) {
        AppLogger.i(SearchUtils.SEARCH_ACTIONS_TAG, "Call search results count: ${event.foundCalls.size}")
        SearchUtils.updateSearch(null, null, event.foundCalls, searchType, searchText, false)
        serverSearchCanStart = true
        chatsOrCallAdded = true
        w5.c_2.c().p(event)
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSearchLocalResults) {
        AppLogger.i(SearchUtils.SEARCH_ACTIONS_TAG, "Contact search results count: ${event.foundContacts.size}")
        // Contact results do not set chatsOrCallAdded, so they cause no extra scroll to the top.
        SearchUtils.updateSearch(event.foundContacts, null, null, searchType, searchText, false)
        serverSearchCanStart = true
        w5.c_2.c().p(event)
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSearchServerResults) {
        // Ensure results are suitable for current request
        AppLogger.i(SearchUtils.SEARCH_ACTIONS_TAG, "Contact search server results count: ${event.results.size}")
        // Drops a late response for an earlier query: the first result is checked against the
        // current text. An empty result set always passes.
        if (event.results.size != 0 && !isCurrentResults(event.results[0])) {
            w5.c_2.c().p(event)
            return
        }
        // Server contacts are merged only after local results are in and not while multi-select is
        // on; the final true argument marks them as server results.
        if (serverSearchCanStart && !searchAdapter.isMultiselectOn()) {
            SearchUtils.updateSearch(event.results, null, null, searchType, searchText, true)
        }
        // The loader is removed even when nothing was merged.
        searchViewModel.removeLoaderIfNeed()
        w5.c_2.c().p(event)
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSendSelectedItems) {
        // Takes a selection only if it came from elsewhere and this screen is adding contacts.
        if (!event.fromSearch && searchType == SearchTypes.ADD_CONTACTS.ordinal)
            searchViewModel.fillSelectedIds(event.selectedIds, event.wasSelectedIds)
        w5.c_2.c().p(event)
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowChatFragment) {
        launchChatFragment(event.chatIntentData)
        w5.c_2.c().p(event)
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactWasUnselectedFromGrid) {
        // A contact removed from the selected grid is also unselected in the list.
        searchViewModel.changeSelectedState(event.abPeerItem)
        w5.c_2.c().p(event)
    }

    @w5.k_2(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFavoritesChatCreated) {
        AppLogger.d(TAG, "EventFavoritesChatCreated")
        // Called after the favorites chat has been created, from the branch in
        // setOnFavouriteChatClickListener.
        searchViewModel.updateFavouriteChat()
        openFavouriteChat()
        w5.c_2.c().p(event)
    }

    private fun isCurrentResults(foundPeer: ContactInfo): Boolean {
        // Case-insensitive match on display, first and last name. The id is not lowercased, so it
        // matches only the lowercased text; "Ann" becomes "ann" and matches the display name
        // "Joanna".
        val search = searchText.lowercase()

        if (search.isEmpty()) return true
        if (foundPeer.GetId().contains(search)) return true
        if (foundPeer.GetDisplayName().lowercase().contains(search)) return true
        if (foundPeer.GetFirstName().lowercase().contains(search)) return true
        if (foundPeer.GetLastName().lowercase().contains(search)) return true

        return false
    }

    private fun launchChatFragment(data: ChatIntentData) {
        AppLogger.d(TAG, "Receive EventShowChatFragment")
        // Forward searches use their own action to reach the chat screen.
        val actionId = if(searchType == SearchTypes.FORWARD.ordinal) R.id.action_search_sharing_to_chatFragment
        else R.id.action_search_to_chatFragment
        a_2.a(this)
            .E(actionId, bundleOf(
                CustomIntent.EXTRA_CHAT_INTENT to data
            ), null)
    }

    private fun onAddBtnClicked(set: Collection<String>) {
        // The set is applied according to addType; an unknown value does nothing here but still
        // goes on to the steps below.
        when (addType) {
            "ADD_TO_EXISTING_GROUP_CHAT" ->
                set.addPeersToGroupChat(itemIdToAdd, binding.switchShowHistory.isChecked)
            "ADD_TO_NEW_GROUP" ->
                set.addUserToNewGroup(itemIdToAdd)
            "ADD_TO_CONFERENCE" ->
                set.invitePeersToCall()
            "ADD_TO_EXISTING_GROUP" ->
                set.returnToEditGroupFragment(parentFragmentManager)
        }
        // The search view is taken out of the toolbar before leaving the screen.
        removeSearchView()

        // Conference adds go through the activity's supportFragmentManager; every other type goes
        // through a_2.a(this).
        if (addType == "ADD_TO_CONFERENCE") {
            requireActivity().supportFragmentManager.H0()
            requireActivity().supportFragmentManager.H0()
        } else {
            a_2.a(this).G()
            a_2.a(this).G()
        }
    }

    private fun removeSearchView() {
        for (i in 0..toolbar.childCount) {
            if (toolbar.getChildAt(i) is TCSearchView)
                toolbar.removeViewAt(i)
        }
    }

    private fun requestContacts() {
        // In add-contacts mode the list is requested with the earlier selection so those rows show
        // as chosen; isShowGroups picks the group list or the peer list.
        if (searchType == SearchTypes.ADD_CONTACTS.ordinal) {
            if (preferences.isShowGroups)
                ContactGuiFiller.requestGroupsListWithSelected(searchViewModel.wasSelectedIds.value)
            else
                ContactGuiFiller.requestPeersListWithSelected(searchViewModel.wasSelectedIds.value)
        } else {
            if (preferences.isShowGroups)
                ContactGuiFiller.requestGroupsList()
            else
                ContactGuiFiller.requestPeersList()
        }
    }

    private fun search() {
        // Reads the trimmed text when the delayed runnable runs, so only the latest text is
        // searched.
        SearchUtils.actionSearch(searchText, searchType)
    }

    private fun setDirectoryButton(searchDirectoryBtn: View) {
        // Used for both the layout button and the search view's button; each click searches the
        // directory with the current trimmed text.
        searchDirectoryBtn.visibility = if (canShowDirectorySearch) View.VISIBLE else View.GONE
        searchDirectoryBtn.setOnClickListener {
            SearchUtils.openDirectorySearch(searchText)
        }
    }

    private fun setNotFoundViewVisibility(visibility: Boolean) {
        binding.notFoundLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun setOnFavouriteChatClickListener() =
        searchAdapter.setOnFavouriteChatClickListener {
            // The favorites chat is the chat whose peer id is built from the user's own id. If it
            // does not exist it is created and opened later by EventFavoritesChatCreated;
            // otherwise it opens now.
            if (!JniChatManager.GetInstance()
                    .IsChatExist(JniChatManager.GetInstance().PeerIdChat(myId))
            ) {
                JniChatManager.GetInstance().CreateFavoritesChat()
            } else {
                openFavouriteChat()
            }
        }

    private fun setOnShowProfileClickListener() =
        searchAdapter.onShowProfileClickListener = { item ->
            ContactActions.showProfile(requireContext(), item.peerId)
        }

    private fun openFavouriteChat() {
        a_2.a(this).E(
            R.id.action_search_to_chatFragment, bundleOf(
                CustomIntent.EXTRA_CHAT_INTENT to ChatIntentData(
                    JniChatManager.GetInstance().PeerIdChat(myId), false, myId
                )
            ), null
        )
    }

    private fun setSearchView() {
        // Add SearchView to the ActionBar.
        toolbar = (requireActivity() as MainActivity).materialToolbar
        searchView = TCSearchView(requireContext())
        searchView.setOnQueryTextListener(searchTextListener)
        searchView.onActionViewExpanded()

        // Saved text is put back with the cursor at its end, and useSavedText makes the
        // text-change callback skip it.
        with(searchText) {
            if (this.isNotEmpty()) {
                useSavedText = true
                searchView.searchET.setText(this)
                searchView.searchET.setSelection(this.length)
            }
        }

        setDirectoryButton(searchView.directoryBnt)

        // The chosen prefix is passed back to the search view through the dialog's callback.
        searchView.settingsBtn.setOnClickListener {
            SearchPrefixDialogFragment.getInstance { prefix ->
                searchView.setPrefix(prefix)
            }.show(childFragmentManager, "prefix")
        }

        searchView.cancelBtn.setOnClickListener {
            // Clearing the field goes through onQueryTextChange, which reloads the full list.
            searchView.searchET.setText("")
        }

        searchView.backBtn.setOnClickListener {
            val activity = requireActivity()
            if (activity is MainActivity) {
                activity.onSupportNavigateUp()
            } else {
                a_2.a(this).G()
            }
        }

        // Add-contacts mode hides the directory and prefix buttons and turns on multi-select in
        // the adapter.
        if (searchType == SearchTypes.ADD_CONTACTS.ordinal) {
            searchView.directoryBnt.visibility = View.GONE
            searchView.settingsBtn.visibility = View.GONE
            searchAdapter.isMultiselectOn = true
        }

        // Appended after any existing toolbar children.
        toolbar.addView(searchView, toolbar.childCount)

    }

    private fun settingUpAddUsersViews() {
        binding.addUsersListLayout.visibility =
            if (searchType == SearchTypes.ADD_CONTACTS.ordinal) View.VISIBLE else View.GONE


        binding.addUsersSaveBtn.setOnClickListener {
            // Stops onStop from sending the selection again once it has been applied.
            saveSelected = false

            val set = mutableSetOf<String>()

            // Conference invites use only the new picks; other add types also keep the earlier
            // selection, and the set merges duplicate ids.
            if (addType != "ADD_TO_CONFERENCE") {
                searchViewModel.wasSelectedIds.value?.let { set.addAll(it) }
            }
            searchViewModel.selectedIds.value?.let { set.addAll(it) }
            onAddBtnClicked(set)
        }
    }

    private fun setupGroupItemClickListener() {
        searchAdapter.onGroupItemClickListener = searchViewModel::changeGroupOpenState
    }

    private fun setupMultiSelectClickListener() {
        searchAdapter.onMultiSelectClickListener = searchViewModel::changeSelectedState
    }

    private fun showSearch(newText: String?): Boolean {
        // Untrimmed text decides the branch, so text made only of spaces still schedules a search,
        // but with "" as its text.
        return if (!TextUtils.isEmpty(newText)) {
            MyProfile.getSearchHandler().searchFinished()
            // Server results are cleared only once the trimmed text has at least 3 characters.
            if (searchText.length >= 3) {
                SearchUtils.clearServerResults(searchType, searchText)
            }
            // Use a handler to delay the search.
            VCEngine.getHandler().removeCallbacks(searchRunnable)
            VCEngine.getHandler().postDelayed(
                searchRunnable, WAIT_DETAILS_DELAY.toLong()
            )
            true
        } else {
            // Empty text brings back the full contact list and hides the not-found view.
            requestContacts()
            setNotFoundViewVisibility(false)
            false
        }
    }

}
