/*
 * Shows an edit screen for one existing channel, chat, chat conference, group or folder, chosen by
 * the EditingDestination passed in the fragment arguments. The destination goes into the view
 * model factory, and launchRightUi uses it to set labels, visibility and click handlers. Changes
 * flow one way: user actions call the view model, and the view model's event flow drives the
 * avatar, the members button, the save button, snackbars and closing. Members picked on the add
 * and members screens come back through the back-stack entry's "selected_members" saved-state key.
 * The fragment must be created through navigate, or the view model factory throws.
 */
package com.prilavel.gui.editing.view

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toDrawable
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.addition.chats.view.AddChatFragment
import com.prilavel.gui.addition.contacts.view.AddUserFragment
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.creation.entity.model.CreationEvent
import com.prilavel.gui.creation.selected.model.MembersType
import com.prilavel.gui.creation.selected.view.SelectedMembersFragment
import com.prilavel.gui.editing.model.EditingDestination
import com.prilavel.gui.editing.viewmodel.EditingViewModel
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.videochat.databinding.FragmentCreateChatBinding
import com.prilavel.videochat.databinding.PopupGroupChatAvatarBinding
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import kotlinx.coroutines.launch

class EditingFragment : Fragment(), ThemeChangeListener {

    /**
     * Created lazily on first access, which is launchRightUi reading destination in onViewCreated;
     * the factory reads the arguments at that moment, so a missing DESTINATION_KEY fails there
     * with IllegalArgumentException.
     */
    private val viewModel: EditingViewModel by viewModels {
        provideViewModelFactory()
    }
    /**
     * Holds a value only between onCreateView and onDestroyView; the binding getter throws
     * IllegalStateException outside that window, so any callback that can fire later must not
     * touch binding.
     */
    private var _binding: FragmentCreateChatBinding? = null
    private val binding: FragmentCreateChatBinding
        get() = _binding ?: throw IllegalStateException("FragmentCreateChatBinding is null")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreateChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view hierarchy while the fragment
        // instance itself may stay on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once, so the view model is asked again each time the user
        // returns from the add or members screens.
        viewModel.firstRequestSelected()
    }

    /**
     * The result observer is attached before the UI is built, and the UI is built before the event
     * flow is collected, so event handlers find the labels and listeners already set for the
     * destination.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeEditingResult()
        launchRightUi()
        observeViewModel()

        // In tablet mode getToolbar returns this fragment's own toolbar, so only that toolbar gets
        // the tablet setup.
        if (requireActivity().isTabletMode) {
            with(CommonToolbarMethods) {
                setupTabletToolbar(getToolbar())
            }
        }
    }

    private fun observeEditingResult() {
        // Reads from the current entry's saved state, so a screen that writes "selected_members"
        // onto the previous back-stack entry reaches this screen. Being LiveData tied to
        // viewLifecycleOwner, the latest stored result is delivered again whenever a new view
        // starts observing.
        NavHostFragment.findNavController(this)
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<AddingResult>("selected_members")
            ?.observe(viewLifecycleOwner) { result ->
                viewModel.setEditingResult(result)
            }
    }

    private fun explicitBackToTheContactFragment() {
        NavHostFragment.findNavController(this)
            .popBackStack(com.prilavel.videochat.R.id.navigation_contacts, false)
    }

    private fun launchRightUi() {
        // The when is exhaustive over the destinations, so adding a new EditingDestination subtype
        // fails compilation here until it gets its own init method.
        when (viewModel.destination) {
            is EditingDestination.Channel -> initChannelUi()
            is EditingDestination.Chat -> initChatUi()
            is EditingDestination.ChatConference -> initChatConferenceUi()
            is EditingDestination.Folder -> initFolderUi()
            is EditingDestination.Group -> initGroupUi()
        }

        // Runs after the destination-specific setup because it fills the name field and wires the
        // save and cancel actions that every destination shares.
        initCommonUi()
    }

    /**
     * Channel setup shows the avatar section and the member buttons; adding and listing members
     * both use SelectDestination.GroupChat.
     */
    private fun initChannelUi() {
        with(binding) {
            tvChatAvatar.isVisible = true
            tvChatAvatar.text = getString(com.prilavel.media.R.string.channel_avatar)
            cardAvatar.isVisible = true
            updateAvatar(viewModel.avatar)
            tvChatName.text = getString(com.prilavel.media.R.string.channel_name_title)
            etChatName.setHint(getString(com.prilavel.media.R.string.channel_name_hint))
            tvMembers.text = getString(com.prilavel.media.R.string.members)

            ivStup.setOnClickListener(::onChannelAvatarSelectClicked)
            btnTakePhoto.setOnClickListener(::onChannelAvatarClicked)
            btnAddMembers.icon =
                requireContext().getDrawable(com.prilavel.media.R.drawable.ic_add_participants)
            btnAddMembers.setOnClickListener(::onChannelAddUsersClicked)
            btnMembers.setOnClickListener(::onChannelMembersClicked)
        }

        // When the host is not MainActivity the toolbar title is left untouched; the views above
        // are still configured.
        if (requireActivity() !is MainActivity) return

        binding.toolbar.title = getString(com.prilavel.media.R.string.edit_channel_title)
    }

    /**
     * Matches the channel setup apart from the chat strings, title and handlers.
     */
    private fun initChatUi() {
        with(binding) {
            tvChatAvatar.isVisible = true
            tvChatAvatar.text = getString(com.prilavel.media.R.string.chat_avatar)
            cardAvatar.isVisible = true
            updateAvatar(viewModel.avatar)
            tvChatName.text = getString(com.prilavel.media.R.string.chat_name_title)
            etChatName.setHint(getString(com.prilavel.media.R.string.chat_name_hint))
            tvMembers.text = getString(com.prilavel.media.R.string.members)

            ivStup.setOnClickListener(::onChatAvatarSelectClicked)
            btnTakePhoto.setOnClickListener(::onChatAvatarClicked)
            btnAddMembers.icon =
                requireContext().getDrawable(com.prilavel.media.R.drawable.ic_add_participants)
            btnAddMembers.setOnClickListener(::onChatAddUsersClicked)
            btnMembers.setOnClickListener(::onChatMembersClicked)
        }

        if (requireActivity() !is MainActivity) return

        binding.toolbar.title = getString(com.prilavel.media.R.string.edit_chat_title)
    }

    /**
     * A conference keeps only the avatar section: the name field, the members label and both
     * member buttons are hidden, so the name text never changes and hasChanges sees the prefilled
     * title.
     */
    private fun initChatConferenceUi() {
        with(binding) {
            tvChatAvatar.isVisible = true
            tvChatAvatar.text = getString(com.prilavel.media.R.string.chat_avatar)
            cardAvatar.isVisible = true
            updateAvatar(viewModel.avatar)

            ivStup.setOnClickListener(::onConferenceAvatarSelectClicked)
            btnTakePhoto.setOnClickListener(::onConferenceAvatarClicked)

            tvChatName.isVisible = false
            etChatName.isVisible = false
            tvMembers.isVisible = false
            btnAddMembers.isVisible = false
            btnMembers.isVisible = false
        }

        if (requireActivity() !is MainActivity) return

        binding.toolbar.title = getString(com.prilavel.media.R.string.edit_chat_title)
    }

    /**
     * A group has no avatar, so no avatar click handlers are set and updateAvatar is never called
     * for it here.
     */
    private fun initGroupUi() {
        with(binding) {
            tvChatAvatar.isVisible = false
            cardAvatar.isVisible = false
            tvChatName.text = getString(com.prilavel.media.R.string.group_name_title)
            etChatName.setHint(getString(com.prilavel.media.R.string.group_name_hint))
            tvMembers.text = getString(com.prilavel.media.R.string.members)

            btnAddMembers.icon =
                requireContext().getDrawable(com.prilavel.media.R.drawable.ic_add_participants)
            btnAddMembers.setOnClickListener(::onGroupAddContactsClicked)
            btnMembers.setOnClickListener(::onGroupMembersClicked)
        }

        if (requireActivity() !is MainActivity) return

        binding.toolbar.title = getString(com.prilavel.media.R.string.edit_group)
    }

    /**
     * A folder lists chats instead of contacts, so the add button uses the chats icon and the
     * members label reads as selected chats.
     */
    private fun initFolderUi() {
        with(binding) {
            tvChatAvatar.isVisible = false
            cardAvatar.isVisible = false
            tvChatName.text = getString(com.prilavel.media.R.string.folder_name_title)
            etChatName.setHint(getString(com.prilavel.media.R.string.folder_name_hint))
            tvMembers.text = getString(com.prilavel.media.R.string.selected_folder_chats)

            btnAddMembers.icon =
                requireContext().getDrawable(com.prilavel.videochat.R.drawable.ic_add_chats)
            btnAddMembers.setOnClickListener(::onFolderAddChatsClicked)
            btnMembers.setOnClickListener(::onFolderMembersClicked)
        }

        if (requireActivity() !is MainActivity) return

        binding.toolbar.title = getString(com.prilavel.media.R.string.edit_folder_title)
    }

    private fun initCommonUi() {
        // Copied into a local so the click lambdas below capture the binding of this view instance
        // instead of reading the property again when clicked.
        val binding = this.binding

        with(binding) {
            // The old title is set before the watcher is added, so prefilling the field does not
            // trigger validation.
            etChatName.setText(viewModel.oldTitle)
            etChatName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // A null result from getValidationError clears the error shown on the field,
                    // and a non-null text is shown as the error.
                    etChatName.setError(viewModel.getValidationError(s))
                }
                override fun afterTextChanged(s: Editable) = Unit
            })

            btnCreate.text = getString(com.prilavel.media.R.string.ready)
            // Saving passes the text currently in the field; the listener is set here, before
            // updateCreateButton can later turn clickability off.
            btnCreate.setOnClickListener { view ->
                onSaveClicked(view, binding)
            }
        }

        // Outside MainActivity neither the toolbar back action nor the initial setTheme call is
        // installed.
        if (requireActivity() !is MainActivity) return

        binding.toolbar
            .setNavigationOnClickListener { view ->
                onCancelClicked(view, binding)
            }

        setTheme()
    }

    /**
     * Suspends while collecting and ends only when the surrounding coroutine is cancelled; each
     * event type maps to exactly one UI update.
     */
    private suspend fun observeEvent() {
        viewModel.event.collect { event ->
            when (event) {
                is CreationEvent.AvatarChanged -> {
                    updateAvatar(event.bitmap)
                }

                is CreationEvent.SelectedChanged -> {
                    updateMembersButton(event.count, event.avatars)
                }

                is CreationEvent.NetworkStateChanged -> {
                    updateCreateButton(event.isNormal)
                }

                is CreationEvent.ChatsEmpty -> {
                    showChatsEmptySnackBar()
                }

                is CreationEvent.CloseScreen -> {
                    closeFragment()
                }
            }
        }
    }

    private fun observeViewModel() {
        // Collection starts when the view reaches STARTED, is cancelled when it drops below it,
        // and restarts on the next start; tying it to viewLifecycleOwner ends it with the view, so
        // the binding getter is not hit after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeEvent() }
            }
        }
    }

    /**
     * Tablet mode casts the host to MainActivity and closes the right panel; otherwise it goes
     * through the back dispatcher so registered back callbacks still run.
     */
    private fun closeFragment() {
        if (requireActivity().isTabletMode) {
            (requireActivity() as MainActivity).closeRightPanelFragment()
        } else {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Checks are ordered. For example, a Folder with count 0 gets the "add chats" label and a
     * hidden members button, while a Folder with count 3 falls through to the last block. A
     * conference hides both buttons whatever the count. A channel or chat with count 0 also
     * reaches the last block and shows the members button with 0.
     */
    private fun updateMembersButton(count: Int, avatars: Collection<Bitmap>) {
        with(binding) {
            if (viewModel.destination is EditingDestination.Folder && count == 0) {
                btnAddMembers.text = getString(com.prilavel.media.R.string.add_chats)
                btnMembers.isVisible = false
                return
            }

            if (viewModel.destination is EditingDestination.Group && count == 0) {
                btnAddMembers.text = getString(com.prilavel.media.R.string.add_contacts)
                btnMembers.isVisible = false
                return
            }

            if (viewModel.destination is EditingDestination.ChatConference) {
                btnAddMembers.isVisible = false
                btnMembers.isVisible = false
                return
            }

            // With members present the add button drops its label and keeps only its icon, while
            // the members button shows the count and avatars.
            btnAddMembers.text = null
            btnMembers.isVisible = true
            btnMembers.updateCount(count)
            btnMembers.updateAvatars(avatars)
        }
    }

    /**
     * Disables the save action by making the button non-clickable and repaints it in disabled
     * colours; true restores the accent colours.
     */
    private fun updateCreateButton(isNormal: Boolean) {
        with(binding.btnCreate) {
            isClickable = isNormal

            setBackgroundColor(
                if (isNormal) getFirstAccentColor() else getDisabledDarkColor()
            )
            setTextColor(
                if (isNormal) getLightColor() else getDisabledTextColor()
            )
        }
    }

    /**
     * A null bitmap means no custom avatar, so the placeholder state is shown.
     */
    private fun updateAvatar(bitmap: Bitmap?) {
        if (bitmap == null) {
            showDefaultAvatarState()
        } else {
            showCustomAvatarState(bitmap)
        }
    }

    /**
     * The placeholder icon opens the picker directly, and the photo button that opens the options
     * popup is hidden because there is no avatar to replace or delete.
     */
    private fun showDefaultAvatarState() {
        with(binding) {
            ivStup.isVisible = true
            ivAvatar.isVisible = false
            btnTakePhoto.isVisible = false
            bgAvatar.setImageDrawable(null)
            bgAvatar.setBackgroundColor(getSecondaryMainColor())
        }
    }

    /**
     * The same bitmap is shown twice: rounded as the foreground avatar's background, and
     * centre-cropped in the avatar area behind it.
     */
    private fun showCustomAvatarState(bitmap: Bitmap) {
        with(binding) {
            ivStup.isVisible = false
            ivAvatar.isVisible = true
            btnTakePhoto.isVisible = true
            ivAvatar.setImageDrawable(null)
            ivAvatar.background = createRoundedBitmapDrawable(bitmap)
            bgAvatar.setImageDrawable(bitmap.toDrawable(resources))
            bgAvatar.setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)
        }
    }

    /**
     * The corner radius equals the shorter side, for example 200 for a 200×300 bitmap. That is at
     * least half of either side, so the corners are rounded as far as the shape allows. Dividing
     * by 1.0F only turns the Int into a Float.
     */
    private fun createRoundedBitmapDrawable(bitmap: Bitmap): RoundedBitmapDrawable {
        val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        val dimension = minOf(bitmap.width, bitmap.height)

        drawable.cornerRadius = dimension / 1.0F
        return drawable
    }

    /**
     * Shown only when a custom avatar exists; the popup is anchored to the clicked view.
     */
    private fun onChannelAvatarClicked(view: View) {
        showPhotoOptionsPopup(view)
    }

    /**
     * A new helper is built on the activity's result registry for each click; this fragment
     * changes the avatar views only when an AvatarChanged event arrives.
     */
    private fun onChannelAvatarSelectClicked(view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
    }

    /**
     * Opens contact selection with the current selection preloaded. It requires the host to be
     * MainActivity, because the cast runs even in phone mode.
     */
    private fun onChannelAddUsersClicked(view: View) {
        AddUserFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTabletMode = requireActivity().isTabletMode,
            addingParams = AddingParams.Select(
                members = viewModel.selected,
                destination = SelectDestination.GroupChat()
            )
        )
    }

    /**
     * Shows the current selection as contacts; the chosen list returns through the
     * "selected_members" observer.
     */
    private fun onChannelMembersClicked(view: View) {
        SelectedMembersFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTablet = requireActivity().isTabletMode,
            type = MembersType.Contacts(viewModel.selected),
            destination = SelectDestination.GroupChat()
        )
    }

    private fun onConferenceAvatarClicked(view: View) {
        showPhotoOptionsPopup(view)
    }

    private fun onConferenceAvatarSelectClicked(view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
    }

    private fun onChatAvatarClicked(view: View) {
        showPhotoOptionsPopup(view)
    }

    private fun onChatAvatarSelectClicked(view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
    }

    private fun onChatAddUsersClicked(view: View) {
        AddUserFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTabletMode = requireActivity().isTabletMode,
            addingParams = AddingParams.Select(
                members = viewModel.selected,
                destination = SelectDestination.GroupChat()
            )
        )
    }

    private fun onChatMembersClicked(view: View) {
        SelectedMembersFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTablet = requireActivity().isTabletMode,
            type = MembersType.Contacts(viewModel.selected),
            destination = SelectDestination.GroupChat()
        )
    }

    /**
     * The screen is not closed here; it closes only when a CloseScreen event arrives.
     */
    private fun onSaveClicked(
        view: View,
        binding: FragmentCreateChatBinding
    ) {
        viewModel.handleEdit(binding.etChatName.text)
    }

    /**
     * Unsaved changes, judged by the view model from the current field text, lead to the reset
     * dialog instead of closing.
     */
    private fun onCancelClicked(
        view: View,
        binding: FragmentCreateChatBinding
    ) {
        if (viewModel.hasChanges(binding.etChatName.text)) {
            showResetChangesDialog()
            return
        }

        closeFragment()
    }

    /**
     * Folders pick chats with SelectDestination.Folder. Like the other navigation handlers, it
     * needs MainActivity as the host.
     */
    private fun onFolderAddChatsClicked(view: View) {
        AddChatFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTabletMode = requireActivity().isTabletMode,
            destination = AddingParams.Select(
                members = viewModel.selected,
                destination = SelectDestination.Folder
            )
        )
    }

    /**
     * Lists the selection as chats rather than contacts, matching the folder's add screen.
     */
    private fun onFolderMembersClicked(view: View) {
        SelectedMembersFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTablet = requireActivity().isTabletMode,
            type = MembersType.Chats(viewModel.selected),
            destination = SelectDestination.Folder
        )
    }

    /**
     * Groups pick contacts but pass SelectDestination.Group, not GroupChat, unlike channels and
     * chats.
     */
    private fun onGroupAddContactsClicked(view: View) {
        AddUserFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTabletMode = requireActivity().isTabletMode,
            addingParams = AddingParams.Select(
                members = viewModel.selected,
                destination = SelectDestination.Group
            )
        )
    }

    /**
     * Shows the group's selection as contacts under the Group destination.
     */
    private fun onGroupMembersClicked(view: View) {
        SelectedMembersFragment.navigate(
            navController = findNavController(),
            tabletNavController = (requireActivity() as MainActivity).rightNavController,
            isTablet = requireActivity().isTabletMode,
            type = MembersType.Contacts(viewModel.selected),
            destination = SelectDestination.Group
        )
    }

    /**
     * Shown for a ChatsEmpty event, with the folder empty-selection message.
     */
    private fun showChatsEmptySnackBar() {
        SnackBar.Builder(requireContext())
            .setDrawable(com.prilavel.videochat.R.drawable.pro_no_license)
            .setText(com.prilavel.media.R.string.error_folders_empty_selection)
            .build()
            .show()
    }

    /**
     * In tablet mode the fragment's own toolbar is used; otherwise the activity's toolbar, which
     * needs the host to be MainActivity.
     */
    private fun getToolbar(): MaterialToolbar = if (requireActivity().isTabletMode) {
        binding.toolbar
    } else {
        (activity as MainActivity).materialToolbar
    }

    /**
     * Repaints the static views in the current theme colours. Each call resets the save button to
     * its enabled colours whatever the last network state was.
     */
    override fun setTheme() {
        with(binding) {
            root.setBackgroundColor(getBackgroundColor())
            tvChatAvatar.setTextColor(getPrimaryColor())
            ivStup.setColorFilter(getPrimaryColor())
            btnTakePhoto.setColorFilter(getPrimaryColor())
            tvChatName.setTextColor(getPrimaryColor())
            tvMembers.setTextColor(getPrimaryColor())

            btnAddMembers.backgroundTintList = ColorStateList.valueOf(getBackgroundColor())
            btnAddMembers.strokeColor = ColorStateList.valueOf(getPrimaryColor())
            btnAddMembers.iconTint = ColorStateList.valueOf(getPrimaryColor())
            btnAddMembers.setTextColor(getPrimaryColor())

            btnCreateBackground.setBackgroundColor(getBackgroundColor())
            btnCreate.setBackgroundColor(getFirstAccentColor())
            btnCreate.setTextColor(getLightColor())
        }
    }

    /**
     * A new popup is inflated on every click. With focusable and outside-touchable set, a tap
     * outside or the back key dismisses it.
     */
    private fun showPhotoOptionsPopup(anchor: View) {
        val binding = PopupGroupChatAvatarBinding.inflate(LayoutInflater.from(anchor.context))

        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.elevation = 10f

        // SRC_IN keeps the background shape's alpha and fills it with the theme background colour;
        // a layout with no background is left as it is.
        binding.root.background?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getBackgroundColor(),
                BlendModeCompat.SRC_IN
            )

        with(binding) {
            loadPhoto.setDefaultColor()
            loadPhoto.setOnClickListener {
                onLoadPhotoClicked(popupWindow, it)
            }

            takePhoto.setDefaultColor()
            takePhoto.setOnClickListener {
                onTakePhotoClicked(popupWindow, it)
            }

            deletePhoto.setAccentColor()
            deletePhoto.setOnClickListener {
                onDeletePhotoClicked(popupWindow, it)
            }
        }

        // Gravity.END aligns the popup's end edge with the anchor's end edge, directly below it.
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END)
    }

    /**
     * The popup is dismissed after the picker starts, so it does not stay open over the picker.
     */
    private fun onLoadPhotoClicked(popupWindow: PopupWindow, view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
        popupWindow.dismiss()
    }

    private fun onTakePhotoClicked(popupWindow: PopupWindow, view: View) {
        // Same as loading a photo, but starts the camera request instead of the library.
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromCamera()
        popupWindow.dismiss()
    }

    /**
     * Deletion goes through a confirmation dialog first; the popup closes either way.
     */
    private fun onDeletePhotoClicked(popupWindow: PopupWindow, view: View) {
        showRemoveAvatarDialog()
        popupWindow.dismiss()
    }

    /**
     * Only the "yes" button has a callback, which asks the view model to remove the avatar; the
     * avatar views change only when the resulting AvatarChanged event arrives.
     */
    private fun showRemoveAvatarDialog() {
        TCAlertDialog().showAlertDialog(
            requireActivity(),
            com.prilavel.media.R.string.title_agree,
            com.prilavel.media.R.string.delete_avatar_confirm,
            com.prilavel.media.R.string.yes,
            getSecondAccentColor(),
            getSecondAccentColor(),
            object : DialogCallback {
                override fun onComplete(tag: String?, data: Any) {
                    viewModel.removeAvatar()
                }
            },
            com.prilavel.media.R.string.no
        )
    }

    /**
     * compoundDrawables[0] is the left drawable; a row without one keeps only the text and
     * background colours.
     */
    private fun TextView.setDefaultColor() {
        setTextColor(getPrimaryTextColor())
        compoundDrawables[0]?.colorFilter =
            PorterDuffColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN)
        setBackgroundColor(getBackgroundColor())
    }

    /**
     * Same as setDefaultColor, but text and icon take the second accent colour to mark the
     * destructive delete action.
     */
    private fun TextView.setAccentColor() {
        setTextColor(getSecondAccentColor())
        compoundDrawables[0]?.colorFilter =
            PorterDuffColorFilter(getSecondAccentColor(), PorterDuff.Mode.SRC_IN)
        setBackgroundColor(getBackgroundColor())
    }

    /**
     * Reset closes without saving. The other button saves the current field text the same way the
     * save button does, reading binding when clicked. Outside taps do not dismiss it, so the user
     * must pick one.
     */
    private fun showResetChangesDialog() {
        val message = com.prilavel.media.R.string.reset_changes

        val dialog = TCDialog()
        dialog.setOnlyLightTheme()
        dialog
            .addTitle(com.prilavel.media.R.string.title_agree)
            .addMessage(message)

            .addPositiveButton(
                com.prilavel.media.R.string.menu_text_format_reset,
                getSecondAccentColor(),
                getSecondAccentColor(),
                object : DialogCallback {
                    override fun onComplete(tag: String?, data: Any) {
                        closeFragment()
                    }
                }
            )

            .addNegativeButton(
                com.prilavel.media.R.string.info_save,
                object : DialogCallback {
                    override fun onComplete(tag: String?, data: Any) {
                        viewModel.handleEdit(binding.etChatName.text)
                    }
                }
            )

            .setCancellableOutside(false)
            .show(requireActivity().supportFragmentManager, "reset_dialog")
    }

    /**
     * API 33 and later use the typed getParcelable; older versions use the untyped one. Either way
     * a missing or absent destination throws instead of building a view model without one.
     */
    private fun provideViewModelFactory(): ViewModelProvider.Factory {
        val destination = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(
                DESTINATION_KEY,
                EditingDestination::class.java
            )
        } else {
            requireArguments().getParcelable<EditingDestination>(DESTINATION_KEY)
        }

        if (destination == null) {
            throw IllegalArgumentException("Destination argument is required")
        }

        return EditingViewModel.provideFactory(destination)
    }

    companion object {
        /**
         * The same key is written by navigate and read by provideViewModelFactory, so the two must
         * stay in sync.
         */
        private const val DESTINATION_KEY = "destination_key"

        /**
         * Tablet mode goes through tabletNavController with the singleTop flag; phone mode calls
         * navigate with no options, so singleTop is ignored there. Passing null for the controller
         * the mode needs throws IllegalArgumentException instead of doing nothing.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTablet: Boolean,
            destination: EditingDestination,
            singleTop: Boolean = false
        ) {
            val bundle =
                bundleOf(DESTINATION_KEY to destination)

            if (isTablet) {
                if (tabletNavController != null) {
                    tabletNavController.navigateSingleTop(
                        com.prilavel.videochat.R.id.action_to_edit,
                        bundle,
                        singleTop
                    )
                } else {
                    throw IllegalArgumentException("TabletNavController is required in tablet mode")
                }
            } else {
                if (navController != null) {
                    navController.navigate(com.prilavel.videochat.R.id.action_to_edit, bundle, null)
                } else {
                    throw IllegalArgumentException("NavController is required in non-tablet mode")
                }
            }
        }
    }
}
