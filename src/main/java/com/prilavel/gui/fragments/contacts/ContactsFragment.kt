/*
 * Shows the contact list in a RecyclerView backed by an activity-scoped ContactsViewModel, with
 * pull-to-refresh, group expand and collapse, profile opening and a multiselect mode. LiveData
 * from the view model drives the adapter, the progress bar and the switch between the contacts
 * toolbar and the multiselect toolbar: a non-empty selected set turns multiselect on, and an empty
 * one turns it off. The fragment is a repository observer from onCreate to onDestroy and repaints
 * single rows in onItemUpdated. It receives sticky EventBus events only between onStart and
 * onStop. View work needs the binding, which exists only from onCreateView to onDestroyView, so
 * onViewCreated creates the adapter before it starts observing.
 */
package com.prilavel.gui.fragments.contacts

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.SimpleItemAnimator

import com.prilavel.data.ContactsListRepositoryImpl
import com.prilavel.domain.ContactListObserver
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.logic.events.EventMultiSelectModeStatusChanged
import com.prilavel.gui.logic.events.EventPopupVisibilityChanged
import com.prilavel.gui.popups.CommonPopupsMethods
import com.prilavel.gui.toolbars.MultiselectToolbar
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.videochat.databinding.FragmentChatPageBinding
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventConferenceDeleted
import com.vc.events.EventSelectOff
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactsFragment : Fragment(), ContactListObserver, ThemeChangeListener {
    private val TAG = "ContactsFragment"
    private var _binding: FragmentChatPageBinding? = null
    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so the instance outlives
     * this fragment's view and is shared with anything else in the same activity that asks for
     * ContactsViewModel.
     */
    internal lateinit var contactsViewModel: ContactsViewModel
    /**
     * Recreated in setupRecyclerView for every new view; repository callbacks can arrive before
     * that, which is why onItemUpdated checks isInitialized.
     */
    private lateinit var contactsListAdapter: ItemsListAdapter
    private lateinit var preferences: PreferencesManager

    /**
     * This throws outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding: FragmentChatPageBinding
        get() = _binding ?: throw RuntimeException("FragmentChatPageBinding == null")

    /**
     * Resets the view-model selection, restores the contacts toolbar and the top delimiter, and
     * re-enables pull-to-refresh, undoing each step of enableMultiselectMode and
     * setupMultiselectToolbar.
     */
    private fun disableMultiselectMode() {
        contactsViewModel.offSelectedMode()
        contactsListAdapter.isMultiselectOn = false
        EventBus.getDefault().post(EventMultiSelectModeStatusChanged(false))
        ToolbarHelper.setContactsToolbar(
            (requireActivity() as MainActivity).materialToolbar,
            findNavController()
        )
        (requireActivity() as MainActivity).setTopDelimiterVisibility(true)
        enableSwipeRefreshLayout()
    }

    /**
     * Clearing isRefreshing as well as disabling stops a refresh spinner already showing from
     * lingering while multiselect is active.
     */
    private fun disableSwipeRefreshLayout() {
        binding.swipeRefreshLayout.apply{
            isEnabled = false
            isRefreshing = false

        }
    }

    /**
     * Runs on every change of a non-empty selection, not only on entry, so the toolbar title
     * follows the count, for example "3" after a third contact is selected.
     */
    private fun enableMultiselectMode(selected: Set<String>) {
        contactsListAdapter.isMultiselectOn = true
        EventBus.getDefault().post(EventMultiSelectModeStatusChanged(true))
        setupMultiselectToolbar(selected)
        disableSwipeRefreshLayout()
    }

    private fun enableSwipeRefreshLayout() {
        binding.swipeRefreshLayout.isEnabled = true
    }

    private fun initSwipeRefreshLayout() {
        binding.swipeRefreshLayout.apply{
            setColorSchemeColors(primaryColor, primaryColor, primaryColor)
            setBackgroundColor(backgroundColor)
            // The spinner is turned off once requestContacts returns inside the coroutine, and the
            // coroutine belongs to the view lifecycle, so it is cancelled when the view is
            // destroyed.
            setOnRefreshListener {
                viewLifecycleOwner.lifecycleScope.launch {
                    binding.swipeRefreshLayout.isRefreshing = true
                    contactsViewModel.requestContacts()
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    private fun observeViewModel() {
        contactsViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }

        // An empty list leaves the progress bar as it is; only a non-empty list asks the view
        // model to stop it.
        contactsViewModel.contactsList.observe(viewLifecycleOwner) { contactsList ->
            if(contactsList.isNotEmpty()){
                contactsViewModel.stopProgress()
            }
            // A copy is submitted so the adapter compares against a new list instance and not one
            // the view model may still change.
            contactsListAdapter.submitList(contactsList.toList())
        }
        contactsViewModel.selected.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                enableMultiselectMode(it)
            } else {
                if (contactsListAdapter.isMultiselectOn) disableMultiselectMode()
            }
        }
    }

    private fun setOnShowProfileClickListener() {
        contactsListAdapter.apply {
            setOnShowProfileClickListener {
                ContactActions.showProfile(requireContext(), it.peerId)
            }
        }
    }

    private fun setupGroupItemClickListener() {
        contactsListAdapter.apply {
            onGroupItemClickListener = {
                contactsViewModel.changeGroupOpenState((it))
            }
        }
    }

    private fun setupMultiSelectClickListener() {
        // The static popup callback captures this local view model rather than the fragment
        // itself.
        val viewModel = contactsViewModel
        CommonPopupsMethods.onMultiSelectClickListener = {
            viewModel.changeSelectedState(it)
        }
        contactsListAdapter.apply {
            onMultiSelectClickListener = {
                contactsViewModel.changeSelectedState(it)
            }
        }
    }

    /**
     * The title shows the number of selected items and the subtitle is cleared; the delimiter
     * stays hidden until disableMultiselectMode shows it again.
     */
    private fun setupMultiselectToolbar(selected: Set<String>) {
        ToolbarHelper.setMultiselectToolbar(
            (requireActivity() as MainActivity).materialToolbar,
            findNavController(),
            contactsViewModel,
            isConferenceVisible = false,
            isAvailableApplyAll = true,
            isChatsOrRecents = false
        )
        (requireActivity() as MainActivity).apply {
            materialToolbar.apply {
                title = selected.size.toString()
                subtitle = ""
            }
            setTopDelimiterVisibility(false)
        }
    }

    private fun setupRecyclerView() {
        binding.chatsRecyclerView.apply {
            contactsListAdapter = ItemsListAdapter().also{this.adapter = it}
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setHasFixedSize(true)
            // Keeps up to 20 off-screen item views ready for reuse without rebinding.
            setItemViewCacheSize(20)
            scrollToPosition(0)
        }
        setupMultiSelectClickListener()
        setupGroupItemClickListener()
        setOnShowProfileClickListener()
    }

    /**
     * Re-attaches as a repository observer and tells the view model the locale changed, so the
     * list can be rebuilt with new text.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
       super.onConfigurationChanged(newConfig)
        ContactsListRepositoryImpl.attachObserver(this)
        contactsViewModel.localeChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContactsListRepositoryImpl.attachObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contactsViewModel = ViewModelProvider(requireActivity())[ContactsViewModel::class.java]
        _binding = FragmentChatPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in onCreate, so repository callbacks stop only when the fragment
        // itself is destroyed, not when its view is.
        ContactsListRepositoryImpl.detachObserver(this)
    }

    /**
     * Sticky, so an event posted while the fragment was stopped is delivered when onStart
     * registers it. It only acts in multiselect mode, and it is not removed, so each later
     * registration receives it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceDeleted) {
        if (contactsListAdapter.isMultiselectOn) {
            MultiselectToolbar.enableConferenceMultiselectItem(
                (requireActivity() as MainActivity).materialToolbar,
                findNavController(),
                contactsViewModel
            )
        }
    }

    override fun onItemUpdated(position: Int) {
        if(::contactsListAdapter.isInitialized){
            // The safe call skips the update when there is no view. Posting to the RecyclerView
            // puts notifyItemChanged on the view's message queue instead of running it on the
            // caller's thread.
            _binding?.chatsRecyclerView?.post{
                contactsListAdapter.notifyItemChanged(position)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSwipeRefreshLayout()
        setupRecyclerView()
        observeViewModel()
        // Preferences are created before setTheme, which runs last, once the views it colours
        // exist.
        preferences = PreferencesManager(requireContext())
        setTheme()
    }

    override fun setTheme() {
        super.setTheme()
        // SRC_IN replaces the spinner's colour with disabledIconColor and keeps its shape.
        binding.progressBar.indeterminateDrawable
            .setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
            )
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSelectOff) {
        if (contactsListAdapter.isMultiselectOn) contactsViewModel.offSelectedMode()
        // Removing the sticky event stops it from being replayed on the next onStart, unlike
        // EventConferenceDeleted.
        EventBus.getDefault().removeStickyEvent(event)
    }

    // Приостанавливает раскладку списка, пока показан попап
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPopupVisibilityChanged) {
        // Suppression stays on until an event with isShowing false arrives, and removing the
        // sticky event keeps a stale popup state from being replayed on a later registration.
        binding.chatsRecyclerView.suppressLayout(event.isShowing)
        EventBus.getDefault().removeStickyEvent(event)
    }
}
