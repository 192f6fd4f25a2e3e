/*
 * Runs the conference-creation screen. It builds its view model from a
 * CreationDestination.Conference passed in the fragment arguments. It wires the name field, member
 * buttons, mode list, role-scheme spinner and four checkboxes to view model setters. While the
 * view is at least STARTED, it redraws from the view model's flows. Member selection goes out to
 * AddUserFragment or SelectedMembersFragment and comes back through the current back stack entry's
 * saved state under "selected_members". The back press, the toolbar and a successful create all
 * leave through closeFragment, which clears ParticipantsStorage before popping the back stack.
 */
package com.prilavel.gui.creation.conference.view

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.addition.contacts.view.AddUserFragment
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.creation.conference.model.ConferenceCreationEvent
import com.prilavel.gui.creation.conference.viewmodel.CreateConferenceViewModel
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.creation.selected.model.MembersType
import com.prilavel.gui.creation.selected.view.SelectedMembersFragment
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentCreateConferenceBinding
import com.vc.data.ConferenceProperty
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.ConferenceType
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.FSM
import com.vc.jnilib.JniMethods
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.VCEngine
import com.vc.utils.SoftKeyboardUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Objects

class CreateConferenceFragment : Fragment(), ThemeChangeListener {

    companion object {
        /**
         * Bundle key that navigate writes the destination under and createViewModelFactory reads
         * it back from.
         */
        const val CONFERENCE_KEY = "conference_key"

        /**
         * Uses the tablet controller when isTablet is true and the mobile controller otherwise;
         * resetGraph is only passed on the tablet branch. The elvis throws
         * IllegalArgumentException when the chosen controller is null, so callers must supply the
         * controller that matches the mode.
         */
        fun navigate(
            mobileNavController: NavController?,
            tabletNavController: NavController?,
            isTablet: Boolean,
            conference: CreationDestination.Conference,
            resetGraph: Boolean = false,
        ) {
            val args = bundleOf(CONFERENCE_KEY to conference)

            if (isTablet) {
                tabletNavController?.navigateSingleTop(
                    com.prilavel.videochat.R.id.action_to_create_conference,
                    args,
                    resetGraph
                ) ?: throw IllegalArgumentException("TabletNavController is required in tablet mode")
            } else {
                // navigate returns Unit, so the safe call yields null only when
                // mobileNavController is null, and that is the one case that throws here.
                mobileNavController?.navigate(com.prilavel.videochat.R.id.action_to_create_conference, args)
                    ?: throw IllegalArgumentException(Unit.toString())
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentCreateConferenceBinding? = null
    /**
     * The factory reads the fragment arguments, so the view model is created lazily on first
     * access and fails if the destination argument is absent.
     */
    private val viewModel: CreateConferenceViewModel by viewModels { createViewModelFactory() }

    /**
     * Enabled from the start and sends the system back press to closeFragment, so leaving by back
     * also clears ParticipantsStorage.
     */
    val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCreateConferenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held after the fragment
        // outlives its view.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, keeps the callback registered only while the fragment is
        // resumed.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps the same callback from being registered twice; tying it to
        // viewLifecycleOwner also removes it when the view is destroyed.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribes to returned member selections before the UI is built; observeViewModel comes
        // last, after initUi has set up the views that its collectors write to.
        observeEditingResult()
        initUi()
        requestFocusForInputName()
        observeViewModel()
    }

    override fun setTheme() {
        // The first matching state wins: a checked box gets primaryColor, and the empty state
        // array matches every other case, giving disabledTextColor.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(
                primaryColor,
                disabledTextColor
            )
        )
        // Local copy so the null-checking getter runs once instead of for every view below.
        val binding = binding

        //Root background
        binding.root.setBackgroundColor(backgroundColor)

        //Conference Name Title
        binding.tvConfName.setTextColor(primaryColor)
        binding.etConfName.setTextSize(16F)

        //Conference members title
        binding.tvMembers.setTextColor(primaryColor)

        //Add member button
        binding.btnAddMembers.setCardBackgroundColor(backgroundColor)
        binding.btnAddMembers.setStrokeColor(primaryColor)
        binding.ivAddMembers.setColorFilter(primaryColor)

        //Mode conference title
        binding.tvConfMode.setTextColor(primaryColor)

        //Parameters conference title
        binding.tvConfParameters.setTextColor(primaryColor)

        //Checkbox
        binding.cbAutoEntry.buttonTintList = colorStateList
        binding.cbAutoEntry.setTextColor(primaryTextColor)

        binding.cbWaitingRoom.buttonTintList = colorStateList
        binding.cbWaitingRoom.setTextColor(primaryTextColor)

        binding.cbMuteParticipants.buttonTintList = colorStateList
        binding.cbMuteParticipants.setTextColor(primaryTextColor)

        binding.cbStopParticipantsVideo.buttonTintList = colorStateList
        binding.cbStopParticipantsVideo.setTextColor(primaryTextColor)

        //Create button
        binding.btnCreateBackground.setBackgroundColor(backgroundColor)
        binding.btnCreate.setBackgroundColor(firstAccentColor)
        binding.btnCreate.setTextColor(lightColor)

    }

