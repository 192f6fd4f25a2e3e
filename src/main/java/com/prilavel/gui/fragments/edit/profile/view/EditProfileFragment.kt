/*
 * Edits the profile properties of the peer whose id arrives as a navigation argument. onCreate
 * reads that id and builds the ViewModel from a factory keyed by it, so the argument must be
 * present before anything else runs. The view binding exists only between onCreateView and
 * onDestroyView. Editable items flow from viewModel.profileProperty into the adapter, and each
 * shouldSaveChanges emission sends the adapter's current list back to saveProfile. Adapter
 * callbacks enable or disable the editing toolbar's accept item, and avatar controls appear only
 * when the id is the user's own.
 */
package com.prilavel.gui.fragments.edit.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.fragments.edit.profile.view.adapter.EditableCallback
import com.prilavel.gui.fragments.edit.profile.view.adapter.EditableProfilePropertyAdapter
import com.prilavel.gui.fragments.edit.profile.viewmodel.EditProfileViewModel
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.gui.toolbars.EditingToolBar
import com.prilavel.gui.toolbars.ToolbarHelper
import com.prilavel.videochat.databinding.EditUserProfileLayoutBinding
import com.vc.data.contacts.MyProfile
import com.vc.intent.CustomIntent
import com.vc.gui.logic.ThemeChangeListener

import kotlinx.coroutines.launch

class EditProfileFragment : Fragment(), ThemeChangeListener {

    /**
     * Created lazily once per fragment instance, so it outlives view recreation and keeps its
     * submitted list across it.
     */
    private val itemsAdapter by lazy {
        // Enables the toolbar's accept item only while the edited values are valid
        val callback = object : EditableCallback {
            override fun onEmpty() {
                editingToolbar.changeStateOfAcceptEditItem(false)
            }

            override fun onLimitExceeded() {
                editingToolbar.changeStateOfAcceptEditItem(false)
            }

            override fun onSuccess() {
                editingToolbar.changeStateOfAcceptEditItem(true)
            }
        }
        EditableProfilePropertyAdapter(callback)
    }
    /**
     * A single shared object rather than a per-fragment instance, so the accept-item state set
     * here is global.
     */
    private val editingToolbar: EditingToolBar = EditingToolBar

    private lateinit var viewModel: EditProfileViewModel
    /**
     * Stays empty until parseParams runs in onCreate; the ViewModel factory and all UI checks
     * depend on that order.
     */
    private var peerId: String = ""
    private var _binding: EditUserProfileLayoutBinding? = null

    /**
     * Throws IllegalStateException when read outside the onCreateView to onDestroyView window.
     */
    private val binding: EditUserProfileLayoutBinding
        get() = _binding ?: error("EditUserProfileLayoutBinding == null")

    /**
     * On tablets the layout's own toolbar is used; otherwise the host must be MainActivity, or the
     * cast fails.
     */
    private val toolbar: MaterialToolbar
        get() = if (requireActivity().isTabletMode) {
            binding.toolbar
        } else {
            (activity as MainActivity).materialToolbar
        }

