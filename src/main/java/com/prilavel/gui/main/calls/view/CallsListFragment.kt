/*
 * Shows one tab of the call history as a list, or a per-tab empty state when the list has no
 * items. The tab comes from a fragment argument and picks which flow of the activity-scoped
 * CallPageViewModel is shown, so sibling tabs share one view model. While the view is at least
 * STARTED, the list collects call lists and refresh signals. Scrolling reports the fully visible
 * peer items back to the view model, and tapping a row opens a profile or group chat. A per-tab
 * change listener lets the view model redraw a single row.
 */
package com.prilavel.gui.main.calls.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.calls.model.CallsTabType
import com.prilavel.gui.main.calls.viewmodel.CallPageViewModel
import com.prilavel.gui.main.contacts.view.ContactsFragment
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentCallsListBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.gui.logic.ThemeChangeListener
import kotlinx.coroutines.launch

class CallsListFragment : Fragment(), ThemeChangeListener {

    private var _binding: FragmentCallsListBinding? = null

    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    val binding: FragmentCallsListBinding
        get() = checkNotNull(_binding) { "FragmentCallsListBinding == null" }

    /**
     * Fails fast when the argument is absent, and valueOf throws on a name that is not a
     * CallsTabType constant; newInstance writes the enum name, so the two round-trip.
     */
    private val tabType: CallsTabType by lazy {
        requireNotNull(requireArguments().getString(ARG_CALL_TYPE)
            ?.let { CallsTabType.valueOf(it) }) { "call_type argument is required" }
    }

    private val viewModel: CallPageViewModel by activityViewModels()

    /**
     * Held by the fragment, not the view, so the same adapter and its current list are reattached
     * when the view is recreated.
     */
    private val listAdapter: ItemsListAdapter by lazy { createAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCallsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears this tab's listener so the view model holds no callback that reaches this
        // fragment's binding after the view is gone.
        viewModel.onCallItemChangeListeners.remove(tabType)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        // Must run after initUi, because the listener and collectors use binding.rvCalls and the
        // adapter set up there.
        observeViewModel()
    }

    override fun setTheme() {
        binding.apply {
            tvEmptyState.setTextColor(getSecondaryTextColor())
            btnEmptyState.backgroundTintList = ColorStateList.valueOf(getPrimaryColor())
        }
    }

    /**
     * Rows report clicks through these lambdas, so navigation and popups run with this fragment's
     * activity and nav controller.
     */
    private fun createAdapter(): ItemsListAdapter = ItemsListAdapter().apply {
        onShowProfileClickListener = { peerItem ->
            launchProfileFragment(peerItem)
        }
        onShowPopupClickListener = { popupType, view, peerItem ->
            PopupFactory.show(requireActivity(),
                popupType,
                view,
                peerItem
            )
        }
    }

    // Collects the peer items whose views are fully on screen
    private fun getVisibleItems(manager: LinearLayoutManager): List<ABPeerItem> {
        val firstVisible = manager.findFirstVisibleItemPosition()
        val lastVisible = manager.findLastVisibleItemPosition()

        val items = mutableListOf<ABPeerItem>()
        // Walks every adapter position from first to last inclusive; for example, first 3 and last
        // 7 give 5 passes over positions 3 to 7.
        repeat(lastVisible - firstVisible + 1) { offset ->
            val position = firstVisible + offset
            val visibility = manager.findViewByPosition(position)
            // A row counts only if its view exists, lies fully on screen and holds an ABPeerItem,
            // so partly clipped rows and other item kinds are skipped.
            if (visibility?.isViewFullyVisible() == true && listAdapter.currentList[position] is ABPeerItem) {
                items.add(listAdapter.currentList[position] as ABPeerItem)
            }
        }

        return items
    }

    private fun initUi() {
        binding.apply {
            setupRecyclerView()

            // Applies the theme colours once on creation; the same method runs again when the
            // theme changes.
            setTheme()
        }
    }

    /**
     * Measures against the full display height rather than the RecyclerView bounds; with a 2000 px
     * display, a view at y 1900 with height 150 ends at 2050 and counts as not fully visible.
     */
    private fun View.isViewFullyVisible(): Boolean {
        val visibleHeight = resources.displayMetrics.heightPixels
        val location = IntArray(2)
        getLocationOnScreen(location)

        return location[1] >= 0 && location[1] + height <= visibleHeight
    }

