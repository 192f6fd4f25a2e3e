/*
 * Shows a paged list of chats in which the user picks several at once, and returns the picked
 * chats as a result. The picks live in a selection session shared with the view model. The
 * fragment redraws the toolbar subtitle, chips and Add button from that session's state, and
 * redraws list rows from the view model's UI state and index callbacks. The Add button either adds
 * the picks to a folder or writes them into the previous back stack entry under
 * "selected_members". A fragment result on "immediately_close_key" also returns them.
 * onViewCreated registers that listener, builds the views and only then starts the observers.
 */
package com.prilavel.gui.addition.chats.view

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.prilavel.gui.addition.chats.model.AddChatsKey
import com.prilavel.gui.addition.chats.viewmodel.AddChatViewModel
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.main.chats.viewmodel.BaseChatsViewModel
import com.prilavel.gui.model.states.Content
import com.prilavel.gui.model.states.Loading
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.gui.views.chip.BaseChip
import com.prilavel.gui.views.chip.setChipListener
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.utills.selection.model.SelectionMode
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentAddChatsBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.log.AppLogger
import com.vc.utils.search.SearchTypes

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.ErrorLogger

import kotlinx.coroutines.launch

class AddChatFragment: Fragment(), ThemeChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; read it through binding, which is only
     * usable between those two calls.
     */
    private var _binding: FragmentAddChatsBinding? = null

    /**
     * Item count recorded at the last scroll-triggered fetch. The next fetch from onScrolled waits
     * until the last visible position reaches this count, so one page end triggers one fetch.
     */
    private var lastTotalItemCount = 0
    /**
     * Created in initRecyclerView and nulled in onDestroyView, so the scroll listener reads it
     * with null checks.
     */
    var llm: LinearLayoutManager? = null

    /**
     * Returns the live binding, or goes to ErrorLogger.fail when the view does not exist.
     */
    private val binding: FragmentAddChatsBinding
        get() {
            _binding?.let {
                return it
            }
            return ErrorLogger.fail("FragmentAddChatsBinding is null")
        }

    // Items are the same selection entry when they refer to the same chat
    val session: BaseSelectionSession<ABPeerItem> =
        SelectionManager.getSession(AddChatsKey) { first: ABPeerItem, second: ABPeerItem ->
            first.chatData?.chatId == second.chatData?.chatId
        }

    /**
     * Reads AddingParams from the arguments, using the typed getParcelable on API 33 and above and
     * the untyped one below. A null result is reported and still passed on. The same session is
     * handed to the factory, so the fragment and the view model share one selection state.
     */
    private val viewModel: AddChatViewModel by viewModels {
        val destination = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("adding_params_key", AddingParams::class.java)
        } else {
            requireArguments().getParcelable<AddingParams>("adding_params_key")
        }
        if (destination == null) {
            ErrorLogger.report("Destination argument is required")
        }
        val session  = session
        val application = requireActivity().application
        return@viewModels AddChatViewModel.provideFactory(destination, session, application)
    }

    /**
     * Lazy, so one adapter instance lives as long as the fragment. With multiselect on, a row
     * click goes to viewModel.toggleSelection instead of changing the adapter directly.
     */
    private val chatsListAdapter: ItemsListAdapter by lazy {
        ItemsListAdapter().apply {
            isMultiselectOn = true
            onMultiSelectClickListener = { item: AddressBookItem ->
                viewModel.toggleSelection(item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAddChatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Dropping the view model's listener stops it from calling notify methods on rows of a view
     * that no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        llm = null
        viewModel.onChatItemChangeListener = null
    }

    /**
     * Views and the adapter must be set up before the observers start, because the first collected
     * states write straight into binding and chatsListAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSearchResult()
        initUi()
        observeViewModel()
    }

    private fun observeSearchResult() {
        // Bound to viewLifecycleOwner, so it is removed with the view. If the bundle carries
        // AddingParams they replace the view model's params first; then the selection is returned
        // and the screen closes.
        parentFragmentManager.setFragmentResultListener("immediately_close_key", viewLifecycleOwner) { _, bundle ->
            val destination = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("adding_params_key", AddingParams::class.java)
            } else {
                bundle.getParcelable<AddingParams>("adding_params_key")
            }
            destination?.let { viewModel.addingParams = it }
            sendEditedMembersResult()
        }
    }

    private fun initUi() {
        initToolbar()
        initChips()
        initRecyclerView()
        initAddButton()
        setTheme()
    }

    /**
     * Only runs when hosted by MainActivity. In tablet mode the fragment's own toolbar is
     * configured, and back closes the right panel. On phones the activity toolbar is used, and
     * back pops the stack.
     */
    private fun initToolbar() {
        if (requireActivity() is MainActivity) {
            val toolbar = toolbar
            if (requireActivity().isTabletMode) {
                CommonToolbarMethods.setupTabletToolbar(toolbar)
            }
            toolbar.setNavigationOnClickListener {
                if (requireActivity().isTabletMode) {
                    (requireActivity() as MainActivity).closeRightPanelFragment()
                } else {
                    findNavController().popBackStack()
                }
            }
            // Opens search with SearchTypes.ADD_CHATS and the current params; returning true marks
            // the click as handled.
            toolbar.menu.findItem(R.id.search)?.setOnMenuItemClickListener {
                SearchFragment.navigate(
                    findNavController(),
                    (requireActivity() as MainActivity).rightNavController,
                    requireActivity().isTabletMode,
                    SearchTypes.ADD_CHATS,
                    viewModel.addingParams
                )
                true
            }
        }
    }

    private fun initChips() {
        // Chip ids are the chat ids passed in updateChipsUi, so a chip's delete unselects that
        // chat.
        binding.chipsSelected.setChipListener(object : BaseChip.OnDeleteClickListener {
            override fun onDelete(chipId: String) {
                viewModel.unselect(chipId)
            }
        })
    }

    private fun initRecyclerView() {
        val recyclerView = binding.recyclerVertical
        recyclerView.adapter = chatsListAdapter
        // Disable change animations
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        llm = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = llm
        recyclerView.setHasFixedSize(true)

        // Keeps 20 off-screen rows bound so short scrolls back do not rebind them.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.scrollToPosition(0)

        // Two paths call fetchChats. onScrollStateChanged fires whenever the list can no longer
        // scroll down, which covers a list too short to scroll. onScrolled fires on downward
        // scrolls past the recorded count.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.fetchChats()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val currentItemCount = llm?.itemCount
                val localTotalItemCount = currentItemCount ?: 0
                val lastVisibleItem = llm?.findLastVisibleItemPosition()
                val localLastVisibleItem = lastVisibleItem ?: 0
                // Example: with lastTotalItemCount 0 and 20 loaded items, any downward scroll
                // fetches and records 20. After a page grows the list to 40, a fetch fires again
                // only once position 20 is the last visible row.
                val loadMore =
                    localTotalItemCount > 0 &&
                            dy > 0 &&
                            localLastVisibleItem >= lastTotalItemCount
                if (loadMore) {
                    lastTotalItemCount = localTotalItemCount
                    viewModel.fetchChats()
                }
            }
        })
    }

    /**
     * Tablet layout carries its own toolbar; phone mode uses the MainActivity toolbar, so this
     * cast assumes that host.
     */
    private val toolbar: MaterialToolbar
        get() = if (requireActivity().isTabletMode) {
            binding.toolbar
        } else {
            (activity as MainActivity)
                .materialToolbar
        }

    private fun initAddButton() {
        binding.btnAdd.setOnClickListener {
            // A folder destination adds the chats directly. A select destination hands the picks
            // back to the caller. Any other destination goes to ErrorLogger.fail.
            when (val destination = viewModel.addingParams.destination) {
                is AddDestination.Folder -> addChatsToFolder(destination.folderId)
                is SelectDestination -> sendEditedMembersResult()
                else -> ErrorLogger.fail("Unknown destination")
            }
        }
    }

    /**
     * Pops right after asking the view model to add, without waiting for any outcome.
     */
    private fun addChatsToFolder(folderId: String) {
        viewModel.addChatsToFolder(folderId)
        findNavController().popBackStack()
    }

    private fun sendEditedMembersResult() {
        // The result is stored before popping so the previous screen finds it in its
        // savedStateHandle when it comes back. With no previous entry nothing is stored, but the
        // pop still runs.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "selected_members",
            AddingResult.CommonAddingResult(viewModel.getAllSelected())
        )
        findNavController().popBackStack()
    }

    // Events on receiving data.
    private fun observeViewModel() {
        // Maps the view model's index-based change events onto adapter notifications;
        // notifyAllVisible rebinds only the rows on screen.
        viewModel.onChatItemChangeListener = object : BaseChatsViewModel.OnChatItemChangeListener {
            override fun onChatItemChange(changedIndex: Int) {
                chatsListAdapter.notifyItemChanged(changedIndex)
            }

            override fun onChatItemsChanged(firstChangedIndex: Int, count: Int) {
                chatsListAdapter.notifyItemRangeChanged(firstChangedIndex, count)
            }

            override fun notifyAllVisible() {
                updateVisibleItems()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched when
            // it starts again, so no UI is touched while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeUiState() }
                launch { observeSelectionMode() }
            }
        }
    }

    private fun updateVisibleItems() {
        // Returns early if no linear layout manager is attached, if nothing is visible, or if
        // positions are out of range.
        val layoutManager = binding.recyclerVertical.layoutManager as? LinearLayoutManager ?: return

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION || first > last) return

        val adapter = chatsListAdapter
        val totalCount = adapter.itemCount
        val visibleCount = last - first + 1

        if (first >= totalCount || visibleCount <= 0) return

        // Clamps the range to the adapter. Example: first 5, last 12, 10 items gives visibleCount
        // 8 and safeCount min(8, 5) = 5, notifying rows 5 to 9.
        val safeCount = minOf(visibleCount, totalCount - first)
        adapter.notifyItemRangeChanged(first, safeCount)
    }

    private suspend fun observeUiState() {
        // Content data is copied into a List for submitList; any state other than Loading, Content
        // and Error is ignored.
        viewModel.uiState.collect { state ->
            when (state) {
                is Loading -> showLoading()
                is Content -> showList(state.data.toList())
                is com.prilavel.gui.model.states.Error -> showError(state.exception)
                else -> {}
            }
        }
    }

    private suspend fun observeSelectionMode() {
        // In Multiselect the subtitle counts every selected item, while chips show only items that
        // have a chat id. Idle resets the whole selection UI.
        session.state.collect { mode ->
            when (mode) {
                is SelectionMode.Multiselect -> {
                    val selectSize = mode.selected.size
                    updateToolbar(selectSize)

                    val chats = mode.selected.mapNotNull { item -> item.chatData?.chatId }

                    updateChipsUi(chats)
                    updateAddButton(true)
                }
                is SelectionMode.Idle -> resetUiToIdleState()
            }
        }
    }

    private fun updateToolbar(selectedCount: Int) {
        if (requireActivity() !is MainActivity) return
        val toolbar = toolbar
        // Subtitle text comes from the group_added string filled with the count; non-MainActivity
        // hosts skip it.
        toolbar.subtitle = (
            toolbar.resources.getString(com.prilavel.media.R.string.group_added, selectedCount.toString())
        )
    }

    private fun updateChipsUi(chats: Collection<String>) {
        // The hint shows only while there are no chips.
        binding.tvSelectUsers.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
        binding.chipsSelected.update(chats)
    }

    /**
     * Enabled uses light text on the primary colour, disabled uses disabled text on the disabled
     * dark colour, and the icon tint follows the text colour.
     */
    private fun updateAddButton(isEnabled: Boolean) {
        val clr: Int
        val bgColor: Int = if (isEnabled) {
            clr = lightColor
            primaryColor
        } else {
            clr = disabledTextColor
            disabledDarkColor
        }

        // Установка состояния
        (binding.btnAdd as MaterialButton).apply {
            this.isEnabled = isEnabled
            setBackgroundColor(bgColor)
            iconTint = ColorStateList.valueOf(clr)
            setTextColor(clr)
        }
    }

    /**
     * updateChipsUi with an empty list would show the hint, so the next line hides it again; in
     * Idle the hint stays hidden and the button is disabled.
     */
    private fun resetUiToIdleState() {
        updateToolbar(0)
        updateChipsUi(emptyList<String>())
        binding.tvSelectUsers.visibility = View.GONE
        updateAddButton(false)
    }

    /**
     * The list is hidden while loading so stale rows are not shown under the spinner.
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.recyclerVertical.visibility = View.GONE
    }

    private fun showList(list: List<AddressBookItem>) {
        binding.progressBar.visibility = View.GONE
        binding.recyclerVertical.visibility = View.VISIBLE
        chatsListAdapter.submitList(list)
    }

    /**
     * Errors are only logged; the progress bar and list keep their current visibility.
     */
    private fun showError(ex: Throwable) {
        AppLogger.printStackTraceE(ex)
    }

    companion object {
        /**
         * Puts the params under the same "adding_params_key" the view-model factory reads. Tablet
         * mode navigates on the tablet controller with the singleTop flag. Phone mode uses the
         * plain controller without options, so singleTop has no effect there. A missing controller
         * is reported.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean,
            destination: AddingParams,
            singleTop: Boolean = false) {
            val destinationBundle = bundleOf(
                "adding_params_key" to destination
            )
            if (isTabletMode) {
                tabletNavController?.navigateSingleTop(
                    R.id.action_to_add_chat,
                    destinationBundle,
                    singleTop
                ) ?: ErrorLogger.report("TabletNavController is required in tablet mode")
            } else {
                navController?.navigate(R.id.action_to_add_chat, destinationBundle, null)
                    ?: ErrorLogger.report("NavController is required in non-tablet mode")
            }
        }
    }

    /**
     * Called from initUi and as a theme listener; it goes through binding, so it needs a live
     * view. The progress spinner is tinted with SRC_IN so only its drawn pixels take the colour.
     */
    override fun setTheme() {
        val view= binding
        if (requireActivity() is MainActivity) {
            view.toolbar.setTitleTextColor(secondaryTextColor)
        }

        view.root.setBackgroundColor(backgroundColor)

        view.tvSelectUsers.setTextColor(primaryColor)

        view.btnAdd.setBackgroundColor(primaryColor)

        view
            .progressBar
            .indeterminateDrawable
            .colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledIconColor, BlendModeCompat.SRC_IN)
    }
}
