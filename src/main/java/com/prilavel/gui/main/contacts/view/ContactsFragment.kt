/*
 * Shows the address book as a list whose content is driven by ContactsViewModel's uiState flow,
 * and whose toolbar follows a selection session fetched under ContactsKey. The fragment hands that
 * same session to the view model factory, so selections toggled through adapter or popup callbacks
 * change the session state this fragment collects to switch between normal and multiselect
 * toolbars. Adapter callbacks lead to navigation helpers that open chat, profile, editing or
 * creation screens, passing MainActivity's right nav controller and the tablet two-pane flag. The
 * list scroll position is saved to ContactsScrollHolder in onPause and restored once after the
 * first list is shown. EventBus registration is tied to onStart and onStop.
 */
package com.prilavel.gui.main.contacts.view

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prilavel.gui.creation.conference.view.CreateConferenceFragment
import com.prilavel.gui.creation.entity.view.CreateEntityFragment
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.editing.view.EditingFragment
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.logic.events.EventPopupVisibilityChanged
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.contacts.model.ContactsKey
import com.prilavel.gui.main.contacts.model.ContactsScrollHolder
import com.prilavel.gui.main.contacts.viewmodel.BaseContactsViewModel
import com.prilavel.gui.main.contacts.viewmodel.ContactsViewModel
import com.prilavel.gui.model.states.Content
import com.prilavel.gui.model.states.Loading
import com.prilavel.gui.model.states.Refreshing
import com.prilavel.gui.popups.CommonPopupsMethods
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.gui.scanner.view.QrScannerFragment
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.utills.selection.model.SelectionMode
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentChatPageBinding
import com.vc.data.chat.ChatIntentData
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.events.EventConferenceDeleted
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.listeners.OpenWebListener
import com.vc.utils.log.AppLogger
import com.vc.utils.search.SearchHandler
import com.vc.utils.search.SearchResultsManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ThemeChangeListener through setTheme at the bottom, which tints the progress bar and
 * the directory search button.
 */
class ContactsFragment : Fragment(), ThemeChangeListener {
    companion object {
        /**
         * Navigates by a fixed action id with no arguments or nav options.
         */
        fun navigate(navController: NavController) {
            navController.navigate(R.id.action_to_contacts, null, null)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; any use of binding outside that window
     * throws IllegalStateException.
     */
    private var _binding: FragmentChatPageBinding? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Selection keys are Strings compared by plain equality; this exact instance is passed to the
     * view model factory and also to the multiselect toolbar.
     */
    private val session: BaseSelectionSession<String> = SelectionManager.getSession(
        ContactsKey
    ) { first: String, second: String -> first == second }

    /**
     * True when the fragment is built and set again in onViewCreated; the first submitList commit
     * clears it, so later list updates never reapply the saved scroll state.
     */
    private var scrollRestorePending = true

    /**
     * Read by viewModels only when the view model is first created, so requireActivity must
     * succeed by then.
     */
    private val viewModelFactory: ViewModelProvider.Factory
        get() {
            val application = requireActivity().application
            return ContactsViewModel.provideFactory(session, application)
        }

    private val viewModel: ContactsViewModel by viewModels { viewModelFactory }

    private val binding: FragmentChatPageBinding
        get() = _binding ?: throw IllegalStateException("FragmentChatPageBinding == null")

    /**
     * Kept as a fragment field, so one adapter outlives view recreation and is attached again to
     * each new RecyclerView in setupRecyclerView.
     */
    private val contactsListAdapter by lazy { createContactsListAdapter() }

    /**
     * The multiselect listener set here is replaced in setupMultiSelectClickListener by
     * onContactToggle, which makes the same view model call.
     */
    private fun createContactsListAdapter(): ItemsListAdapter {
        val contactsListAdapter = ItemsListAdapter()
        contactsListAdapter.onMultiSelectClickListener = ::onContactMultiSelectClick
        contactsListAdapter.onGroupItemClickListener = ::toggleGroup
        contactsListAdapter.onShowPopupClickListener = ::onPopupClick
        contactsListAdapter.onEditGroupCallback = ::openEditing
        contactsListAdapter.onCreateConferenceCallback = ::openCreateConference
        return contactsListAdapter
    }

    private fun onContactToggle(contact: AddressBookItem) {
        viewModel.toggleSelection(contact)
    }

    private fun onItemToggle(contact: AddressBookItem) {
        viewModel.toggleSelection(contact)
    }

    /**
     * The popup's completion lambda opens the chat for the same item the popup was shown for.
     */
    private fun onPopupClick(
        type: PopupType,
        anchorView: View,
        item: ABPeerItem
    ) {
        PopupFactory.show(
            requireActivity(),
            type,
            anchorView,
            item
        ) {
            openChat(item)
        }
    }

    /**
     * isP2P is false for conference items, and the chat title is the peer id. The cast to
     * MainActivity throws if another activity hosts this fragment.
     */
    private fun openChat(item: ABPeerItem) {
        val isTwoPane = requireActivity().isTabletMode()
        val intentData = ChatIntentData(
            chatId = ChatManagerHelper.getChatIdByPeerId(item.peerId).orEmpty(),
            isP2P = !item.isConference(),
            peerId = item.peerId,
            chatTitle = item.peerId
        )
        ChatFragment.navigate(
            navController = findNavController(),
            rightNavController = (requireActivity() as MainActivity).rightNavController,
            twoPane = isTwoPane,
            intentData = intentData,
            clearLegacyNavBackStack = true
        )
    }

    private fun openEditing(editingDestination: EditingDestination) {
        val isTwoPane = requireActivity().isTabletMode()
        EditingFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            isTwoPane,
            editingDestination
        )
    }

    private fun openCreateConference(conference: CreationDestination.Conference) {
        val isTwoPane = requireActivity().isTabletMode()
        CreateConferenceFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            isTwoPane,
            conference,
            true
        )
    }

