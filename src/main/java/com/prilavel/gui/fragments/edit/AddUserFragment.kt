/*
 * Lets the user pick contacts or groups and hands the chosen ids to one of four destinations: a
 * group chat, a new group, the running conference, or the group editor. The choice comes from the
 * WHERE_TO_ADD argument. parseParams runs in onCreate and fills the preselected ids. onCreateView
 * gives them to AddUserViewModel, and its LiveData then drives the list, the selection grid and
 * the add button. Selection state also goes to and comes back from the search screen as
 * EventSendSelectedItems on EventBus. That bus registration, and the ContactsListRepositoryImpl
 * observer, are only active between onStart and onStop.
 */
package com.prilavel.gui.fragments.edit

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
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
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentAddContactsToConferenceBinding
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.ContactGuiFiller
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventContactWasUnselectedFromGrid
import com.vc.events.EventSendSelectedItems
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.adapters.diff_util.AddConferenceMembersGridAdapter
import com.vc.interfaces.IConferenceManager
import com.vc.model.VCEngine
import com.vc.model.search.SearchTypes
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import T4.h
import z4.m_2

class AddUserFragment : Fragment(), ContactListObserver, ThemeChangeListener {

    /**
     * Set in onCreateView. The binding getter throws whenever this is null, so views may only be
     * touched while a view exists.
     */
    private var _binding: FragmentAddContactsToConferenceBinding? = null

    private val binding: FragmentAddContactsToConferenceBinding
        get() = _binding ?: throw RuntimeException("FragmentAddContactsToConferenceBinding is null")

    private lateinit var gridAdapter: AddConferenceMembersGridAdapter
    private lateinit var contactsListAdapter: ItemsListAdapter

    private lateinit var viewModel: AddUserViewModel

    private lateinit var preferences: PreferencesManager

    /**
     * Read once, when the fragment is built, from the conference manager getter below. Later
     * changes in call type do not reach this fragment.
     */
    private val isP2PCall = conferenceManager.isP2PCall
    private var isShowPseudo = false

    /**
     * Ids that count as already chosen when the screen opens: the passed members list, plus
     * current participants in conference mode.
     */
    private var wasSelected = mutableSetOf<String>()
    private var itemId = ""
    /**
     * Defaults to the existing-group flow when the caller gives no destination.
     */
    private var whereToAdd = ADD_TO_EXISTING_GROUP

