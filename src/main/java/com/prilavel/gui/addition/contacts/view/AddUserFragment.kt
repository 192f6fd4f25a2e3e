/*
 * Lets the user pick address-book contacts in multiselect mode, then invite them to a conference
 * or group chat, or pass the chosen set back to the previous screen. An AddingParams travels in
 * the arguments bundle that navigate builds, and the view model factory reads it from there.
 * Selection lives in a session shared through SelectionManager under AddContactsKey. onViewCreated
 * loads contacts, registers the search-result listener, builds the views and then starts
 * collectors for list state, selection mode and close requests. Tablet mode uses the fragment's
 * own toolbar and a right panel; phone mode uses the activity toolbar and the navigation back
 * stack.
 */
package com.prilavel.gui.addition.contacts.view

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.prilavel.gui.addition.contacts.model.AddContactsKey
import com.prilavel.gui.addition.contacts.viewmodel.AddUserViewModel
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.addition.model.Destination
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.fragments.search.view.SearchFragment
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.contacts.viewmodel.BaseContactsViewModel
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.model.states.Content
import com.prilavel.gui.model.states.Error
import com.prilavel.gui.model.states.Loading
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.gui.views.chip.BaseChip
import com.prilavel.gui.views.chip.setChipListener
import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.manager.SelectionManager
import com.prilavel.utills.selection.model.SelectionMode
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentAddUsersBinding
import com.vc.data.contacts.abitems.ABGroupItem
import com.vc.data.contacts.abitems.AddressBookItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.utils.log.AppLogger
import com.vc.utils.search.SearchTypes
import kotlinx.coroutines.launch