    /**
     * Every exit path passes through here, so the shared ParticipantsStorage is cleared before the
     * back stack pops.
     */
    private fun closeFragment() {
        ParticipantsStorage.clear()
        findNavController().popBackStack()
    }

    /**
     * A returned AddingResult replaces the view model's selection with result.members.
     */
    private fun onEditingResult(fragment: CreateConferenceFragment, result: AddingResult) {
        fragment.viewModel.setSelected(result.members)
    }

    private val binding: FragmentCreateConferenceBinding
        get() = _binding ?: error("FragmentCreateBinding is null")

    /**
     * On API 33 and above, the typed getParcelable overload is used; older versions use the
     * untyped one with a cast. A missing or null destination throws instead of building a view
     * model.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val destination: CreationDestination.Conference? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(CONFERENCE_KEY, CreationDestination.Conference::class.java)
        } else {
            requireArguments().getParcelable(CONFERENCE_KEY) as CreationDestination.Conference?
        }

        return destination?.let { CreateConferenceViewModel.provideFactory(it) }
            ?: throw IllegalArgumentException("Destination Conference argument is required")
    }


    /**
     * The toolbar title is set only in tablet mode, and the navigation click is hooked up only
     * when the host is MainActivity.
     */
    private fun initUi() {
        val binding = binding
        //Title
        if (requireActivity().isTabletMode()) {
            CommonToolbarMethods.setupTabletToolbar(binding.toolbar, getString(R.string.conf_create))
        }

        if (requireActivity() is MainActivity) {
            binding.toolbar.setNavigationOnClickListener { onToolbarNavigationClick() }
        }

        // Prefills the name from the destination's title before focus is requested in
        // onViewCreated.
        binding.etConfName.setText(viewModel.destination.title)
        binding.etConfName.editTextField.imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        binding.etConfName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Revalidates on every keystroke and passes whatever getValidationError returns
                // straight to setError.
                binding.etConfName.setError(viewModel.getValidationError(s))
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding.btnAddMembers.setOnClickListener { onAddMembersClick(this@CreateConferenceFragment) }
        binding.btnMembers.setOnClickListener { onMembersClick() }
        binding.listConferenceModes.onModeSelected = {
            viewModel.onModeClicked(
                it
            )
        }
        binding.spinnerRoleScheme.onSchemaSelected = { viewModel.onSchemaChanged(it) }
        binding.cbAutoEntry.setOnCheckedChangeListener { _, checked -> viewModel.setAutoEntry(checked) }
        binding.cbWaitingRoom.setOnCheckedChangeListener { _, checked -> viewModel.setWaitingRoom(checked) }
        binding.cbMuteParticipants.setOnCheckedChangeListener { _, checked ->
            viewModel.setMuteParticipants(checked)
        }
        binding.cbStopParticipantsVideo.setOnCheckedChangeListener { _, checked ->
            viewModel.setStopVideo(checked)
        }
        binding.btnCreate.setOnClickListener { onCreateConferenceClick(this, binding) }

        setTheme()
    }