    companion object {
        /**
         * Stores the id under EXTRA_PEER_ID, the only key parseParams accepts.
         */
        fun navigate(navController: NavController, peerId: String) {
            val args = bundleOf(CustomIntent.EXTRA_PEER_ID to peerId)
            navController.navigate(com.prilavel.videochat.R.id.action_to_editProfileFragment, args, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseParams()

        val application = requireActivity().application
        val factory = EditProfileViewModel.provideFactory(application, peerId)
        // Scoped to this fragment, so the model survives configuration changes; the factory
        // captures peerId, which parseParams must set first.
        viewModel = ViewModelProvider(this, factory)[EditProfileViewModel::class]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditUserProfileLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
    }

    override fun onDestroyView() {
        // The lazy adapter lives longer than the view, so it is detached before the binding is
        // dropped.
        binding.rvInfo.adapter = null
        _binding = null
        super.onDestroyView()
    }

    private fun initUi() {
        // Toolbar setup happens only in tablet mode; on phones the activity's toolbar is left as
        // it is here.
        if (requireActivity().isTabletMode) {
            CommonToolbarMethods.setupTabletToolbar(toolbar, getString(com.prilavel.media.R.string.editing))
            ToolbarHelper.setEditProfileToolBar(toolbar, peerId, NavHostFragment.findNavController(this))
            toolbar.setNavigationOnClickListener {
                (requireActivity() as MainActivity).closeRightPanelFragment()
            }
        }
        setupRecyclerView()
        val binding = this.binding
        // For another peer both avatar views are hidden; for the user's own id, an existing avatar
        // is drawn with btnTakePhoto wired, while a missing one makes the background itself open
        // the avatar popup.
        if (peerId != MyProfile.getMyId()) {
            binding.tvAvatar.visibility = View.GONE
            binding.bgAvatar.visibility = View.GONE
        } else {
            if (viewModel.hasAvatar()) {
                updateAvatar()
            } else {
                binding.bgAvatar.setOnClickListener { showAvatarPopup() }
            }
        }
        setTheme()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are restarted each time the view returns to the STARTED state
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeSaveChanges() }
                launch { observeProfileInfo() }
                launch { observeAvatarChanged() }
            }
        }
    }

    private suspend fun observeSaveChanges() {
        // Each emission saves whatever list the adapter holds at that moment, including edits made
        // through its items.
        viewModel.shouldSaveChanges.collect {
            val list = itemsAdapter.currentList
            viewModel.saveProfile(list)
        }
    }

    private suspend fun observeProfileInfo() {
        viewModel.profileProperty.collect { items ->
            itemsAdapter.submitList(items)
        }
    }

    private suspend fun observeAvatarChanged() {
        viewModel.avatarUpdated.collect { updateAvatar() }
    }

    private fun parseParams() {
        val args = requireArguments()
        if (args.containsKey(CustomIntent.EXTRA_PEER_ID)) {
            peerId = args.getString(CustomIntent.EXTRA_PEER_ID).toString()
        } else {
            // Throws IllegalStateException, so the fragment cannot be created without the peer id
            // argument.
            error("Param peer id is absent")
        }
    }

    private fun updateAvatar() {
        val binding = this.binding
        // Makes the avatar views visible, which the no-avatar branch of initUi never does.
        binding.avAvatar.visibility = View.VISIBLE
        binding.btnTakePhoto.visibility = View.VISIBLE
        binding.avAvatar.setRoundedBitmapById(peerId)
        binding.avBackground.setBitmapById(peerId)
        binding.avBackground.setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)
        binding.btnTakePhoto.setOnClickListener { showAvatarPopup() }
    }

    private fun setupRecyclerView() {
        binding.rvInfo.adapter = itemsAdapter
    }

    private fun showAvatarPopup() {
        // The popup anchors to btnTakePhoto when an avatar exists, since updateAvatar made it
        // visible, and otherwise to the background.
        val avatarParent = if (viewModel.hasAvatar()) {
            binding.btnTakePhoto
        } else {
            binding.avBackground
        }
        // The three actions are, in order: pick from the library, take a camera photo, and delete
        // the avatar.
        PopupFactory.show(
            PopupType.SELECT_AVATAR,
            avatarParent,
            { SelectImageHelper(activity?.activityResultRegistry).selectAvatarFromLib() },
            { SelectImageHelper(activity?.activityResultRegistry).selectAvatarFromCamera() },
            { viewModel.deleteAvatar() }
        )
    }

    /**
     * Reads the binding, so it throws if called while no view exists; initUi calls it after the
     * binding is set.
     */
    override fun setTheme() {
        val binding = this.binding
        binding.tvAvatar.setTextColor(primaryColor)
        binding.tvInfo.setTextColor(primaryColor)
        binding.avBackground.setBackgroundColor(primaryColor)
    }
}
