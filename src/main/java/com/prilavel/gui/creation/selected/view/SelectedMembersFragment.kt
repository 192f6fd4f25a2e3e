/*
 * Shows the chats or contacts picked so far in a list, lets the user remove entries, filter them
 * through a search field in the toolbar, and open an add screen, then hands the edited selection
 * back to the screen that opened it. Arguments written by the companion navigate are read lazily
 * by createViewModelFactory and addingDestination. The view model's membersLiveData and searchMode
 * drive the list and the toolbar. Results travel through savedStateHandle under
 * SELECTED_MEMBERS_KEY. The add screen's result is read from this entry's handle, and the edited
 * result is written to the previous entry's handle before popping.
 */
package com.prilavel.gui.creation.selected.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.addition.chats.view.AddChatFragment
import com.prilavel.gui.addition.contacts.view.AddUserFragment
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.creation.selected.model.MembersType
import com.prilavel.gui.creation.selected.viewmodel.SelectedMembersViewModel
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.gui.views.TCSearchView
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.SelectedMembersFragmentBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.SoftKeyboardUtils
import unnamed.logE

class SelectedMembersFragment : Fragment(), ThemeChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared there so the fragment
     * does not keep a destroyed view hierarchy.
     */
    private var _binding: SelectedMembersFragmentBinding? = null
    private var searchView: TCSearchView? = null

    /**
     * Reading binding outside that window throws instead of returning a stale view.
     */
    private val binding: SelectedMembersFragmentBinding
        get() = _binding ?: throw NullPointerException("SelectedMembersFragmentBinding == null")

    /**
     * The factory reads the fragment arguments, so the view model can only be created once
     * arguments are attached.
     */
    private val viewModel by viewModels<SelectedMembersViewModel>{
        createViewModelFactory()
    }

    /**
     * Remove clicks go to the view model; the shortened list comes back through the
     * membersLiveData observer rather than being edited here.
     */
    private val membersAdapter by lazy {
        ItemsListAdapter().apply {
            onRemoveClickListener = { viewModel.removeMember(it) }
        }
    }

    /**
     * Read only when the add item is clicked, and passed unchanged into AddingParams.Select; API
     * 33 and later use the typed getParcelable overload.
     */
    private val addingDestination by lazy {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ADDING_DESTINATION_KEY, SelectDestination::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<SelectDestination>(ADDING_DESTINATION_KEY)
        }) ?: logE("Members type argument is required")
    }

    /**
     * The first back press while searching only leaves search mode; a back press outside search
     * mode returns the result and pops.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.isSearchMode()) {
                viewModel.closeSearchMode()
                return
            }

            sendEditedMembersResult()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectedMembersFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Unregistered while paused so this screen does not consume back presses when it is not in
        // front.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a single registration; tying it to viewLifecycleOwner also drops it
        // when the view is destroyed.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = membersAdapter
        observeEditingResult()

        // The toolbar menu must exist before observeViewModel, because updateToolbar looks up the
        // add item and searchModeOn appends searchView, both created here.
        setupToolbar()

        observeViewModel()
    }

    private fun observeViewModel() {
        // Each emission retitles the toolbar with the new count and recomputes add visibility
        // before showing the list.
        viewModel.membersLiveData.observe(viewLifecycleOwner) {
            updateToolbar(it.size)
            membersAdapter.submitList(it)
        }

        // LiveData replays its value to a recreated view, so the toolbar returns to search mode if
        // it was active.
        viewModel.searchMode.observe(viewLifecycleOwner) {
            if (it) searchModeOn() else searchModeOff()
        }
    }

    /**
     * Must be written before popBackStack so the previous entry holds the result when it resumes;
     * with no previous entry nothing is stored, but the pop still happens.
     */
    private fun sendEditedMembersResult() {
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set(SELECTED_MEMBERS_KEY, viewModel.getAddingResult())

        findNavController().popBackStack()
    }

    private fun setupToolbar() {
        // Only a MainActivity host gets toolbar setup; other hosts get no search or add items.
        if (requireActivity() !is MainActivity) return
        toolbar().setVisibility(View.VISIBLE)
        toolbar().apply {
            setNavigationOnClickListener { sendEditedMembersResult() }
            createToolbarMenu(this)
        }
    }

    private fun createToolbarMenu(toolbar: MaterialToolbar) {
        val menu = toolbar.menu ?: return
        // On phones the activity's shared toolbar may still carry another screen's items, so the
        // menu is cleared before inflating to avoid duplicates.
        menu.clear()
        toolbar.inflateMenu(R.menu.create_conference_menu)

        menu.findItem(R.id.search).run {
            isVisible = true
            setOnMenuItemClickListener {
                viewModel.openSearchMode()
                true
            }
        }

        menu.findItem(R.id.add).run {
            // The icon follows the type: Chats gets ic_add_chats, Contacts gets
            // ic_add_participants from the media module.
            setIcon(
                when (viewModel.type) {
                    is MembersType.Chats -> R.drawable.ic_add_chats
                    is MembersType.Contacts -> com.prilavel.media.R.drawable.ic_add_participants
                }.run {
                    requireContext().getDrawable(this)
                }
            )
            setOnMenuItemClickListener {
                handleAddItemClicked()
                true
            }
        }

        CommonToolbarMethods.setupDefaultUi(toolbar)
        // A fresh searchView is built every time the menu is built, replacing the previous
        // reference.
        configureSearchView()
    }

    private fun handleAddItemClicked() {
        // Both branches pass the current member ids and addingDestination; a result stored under
        // SELECTED_MEMBERS_KEY on this entry is picked up by observeEditingResult.
        when (viewModel.type) {
            is MembersType.Chats -> {
                AddChatFragment.navigate(
                    navController = findNavController(),
                    tabletNavController = (requireActivity() as MainActivity).rightNavController,
                    isTabletMode = requireActivity().isTabletMode(),
                    destination = AddingParams.Select(
                        members = viewModel.membersId,
                        destination = addingDestination
                    )
                )
            }

            is MembersType.Contacts -> {
                AddUserFragment.navigate(
                    navController = findNavController(),
                    tabletNavController = (requireActivity() as MainActivity).rightNavController,
                    isTabletMode = requireActivity().isTabletMode(),
                    addingParams = AddingParams.Select(
                        members = viewModel.membersId,
                        destination = addingDestination
                    )
                )
            }
        }
    }

    private fun toolbar(): MaterialToolbar {
        // Tablets use the toolbar from this fragment's layout; phones use the activity's toolbar,
        // which other screens share.
        return if (requireActivity().isTabletMode()) {
            binding.toolbar
        } else {
            (activity as MainActivity).materialToolbar
        }
    }

    private fun updateToolbar(actualMembersCount: Int) {
        if (requireActivity() is MainActivity) {
            toolbar().apply {
                // For three contacts the title becomes the participants header followed by " (3)";
                // the chats title carries no count.
                title = when (viewModel.type) {
                    is MembersType.Chats -> getString(com.prilavel.media.R.string.folder_chats)

                    is MembersType.Contacts -> getString(com.prilavel.media.R.string.participants_header) +
                            " ($actualMembersCount)"
                }

                menu?.findItem(R.id.add)?.apply {
                    // Add is hidden when count editing is disabled, when the limit is exceeded, or
                    // during search.
                    isVisible = viewModel.canEditMembersCount &&
                            !viewModel.limitExceeded() &&
                            !viewModel.isSearchMode()
                }
            }
        }
    }

    private fun observeEditingResult() {
        // This is the counterpart of sendEditedMembersResult: the screen opened from here writes
        // to this entry under the same key. The LiveData also delivers an already stored value on
        // observe.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<AddingResult>(SELECTED_MEMBERS_KEY)
            ?.observe(viewLifecycleOwner) {
                viewModel.updateAddingResult(it)
            }
    }

    private fun searchModeOn() {
        if (requireActivity() !is MainActivity) return

        toolbar().run {
            // Clearing the title, the add and search items and the navigation icon leaves room for
            // the search view appended as the last child; leaving search then goes through backBtn
            // or the back callback.
            title = ""
            menu?.findItem(R.id.add)?.isVisible = false
            menu?.findItem(R.id.search)?.isVisible = false
            addView(searchView, childCount)
            navigationIcon = null
        }

        SoftKeyboardUtils.showSoftKeyboard(searchView?.getSearchET())
    }

    private fun searchModeOff() {
        if (requireActivity() !is MainActivity) return
        
        toolbar().apply {
            // Restores the title and add visibility from the full member count.
            updateToolbar(viewModel.getMembers().size)
            menu?.findItem(R.id.search)?.isVisible = true

            // The back icon is tinted with headerElementsColor using SRC_IN, so only its shape
            // keeps showing.
            navigationIcon = requireContext().getDrawable(R.drawable.ic_back).also {
                it?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    headerElementsColor,
                    BlendModeCompat.SRC_IN
                )
            }

            // Убираем поле поиска из тулбара
            when (searchView) {
                null -> {
                    // Without a stored reference, the search view is found by type among the
                    // toolbar's children.
                    for (id in 0..childCount) {
                        (getChildAt(id) as? TCSearchView)?.let {
                            removeViewAt(id)
                        }
                    }
                }

                else -> {
                    removeView(searchView)
                }
            }
        }

        // Clearing the query here also puts the full, unfiltered list back on screen.
        resetSearch()
        SoftKeyboardUtils.hideSoftKeyboard(searchView)
    }

    private fun configureSearchView() {
        searchView = TCSearchView(requireContext()).apply {
            setOnQueryTextListener(object : TCSearchView.TCOnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submitting hides the keyboard and then filters through the view model.
                    SoftKeyboardUtils.hideSoftKeyboard(this@SelectedMembersFragment.searchView)
                    viewModel.search(query)
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    when {
                        // An emptied query shows the full list directly, without going through
                        // viewModel.search.
                        newText.isNullOrEmpty() -> membersAdapter.submitList(viewModel.getMembers())
                        else -> viewModel.search(newText)
                    }
                    return false
                }
            })
            onActionViewExpanded()
            withoutExtraBtns(true)

            // Cancel only clears the query and stays in search mode; back leaves it through the
            // view model, which the searchMode observer turns into searchModeOff.
            cancelBtn.setOnClickListener { resetSearch() }
            backBtn.setOnClickListener { viewModel.closeSearchMode() }
        }
    }

    private fun resetSearch() {
        searchView?.getSearchET()?.setText("")
        membersAdapter.submitList(viewModel.getMembers())
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // Uses the same API 33 split as addingDestination.
        val type = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(TYPE_KEY, MembersType::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<MembersType>(TYPE_KEY)
        }) ?: logE("Members type argument is required")

        // getBoolean yields false when the key is absent, but navigate always writes it,
        // defaulting to true.
        val canEditMembersCount = requireArguments().getBoolean(CAN_EDIT_MEMBERS_COUNT)
        return SelectedMembersViewModel.provideFactory(type, canEditMembersCount)
    }

    companion object {
        /**
         * Only navigate writes these two keys; the other two are public so collaborating screens
         * can use them.
         */
        private const val TYPE_KEY = "type_key"
        private const val CAN_EDIT_MEMBERS_COUNT = "can_edit_members_count"
        const val ADDING_DESTINATION_KEY = "adding_destination"
        const val SELECTED_MEMBERS_KEY = "selected_members"

        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTablet: Boolean,
            type: MembersType,
            canEditMembersCount: Boolean = true,
            destination: SelectDestination,
            singleTop: Boolean = false
        ) {
            val arguments = bundleOf(
                TYPE_KEY to type,
                CAN_EDIT_MEMBERS_COUNT to canEditMembersCount,
                ADDING_DESTINATION_KEY to destination
            )

            // In tablet mode the right-hand controller navigates with withPop set to singleTop; in
            // phone mode singleTop is ignored and no navigation options are passed.
            if (isTablet) {
                if (tabletNavController != null) {
                    tabletNavController.navigateSingleTop(
                        actionId = R.id.action_to_selectedPeers,
                        args = arguments,
                        withPop = singleTop
                    )
                } else logE("TabletNavController is required in tablet mode")
            } else {
                navController?.navigate(R.id.action_to_selectedPeers, arguments, null)
                    ?: logE("NavController is required in non-tablet mode")
            }
        }
    }
}