    private val conferenceManager: IConferenceManager
        get() = VCEngine.getManagers().appLogic.conferenceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this)[AddUserViewModel::class.java]
        // Must run after parseParams (in onCreate), so the view model starts from the fully built
        // set, including conference participants.
        viewModel.addWasSelected(wasSelected)

        _binding = FragmentAddContactsToConferenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbar()
        setupRecyclerView()
        observeViewModel()
        preferences = PreferencesManager(requireContext())
        requestContacts()

        binding.btnAdd.setOnClickListener {
            val resultSet = mutableSetOf<String>()
            // The conference flow sends only newly picked ids, while the other flows send the
            // union. For example, with wasSelected {a,b} and selected {c}, a group gets {a,b,c}
            // but the conference gets {c}.
            if (whereToAdd != ADD_TO_CONFERENCE) {
                viewModel.wasSelected.value?.let { resultSet.addAll(it) }
            }
            viewModel.selected.value?.let { resultSet.addAll(it) }

            // An empty result does nothing, so no destination or navigation is triggered.
            if (resultSet.size > 0) {
                onAddBtnClicked(resultSet)
            }
        }
        // The history switch only appears for group chats, and its state is only passed on in that
        // flow.
        binding.switchShowHistory.visibility =
            if (whereToAdd == ADD_TO_GROUP_CHAT) View.VISIBLE else View.GONE

        setTheme()
    }

    override fun onItemUpdated(itemIndex: Int) {
        contactsListAdapter.notifyItemChanged(itemIndex)
    }

    override fun onStart() {
        super.onStart()
        // Registering here also delivers any sticky event still pending, such as selections left
        // by the search screen.
        EventBus.getDefault().register(this)
        ContactsListRepositoryImpl.attachObserver(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering before posting means this fragment does not receive its own snapshot.
        // fromSearch is false, so a later instance ignores it as a source of selections.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(
            EventSendSelectedItems(
                false,
                viewModel.selected.value!!,
                viewModel.wasSelected.value!!,
                binding.switchShowHistory.isChecked
            )
        )
        ContactsListRepositoryImpl.detachObserver(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSendSelectedItems) {
        // Only events from search overwrite selections and the history switch. Either way the
        // sticky event is removed, so it is not applied twice.
        if (event.fromSearch) {
            viewModel.fillSelectedIds(event.selectedIds, event.wasSelectedIds)
            binding.switchShowHistory.isChecked = event.showHistoryChecked
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Removing a contact from the grid toggles it in the view model, the same as tapping it in the
     * list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContactWasUnselectedFromGrid) {
        viewModel.changeSelectedState(event.abPeerItem)
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun configureToolbarMenu(toolbar: MaterialToolbar) {
        toolbar.menu.findItem(R.id.search)
            ?.setOnMenuItemClickListener {
               showSearchFragment()
                true
            }
    }

    private fun fillConferenceSelected() {
        // Each participant id is passed through h.N with "/" before it joins wasSelected, so those
        // ids may differ in form from the raw storage values.
        wasSelected.addAll(ParticipantsStorage.getParticipantsId().map { h.N(it, "/") })
    }

    private fun observeViewModel() {
        // The item id is only parsed as an integer for new groups. A non-numeric id is logged and
        // no group is ignored.
        if (whereToAdd == ADD_TO_NEW_GROUP) {
            try {
                viewModel.setIgnoredGroupId(itemId.toInt())
            } catch (e: Exception) {
                AppLogger.d(TAG, "expetion: ${e.message}")
            }
        }
        viewModel.isLoading().observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.contactsList.observe(viewLifecycleOwner) {
            // After the list is applied, groups are marked as selected or already selected from
            // the view model's current contact list.
            contactsListAdapter.submitList(m_2.T(it)) {
                viewModel.markSelectedAndWasSelectedGroups(viewModel.contactsList.value!!)
            }
        }

        viewModel.selected.observe(viewLifecycleOwner) { selectedSet ->
            updateUiByCount(selectedSet)
        }
    }

    /**
     * Hands off to the shared logic for the mode, then leaves the screen. The conference flow goes
     * through the activity's fragment manager, and the other flows through the nav controller.
     */
    private fun onAddBtnClicked(resultSet: Collection<String>) {
        when (whereToAdd) {
            ADD_TO_GROUP_CHAT ->
                addPeersToGroupChat(resultSet, itemId, binding.switchShowHistory.isChecked)

            ADD_TO_NEW_GROUP ->
                addUserToNewGroup(resultSet, itemId)

            ADD_TO_CONFERENCE ->
                invitePeersToCall(resultSet)

            ADD_TO_EXISTING_GROUP ->
                returnToEditGroupFragment(resultSet, parentFragmentManager)
        }
        if (whereToAdd == ADD_TO_CONFERENCE) {
            requireActivity().supportFragmentManager
                .H0()
        } else {
            findNavController().G()
        }
    }

    private fun parseParams() {
        requireArguments().run {
            // A missing members list gives an empty set, so later addAll calls never meet null.
            wasSelected =
                getStringArrayList("EXTRA_MEMBERS_LIST")?.let { m_2.V(it) } ?: mutableSetOf()
            isShowPseudo = getBoolean(EXTRA_IS_SHOW_PSEUDO, false)
            itemId = getString(ITEM_ID) ?: ""
            whereToAdd = getString(WHERE_TO_ADD, ADD_TO_EXISTING_GROUP)

            // Participants are added after wasSelected is replaced above. The other order would
            // lose them.
            if (whereToAdd == ADD_TO_CONFERENCE) {
                fillConferenceSelected()
            }
        }
    }

    /**
     * The same preselected ids are sent either way. The isShowGroups preference picks whether
     * groups or peers are requested.
     */
    private fun requestContacts() {
        if (preferences.isShowGroups) {
            ContactGuiFiller.requestGroupsListWithSelected(viewModel.wasSelected.value)
        } else {
            ContactGuiFiller.requestPeersListWithSelected(viewModel.wasSelected.value)
        }
    }

    private fun setToolbar() {
        (requireActivity() as? MainActivity ?: return).also { activity ->
            activity.getMaterialToolbar()
                .also {
                    it.setNavigationOnClickListener {
                        // P2P calls go back through the back-press dispatcher. Other cases use the
                        // activity's up navigation.
                        if (isP2PCall) {
                            activity.onBackPressedDispatcher.onBackPressed()
                        } else {
                            activity.onSupportNavigateUp()
                        }
                    }
                    configureToolbarMenu(it)
                }
        }
    }

    private fun setupGroupItemClickListener() {
        contactsListAdapter.apply {
            onGroupItemClickListener = {
                viewModel.changeGroupOpenState(it)
            }
        }
    }

    private fun setupMultiSelectClickListener() {
        contactsListAdapter.apply {
            onMultiSelectClickListener = {
                viewModel.changeSelectedState(it)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerVertical.also {
            // Multi-select mode makes taps reach onMultiSelectClickListener, which is set in
            // setupMultiSelectClickListener below.
            contactsListAdapter = ItemsListAdapter().apply {
                setMultiselectOn(true)
            }
            it.adapter = contactsListAdapter
            (it.itemAnimator as SimpleItemAnimator).u()
            it.setHasFixedSize(true)
            it.setItemViewCacheSize(20)
            it.scrollToPosition(0)
        }

        binding.recyclerGrid.also {
            // Selected items appear in two columns above the main list.
            it.layoutManager = GridLayoutManager(requireContext(), 2)
            gridAdapter = AddConferenceMembersGridAdapter()
            it.adapter = gridAdapter
        }
        setupMultiSelectClickListener()
        setupGroupItemClickListener()
    }

    private fun showSearchFragment() {
        findNavController().navigate(
            R.id.searchFragment,
            bundleOf(
                "SEARCH_TYPE" to SearchTypes.ADD_CONTACTS.ordinal,
                "ITEM_ID_TO_ADD" to itemId,
                "ADD_TYPE" to whereToAdd,
                "SHOW_HISTORY_CHECKED" to binding.switchShowHistory.isChecked
            )
        )
    }

    /**
     * Called for every change of the selected set, and it refreshes the grid, the counter, the
     * limit notice and the add button together.
     */
    private fun updateUiByCount(selected: Set<String>) {
        val selectedCount = selected.size
        val maxPeers = conferenceManager.currentConferenceSettings.maxPeerCount
        val isConferenceMembersSelection = whereToAdd == ADD_TO_CONFERENCE

        // Counts existing participants plus new picks against the limit, and only in non-P2P
        // conference mode. With 3 participants, 2 picks and a limit of 5, 3+2>=5 holds, so
        // reaching the limit exactly already disables adding.
        val isMaxPeerReached = isConferenceMembersSelection &&
                !isP2PCall &&
                ParticipantsStorage.getParticipantsId().size + selectedCount >= maxPeers

        // The button is disabled both with nothing picked and at the peer limit.
        val isDisabled = selectedCount <= 0 || isMaxPeerReached

        // The grid hides itself while nothing is picked.
        binding.layoutGridList.visibility =
            if (selected.size > 0) View.VISIBLE else View.GONE

        val addedMembersText = getString(com.prilavel.media.R.string.group_added)
        binding.gridTV.text =
            String.format(addedMembersText, selected.size)

        gridAdapter.onSelected(m_2.T(selected))

        binding.membersBeyondLimit.visibility =
            if (isMaxPeerReached) View.VISIBLE else View.GONE

        binding.btnAdd.apply {
            isEnabled = !isDisabled
            setBackgroundColor(if (isDisabled) disabledDarkColor else firstAccentColor)
            setTextColor(if (isDisabled) disabledTextColor else lightColor)
        }
    }

    override fun setTheme() {
        super.setTheme()
        binding.apply {
            root.setBackgroundColor(backgroundColor)
            membersBeyondLimit.setBackgroundColor(backgroundColor)

            progressBar.g(primaryColor)

            // The checked state uses the primary colour, and any other state falls through to the
            // empty state set, which is light grey.
            val stateList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(primaryColor, Color.LTGRAY)
            )

            switchShowHistory.apply {
                setTextColor(primaryTextColor)
                thumbTintList = stateList
                trackTintList = stateList
                setBackgroundColor(backgroundColor)
            }
        }
    }

    /**
     * These string keys and values are shared with whoever builds this fragment's arguments.
     * WHERE_TO_ADD must hold one of the four ADD_ values, or the add button's handler matches no
     * destination.
     */
    companion object {
        const val TAG = "AddUserFragment"

        const val ADD_TO_GROUP_CHAT = "ADD_TO_EXISTING_GROUP_CHAT"
        const val ADD_TO_NEW_GROUP = "ADD_TO_NEW_GROUP"
        const val ADD_TO_CONFERENCE = "ADD_TO_CONFERENCE"
        const val ADD_TO_EXISTING_GROUP = "ADD_TO_EXISTING_GROUP"

        const val WHERE_TO_ADD = "WHERE_TO_ADD"
        const val ITEM_ID = "ITEM_ID"
        const val EXTRA_IS_SHOW_PSEUDO = "IS_SHOW_PSEUDO"
        const val SELECTED_PEERS_CODE = "SELECTED_PEERS_CODE"
    }
}