    /**
     * Runs for each Idle emission, including the first one after collection starts. It restores
     * the normal contacts toolbar with QR scanner and create actions, then clears the multiselect
     * flags on the swipe layout and the adapter, and resets the view model's selection.
     */
    private fun disableMultiselectMode() {
        if (requireActivity() is MainActivity) {
            val mainActivity = requireActivity() as MainActivity
            ToolbarHelper.setContactsToolbar(
                mainActivity.materialToolbar,
                NavHostFragment.findNavController(this),
                (requireActivity() as MainActivity).rightNavController,
                requireActivity().isTabletMode(),
                ::launchQrScanner,
                ::launchCreateEntityFragment
            )
            mainActivity.setTopDelimiterVisibility(true)
        }

        binding.swipeRefreshLayout.isMultiselect = false
        contactsListAdapter.isMultiselectOn = false

        viewModel.resetSelection()
    }

    /**
     * The toolbar title is the selected count, for example three selected ids give "3", and the
     * subtitle is blanked. The swipe layout and adapter are switched even when the host is not
     * MainActivity.
     */
    private fun enableMultiselectMode(selectedSize: Int) {
        if (requireActivity() is MainActivity) {
            val mainActivity = requireActivity() as MainActivity
            ToolbarHelper.setContactsMultiselectToolbar(
                mainActivity.materialToolbar,
                session,
                ::launchCreateEntityFragment
            )

            val materialToolbar: Toolbar = (requireActivity() as MainActivity).materialToolbar
            materialToolbar.title = selectedSize.toString()
            materialToolbar.subtitle = ""
            mainActivity.setTopDelimiterVisibility(false)
        }
        binding.swipeRefreshLayout.isMultiselect = true
        contactsListAdapter.isMultiselectOn = true
    }

    /**
     * Conference destinations go to the dedicated conference creator and return early. Every other
     * destination opens CreateEntityFragment.
     */
    private fun launchCreateEntityFragment(destination: CreationDestination) {
        if (destination is CreationDestination.Conference) {
            launchCreateConferenceFragment(destination)
            return
        }

        val isTwoPane = requireActivity().isTabletMode()
        CreateEntityFragment.navigate(
            NavHostFragment.findNavController(this),
            (requireActivity() as MainActivity).rightNavController,
            isTwoPane,
            destination,
            true
        )
    }

    private fun launchCreateConferenceFragment(destination: CreationDestination.Conference) {
        val isTwoPane = requireActivity().isTabletMode()
        CreateConferenceFragment.navigate(
            NavHostFragment.findNavController(this),
            (requireActivity() as MainActivity).rightNavController,
            isTwoPane,
            destination,
            true
        )
    }

    /**
     * Does nothing once the fragment is detached and context is null; the activity is cast to
     * MainActivity without a check.
     */
    private fun launchQrScanner() {
        context?.let {
            QrScannerFragment.navigate(
                it,
                NavHostFragment.findNavController(this),
                (activity as MainActivity).rightNavController
            )
        }
    }

    private fun toggleGroup(group: ABGroupItem) {
        viewModel.toggleGroupOpenness(group)
    }