    /**
     * The order matters. Hide the keyboard and read the name, then stop with a toast unless the
     * FSM real state is normal. Next, stop with the PRO license popup when the new chat API is on,
     * the app shows pro info and the profile has no pro license. Only when both checks pass does
     * it start the conference and close the screen.
     */
    private fun onCreateConferenceClick(
        fragment: CreateConferenceFragment,
        binding: FragmentCreateConferenceBinding,
    ) {
        SoftKeyboardUtils.hideSoftKeyboard(fragment.requireActivity())
        val newName = binding.etConfName.text

        val realState = FSM.GetRealState()
        if (realState != FSM.State.normal) {
            AlertGenerator.showToast(R.string.offline_call_toast)
            return
        }

        if (ChatManagerHelper.isNewChatApi() && VCEngine.appInfo().showProInfo() && !MyProfile.hasProLicense()) {
            PopupFactory.show(PopupType.PRO_LICENSE, fragment.binding.root)
            return
        }

        // The fragment closes right after startConference is called, without waiting for a Created
        // event.
        fragment.viewModel.startConference(newName)
        fragment.closeFragment()
    }

    /**
     * Sends the current selection to the add-user screen; the edited list comes back through
     * observeEditingResult.
     */
    private fun onAddMembersClick(fragment: CreateConferenceFragment) {
        val mobileNavController = fragment.findNavController()
        // Null when the host activity is not MainActivity.
        val tabletNavController = (fragment.requireActivity() as? MainActivity)?.rightNavController
        AddUserFragment.navigate(
            navController = mobileNavController,
            tabletNavController = tabletNavController,
            isTabletMode = fragment.requireActivity().isTabletMode(),
            addingParams = AddingParams.Select(
                members = fragment.viewModel.selected,
                destination = SelectDestination.Conference
            )
        )
    }

    private fun onMembersClick() {
        val mobileNavController = findNavController()
        val tabletNavController = (requireActivity() as? MainActivity)?.rightNavController

        // The list screen gets the current selection, capped by maxMembersCount from the view
        // model.
        SelectedMembersFragment.navigate(
            navController = mobileNavController,
            tabletNavController = tabletNavController,
            isTablet = requireActivity().isTabletMode(),
            type = MembersType.Contacts(
                contacts = viewModel.selected,
                limit = viewModel.maxMembersCount()
            ),
            destination = SelectDestination.Conference,
        )
    }

    private fun onToolbarNavigationClick() {
        closeFragment()
    }

    /**
     * Turning off isClickable blocks taps, and the disabled colors show that state. For example,
     * NetworkStateChanged(isNormal = false) gives disabledDarkColor with disabledTextColor.
     */
    private fun updateCreateButton(isClickable: Boolean) {
        val btnCreate = binding.btnCreate
        btnCreate.isClickable = isClickable
        btnCreate.setBackgroundColor(if (isClickable) firstAccentColor else disabledDarkColor)
        btnCreate.setTextColor(if (isClickable) lightColor else disabledTextColor)
    }

    /**
     * Stroke, icon color and clickability follow selectedCount against maxMembers. With a maximum
     * of 10, 11 selected gives disabledIconColor and an add button that cannot be tapped. 10
     * selected still gives primaryColor and the button stays clickable.
     */
    private fun updateMembersButton(maxMembers: Int, selectedCount: Int, avatars: Collection<Bitmap>) {
        val binding = binding
        binding.btnMembers.updateCount(selectedCount, maxMembers)
        binding.btnMembers.updateAvatars(avatars)
        val newBackgroundColor = if (selectedCount > maxMembers) {
            disabledIconColor
        } else {
            primaryColor
        }
        with(binding.btnAddMembers) {
            val canAdd = selectedCount <= maxMembers
            setStrokeColor(newBackgroundColor)
            isClickable = canAdd
        }
        binding.ivAddMembers.setColorFilter(newBackgroundColor)
    }

    private fun updateSchemeUi(property: ConferenceProperty) {
        val binding = binding
        // The spinner is shown only for ROLE conferences, yet updateSpinner still runs for every
        // property so its state stays current while hidden.
        binding.spinnerRoleScheme.isVisible = property.type == ConferenceType.ROLE
        binding.spinnerRoleScheme.updateSpinner(property.isAutoSelector, property.maxPodiumCount)
    }

