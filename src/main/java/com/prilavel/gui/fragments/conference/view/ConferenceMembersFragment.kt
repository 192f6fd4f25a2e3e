/*
 * Shows the participants of the current conference and routes the user from that list to adding
 * members, copying a link, the dialer, a member's profile or a chat. onViewCreated wires the view
 * in a fixed order: the adapter must exist before its click callback is assigned. The view model's
 * participant list, role-change events and chat requests are collected on the view lifecycle. They
 * feed the adapter, the top buttons' visibility and chat navigation. Every route passes both the
 * main and the right-panel controllers to another fragment's navigate helper, which picks the
 * tablet or phone path.
 */
package com.prilavel.gui.fragments.conference.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.addition.contacts.view.AddUserFragment
import com.prilavel.gui.addition.model.AddDestination
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.gui.fragments.conference.viewmodel.ConferenceMembersViewModel
import com.prilavel.gui.fragments.dialer.DialerFragment
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.logic.adapters.conference.ConferenceMembersAdapter
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R.string
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentConferenceMembersBinding
import com.vc.data.chat.ChatIntentData
import com.vc.data.conference.ParticipantsStorage
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.ClientRights
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.maxMemberCount
import kotlinx.coroutines.launch
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.ErrorLogger

class ConferenceMembersFragment : Fragment(), ThemeChangeListener {

    companion object {
        const val TAG = "ConferenceMembersFragment"

        /**
         * Returns without navigating when the main controller, or in tablet mode the right
         * controller, already shows this screen. In tablet mode the list opens in the right panel
         * and the main controller then pops its top entry. When the needed controller is null, the
         * case goes to ErrorLogger.report and nothing is navigated.
         */
        fun navigate(
            navController: NavController?,
            rightNavController: NavController?,
            isTablet: Boolean,
        ) {
            if (navController?.currentDestination?.id == R.id.conferenceMembersFragment) return
            if (isTablet && rightNavController?.currentDestination?.id == R.id.conferenceMembersFragment) return

            if (isTablet) {
                if (rightNavController != null) {
                    rightNavController.navigate(R.id.conferenceMembersFragment, null, null)
                    navController?.popBackStack()
                } else {
                    ErrorLogger.report("TabletNavController is required in tablet mode")
                }
            } else {
                if (navController != null) {
                    navController.navigate(R.id.conferenceMembersFragment, null, null)
                } else {
                    ErrorLogger.report("NavController is required in non-tablet mode")
                }
            }
        }
    }

    private val viewModel: ConferenceMembersViewModel by viewModels()
    /**
     * Backing field for binding; it stays null until onCreateView inflates the layout.
     */
    private var _binding: FragmentConferenceMembersBinding? = null
    /**
     * Throws via ErrorLogger when accessed before onCreateView assigns _binding.
     */
    val binding: FragmentConferenceMembersBinding
        get() = _binding ?: ErrorLogger.fail("FragmentConferenceMembersBinding == null")

    /**
     * Created in setupRecyclerView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var conferenceMembersAdapter: ConferenceMembersAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConferenceMembersBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecyclerView must run before setupAdapter, which writes to the lateinit adapter.
        // setTheme needs the binding that onCreateView already set.
        setupRecyclerView()
        setupAdapter()
        setupTopButtons()
        setupFABDialer()
        observeViewModel()
        setTheme()

        // Only tablets get the in-fragment toolbar, whose back arrow closes the right panel
        // instead of popping a stack.
        if (isTabletMode(requireActivity())) setupToolbar()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            CommonToolbarMethods.setupTabletToolbar(this, getString(string.participants_header))
            setNavigationOnClickListener {
                onBackButtonClicked()
            }
        }
    }

    private fun onBackButtonClicked() {
        (requireActivity() as MainActivity).closeRightPanelFragment(true)
    }

    /**
     * Also re-run on every role change, so each branch sets visibility explicitly rather than
     * relying on the layout default.
     */
    private fun setupTopButtons() {
        binding.buttonAdd.apply {
            // Add is hidden only inside a conference without rights; outside a conference it is
            // always shown.
            if (ConferenceInvitationHandler.isConference() && !ConferenceInvitationHandler.hasMeConferenceRights()) {
                visibility = View.GONE
                return@apply
            }

            visibility = View.VISIBLE
            setOnClickListener { onAddButtonClicked() }
        }

        binding.buttonLink.apply {
            // The link button is hidden on an online cloud server and shown otherwise.
            if (ChatManagerHelper.isOnlineCloudServer()) {
                visibility = View.GONE
                return@apply
            }

            visibility = View.VISIBLE
            setOnClickListener { onCopyLinkClicked() }
        }
    }

    private fun onCopyLinkClicked() {
        val isLinkCopied = viewModel.copyLink()
        // The toast appears only when copyLink reports success; a false result is silent.
        if (isLinkCopied) AlertGenerator.showToast(string.toast_link_copied)
    }