    private fun onContactMultiSelectClick(item: AddressBookItem) {
        onItemToggle(item)
    }

    /**
     * Requires the host activity to implement OpenWebListener. The page title comes from the media
     * module's directory string.
     */
    private fun onDirectorySearchClick(view: View) {
        SearchResultsManager.getDirectorySearchUrl("").let {
            (requireActivity() as OpenWebListener).onOpenWeb(
                it,
                getString(com.prilavel.media.R.string.main_menu_directory_item)
            )
        }
    }

    private fun openProfile(item: ABPeerItem) {
        val isTwoPane = requireActivity().isTabletMode()
        ProfileFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            isTwoPane,
            item.peerId
        )
    }

    /**
     * Ignored after the view is destroyed or for any tab other than contacts. The saved scroll
     * state is cleared too, so the next restore cannot bring back the old position.
     */
    private fun onContactsTabDoubleClick(item: MenuItem) {
        if (_binding == null || item.itemId != R.id.navigation_contacts) return

        layoutManager?.scrollToPosition(0)
        ContactsScrollHolder.scrollState = null
    }

    /**
     * Runs in the view lifecycle scope, so destroying the view cancels the coroutine at
     * refreshContacts. In that case the spinner reset after it never touches a released binding.
     */
    private fun refreshContacts() {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.swipeRefreshLayout.isRefreshing = true
            viewModel.refreshContacts()
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * The same primary colour is given for all three spinner colours.
     */
    private fun initSwipeRefreshLayout() = with(binding.swipeRefreshLayout) {
        setColorSchemeColors(primaryColor, primaryColor, primaryColor)
        setBackgroundColor(backgroundColor)
        setOnRefreshListener(::refreshContacts)
    }

    /**
     * Needs _binding to be set, so it must run after onCreateView.
     */
    private fun initUi() {
        initSwipeRefreshLayout()
        setupRecyclerView()
        setupDirectorySearch()
        setTheme()
    }

    /**
     * Visible only when directory search is available and no multiselect is active;
     * observeSelectionMode runs this again after every selection state change.
     */
    private fun setupDirectorySearch() = with(binding.btnDirectorySearch) {
        val visibility =
            if (SearchHandler.hasDirectorySearch() && !session.isMultiselect()) View.VISIBLE else View.GONE
        this.visibility = visibility
        setOnClickListener(::onDirectorySearchClick)
    }

    /**
     * Turning off change animations keeps notifyItemChanged from cross-fading rows. The cast
     * throws if the RecyclerView's item animator is not a SimpleItemAnimator. The new
     * LinearLayoutManager is also stored in the fragment field that scroll save, restore and
     * double-click use.
     */
    private fun setupRecyclerView() {
        with(binding.chatsRecyclerView) {
            adapter = contactsListAdapter
            val itemAnimator = itemAnimator as SimpleItemAnimator
            itemAnimator.supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(requireContext())
                .apply { this@ContactsFragment.layoutManager = this }
            setHasFixedSize(true)
            setItemViewCacheSize(20)
        }
        setupMultiSelectClickListener()
        setupGroupItemClickListener()
        setOnShowProfileClickListener()
    }

    private fun setupGroupItemClickListener() {
        contactsListAdapter.onGroupItemClickListener = ::toggleGroup
    }

    /**
     * CommonPopupsMethods holds a global listener, so it is set here and in onResume, and nulled
     * in onDestroyView.
     */
    private fun setupMultiSelectClickListener() {
        CommonPopupsMethods.onMultiSelectClickListener = ::onItemToggle
        contactsListAdapter.onMultiSelectClickListener = ::onContactToggle
    }

    private fun setOnShowProfileClickListener() {
        contactsListAdapter.onShowProfileClickListener = ::openProfile
    }

    /**
     * The activity holds a single double-click listener; it is set again on every resume and
     * cleared in onDestroyView.
     */
    private fun setupNavViewDoubleClick() {
        val mainActivity = requireActivity() as MainActivity
        mainActivity.onDoubleClickListener = ::onContactsTabDoubleClick
    }

    /**
     * Row changes from the view model are posted to the RecyclerView's queue instead of calling
     * the adapter inside the listener. The listener is removed in onDestroyView.
     */
    private fun observeViewModel() {
        viewModel.setItemChangeListener(object : BaseContactsViewModel.OnItemChangeListener {
            override fun onItemChange(index: Int) {
                binding.chatsRecyclerView.post {
                    contactsListAdapter.notifyItemChanged(index)
                }
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view lifecycle drops below STARTED and start
            // again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeUiState() }
                launch { observeSelectionMode() }
            }
        }
    }

    /**
     * Error is fully qualified to avoid kotlin.Error. toList gives the adapter its own list
     * instance, separate from state.data, and any unmatched state shows an empty list.
     */
    private suspend fun observeUiState() {
        viewModel.uiState.collect { state ->
            when (state) {
                is Loading -> showLoading()
                is Refreshing -> showRefreshing()
                is Content -> showContacts(state.data.toList())
                is com.prilavel.gui.model.states.Error -> showError(state.exception)
                else -> showContacts(emptyList())
            }
        }
    }

    /**
     * Directory search visibility is rechecked after each mode change, because it depends on
     * session.isMultiselect.
     */
    private suspend fun observeSelectionMode() {
        session.state.collect { selectionMode ->
            when (selectionMode) {
                is SelectionMode.Idle -> disableMultiselectMode()
                is SelectionMode.Multiselect -> enableMultiselectMode(selectedSize = selectionMode.selected.size)
            }
            setupDirectorySearch()
        }
    }

    /**
     * Scroll restore runs in the submitList commit callback, after the new items are applied, so
     * the saved positions exist in the adapter.
     */
    private fun showContacts(contacts: List<AddressBookItem>) {
        with(binding) {
            chatsRecyclerView.visibility = View.VISIBLE
        }
        contactsListAdapter.submitList(contacts) {
            if (scrollRestorePending) {
                scrollRestorePending = false
                ContactsScrollHolder.scrollState?.let {
                    layoutManager?.onRestoreInstanceState(it)
                }
            }
        }
        with(binding) {
            swipeRefreshLayout.isRefreshing = false
            progressBar.visibility = View.GONE
            tvEmptyChatsList.visibility = View.GONE
            btnStartConversation.visibility = View.GONE
        }
    }

    /**
     * Logs the throwable and swaps the list for the empty-list text. btnStartConversation is left
     * as it was.
     */
    private fun showError(throwable: Throwable) {
        AppLogger.printStackTraceE(throwable)
        with(binding) {
            progressBar.visibility = View.GONE
            swipeRefreshLayout.isRefreshing = false
            chatsRecyclerView.visibility = View.GONE
            tvEmptyChatsList.visibility = View.VISIBLE
        }
    }

    private fun showLoading() {
        with(binding) {
            progressBar.visibility = View.VISIBLE
            swipeRefreshLayout.isRefreshing = false
            tvEmptyChatsList.visibility = View.GONE
            btnStartConversation.visibility = View.GONE
            chatsRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Only shows the refresh spinner; the list and other views keep their current visibility.
     */
    private fun showRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Lets the view model react to locale or other configuration changes without the view being
     * rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.localeChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Drops every reference that could keep the destroyed view reachable: the activity's
     * double-click listener, the binding, the view model's item listener, the global popup
     * listener and the layout manager.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? MainActivity)?.onDoubleClickListener = null
        _binding = null
        viewModel.setItemChangeListener(null)
        CommonPopupsMethods.onMultiSelectClickListener = null
        layoutManager = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceDeleted) {
    }

    /**
     * Freezes RecyclerView layout while a popup is showing and lifts the freeze when it closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPopupVisibilityChanged) {
        binding.chatsRecyclerView.suppressLayout(event.isShowing)
        // Consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The state goes to ContactsScrollHolder rather than to the fragment, so it survives the view
     * being destroyed and recreated.
     */
    override fun onPause() {
        super.onPause()

        ContactsScrollHolder.scrollState = layoutManager?.onSaveInstanceState()
    }

    /**
     * Each time the fragment resumes, it points the activity's double-click listener and the
     * global popup multiselect listener at itself again.
     */
    override fun onResume() {
        super.onResume()
        setupNavViewDoubleClick()
        setupMultiSelectClickListener()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception. On registration, sticky subscribers receive any pending sticky events.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * The flag is reset before the first state arrives. initUi attaches the adapter before
     * observeViewModel starts collecting, so the first Content state has a list to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore the saved scroll position once, after the first list is shown
        scrollRestorePending = true

        viewModel.fetchContacts()
        initUi()
        observeViewModel()
    }

    /**
     * SRC_IN replaces the drawable colours with the given tint while keeping their shape.
     */
    override fun setTheme() = with(binding) {
        progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
        btnDirectorySearch.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(secondaryTextColor, BlendModeCompat.SRC_IN)
        btnDirectorySearch.backgroundTintList = ColorStateList.valueOf(secondaryMainColor)
    }
}