    private fun requestFocusForInputName() {
        val input = binding.etConfName.editTextField
        with(input) {
            // Focus is taken first so the keyboard opens for the name field.
            requestFocus()
            SoftKeyboardUtils.showSoftKeyboard(this)
        }
    }

    private fun showGetLicenceProcessFailedSnackBar() {
        SnackBar.Builder(Objects.requireNonNull(requireContext()))
            .setDrawable(com.prilavel.videochat.R.drawable.pro_no_license)
            .setText(R.string.pro_license_status_no_license)
            .setBottomMargin(0)
            .build().show()
    }


    // -------------------------------------------------- Observation --------------------------------------------------
    private fun observeViewModel() {
        // repeatOnLifecycle cancels all five collectors when the view drops below STARTED and
        // relaunches them on return. Each runs in its own launch so one suspended collector does
        // not block the others.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeEntity() }
                launch { observeDisplayedModes() }
                launch { observeEvent() }
                launch { observeConfSlot() }
                launch { observeMute() }
            }
        }
    }

    private suspend fun observeEntity() {
        // collectLatest drops a pending UI update when a newer entity arrives, so only the latest
        // state is drawn.
        viewModel.entity.collectLatest { entity ->
            updateSchemeUi(entity.property)
            updateMembersButton(entity.property.maxMembersCount, entity.selected.size, entity.getAvatars())
        }
    }

    private suspend fun observeDisplayedModes() {
        viewModel.displayedModes.collectLatest { displayedModes ->
            binding.listConferenceModes.render(displayedModes)
        }
    }

    private suspend fun observeEvent() {
        // Uses collect, not collectLatest, so every event is handled in arrival order and none is
        // skipped.
        viewModel.event.collect { conferenceCreationEvent ->
            when (conferenceCreationEvent) {
                is ConferenceCreationEvent.NetworkStateChanged -> {
                    updateCreateButton(conferenceCreationEvent.isNormal)
                }

                is ConferenceCreationEvent.AccessDenied -> {
                    SnackBar.Builder(Objects.requireNonNull(requireContext()))
                        .setText(R.string.access_denied)
                        .build().show()
                }

                is ConferenceCreationEvent.Created -> {
                    // On Created, the host is finished only when it is MainActivity; other hosts
                    // stay open.
                    if (requireActivity() is MainActivity) {
                        (requireActivity() as MainActivity).finish()
                    }
                }
            }
        }
    }

    private fun observeEditingResult() {
        // Reads the entry that is current on this fragment's nav controller when the view is
        // created. If there is none, no result is observed.
        val focusedMembersResult = findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<AddingResult>("selected_members")

        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed.
        focusedMembersResult?.observe(viewLifecycleOwner) {
            onEditingResult(this, it)
        }
    }

    private suspend fun observeConfSlot() {
        // When a slot is available, the conference is started with the current name and nothing
        // else happens for that result. Unlike the create button, this path does not close the
        // fragment.
        viewModel.confSlotEvent.collect { confSlotResult ->
            if (confSlotResult.HasSlot) {
                val newName = binding.etConfName.text
                viewModel.startConference(newName)
                return@collect
            }

            // Without a slot, a tariff named "Free" gets the PRO license popup, and any other
            // tariff gets the no-license snack bar.
            val isFreeTariff = JniMethods().GetTariffName() == "Free"

            if (isFreeTariff) {
                PopupFactory.show(PopupType.PRO_LICENSE, binding.root, true)
            } else {
                showGetLicenceProcessFailedSnackBar()
            }
        }
    }

    /**
     * Only the mute flag is watched, and distinctUntilChanged sets the checkbox only when that
     * flag changes. This matters because setting isChecked can fire the checked listener from
     * initUi, which calls setMuteParticipants again.
     */
    private suspend fun observeMute() {
        viewModel.entity
            .map { it.setMuteParticipants }
            .distinctUntilChanged()
            .collect { binding.cbMuteParticipants.isChecked = it }
    }
}