class AddUserFragment : Fragment(), ThemeChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if views are
     * touched outside the view lifecycle.
     */
    private var _binding: FragmentAddUsersBinding? = null
    private val binding: FragmentAddUsersBinding
        get() = _binding ?: error("FragmentAddUsersBinding is null")

    /**
     * Obtained when the fragment is constructed, with plain string equality as the key comparison.
     * The same session is handed to the view model factory and collected in observeSelectionMode.
     */
    private val session: BaseSelectionSession<String> = SelectionManager.getSession(AddContactsKey) { a, b -> isSameSessionKey(a, b) }

    /**
     * The factory runs on first access and reads the arguments, so the view model is first touched
     * in onViewCreated through fetchContacts; a missing ADDING_PARAMS fails there.
     */
    private val viewModel by viewModels<AddUserViewModel> { createViewModelFactory() }
    /**
     * Lazy, so one adapter exists per fragment instance and is reused when the view is recreated.
     */
    private val contactsListAdapter by lazy { createContactsListAdapter() }


    /**
     * Tablet mode closes the right panel; otherwise the fragment pops itself off the back stack.
     * Invites, close requests and sent results all end here.
     */
    private fun closeFragment() {
        if (requireActivity().isTabletMode()) {
            (requireActivity() as MainActivity).closeRightPanelFragment()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Enabled state and colors change together: active uses the primary background with light text
     * and icon, inactive uses the disabled colors.
     */
    private fun configureAddButton(active: Boolean) {
        val button = binding.btnAdd as MaterialButton

        button.isEnabled = active

        button.setBackgroundColor(if (active) getPrimaryColor() else getDisabledDarkColor())
        button.setIconTint(ColorStateList.valueOf(if (active) getLightColor() else getDisabledTextColor()))
        button.setTextColor(if (active) getLightColor() else getDisabledTextColor())
    }

    /**
     * Shown only for group-chat destination types. The initial checked state comes from
     * showHistory on either GroupChat destination family and is false for anything else. The
     * method is called again after a search result, so the switch matches the replaced params.
     */
    private fun configureHistorySwitch(): Switch {
        val destination = viewModel.addingParams.destination

        val switchShowHistory = binding.switchShowHistory

        switchShowHistory.isVisible = destination.type is Destination.DestinationType.GroupChat
        switchShowHistory.isChecked = when (destination) {
            is AddDestination.GroupChat -> destination.showHistory
            is SelectDestination.GroupChat -> destination.showHistory
            else -> false
        }

        switchShowHistory.setOnCheckedChangeListener { _, showHistory ->
            val allowedType = viewModel.addingParams.destination.type is Destination.DestinationType.GroupChat
            if (allowedType) {
                var addingParams = viewModel.addingParams

                if (addingParams.destination.type is Destination.DestinationType.GroupChat) {
                    // The casts assume changeShowHistory returns the same family as the params:
                    // AddDestination for Add and SelectDestination for Select. Any other pairing
                    // throws ClassCastException.
                    val destination = SelectDestination.Conference.changeShowHistory(addingParams.destination, showHistory)
                    addingParams = when (addingParams) {
                        is AddingParams.Add -> addingParams.copy(destination = destination as AddDestination)
                        is AddingParams.Select -> addingParams.copy(destination = destination as SelectDestination)
                    }
                }
                viewModel.addingParams = addingParams
            }
        }

        return switchShowHistory
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // From Android 13 the typed getParcelable is used; older versions use the untyped
        // overload. observeSearchResult follows the same pattern.
        val addingParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ADDING_PARAMS, AddingParams::class.java)
        } else {
            requireArguments().getParcelable<AddingParams>(ADDING_PARAMS)
        }

        when {
            // Absent params throw IllegalArgumentException instead of building a view model
            // without a destination.
            addingParams != null -> {
                return AddUserViewModel.provideFactory(addingParams, session, requireActivity().application)
            }
            else -> throw IllegalArgumentException("Destination argument is required")
        }
    }

    /**
     * Multiselect is always on. Item taps toggle selection in the view model, and group-header
     * taps expand or collapse the group.
     */
    private fun createContactsListAdapter() = ItemsListAdapter().apply {
        isMultiselectOn = true
        onMultiSelectClickListener = ::onAddressBookItemClick
        onGroupItemClickListener = ::onGroupItemClick
    }

    private fun onGroupItemClick(item: ABGroupItem) {
        viewModel.toggleGroupOpenness(item)
    }

    /**
     * AddDestination.Conference and AddDestination.GroupChat send invites and close; the group
     * chat invite also passes the switch state. Any SelectDestination returns the selection
     * instead, and sendEditedMembersResult closes by itself. Other destinations raise an error.
     */
    private fun onAddButtonClick(view: View) = with(viewModel.addingParams.destination) {
        when (this) {
            is AddDestination.Conference -> {
                viewModel.inviteToConference()
                closeFragment()
            }

            is AddDestination.GroupChat -> {
                viewModel.inviteToGroupChat(binding.switchShowHistory.isChecked)
                closeFragment()
            }

            is SelectDestination -> {
                sendEditedMembersResult()
            }

            else -> {
                error("Unknown destination")
            }
        }
    }

    /**
     * The phone branch casts to MainActivity. Callers first check the activity type before calling
     * this.
     */
    private fun getToolbar(): MaterialToolbar {
        return if (requireActivity().isTabletMode()) {
            binding.toolbar
        } else {
            (activity as MainActivity).materialToolbar
        }
    }

    /**
     * Tablet closes the panel. On a phone, an active call (session not idle) returns to the call
     * instead of popping the stack.
     */
    private fun onToolbarNavigationClick(view: View) {
        if (requireActivity().isTabletMode()) {
            (requireActivity() as MainActivity).closeRightPanelFragment()
        } else if (!SessionInfo.isIdle()) {
            (requireActivity() as? MainActivity)?.returnToCall()
        } else {
            findNavController().popBackStack()
        }
    }

    private fun onAddressBookItemClick(item: AddressBookItem) {
        viewModel.toggleSelection(item)
    }

    /**
     * The item listener posts to the recycler through binding, so it is removed once binding is
     * null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        viewModel.setItemChangeListener(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddUsersBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initAddButton() {
        binding.btnAdd.setOnClickListener {
            onAddButtonClick(it)
        }
    }

    private fun initChips() {
        binding.chipsSelected.setChipListener(object : BaseChip.OnDeleteClickListener {
            override fun onDelete(displayName: String) {
                viewModel.unselect(displayName)
            }
        })
    }

    /**
     * Change animations are off so the notifyItemChanged calls from selection toggles redraw rows
     * without a crossfade.
     */
    private fun initRecyclerView() = with(binding.recyclerVertical) {
        adapter = contactsListAdapter
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        setHasFixedSize(true)
        setItemViewCacheSize(20)
        scrollToPosition(0)
    }

    /**
     * Returns early outside MainActivity because getToolbar casts. The menu is inflated only in
     * tablet mode; on a phone, search works only if the activity toolbar already has a search
     * item.
     */
    private fun initToolbar() {
        if (requireActivity() !is MainActivity) return
        val toolbar = getToolbar()

        if (requireActivity().isTabletMode()) {
            toolbar.inflateMenu(R.menu.create_conference_menu)
            CommonToolbarMethods.setupTabletToolbar(toolbar)
        }

        toolbar.setNavigationOnClickListener(::onToolbarNavigationClick)

        val searchItem = toolbar.menu.findItem(R.id.search) ?: return
        // Search receives the current addingParams and reports back through the
        // "immediately_close_key" result that observeSearchResult handles.
        searchItem.setOnMenuItemClickListener {
            SearchFragment.navigate(
                findNavController(),
                (requireActivity() as MainActivity).rightNavController,
                requireActivity().isTabletMode(),
                SearchTypes.ADD_CONTACTS,
                viewModel.addingParams
            )

            return@setOnMenuItemClickListener true
        }
    }

    /**
     * setTheme runs last so colors are applied after every view is configured. The switch returned
     * by configureHistorySwitch is not needed here.
     */
    private fun initUi() {
        initToolbar()
        initChips()
        initRecyclerView()
        configureHistorySwitch()
        initAddButton()
        setTheme()
    }

    private fun isSameSessionKey(firstKey: String, secondKey: String) = firstKey == secondKey

    /**
     * Every emission closes the fragment, whatever its value.
     */
    private suspend fun observeCloseFragment() {
        viewModel.onShouldCloseFragment.collect {
            closeFragment()
        }
    }

    /**
     * Bound to viewLifecycleOwner, so the listener goes away with the view. A result adopts the
     * returned params when present, refreshes the switch, then always sends the selection back and
     * closes.
     */
    private fun observeSearchResult() {
        parentFragmentManager.setFragmentResultListener("immediately_close_key", viewLifecycleOwner) { key, bundle ->
            val addingParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("adding_params_key", AddingParams::class.java)
            } else {
                bundle.getParcelable<AddingParams>("adding_params_key")
            }

            if (addingParams != null) {
                viewModel.addingParams = addingParams
            }

            configureHistorySwitch()

            sendEditedMembersResult()
        }
    }

    /**
     * Multiselect drives subtitle, chips, limit warning and add button from the count and the
     * destination limit. For example, limit 5 with 6 selected shows the warning and disables the
     * button. Idle resets everything.
     */
    private suspend fun observeSelectionMode() {
        session.state.collect { mode ->
            when (mode) {
                is SelectionMode.Multiselect -> {
                    val currentSize = mode.selected.size
                    val limit = viewModel.addingParams.destination.limit

                    updateToolbar(currentSize)
                    updateChipsUi(mode.selected)
                    updateLimitUi(currentSize, limit)
                    updateAddButton(currentSize, limit)
                }

                is SelectionMode.Idle -> {
                    resetUiToIdleState()
                }
            }
        }
    }

    /**
     * Error only logs. States other than Loading, Content and Error are ignored.
     */
    private suspend fun observeUiState() {
        viewModel.uiState.collect { state ->
            when (state) {
                is Loading -> showLoading()
                is Content -> showDestinationUi(state.data.toList())
                is Error -> showError(state.exception)
                else -> {}
            }
        }
    }

    /**
     * Change notifications are posted to the recycler, so notifyItemChanged runs later on the UI
     * thread rather than inside the view model's call.
     */
    private fun observeViewModel() {
        viewModel.setItemChangeListener(object : BaseContactsViewModel.OnItemChangeListener {
            override fun onItemChange(index: Int) {
                binding.recyclerVertical.post {
                    contactsListAdapter.notifyItemChanged(index)
                }
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors are cancelled when the view drops below STARTED and relaunched
            // when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeUiState() }
                launch { observeSelectionMode() }
                launch { observeCloseFragment() }
            }
        }
    }

    /**
     * Any configuration change is reported to the view model as a locale change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.localeChanged()
    }

    /**
     * fetchContacts is the first access to the view model, so it also creates it. Collectors start
     * only after initUi, so their updates find configured views.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchContacts()

        observeSearchResult()

        initUi()
        observeViewModel()
    }

    /**
     * updateChipsUi shows the "select users" hint for an empty set, and the next line hides it
     * again. Idle therefore shows no hint, no warning, a zero subtitle and a disabled button.
     */
    private fun resetUiToIdleState() = with(binding) {
        updateToolbar(0)
        updateChipsUi(emptySet())
        tvSelectUsers.isGone = true
        membersBeyondLimit.isGone = true
        configureAddButton(false)
    }

    /**
     * SelectDestination.GroupChat results also carry the switch state. The result goes to the
     * previous back-stack entry under "selected_members"; with no such entry nothing is stored,
     * but the fragment still closes.
     */
    private fun sendEditedMembersResult() {
        val result = if (viewModel.addingParams.destination is SelectDestination.GroupChat) {
            AddingResult.AddingToChatResult(viewModel.getAllSelected(), binding.switchShowHistory.isChecked)
        } else {
            AddingResult.CommonAddingResult(viewModel.getAllSelected())
        }
        
        findNavController().previousBackStackEntry?.savedStateHandle?.set("selected_members", result)
        closeFragment()
    }

    private fun showLoading() {
        binding.progressBar.isVisible = true
        binding.recyclerVertical.isGone = true
    }

    private fun showList(list: List<AddressBookItem>) {
        binding.progressBar.isGone = true
        binding.recyclerVertical.isVisible = true

        contactsListAdapter.submitList(list)
    }

    private fun showError(error: Throwable) {
        AppLogger.printStackTraceE(error)
    }

    /**
     * Re-shows the switch for group chats each time list content arrives.
     */
    private fun showDestinationUi(list: List<AddressBookItem>) {
        showList(list)

        if (viewModel.addingParams.destination.type is Destination.DestinationType.GroupChat) {
            binding.switchShowHistory.isVisible = true
        }
    }

    /**
     * Outside MainActivity the subtitle is left unchanged.
     */
    private fun updateToolbar(currentSize: Int) {
        if (requireActivity() !is MainActivity) return

        val toolbar = getToolbar()

        val metaText = toolbar.resources.getString(com.prilavel.media.R.string.group_added, currentSize.toString())

        toolbar.subtitle = metaText
    }

    private fun updateChipsUi(selected: Set<String>) = with(binding) {
        tvSelectUsers.isVisible = selected.isEmpty()
        chipsSelected.update(selected)
    }

    /**
     * -1 means no limit, and the warning appears only when the count is strictly above the limit:
     * limit 3 with 4 selected shows it, 3 does not.
     */
    private fun updateLimitUi(currentSize: Int, limit: Int) = with(binding) {
        val exceedsLimit = limit != -1 && currentSize > limit
        membersBeyondLimit.isVisible = exceedsLimit
    }

    /**
     * Enabled with no limit, within the limit, or with nothing selected. Limit 2 with 3 selected
     * disables the button, while 0 selected stays enabled in multiselect mode.
     */
    private fun updateAddButton(currentSize: Int, limit: Int) {
        (binding.btnAdd as MaterialButton).apply {
            val shouldBeEnabled = limit == -1 || currentSize <= limit || currentSize <= 0
            configureAddButton(shouldBeEnabled)
        }
    }

    /**
     * Reapplies every themed color. The title color is set only when hosted by MainActivity.
     */
    override fun setTheme() = with(binding){
        if (requireActivity() is MainActivity) (requireActivity() as MainActivity).materialToolbar.setTitleTextColor(
            getSecondaryTextColor()
        )

        root.setBackgroundColor(getBackgroundColor())
        binding.tvSelectUsers.setTextColor(getPrimaryColor())
        binding.membersBeyondLimit.setBackgroundColor(getBackgroundColor())
        binding.btnAdd.setBackgroundColor(getPrimaryColor())
        binding.progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getDisabledIconColor(), BlendModeCompat.SRC_IN)

        // The states are matched in order: checked first, then the empty set catches every other
        // state. So the thumb and track are primary when on and light gray when off.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val colors = intArrayOf(getPrimaryColor(), Color.LTGRAY)
        val colorStateList = ColorStateList(states, colors)

        with(binding.switchShowHistory) {
            setTextColor(getPrimaryTextColor())
            thumbTintList = colorStateList
            trackTintList = colorStateList
            setBackgroundColor(getBackgroundColor())
        }
    }

    companion object {
        private const val ADDING_PARAMS = "ADDING_PARAMS"

        /**
         * Picks the controller by tablet mode and throws IllegalArgumentException if the needed
         * one is null. The bundle key matches the one createViewModelFactory reads.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean,
            addingParams: AddingParams
        ) {
            val args = bundleOf(ADDING_PARAMS to addingParams)

            if (isTabletMode) {
                if (tabletNavController != null) {
                    tabletNavController.navigate(R.id.action_to_add_user, args)
                } else throw IllegalArgumentException("TabletNavController is required in tablet mode")
            } else {
                if (navController != null) {
                    navController.navigate(R.id.action_to_add_user, args)
                } else throw IllegalArgumentException("NavController is required in non-tablet mode")
            }
        }
    }

}