    private fun onAddButtonClicked() {
        // The limit travels inside AddDestination.Conference so the add screen can cap selections.
        // The existing members are the storage's ids without out-of-conference participants.
        val maxMembers = SessionManager.maxMemberCount()
        val navController = findNavController()
        val tabletNavController = (requireActivity() as MainActivity).rightNavController

        AddUserFragment.navigate(
            navController = navController,
            tabletNavController = tabletNavController,
            isTabletMode = isTabletMode(requireActivity()),
            addingParams = AddingParams.Add(
                members = ParticipantsStorage.participantsIdWithoutOutOfConference,
                destination = AddDestination.Conference(maxMembers),
            )
        )
    }

    private fun setupFABDialer() {
        binding.fabDialer.apply {
            // All three checks must hold: in a conference, with conference rights and with the
            // right to call mobile numbers. The click listener is attached even when the button is
            // hidden.
            visibility = if (
                ConferenceInvitationHandler.isConference() &&
                ConferenceInvitationHandler.hasMeConferenceRights() &&
                ClientRights.currentRights().callToMobileNumbers
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            setOnClickListener { launchDialerFragment() }
        }
    }

    private fun setupAdapter() {
        conferenceMembersAdapter.launchProfileFragment = { userID ->
            openMemberProfile(userID)
        }
    }

    private fun launchDialerFragment() {
        val fab = binding.fabDialer
        // On phones the listener is cleared before navigating, so later taps do nothing until
        // setupFABDialer runs again with a new view.
        if (!isTabletMode(requireActivity())) fab.setOnClickListener(null)

        val navController = NavHostFragment.findNavController(this)
        val tabletNavController =
            (requireActivity() as MainActivity).rightNavController

        DialerFragment.navigate(
            navController = navController,
            tabletNavController = tabletNavController,
            isTabletMode = isTabletMode(requireActivity()),
            x = fab.x.toInt(),
            y = fab.y.toInt()
        )

        // Only the phone layout hides the activity's app bar, since the dialer then replaces this
        // screen in the main area.
        if (!isTabletMode(requireActivity())) {
            (requireActivity() as MainActivity).hideAppBar()
        }
    }

    private fun setupRecyclerView() {
        conferenceMembersAdapter = ConferenceMembersAdapter()

        binding.rvMembers.adapter = conferenceMembersAdapter
    }

    private fun openMemberProfile(userId: String) {
        ProfileFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            isTabletMode(requireActivity()),
            userId
        )
    }

    private fun observeViewModel() {
        // Each flow gets its own child coroutine because collect suspends until the flow ends;
        // collecting them one after another would leave the later ones unobserved. All three are
        // cancelled with the view's lifecycleScope when the fragment view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { observeParticipants() }
            launch { observeMyRoleChanged() }
            launch { observeShowChatFragment() }

        }
    }

    private suspend fun observeParticipants() {
        // After submitting the list, the first item and each item whose order differs from the
        // previous one are refreshed. For example, orders 1, 1, 2, 2, 3 refresh indices 0, 2 and
        // 4. Items inside a group are not re-bound.
        viewModel.participants.collect { newList ->
            conferenceMembersAdapter.submitList(newList)
            // Refresh the first item and every item that starts a new order group
            newList.forEachIndexed { index, item ->
                if (index == 0) conferenceMembersAdapter.notifyItemChanged(index)
                else if (item.order != newList[index - 1].order) {
                    conferenceMembersAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    private suspend fun observeMyRoleChanged() {
        // A role change can grant or revoke conference rights, so the add and link buttons are
        // re-evaluated.
        viewModel.onMyRoleChanged.collect {
            setupTopButtons()
        }
    }

    private suspend fun observeShowChatFragment() {
        // Each emitted ChatIntentData opens one chat screen through ChatFragment.navigate.
        viewModel.onShowChatFragment.collect { data ->
            launchChatFragment(data)
        }
    }

    private fun launchChatFragment(data: ChatIntentData) {
        val navController = NavHostFragment.findNavController(this)
        val tabletNavController =
            (requireActivity() as MainActivity).rightNavController

        ChatFragment.navigate(
            navController,
            tabletNavController,
            isTabletMode(requireActivity()),
            data
        )
    }

    /**
     * Reads binding, so calling it through ThemeChangeListener before onCreateView has run ends in
     * ErrorLogger.fail.
     */
    override fun setTheme() {
        binding.root.setBackgroundColor(getBackgroundColor())

        binding.buttonAdd.apply {
            backgroundTintList = ColorStateList.valueOf(getSecondaryMainColor())
            setTextColor(getPrimaryColor())
            iconTint = ColorStateList.valueOf(getPrimaryColor())
        }

        binding.buttonLink.apply {
            backgroundTintList = ColorStateList.valueOf(getSecondaryMainColor())
            setTextColor(getPrimaryColor())
            iconTint = ColorStateList.valueOf(getPrimaryColor())
        }

        binding.fabDialer.apply {
            backgroundTintList = ColorStateList.valueOf(getSecondaryMainColor())
            // SRC_IN keeps the icon's shape and alpha but replaces its colors with the header
            // elements color.
            drawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN)
            )
        }
    }
}
