package com.prilavel.gui.fragments.edit.group

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.fragments.conference.setAllOnClickListener
import com.prilavel.gui.fragments.edit.Default
import com.prilavel.gui.fragments.edit.Empty
import com.prilavel.gui.fragments.edit.Limit
import com.prilavel.gui.logic.adapters.common.ItemsListAdapter
import com.prilavel.media.R as MediaR
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.EditGroupFragmentBinding
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.actions.ContactActions
import com.vc.model.VCEngine

class EditGroupFragment : Fragment(), ThemeChangeListener {

    private var _binding: EditGroupFragmentBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView; access outside that window
     * throws.
     */
    private val binding: EditGroupFragmentBinding
        get() = _binding ?: throw RuntimeException("EditGroupFragmentBinding == null")

    private val viewModel: EditGroupViewModel by viewModels()
    private lateinit var membersAdapter: ItemsListAdapter

    // region Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every bundle sent to this listener goes through the same parsing as the launch
        // arguments, so a result can replace the group id and the member list.
        parentFragmentManager.d1(this) { _, bundle ->
            parseParams(bundle)
        }

        // Launch arguments are parsed only on first creation; after recreation the view model
        // already holds the state, and parsing again would overwrite members edited since.
        if (savedInstanceState == null) {
            parseParams(requireArguments())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditGroupFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Data is reset only when the fragment is really leaving, not when it is destroyed for a
        // configuration change, so edits survive rotation.
        if (isRemoving) {
            viewModel.resetData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment lives on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume permits the view model to reset again.
        viewModel.canReset(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
        setTheme()
    }

    override fun setTheme() {
        super.setTheme()

        binding.root.setBackgroundColor(getColorAttr(MediaR.attr.background_1))

        binding.ivStub.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                this@EditGroupFragment.getPrimaryColor(), BlendModeCompat.SRC_ATOP
            )
        binding.ivStub.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                this@EditGroupFragment.getSecondaryMainColor(), BlendModeCompat.SRC_ATOP
            )

        binding.tvMembersCount.setTextColor(this@EditGroupFragment.getPrimaryColor())

        binding.tvAddMembers.setTextColor(this@EditGroupFragment.getPrimaryColor())
        binding.ivAddMembers.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                this@EditGroupFragment.getPrimaryColor(), BlendModeCompat.SRC_ATOP
            )
    }
    // endregion

    // region Ui configuration
    private fun initUi() {
        binding.etGroupName.addTextChangedListener(textWatcher)
        binding.etGroupName.hint = getString(MediaR.string.group_name_hint)

        binding.groupAddParticipants.setAllOnClickListener {
            // Nothing opens while the member set has not been delivered yet.
            viewModel.membersSet.value?.let { members ->
                showAddUsersFragment(members)
            }
        }

        setupRecyclerView()
    }

    private fun observeViewModel() {
        viewModel.groupInfo.observe(viewLifecycleOwner) { info ->
            if (binding.etGroupName.text.isNullOrEmpty())
                binding.etGroupName.setText(info.GetName())
        }

        viewModel.membersSet.observe(viewLifecycleOwner) { membersSet ->
            membersAdapter.submitList(membersSet.toList())
            updateMembersCount(membersSet.size)
        }

        viewModel.errorInputName.observe(viewLifecycleOwner) {
            when (it) {
                Limit -> setupBeyondLimitError(true)
                Default -> setupBeyondLimitError(false)
                Empty -> showEnterGroupNameToast()
            }
        }

        viewModel.shouldCloseScreen.observe(viewLifecycleOwner) {
            if (it) findNavController().navigateUp()
        }
    }

    private fun parseParams(args: Bundle) {
        // A bundle without GROUP_ID yields 0 from getInt.
        viewModel.setGroupInfo(args.getInt(GROUP_ID))
        if (args.containsKey(EXTRA_MEMBERS_LIST))
            // A missing key leaves the current members untouched, while a present key with a null
            // list clears them by fetching an empty list.
            viewModel.fetchMembers(args.getStringArrayList(EXTRA_MEMBERS_LIST)
                ?: arrayListOf())
    }

    private fun setOnRemoveClickListener() {
        membersAdapter.onRemoveClickListener = { abItem ->
            viewModel.removeMember(abItem.contactInfo?.GetId())
        }
    }

    private fun setShowProfileClickListener() {
        membersAdapter.onShowProfileClickListener = { abItem ->
            ContactActions.showProfile(VCEngine.appInfo().appCtx, abItem.peerId)
        }
    }

    private fun setupBeyondLimitError(isBeyond: Boolean) {
        binding.charsBeyondLimit.apply {
            if (isBeyond) {
                // The message shows the current length against the limit, for example 70 of 64
                // characters.
                text = getString(
                    MediaR.string.characters_beyond_limit,
                    binding.etGroupName.text.length,
                    viewModel.charsLimit
                )
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setupRecyclerView() {
        membersAdapter = ItemsListAdapter()
        binding.rvMembers.adapter = membersAdapter
        // Click handlers are attached only after the adapter exists, which is why they run after
        // its creation.
        setOnRemoveClickListener()
        setShowProfileClickListener()
    }

    private fun showAddUsersFragment(membersSet: Set<ABPeerItem>) {
        findNavController().navigate(
            R.id.action_editGroupFragment_to_addUserFragment,
            bundleOf(
                "IS_SHOW_PSEUDO" to false,
                EXTRA_MEMBERS_LIST to ArrayList(membersSet.map { it.contactInfo?.GetId() })
            )
        )
    }

    private fun showEnterGroupNameToast() {
        Toast.makeText(
            requireContext(),
            getString(MediaR.string.group_name_hint), Toast.LENGTH_LONG
        ).show()
    }

    private fun updateMembersCount(size: Int) {
        // With zero members a plain label is shown instead of a count.
        binding.tvMembersCount.text = if (size > 0) {
            String.format(getString(MediaR.string.members_formated), size.toString())
        } else {
            getString(MediaR.string.members)
        }
    }
    // endregion

    // region Listeners
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            // Every edit is validated, so the limit message appears or disappears while typing.
            viewModel.validateInput(p0)
        }
        override fun afterTextChanged(p0: Editable) {}
    }
    // endregion

    companion object {

        const val GROUP_ID = "GROUP_ID"
        const val EXTRA_MEMBERS_LIST = "EXTRA_MEMBERS_LIST"

        /**
         * Only the group id is passed, so the member list comes from the view model rather than
         * from the arguments.
         */
        fun navigate(controller: NavController, groupId: Int) {
            controller.navigate(
                R.id.action_to_editGroupFragment,
                bundleOf(
                    GROUP_ID to groupId
                )
            )
        }
    }
}