    private fun launchProfileFragment(item: ABPeerItem) {
        // Only CALL and CONFERENCE_MULTI items navigate; any other item type returns and does
        // nothing.
        when (item.itemType) {
            AddressBookItem.ItemType.CALL -> {
                val navController = findNavController()
                // Casts the host to MainActivity to get the second nav controller that the target
                // fragments use, together with the tablet flag.
                val rightNavController = (requireActivity() as MainActivity).rightNavController
                ProfileFragment.navigate(
                    navController,
                    rightNavController,
                    requireActivity().isTabletMode,
                    item.peerId
                )
            }
            AddressBookItem.ItemType.CONFERENCE_MULTI -> {
                val navController = findNavController()
                val rightNavController = (requireActivity() as MainActivity).rightNavController
                GroupChatFragment.navigate(
                    navController,
                    rightNavController,
                    requireActivity().isTabletMode,
                    item.callInfo?.linkedChat.orEmpty(),
                    item,
                    true
                )
            }
            else -> return
        }
    }

    private fun observeViewModel() {
        // Keyed by tab, so a recreated view replaces its own earlier listener instead of adding a
        // second one.
        viewModel.onCallItemChangeListeners[tabType] = object : CallPageViewModel.OnCallItemChangeListener {
            override fun onChatItemChange(position: Int) {
                // The position is in the model's full list; this tab's row is the same item in
                // its own list, if it holds it.
                val item = viewModel.calls.value[position]
                // Deferred to the RecyclerView's message queue, then matched by identity, because
                // this tab's list may hold the item at a different index or not at all.
                binding.rvCalls.post {
                    val row = listAdapter.currentList.indexOfFirst { it === item }
                    if (row >= 0) listAdapter.notifyItemChanged(row)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts at STARTED, is cancelled when the view drops below it, and starts
            // again on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collector runs in its own child coroutine, since collect suspends until
                // cancelled and a second call in sequence would never begin.
                launch {
                    observeCalls()
                }
                launch {
                    observeUpdateVisibleItems()
                }
            }
        }
    }

    private suspend fun observeCalls() {
        viewModel
            .getCallsBy(tabType)
            .collect(::updateUi)
    }

    private fun setupRecyclerView() {
        val llm = LinearLayoutManager(requireContext())

        binding.rvCalls.apply {
            adapter = listAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = llm
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Runs on every scroll callback, so the view model receives the fully visible
                    // peer items again each time the list moves.
                    viewModel.readCalls(getVisibleItems(llm))
                }
            })
        }
    }

    private suspend fun observeUpdateVisibleItems() {
        viewModel.updateVisibleItems.collect {
            updateVisibleItems()
        }
    }

    private fun updateUi(calls: List<ABPeerItem>) {
        binding.apply {
            // The list is submitted even when empty, so the adapter drops stale rows before the
            // empty state is shown.
            listAdapter.submitList(calls)
            if (calls.isEmpty()) {
                when (tabType) {
                    CallsTabType.ALL -> {
                        rvCalls.isVisible = false
                        tvEmptyState.isVisible = true
                        tvEmptyState.text = getString(R.string.empty_calls_list_message)
                        btnEmptyState.isVisible = true
                        btnEmptyState.text = getString(R.string.start_conversation_message)
                        // Only the ALL tab offers this button, which leads to contacts; the MISSED
                        // tab shows text alone.
                        btnEmptyState.setOnClickListener {
                            ContactsFragment.navigate(findNavController())
                        }
                    }
                    CallsTabType.MISSED -> {
                        rvCalls.isVisible = false
                        tvEmptyState.isVisible = true
                        tvEmptyState.text = getString(R.string.missed_calls_list_is_empty)
                        btnEmptyState.isVisible = false
                    }
                }
            } else {
                // A non-empty list restores the RecyclerView and hides both empty-state views,
                // undoing either tab's empty state.
                rvCalls.isVisible = true
                tvEmptyState.isVisible = false
                btnEmptyState.isVisible = false
            }
        }
    }

    private fun updateVisibleItems() {
        val llm = binding.rvCalls.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = llm.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = llm.findLastVisibleItemPosition()

        // Both positions are NO_POSITION when no row is laid out, and then nothing is redrawn.
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
            // Redraws only the on-screen range; first 4 and last 9 give a count of 9 − 4 + 1 = 6
            // rows.
            listAdapter.notifyItemRangeChanged(
                firstVisibleItemPosition,
                lastVisibleItemPosition - firstVisibleItemPosition + 1
            )
        }
    }

    companion object {
        private const val ARG_CALL_TYPE = "call_type"

        /**
         * Stores the enum name as a string, which the lazy tabType reads back with valueOf.
         */
        fun newInstance(type: CallsTabType) = CallsListFragment().apply {
            arguments = bundleOf(ARG_CALL_TYPE to type.name)
        }
    }
}
