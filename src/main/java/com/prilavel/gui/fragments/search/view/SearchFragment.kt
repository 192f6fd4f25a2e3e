/*
 * Drives a search screen that works in three modes picked by the global SearchHandler.searchType:
 * plain search, multi-select for adding contacts or chats to a destination, and picking a call
 * transfer target. Typed text is normalized and debounced, then handed to SearchHandler. Result
 * events from EventBus are forwarded into SearchResultsManager, and the view model's results flow
 * is rendered into one RecyclerView. A TCSearchView is built in onResume and placed into a
 * toolbar, either the fragment's own in tablet mode or the activity's, and it is removed again in
 * onPause. The screen ends by navigating up, by posting a fragment result, or by writing the
 * chosen transfer contact into the previous back stack entry.
 */
package com.prilavel.gui.fragments.search.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prilavel.gui.addition.chats.model.AddChatsKey
import com.prilavel.gui.addition.contacts.model.AddContactsKey
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.Destination
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.dialogs.SearchDialogFactory
import com.prilavel.gui.dialogs.SearchPrefixDialog
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment
import com.prilavel.gui.fragments.search.model.SearchKey
import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.gui.views.TCSearchView
import com.prilavel.gui.views.chip.BaseChip
import com.prilavel.gui.views.chip.setChipListener
import com.prilavel.media.R as MediaR
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentSearchBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.ContactGuiFiller
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABTitleItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventLastCallsSearchResults
import com.vc.events.EventSearchLocalResults
import com.vc.events.EventSearchServerResults
import com.vc.events.EventSearchWActionBar
import com.vc.events.chat.EventChatsFound
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.listeners.OpenWebListener
import com.vc.model.ChatItemsHolder
import com.vc.model.VCEngine
import com.vc.utils.SoftKeyboardUtils
import com.vc.utils.log.AppLogger
import com.vc.utils.search.SearchHandler
import com.vc.utils.search.SearchRecentManager
import com.vc.utils.search.SearchResultsManager
import com.vc.utils.search.SearchTypes
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : Fragment(), ThemeChangeListener {
    /**
     * Non-null only between onCreateView and onDestroyView; code that may run after the view is
     * gone reads this field directly and skips its work when it is null.
     */
    private var _binding: FragmentSearchBinding? = null

    /**
     * Throws IllegalStateException when used outside the view's lifetime, so callbacks that can
     * outlive the view must go through _binding instead.
     */
    private val binding get() =
        _binding ?: error("FragmentSearchBinding == null")

    /**
     * At most one of these two sessions is assigned, inside the view model factory below; the
     * other stays null.
     */
    private var sessionABPeerItems: BaseSelectionSession<ABPeerItem>? = null
    private var sessionStrings: BaseSelectionSession<String>? = null

    /**
     * The factory lambda runs on first access of searchViewModel and reads addingParams, so
     * onViewCreated must read the arguments before anything touches the view model. In add-chats
     * mode with params, the selection session compares peer items by chat id. Otherwise it uses a
     * string session keyed AddContactsKey when adding contacts with params, or SearchKey in every
     * other case.
     */
    private val searchViewModel: SearchViewModel by viewModels {
        if (SearchHandler.searchTypeAddChats() && addingParams != null) {
            sessionABPeerItems =
                SelectionManager.getSession(AddChatsKey) { first: ABPeerItem, second: ABPeerItem ->
                    first.getChatData()?.chatId == second.getChatData()?.chatId
                }
        } else {
            sessionStrings =
                SelectionManager.getSession(
                    if (addingParams != null && SearchHandler.searchTypeAddContacts()) AddContactsKey else SearchKey,
                ) { first: String, second: String -> first == second }
        }
        SearchViewModel.provideFactory(
            sessionStrings,
            sessionABPeerItems,
            addingParams,
            requireActivity().application,
        )
    }
    /**
     * Starts as an empty string so the non-null assertion in searchText holds. It is written with
     * postValue, so its value can lag behind the text the listener has just received.
     */
    private val currentSearchQuery = MutableLiveData("")

    /**
     * Assigned in setupInitialState and read by requestContacts, so requestContacts must not run
     * before that.
     */
    private lateinit var preferences: PreferencesManager

    private val myId: String
        get() = MyProfile.getMyId()

    private val searchText: String
        get() {
            return currentSearchQuery.value!!
                .replace("\u00eb", "\u0451") // Latin ë
                .replace("\u0435\u0308", "\u0451") // е + combining diaeresis (decomposed)
                .trim { it <= ' ' }
        }

    private lateinit var searchAdapter: ItemsListAdapter

    private lateinit var searchView: TCSearchView

    /**
     * Set just before a stored query is written back into the new search field, so the next
     * text-change callback is swallowed instead of starting a new search.
     */
    private var shouldRestorePreviousQuery: Boolean = false

    /**
     * Set on each user edit and consumed by the next results emission, so only the first list
     * after typing scrolls back to the top.
     */
    private var shouldScrollToTop: Boolean = false

    /**
     * Item count at which the last chat page was requested; it works as the scroll threshold for
     * loading the next page in add-chats mode.
     */
    private var totalChatItemCount = 0

    private var addingParams: AddingParams? = null

    /**
     * In tablet mode the fragment's own layout toolbar is used; otherwise the activity is cast to
     * MainActivity and its shared toolbar is used.
     */
    private val toolbar: MaterialToolbar
        get() {
            if (requireActivity().isTabletMode) {
                return binding.toolbar
            } else {
                return (activity as MainActivity).materialToolbar
            }
        }

    /**
     * Prefixes recognized at the start of the input; applyPrefixToSearchInput swaps the first one
     * found for the chosen prefix.
     */
    private val allPrefixes = listOf("#sip:", "#h323:", "#rtsp:", "#tel:", "\\c\\")

    private val searchTextListener: TCSearchView.TCOnQueryTextListener =
        object : TCSearchView.TCOnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                // Consumes the restore flag set in setupSearchView, so putting back the saved text
                // neither resets the view model's search text nor forces a scroll.
                if (shouldRestorePreviousQuery) {
                    shouldRestorePreviousQuery = false
                    return false
                }
                // The raw text is posted for searchText, while handleSearchTextChange decides
                // between a debounced search and reloading the contact list.
                shouldScrollToTop = true
                currentSearchQuery.postValue(s)
                return handleSearchTextChange(s)
            }

            // Submitting only hides the keyboard; the search itself is already driven by text
            // changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                SoftKeyboardUtils.hideSoftKeyboard(searchView)
                return true
            }
        }

    /**
     * Debounces typing: each change cancels the pending run, and a non-empty text schedules a new
     * one WAIT_DETAILS_DELAY ms later. For example, typing "a" and then "b" within 20 ms leaves
     * one run, which reads the normalized searchText ("ab") when it fires rather than the
     * argument. Clearing the view model's text first hides stale results until the run happens.
     * Empty text reloads the default list and returns false.
     */
    private fun handleSearchTextChange(s: String): Boolean {
        VCEngine.getHandler().removeCallbacks(searchRunnable)
        searchViewModel.setSearchText("")
        if (s.isNotEmpty()) {
            SearchHandler.searchFinished()
            VCEngine.getHandler().postDelayed(searchRunnable, WAIT_DETAILS_DELAY)
            return true
        } else {
            requestContacts()
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The view model outlives the view, and the listener touches the adapter and binding, so
        // it is detached here.
        searchViewModel.itemChangeListener = null
    }

    /**
     * Pushes the current normalized text into the view model, empties the shown list and asks
     * SearchHandler to search, in that order, so new result events fill a cleared list.
     */
    private val searchRunnable =
        Runnable {
            searchViewModel.setSearchText(searchText)
            searchViewModel.clearSearchList()
            SearchHandler.actionSearch(searchText)
        }

    /**
     * Walks the children from the end so removeViewAt does not shift views that are still to be
     * checked. For example, with children [title, search, search] it removes indices 2 and then 1
     * without skipping either.
     */
    private fun removeSearchView() {
        val count = toolbar.childCount
        for (i in count - 1 downTo 0) {
            if (toolbar.getChildAt(i) is TCSearchView) {
                toolbar.removeViewAt(i)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the typed getParcelable on API 33 and later and the deprecated call below that. The
        // value is null when navigate was called without adding params.
        addingParams =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable(DESTINATION_KEY, AddingParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getParcelable(DESTINATION_KEY)
            }
        // Views come first, then observers (which create the view model), then the initial state,
        // which needs preferences and may call requestContacts.
        initViews()
        setupObservers()
        setupInitialState()

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(SearchHandler.searchTypeTransfer()) {
                override fun handleOnBackPressed() {
                    returnBackFromTransfer()
                }
            },
        )
    }

    private fun initViews() {
        initRecyclerView()
        setupHistorySwitch()
        // The selected-chips row appears only in add modes, where the directory button is not set
        // up; transfer mode additionally shows the manual entry row.
        binding.containerChipsSelected.visibility = if (SearchHandler.searchTypeAdd()) View.VISIBLE else View.GONE
        if (SearchHandler.searchTypeAdd()) {
            setupAddSearchViews()
            setupChipsSelectedListener()
        } else {
            setupDirectoryButton()
        }
        if (SearchHandler.searchTypeTransfer()) {
            setupTransferManualRow()
        }
    }

    private fun setupObservers() {
        observeSearchResults()
        observeSelectionMode()
        setupItemChangeListener()
        observeSearchPrefix()
    }

    private fun observeSearchPrefix() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while RESUMED, because applyPrefixToSearchInput uses searchView, which
            // is created in onResume, and an empty prefix is ignored.
            this@SearchFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                searchViewModel.searchPrefix.collect { prefix ->
                    if (prefix.isNotEmpty()) {
                        applyPrefixToSearchInput(prefix)
                    }
                }
            }
        }
    }

    private fun setupInitialState() {
        preferences = PreferencesManager.getInstance()
        setTheme()
        // With no query yet, the default contact or chat list is loaded.
        if (searchText.isEmpty()) {
            requestContacts()
        }
    }

    private fun observeSearchResults() {
        viewLifecycleOwner.lifecycleScope.launch {
            this@SearchFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The scroll flag is captured and reset before submitList, because the diff
                // completes later and another emission may arrive in between.
                searchViewModel.searchResultsList.collect { resultsList ->
                    val scrollToTop = shouldScrollToTop
                    shouldScrollToTop = false

                    val isListEmpty = resultsList.isEmpty()
                    val isSearchEmpty = searchViewModel.searchText.value.isEmpty()
                    // The not-found view appears only for a non-empty query with no results, and
                    // never in add modes.
                    setNotFoundViewVisibility(!isSearchEmpty && isListEmpty && !SearchHandler.searchTypeAdd())

                    // The callback may run after the view is destroyed, so the scroll is skipped
                    // once _binding is null.
                    searchAdapter.submitList(resultsList) {
                        if (scrollToTop) {
                            _binding?.searchRecyclerView?.scrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    private fun observeSelectionMode() {
        viewLifecycleOwner.lifecycleScope.launch {
            this@SearchFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                searchViewModel.selectedItems.collect { selectedItemsId ->
                    updateSelectionUI(selectedItemsId)
                }
            }
        }
    }

    /**
     * Each change is forwarded to the adapter on the RecyclerView's message queue. When the change
     * concerns a chat peer, the chat whose id is generated from the user's own id is opened
     * through launchChatFragment, which also records it as recent.
     */
    private fun setupItemChangeListener() {
        searchViewModel.itemChangeListener = (
            object : SearchViewModel.OnItemChangeListener {
                override fun onItemChange(
                    item: Int,
                    isChatPeer: Boolean,
                ) {
                    _binding?.searchRecyclerView?.post { searchAdapter.notifyItemChanged(item) }
                    if (isChatPeer) {
                        val chatId = JniChatManager.GetInstance().GenerateFavoritesChatId(myId)
                        launchChatFragment(ChatIntentData(chatId, false, myId))
                    }
                }
            }
        )
    }

    /**
     * Creates the adapter and wires its callbacks. Its animations keep adds and moves at 200 ms
     * and turn change animations off, so rebinding a changed item does not cross-fade.
     */
    private fun initRecyclerView() {
        with(binding.searchRecyclerView) {
            searchAdapter =
                ItemsListAdapter().apply {
                    isSearchMode = true
                    setupClickListeners(this)
                    // Saved scroll position is restored only once the adapter has items, so an
                    // empty list at startup does not discard it.
                    stateRestorationPolicy =
                        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    // In transfer mode the popup lists the contact's id and phones as transfer
                    // targets; otherwise the shared popup opens and its action opens the chat with
                    // the peer.
                    onShowPopupClickListener = { popupType, view, item ->
                        if (SearchHandler.searchTypeTransfer()) {
                            showContactPhonesPopup(view, item)
                        } else {
                            PopupFactory.show(requireActivity(), popupType, view, item, true) {
                                openChatForPeer(item)
                            }
                        }
                    }
                    // A long press on a row from the recent chats section offers removal; any
                    // other row gets the general chat popup.
                    onItemLongClickListener = { view, item -> showRecentItemPopup(view, item) }
                }
            adapter = searchAdapter
            layoutManager = LinearLayoutManager(requireContext())
            (itemAnimator as? SimpleItemAnimator)?.apply {
                addDuration = 200
                moveDuration = 200
                changeDuration = 0
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            scrollToPosition(0)

            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int,
                    ) {
                        // Paging applies only in add-chats mode with an empty query. Example: 30
                        // items, threshold 0, scrolling down with the last visible position 10
                        // sets the threshold to 30 and fetches. Positions 0 to 29 then never reach
                        // 30 until the list grows, so this path fires once per page, and
                        // onScrollStateChanged covers reaching the bottom.
                        if (searchText.isEmpty() && SearchHandler.searchTypeAddChats()) {
                            val linearLayoutManager = layoutManager as LinearLayoutManager
                            val itemCount = linearLayoutManager.itemCount
                            val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                            if (itemCount > 0 && dy > 0 && lastVisibleItem >= totalChatItemCount) {
                                totalChatItemCount = itemCount
                                searchViewModel.fetchChats()
                            }
                        }
                    }

                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Starting a drag hides the keyboard so more results are visible.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            SoftKeyboardUtils.hideSoftKeyboard(searchView)
                        }
                        // When the list can no longer scroll down, another page is requested
                        // regardless of the threshold.
                        if (searchText.isEmpty() && SearchHandler.searchTypeAddChats() &&
                            !recyclerView.canScrollVertically(1)
                        ) {
                            searchViewModel.fetchChats()
                        }
                    }
                },
            )
        }
    }

    private fun showRecentItemPopup(
        view: View,
        item: ABPeerItem,
    ) {
        // A row counts as recent when its section order value equals that of RECENT_CHATS, and
        // removal is offered only when it carries a non-empty chat id.
        val isRecentItem = item.getTitleOrderValue() == ABTitleItem.TitleType.RECENT_CHATS.orderValue
        if (isRecentItem) {
            val chatId = item.getChatData()?.chatId.orEmpty()
            if (chatId.isNotEmpty()) {
                PopupFactory.show(PopupType.RECENT_CHAT, view) {
                    searchViewModel.removeRecentChat(chatId)
                }
            }
        } else {
            // The popup receives the literal folder id string, a profile action, a group chat
            // action and a creation callback that does nothing.
            PopupFactory.show(
                view,
                "all_chats_folder_id",
                item,
                true,
                { openProfileForPeer(item) },
                { openGroupChatForPeer(item) },
                { _: CreationDestination -> },
            )
        }
    }

    private fun openProfileForPeer(item: ABPeerItem) {
        ProfileFragment.navigate(
            NavHostFragment.findNavController(this),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            item.getPeerId(),
        )
    }

    private fun openGroupChatForPeer(item: ABPeerItem) {
        GroupChatFragment.navigate(
            NavHostFragment.findNavController(this),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            item.getChatData()?.chatId ?: "",
        )
    }

    private fun openChatForPeer(item: ABPeerItem) {
        // Falls back to an empty chat id when the peer has no chat; the second argument is true
        // for every item that is not a conference.
        val chatId = ChatManagerHelper.getChatIdByPeerId(item.getPeerId()) ?: ""
        ChatFragment.navigate(
            NavHostFragment.findNavController(this),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            ChatIntentData(chatId, !item.isConference(), item.getPeerId()),
            isApplyAnimation = true,
        )
    }

    private fun showConferenceInfo(item: ABPeerItem) {
        // Does nothing when the item has no call info or the call has no linked chat.
        val callInfo = item.callInfo ?: return
        val chatId = callInfo.linkedChat ?: return
        GroupChatFragment.navigate(
            NavHostFragment.findNavController(this),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            chatId,
        )
    }

    override fun setTheme() {
        // The first matching state wins: checked uses the primary color, and the empty state array
        // matches every other case and gives light gray.
        val states =
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(),
                ),
                intArrayOf(getPrimaryColor(), Color.LTGRAY),
            )
        binding.tvSelectUsers.setTextColor(getPrimaryColor())
        binding.switchShowHistory.setTextColor(getPrimaryTextColor())
        binding.switchShowHistory.thumbTintList = states
        binding.switchShowHistory.trackTintList = states
        binding.switchShowHistory.setBackgroundColor(getBackgroundColor())

        // The transfer row exists only in transfer mode, so it is themed only then.
        if (SearchHandler.searchTypeTransfer()) {
            binding.transferManualCard.setCardBackgroundColor(getBackgroundColor())
            binding.transferManualText.setTextColor(getPrimaryTextColor())
            binding.transferManualIcon.setColorFilter(getIconColor())
            binding.transferManualArrow.setColorFilter(getIconColor())
        }
    }

    override fun onResume() {
        super.onResume()
        // The search view is rebuilt on every resume because onPause removes it from the shared
        // toolbar.
        setupSearchView()
        // In transfer mode the keyboard stays hidden, since the user usually picks from the list.
        if (!SearchHandler.searchTypeTransfer()) {
            SoftKeyboardUtils.showSoftKeyboard(searchView.searchET)
        }
        // Recomputed from the view model's stored text and list, with the same rule as the results
        // collector, because the view may be coming back with an old result.
        setNotFoundViewVisibility(
            searchViewModel.searchText.value.isNotEmpty() &&
                searchViewModel.searchResultsList.value.isEmpty() &&
                !SearchHandler.searchTypeAdd(),
        )
    }

    override fun onPause() {
        super.onPause()
        // The phone toolbar belongs to the activity, so the search view must leave it whenever
        // this screen is not in front.
        removeSearchView()
        SoftKeyboardUtils.hideSoftKeyboard(searchView.searchET)
    }

    override fun onStart() {
        super.onStart()
        // Sticky events let results posted while the screen was stopped be delivered once it
        // registers again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun setupSearchView() {
        searchView =
            TCSearchView(requireContext()).apply {
                setOnQueryTextListener(searchTextListener)
                onActionViewExpanded()
                // Requests a search action key and keeps the keyboard from switching to fullscreen
                // extract mode in landscape.
                searchET.imeOptions =
                    EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                val currentText = searchViewModel.searchText.value
                // Restores the view model's last query into the new field, with the cursor at its
                // end, raising the flag first so the resulting text change is ignored.
                if (currentText.isNotEmpty()) {
                    shouldRestorePreviousQuery = true
                    searchET.setText(currentText)
                    searchET.setSelection(currentText.length)
                }
                directoryBnt.setOnClickListener { onDirectorySearchClick() }
                settingsBtn.setOnClickListener { onPrefixButtonClick() }
                // Clearing the text goes through the text listener, whose empty-text path reloads
                // the default list.
                cancelBtn.setOnClickListener { searchET.setText("") }
                // In tablet mode the back button shows a close icon, since the screen sits in a
                // side panel.
                if (requireActivity().isTabletMode) {
                    backBtn.setImageDrawable(context.getDrawable(MediaR.drawable.ic_close_24))
                }
                backBtn.setOnClickListener { navigateBack() }
            }

        // In add modes the directory button is hidden for add-chats, the prefix button is shown
        // only when not adding chats, and rows become multi-select.
        if (SearchHandler.searchTypeAdd()) {
            searchView.directoryBnt.visibility = if (SearchHandler.searchTypeAddChats()) View.GONE else View.VISIBLE
            searchView.settingsBtn.visibility = if (!SearchHandler.searchTypeAddChats()) View.VISIBLE else View.GONE
            searchAdapter.isMultiselectOn = true
        }

        with(toolbar) {
            // Appended as the last child so it follows any views the toolbar already holds;
            // removeSearchView takes it out again by type.
            addView(searchView, childCount)
            if (requireActivity().isTabletMode) {
                visibility = View.VISIBLE
                setBackgroundColor(getBackgroundColor())
            }
        }
    }

    /**
     * Transfer mode finishes the activity. Under MainActivity, tablets close the right panel and
     * phones navigate up through the activity; any other host navigates up through this fragment's
     * controller.
     */
    private fun navigateBack() {
        if (SearchHandler.searchTypeTransfer()) {
            returnBackFromTransfer()
        } else if (requireActivity() is MainActivity) {
            if (requireActivity().isTabletMode) {
                (requireActivity() as MainActivity).closeRightPanelFragment()
            } else {
                (requireActivity() as MainActivity).onSupportNavigateUp()
            }
        } else {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    private fun returnBackFromTransfer() {
        requireActivity().finish()
    }

    /**
     * Hands the chosen id back by writing it under SELECTED_TRANSFER_CONTACT_KEY into the previous
     * back stack entry's saved state, then leaves. Tablets close the right panel and phones pop
     * this entry.
     */
    private fun selectTransferContact(contactId: String) {
        NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.set(
            SELECTED_TRANSFER_CONTACT_KEY,
            contactId,
        )
        if (requireActivity().isTabletMode) {
            (requireActivity() as MainActivity).closeRightPanelFragment()
        } else {
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    private fun onDirectorySearchClick() {
        (requireActivity() as OpenWebListener).onOpenWeb(
            SearchResultsManager.getDirectorySearchUrl(searchViewModel.searchText.value),
            getString(MediaR.string.main_menu_directory_item),
        )
    }

    private fun onPrefixButtonClick() {
        showSearchPrefixDialog()
    }

    /**
     * Only called in transfer mode; tapping the row opens a dialog for entering a number by hand.
     */
    private fun setupTransferManualRow() {
        with(binding) {
            transferManualCard.visibility = View.VISIBLE
            transferManualLayout.setOnClickListener { showTransferManualInputDialog() }
        }
    }

    private fun showTransferManualInputDialog() {
        val dialogView =
            LayoutInflater
                .from(requireContext())
                .inflate(R.layout.dialog_transfer_manual_input, null)
        val transferManualInputLayout = dialogView.findViewById<TextInputLayout>(R.id.transferManualInputLayout)
        val transferManualInputEditText = dialogView.findViewById<TextInputEditText>(R.id.transferManualInputEditText)
        val transferManualConfirmBtn = dialogView.findViewById<MaterialButton>(R.id.transferManualConfirmBtn)

        transferManualInputLayout.boxStrokeColor = getPrimaryColor()
        transferManualInputLayout.defaultHintTextColor = ColorStateList.valueOf(getPrimaryColor())
        transferManualConfirmBtn.backgroundTintList = ColorStateList.valueOf(getPrimaryColor())
        transferManualConfirmBtn.setTextColor(getLightColor())
        transferManualConfirmBtn.iconTint = ColorStateList.valueOf(getLightColor())

        val dialog =
            AlertDialog
                .Builder(requireContext())
                .setView(dialogView)
                .create()

        transferManualConfirmBtn.setOnClickListener {
            // Input is trimmed, and empty input leaves the dialog open. For example, " 123 " is
            // sent as "#tel:123".
            val input = transferManualInputEditText.text?.toString()?.trim().orEmpty()
            if (input.isNotEmpty()) {
                SoftKeyboardUtils.hideSoftKeyboard(transferManualInputEditText)
                dialog.dismiss()
                selectTransferContact("#tel:".plus(input))
            }
        }

        dialog.show()
    }

    /**
     * Returns early without adding params or a destination. A limit of -1 means no limit. For
     * example, with limit 5, picking 6 shows the over-limit notice and disables the button, while
     * 0 picks disables it and shows the hint again.
     */
    private fun updateSelectionUI(selectedItemsId: Collection<String>) {
        val addingParams = addingParams ?: return
        val destination = addingParams.destination ?: return

        if (SearchHandler.searchTypeAdd()) {
            val count = selectedItemsId.size
            val isOverLimit = destination.limit != -1 && count > destination.limit
            val isDisabled = isOverLimit || count <= 0

            binding.apply {
                tvSelectUsers.visibility = if (count > 0) View.GONE else View.VISIBLE
                if (SearchHandler.searchTypeAddContacts()) {
                    chipsContactSelected.update(selectedItemsId)
                } else {
                    chipsChatSelected.update(selectedItemsId)
                }
                membersBeyondLimit.visibility = if (isOverLimit) View.VISIBLE else View.GONE

                (addUsersSaveBtn as MaterialButton).apply {
                    isEnabled = !isDisabled
                    setBackgroundColor(if (isDisabled) getDisabledDarkColor() else getPrimaryColor())
                    iconTint = ColorStateList.valueOf(if (isDisabled) getDisabledTextColor() else getLightColor())
                    setTextColor(if (isDisabled) getDisabledTextColor() else getLightColor())
                }
            }
        }
    }

    /**
     * Rebuilds the search view on request and then drops the sticky event, so it is not handled
     * again on the next register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(eventSearchWActionBar: EventSearchWActionBar) {
        setupSearchView()
        EventBus.getDefault().removeStickyEvent(eventSearchWActionBar)
    }

    /**
     * Each result handler passes its list, section type and the query it belongs to into
     * SearchResultsManager, then removes the sticky event so the same batch is not applied twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(data: EventSearchLocalResults) {
        AppLogger.i("SearchActions", "Contact search results count: ${data.foundContacts.size}")

        SearchResultsManager.updateSearch(
            data.foundContacts,
            ABTitleItem.TitleType.CONTACTS,
            data.searchText,
        )

        EventBus.getDefault().removeStickyEvent(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(data: EventSearchServerResults) {
        AppLogger.i("SearchActions", "Contact search server results count: ${data.results.size}")

        SearchResultsManager.updateSearch(
            data.results,
            ABTitleItem.TitleType.SERVER_SEARCH,
            data.searchText,
        )

        EventBus.getDefault().removeStickyEvent(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(data: EventLastCallsSearchResults) {
        AppLogger.i("SearchActions", "Call search results count: ${data.foundCalls.size}")

        SearchResultsManager.updateSearch(
            data.foundCalls,
            ABTitleItem.TitleType.CALLS,
            data.searchText,
        )

        EventBus.getDefault().removeStickyEvent(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(data: EventChatsFound) {
        AppLogger.i("SearchActions", "Chat search results count: ${data.foundChats.size}, counter: ${data.counter}")

        // Besides the list, it passes whether the event's counter is zero as the final argument.
        SearchResultsManager.updateSearch(
            data.foundChats,
            ABTitleItem.TitleType.CHATS,
            data.searchText,
            data.counter == 0,
        )

        EventBus.getDefault().removeStickyEvent(data)
    }

    /**
     * Without adding params, or outside add modes, the full list is requested as groups or as
     * peers, according to the preference. Adding contacts preselects the session's picks together
     * with the destination's existing members, for example picks {a} and members [b] give both a
     * and b. Adding chats clears the list and fetches chats through the view model instead.
     */
    private fun requestContacts() {
        addingParams?.let { addingParams ->
            if (SearchHandler.searchTypeAdd()) {
                if (SearchHandler.searchTypeAddContacts()) {
                    // Relies on the view model factory having assigned sessionStrings, which
                    // happens for every case other than add-chats with params.
                    val selected = sessionStrings!!.selected
                    val selectedPeerIds = selected + addingParams.members
                    if (preferences.isShowGroups) {
                        ContactGuiFiller.requestGroupsListWithSelected(selectedPeerIds)
                    } else {
                        ContactGuiFiller.requestPeersListWithSelected(selectedPeerIds)
                    }
                } else {
                    searchViewModel.clearSearchList()
                    searchViewModel.fetchChats()
                }
            } else {
                if (preferences.isShowGroups) {
                    ContactGuiFiller.requestGroupsList()
                } else {
                    ContactGuiFiller.requestPeersList()
                }
            }
        } ?: run {
            if (preferences.isShowGroups) {
                ContactGuiFiller.requestGroupsList()
            } else {
                ContactGuiFiller.requestPeersList()
            }
        }
    }

    /**
     * Called while the adapter is being built in initRecyclerView, so every row callback is set
     * before the adapter is attached.
     */
    private fun setupClickListeners(searchAdapter: ItemsListAdapter) {
        searchAdapter.onMultiSelectClickListener = { item: AddressBookItem ->
            searchViewModel.changeSelectedState(item)
        }

        searchAdapter.onGroupItemClickListener = { item ->
            searchViewModel.changeGroupOpenState(item)
        }

        searchAdapter.onShowProfileClickListener = { item ->
            showProfileOrConferenceInfo(item)
        }

        searchAdapter.onOpenChatClickListener = { intentData ->
            launchChatFragment(intentData)
        }

        // A missing title resource becomes an empty title.
        searchAdapter.onOpenUrl = { url, resId ->
            (requireActivity() as OpenWebListener).onOpenWeb(
                url,
                if (resId != null) getString(resId) else "",
            )
        }

        searchAdapter.onClearRecentClickListener = {
            onClearHistoryClick()
        }
    }

    /**
     * Recent chats are cleared only after the user confirms in the dialog.
     */
    private fun onClearHistoryClick() {
        SearchDialogFactory
            .showClearSearchHistoryDialog(parentFragmentManager) {
                searchViewModel.clearRecentChats()
            }
    }

    /**
     * The directory entry is visible only when SearchHandler reports that directory search is
     * available.
     */
    private fun setupDirectoryButton() {
        with(binding.searchDirectoryBtn) {
            searchDirectoryBtnLayout.visibility =
                if (SearchHandler.hasDirectorySearch()) View.VISIBLE else View.GONE
            searchDirectoryBtnLayout.setOnClickListener {
                onDirectoryButtonClick()
            }
        }
    }

    /**
     * Uses the fragment's current normalized text, while the toolbar's directory button uses the
     * view model's last debounced text, so the two can differ right after typing.
     */
    private fun onDirectoryButtonClick() {
        (requireActivity() as OpenWebListener).onOpenWeb(
            SearchResultsManager.getDirectorySearchUrl(searchText),
            getString(MediaR.string.main_menu_directory_item),
        )
    }

    /**
     * In transfer mode a tap selects the peer id as the target. Otherwise contacts and calls open
     * the profile, multi-party conferences open their linked group chat, and all other types do
     * nothing.
     */
    private fun showProfileOrConferenceInfo(item: ABPeerItem) {
        if (SearchHandler.searchTypeTransfer()) {
            selectTransferContact(item.getPeerId())
            return
        }
        when (item.itemType) {
            AddressBookItem.ItemType.CONTACT, AddressBookItem.ItemType.CALL -> {
                ProfileFragment.navigate(
                    NavHostFragment.findNavController(this),
                    (requireActivity() as MainActivity).rightNavController,
                    requireActivity().isTabletMode,
                    item.getPeerId(),
                )
            }

            AddressBookItem.ItemType.CONFERENCE_MULTI -> showConferenceInfo(item)

            else -> Unit
        }
    }

    /**
     * Returns early for items without contact info. The first row transfers to the contact's id
     * and each phone adds a row that transfers to "#tel:" plus that number; any pick dismisses the
     * popup first.
     */
    private fun showContactPhonesPopup(
        anchorView: View,
        item: ABPeerItem,
    ) {
        val contactInfo = item.contactInfo ?: return
        val popupView =
            LayoutInflater
                .from(requireContext())
                .inflate(R.layout.popup_contact_phones, null)
        val headerCard = popupView.findViewById<MaterialCardView>(R.id.contactPhonesHeaderCard)
        val rowsCard = popupView.findViewById<MaterialCardView>(R.id.contactPhonesRowsCard)
        val avatar = popupView.findViewById<ImageView>(R.id.contactPhonesAvatar)
        val name = popupView.findViewById<TextView>(R.id.contactPhonesName)
        val status = popupView.findViewById<TextView>(R.id.contactPhonesStatus)
        val rows = popupView.findViewById<LinearLayout>(R.id.contactPhonesRows)

        headerCard.setCardBackgroundColor(getBackgroundColor())
        rowsCard.setCardBackgroundColor(getBackgroundColor())
        item.avatar?.let { avatar.setImageBitmap(it) }
        name.text = contactInfo.GetDisplayName()
        name.setTextColor(getPrimaryTextColor())
        status.text = item.getSubtitle()?.second ?: ""
        status.setTextColor(getSecondaryTextColor())

        // Created focusable, so the popup takes input focus; outside touches and a tap on its own
        // background dismiss it.
        val popupWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        popupWindow.isOutsideTouchable = true
        popupWindow.elevation = 10F

        addContactPhoneRow(
            rows,
            MediaR.drawable.ic_user_profile,
            contactInfo.GetId(),
        ) {
            popupWindow.dismiss()
            selectTransferContact(contactInfo.GetId())
        }

        contactInfo.phonesInfo.forEach { phoneInfo ->
            addContactPhoneRow(
                rows,
                MediaR.drawable.ic_phone,
                phoneInfo.GetPhone(),
            ) {
                popupWindow.dismiss()
                selectTransferContact("#tel:" + phoneInfo.GetPhone())
            }
        }

        popupView.setOnClickListener { popupWindow.dismiss() }
        popupWindow.showAsDropDown(anchorView)
    }

    private fun addContactPhoneRow(
        container: LinearLayout,
        iconRes: Int,
        text: String,
        onClick: () -> Unit,
    ) {
        // Inflated with the container as parent for layout params but not attached, so addView
        // below adds it exactly once.
        val row = LayoutInflater.from(requireContext()).inflate(R.layout.popup_contact_phone_row, container, false)
        row.findViewById<ImageView>(R.id.contactPhoneRowIcon).apply {
            setImageResource(iconRes)
            setColorFilter(getIconColor())
        }
        row.findViewById<TextView>(R.id.contactPhoneRowText).apply {
            setText(text)
            setTextColor(getPrimaryTextColor())
        }
        row.setOnClickListener { onClick() }
        container.addView(row)
    }

    /**
     * Returns early without adding params, leaving the switch as the layout defines it. The switch
     * is visible only for group chat destinations and starts from the destination's showHistory
     * value.
     */
    private fun setupHistorySwitch() {
        val addingParams = addingParams ?: return
        val destination = addingParams.destination

        binding.switchShowHistory.apply {
            visibility =
                if (destination.type is Destination.DestinationType.GroupChat) View.VISIBLE else View.GONE
            isChecked =
                when (destination) {
                    is AddDestination.GroupChat -> destination.showHistory
                    is SelectDestination.GroupChat -> destination.showHistory
                    else -> false
                }
            // Toggling rebuilds addingParams with a copy of the destination whose showHistory is
            // changed, cast back to the subtype that matches Add or Select, so later reads such as
            // the fragment result carry the new value.
            setOnCheckedChangeListener { _, isChecked ->
                this@SearchFragment.addingParams =
                    this@SearchFragment.addingParams?.let { currentParams ->
                        if (currentParams.destination.type is Destination.DestinationType.GroupChat) {
                            val newDestination =
                                SelectDestination.Conference.changeShowHistory(
                                    currentParams.destination,
                                    isChecked,
                                )
                            when (currentParams) {
                                is AddingParams.Add -> currentParams.copy(destination = newDestination as AddDestination)
                                is AddingParams.Select -> currentParams.copy(destination = newDestination as SelectDestination)
                            }
                        } else {
                            currentParams
                        }
                    }
            }
        }
    }

    /**
     * Both chip rows send deletions to the same unselect call; only the row for the current add
     * mode is wired.
     */
    private fun setupChipsSelectedListener() {
        if (SearchHandler.searchTypeAddContacts()) {
            binding.chipsContactSelected.setChipListener(
                object : BaseChip.OnDeleteClickListener {
                    override fun onDelete(peerIdToDelete: String) {
                        searchViewModel.unselectPeer(peerIdToDelete)
                    }
                },
            )
        } else {
            binding.chipsChatSelected.setChipListener(
                object : BaseChip.OnDeleteClickListener {
                    override fun onDelete(peerIdToDelete: String) {
                        searchViewModel.unselectPeer(peerIdToDelete)
                    }
                },
            )
        }
    }

    /**
     * Texts for the hint and the save button depend on whether contacts or chats are being added.
     */
    private fun setupAddSearchViews() {
        with(binding) {
            addUsersListLayout.visibility = View.VISIBLE
            tvSelectUsers.visibility = View.VISIBLE
            tvSelectUsers.text =
                if (SearchHandler.searchTypeAddContacts()) {
                    getString(MediaR.string.select_users)
                } else {
                    getString(MediaR.string.select_chats)
                }
            addUsersSaveBtn.text =
                if (SearchHandler.searchTypeAddContacts()) {
                    getString(MediaR.string.add_members)
                } else {
                    getString(MediaR.string.add_chats)
                }
            addUsersSaveBtn.setOnClickListener { handleAddClick() }
        }
    }

    /**
     * Group chats and folders leave two screens: tablets press back once, phones navigate up
     * twice. Conferences press back twice in both modes. Any other destination posts addingParams
     * under IMMEDIATELY_CLOSE_KEY and leaves this screen. In every case the search view is then
     * removed from the toolbar.
     */
    private fun handleAddClick() {
        val addingParams = addingParams ?: return
        val destination = addingParams.destination ?: return
        when (destination) {
            is AddDestination.GroupChat -> {
                // The switch's current state is read directly, so the invite uses what is shown on
                // screen.
                searchViewModel.inviteToGroupChat(binding.switchShowHistory.isChecked)
                if (requireActivity().isTabletMode) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } else {
                    NavHostFragment.findNavController(this).navigateUp()
                    NavHostFragment.findNavController(this).navigateUp()
                }
            }

            is AddDestination.Conference -> {
                searchViewModel.inviteToConference()
                requireActivity().onBackPressedDispatcher.onBackPressed()
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            is AddDestination.Folder -> {
                searchViewModel.addChatsToFolder(destination.folderId)
                if (requireActivity().isTabletMode) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } else {
                    NavHostFragment.findNavController(this).navigateUp()
                    NavHostFragment.findNavController(this).navigateUp()
                }
            }

            else -> {
                parentFragmentManager.setFragmentResult(
                    IMMEDIATELY_CLOSE_KEY,
                    bundleOf("adding_params_key" to this.addingParams),
                )
                if (requireActivity().isTabletMode) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } else {
                    NavHostFragment.findNavController(this).popBackStack()
                }
            }
        }
        removeSearchView()
    }

    /**
     * The dialog's choice goes through the same path as prefixes emitted by the view model.
     */
    private fun showSearchPrefixDialog() {
        SearchPrefixDialog
            .getInstance { selectedPrefix ->
                applyPrefixToSearchInput(selectedPrefix)
            }.show(requireActivity())
    }

    /**
     * Example: input "#sip:bob" with prefix "#tel:" becomes "#tel:bob", while input "bob" becomes
     * "#tel:bob". The cursor is moved to the end, and the prefix is stored in both the view model
     * and the search view.
     */
    private fun applyPrefixToSearchInput(prefix: String) {
        val currentInput = searchView.searchET.text?.toString() ?: ""
        var inputWithoutPrefix = currentInput
        // Only the first matching prefix is replaced
        for (p in allPrefixes) {
            if (inputWithoutPrefix.startsWith(p)) {
                inputWithoutPrefix = inputWithoutPrefix.removePrefix(p)
                break
            }
        }
        val newText = prefix + inputWithoutPrefix
        searchView.searchET.setText(newText)
        searchView.searchET.setSelection(newText.length)
        searchViewModel.setPrefix(prefix)
        searchView.setPrefix(prefix)
    }

    /**
     * Records the chat as recent before opening it. The chat keeps this screen in the back stack
     * while forwarding is in progress or media is waiting to be shared.
     */
    private fun launchChatFragment(intentData: ChatIntentData) {
        SearchRecentManager.addRecentChat(intentData.chatId)
        ChatFragment.navigate(
            NavHostFragment.findNavController(this),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            intentData,
            hasInBackStack = ChatItemsHolder.getInstance().isForwardMode ||
                MediaForShareHolder
                    .getInstance()
                    .hasDataToShare(),
        )
    }

    private fun setNotFoundViewVisibility(isNotFound: Boolean) {
        binding.notFoundLayout.visibility = if (isNotFound) View.VISIBLE else View.GONE
    }

    companion object {
        private const val TAG = "SearchFragment"
        /**
         * Debounce delay in milliseconds between the last keystroke and the search run.
         */
        private const val WAIT_DETAILS_DELAY = 20L

        /**
         * Public key under which the chosen transfer target is written into the previous entry's
         * saved state.
         */
        const val SELECTED_TRANSFER_CONTACT_KEY = "selected_transfer_contact_id"

        private const val DESTINATION_KEY = "destination_key"
        /**
         * Public key of the fragment result posted when adding finishes for destinations without
         * their own handling.
         */
        const val IMMEDIATELY_CLOSE_KEY = "immediately_close_key"

        /**
         * Sets the global search type first, since the fragment reads it throughout its life.
         * Tablets navigate single-top on the side controller, and only there does hasInBackStack
         * apply; phones use plain navigate. It throws IllegalStateException when the controller
         * for the chosen mode is null.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean,
            searchType: SearchTypes,
            addingParams: AddingParams? = null,
            hasInBackStack: Boolean = false,
        ) {
            val bundle = bundleOf(DESTINATION_KEY to addingParams)
            SearchHandler.searchType = searchType
            if (isTabletMode) {
                if (tabletNavController != null) {
                    tabletNavController.navigateSingleTop(R.id.searchFragment, bundle, hasInBackStack)
                    return
                }
                error("TabletNavController is required in tablet mode")
            }
            if (navController != null) {
                navController.navigate(R.id.searchFragment, bundle, null)
                return
            }
            error("NavController is required in non-tablet mode")
        }
    }
}
