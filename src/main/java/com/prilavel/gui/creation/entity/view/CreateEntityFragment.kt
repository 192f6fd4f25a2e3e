/*
 * Runs the screen that creates a channel, chat, folder or group, chosen by the CreationDestination
 * passed in the arguments. The companion's navigate puts the destination in the bundle,
 * viewModelFactory reads it back to build the view model, and launchRightUi applies the setup for
 * that kind before the shared setup. The view model drives the screen through two flows: events
 * update the members button, avatar, create button or close the screen, and error messages show or
 * fade tvError. Selections come back from picker screens through the back stack's saved state. The
 * view binding is only valid between onCreateView and onDestroyView.
 */
package com.prilavel.gui.creation.entity.view

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.addition.chats.view.AddChatFragment
import com.prilavel.gui.addition.contacts.view.AddUserFragment
import com.prilavel.gui.addition.model.AddingParams
import com.prilavel.gui.addition.model.AddingResult
import com.prilavel.gui.addition.model.SelectDestination
import com.prilavel.gui.creation.entity.model.CreationEvent
import com.prilavel.gui.creation.entity.model.error.ErrorCreateEntity
import com.prilavel.gui.creation.entity.viewmodel.CreateEntityViewModel
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.creation.selected.model.MembersType
import com.prilavel.gui.creation.selected.view.SelectedMembersFragment
import com.prilavel.gui.logic.SelectImageHelper
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentCreateChatBinding
import com.prilavel.videochat.databinding.PopupGroupChatAvatarBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.utils.DrawableHelper
import kotlinx.coroutines.launch
import java.util.Objects

class CreateEntityFragment : Fragment(), ThemeChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once its
     * view is gone.
     */
    private var _binding: FragmentCreateChatBinding? = null
    /**
     * Throws IllegalStateException if read outside that window, for example by code running after
     * onDestroyView.
     */
    private val binding: FragmentCreateChatBinding
        get() = _binding ?: error("FragmentCreateChatBinding is null")

    /**
     * Built lazily on first access, so the arguments must already hold DESTINATION_KEY when it is
     * first read.
     */
    private val viewModel by viewModels<CreateEntityViewModel> { viewModelFactory() }

    /**
     * Tablet mode uses the layout's own toolbar. Otherwise it uses the activity's toolbar, which
     * needs the host to be MainActivity, or the cast throws.
     */
    private val toolbar: MaterialToolbar
        get() = if (requireActivity().isTabletMode) binding.toolbar
        else (activity as MainActivity).materialToolbar

    /**
     * Uses the type-safe getParcelable on API 33 and later and the deprecated overload below that.
     * A missing destination throws instead of reaching the view model.
     */
    private fun viewModelFactory(): ViewModelProvider.Factory {
        val destination = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(DESTINATION_KEY, CreationDestination::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<CreationDestination>(DESTINATION_KEY)
        } ?: error("Destination argument is required")

        return CreateEntityViewModel.provideFactory(destination)
    }

    /**
     * Tablet mode closes the right-hand panel through MainActivity. Phones pop the nav back stack.
     */
    private fun closeFragment() {
        if (requireActivity().isTabletMode) {
            (requireActivity() as MainActivity).closeRightPanelFragment()
        } else {
            findNavController().popBackStack()
        }
    }

    // Avatar

    private fun createRoundedBitmapDrawable(bitmap: Bitmap): RoundedBitmapDrawable {
        val roundedDrawable =
            RoundedBitmapDrawableFactory.create(resources, bitmap)
        val w = bitmap.width
        val h = bitmap.height
        // Takes the shorter side: a 200x120 bitmap gives 120.
        val minValue = if (w > h) h else w
        // Dividing by 1.0f keeps the full shorter side as the radius, so 120 becomes 120f.
        val radius = minValue.toFloat() / 1.0f
        roundedDrawable.cornerRadius = radius
        return roundedDrawable
    }

    /**
     * Only a visible error fades, so repeated hide signals do nothing. The view becomes GONE in
     * the end action after the 300 ms fade.
     */
    private fun hideErrorAnimation() {
        val view = binding.tvError
        if (view.visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(binding.root)
            view.animate()
                .alpha(0f)
                .setDuration(300L)
                .withEndAction { hideErrorView(view) }
                .start()
        }
    }

    /**
     * Shows the avatar block and redraws the view model's current avatar, so a recreated view
     * still shows a chosen image. The placeholder always opens the library, the background only
     * while there is no avatar, and the photo button opens the options popup.
     */
    private fun initChannelUi() = binding.apply {
        tvChatAvatar.visibility = View.VISIBLE
        tvChatAvatar.text = getString(R.string.channel_avatar)

        cardAvatar.visibility = View.VISIBLE
        updateAvatar(viewModel.avatar)

        tvChatName.text = getString(R.string.channel_name_hint)
        etChatName.setHint(getString(R.string.channel_name_hint))
        tvMembers.text = getString(R.string.members)

        btnCreate.text = getString(R.string.create_channel)

        ivStup.setOnClickListener { handleChannelAvatarClick(it) }
        bgAvatar.setOnClickListener { handleChannelSelectAvatarClick(it) }
        btnTakePhoto.setOnClickListener { handleChannelPhotoOptionsClick(it) }
        btnAddMembers.apply {
            icon = requireContext().getDrawable(R.drawable.ic_add_participants)
            setOnClickListener { handleChannelAddMembersClick(it) }
        }
        btnMembers.setOnClickListener { handleChannelMembersClick(it) }

        // The title goes on binding.toolbar whenever the host is MainActivity, whether or not
        // tablet mode is on.
        if (requireActivity() is MainActivity) binding.toolbar.title =
            getString(R.string.channel_title)
    }

    /**
     * Same layout as the channel setup, with chat strings and handlers. Members are picked as
     * contacts with a GroupChat destination.
     */
    private fun initChatUi() = binding.apply {
        tvChatAvatar.visibility = View.VISIBLE
        tvChatAvatar.text = getString(R.string.chat_avatar)

        cardAvatar.visibility = View.VISIBLE
        updateAvatar(viewModel.avatar)

        tvChatName.text = getString(R.string.chat_name_title)
        etChatName.setHint(getString(R.string.chat_name_hint))
        tvMembers.text = getString(R.string.members)

        btnCreate.text = getString(R.string.create_chat)

        ivStup.setOnClickListener { handleChatAvatarClick(it) }
        bgAvatar.setOnClickListener { handleChatSelectAvatarClick(it) }
        btnTakePhoto.setOnClickListener { handleChatPhotoOptionsClick(it) }
        btnAddMembers.apply {
            icon = requireContext().getDrawable(R.drawable.ic_add_participants)
            setOnClickListener { handleChatAddContactsClick(it) }
        }
        btnMembers.setOnClickListener { handleChatMembersClick(it) }

        if (requireActivity() is MainActivity) binding.toolbar.title =
            getString(R.string.group_chat_title)
    }

    /**
     * Folders have no avatar, and their members are chats rather than contacts.
     */
    private fun initFolderUi() = binding.apply {
        tvChatAvatar.visibility = View.GONE
        cardAvatar.visibility = View.GONE
        tvChatName.text = getString(R.string.folder_name_title)
        etChatName.setHint(getString(R.string.folder_name_hint))
        tvMembers.text = getString(R.string.selected_folder_chats)

        btnCreate.text = getString(R.string.create_folder)

        // The icon comes from the videochat module's resources, unlike the other kinds, which use
        // the media module's R.
        btnAddMembers.icon = requireContext().getDrawable(com.prilavel.videochat.R.drawable.ic_add_chats)
        btnAddMembers.setOnClickListener { handleFolderAddChatsClick(it) }
        btnMembers.setOnClickListener { handleFolderMembersClick(it) }

        if (requireActivity() is MainActivity) binding.toolbar.title =
            getString(R.string.create_folder_title)
    }

    /**
     * Groups have no avatar either. Members are contacts with a Group destination.
     */
    private fun initGroupUi() = binding.apply {
        tvChatAvatar.visibility = View.GONE
        cardAvatar.visibility = View.GONE
        tvChatName.text = getString(R.string.group_name_title)
        etChatName.setHint(getString(R.string.group_name_hint))
        tvMembers.text = getString(R.string.members)

        btnCreate.text = getString(R.string.create_group)

        btnAddMembers.apply {
            icon = requireContext().getDrawable(R.drawable.ic_add_participants)
            setOnClickListener { handleGroupAddMembersClick(it) }
        }
        btnMembers.setOnClickListener { handleGroupMembersClick(it) }

        if (requireActivity() is MainActivity) binding.toolbar.title =
            getString(R.string.create_new_group)
    }

    /**
     * Runs after the kind-specific setup, so the setTheme call at its end recolors views that are
     * already configured.
     */
    private fun initCommonUi() = binding.apply {
        // ORs the flags together: no fullscreen editor, no extract UI, and search as the IME
        // action.
        etChatName.editTextField.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN.or(
            EditorInfo.IME_FLAG_NO_EXTRACT_UI
        ).or(
            EditorInfo.IME_ACTION_SEARCH
        )

        etChatName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
                Unit

            // Every change to non-empty text is sent to the view model for validation. Clearing
            // the field hides the error instead of flagging the empty name.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                when (s.isNotEmpty()) {
                    true -> viewModel.emitValidationError(s)

                    else -> viewModel.hideValidationError()
                }
            }

            override fun afterTextChanged(s: Editable) = Unit
        })

        // Passes the binding captured by apply, and handleCreateClick reads the name from it.
        btnCreate.setOnClickListener { handleCreateClick(this, it) }

        setTheme()
    }

    /**
     * Conference throws here, so only the other four kinds can open this screen.
     */
    private fun launchRightUi() {
        when (viewModel.destination) {
            is CreationDestination.Channel -> initChannelUi()

            is CreationDestination.Chat -> initChatUi()

            is CreationDestination.Folder -> initFolderUi()

            is CreationDestination.Group -> initGroupUi()

            is CreationDestination.Conference -> error("Conference should not be passed to CreateEntityViewModel")
        }

        initCommonUi()
    }

    /**
     * Reads an AddingResult stored under "selected_members" in this back stack entry's saved state
     * and passes its members to the view model. LiveData sends the latest stored value to a new
     * observer, so a recreated view receives the last result again.
     */
    private fun observeEditingResult() {
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<AddingResult>("selected_members")
            ?.observe(viewLifecycleOwner) {
                viewModel.setSelected(it.members)
            }
    }

    /**
     * Maps each of the five event types to a single UI update.
     */
    private suspend fun observeEvent() {
        viewModel.event.collect {
            when (it) {
                is CreationEvent.SelectedChanged -> updateMembersButton(it.count, it.avatars)
                is CreationEvent.AvatarChanged -> updateAvatar(it.bitmap)
                is CreationEvent.ChatsEmpty -> showChatsEmptySnackBar()
                is CreationEvent.CloseScreen -> closeFragment()
                is CreationEvent.NetworkStateChanged -> updateCreateButton(it.isNormal)
            }
        }
    }

    private suspend fun observeOnError() {
        viewModel.onError.collect {
            // A message equal to HIDED_ERROR_MESSAGE is a hide signal. Any other message is shown.
            when (it.msg != HIDED_ERROR_MESSAGE) {
                true -> showErrorAnimation(it)
                else -> hideErrorAnimation()
            }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch { // ends with the view: a view made again (back from the picker) collects once
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both collectors run side by side inside the STARTED scope. They are cancelled on
                // stop and relaunched on the next start.
                launch { observeEvent() }
                launch { observeOnError() }
            }
        }
    }

    /**
     * Shown when the view model reports ChatsEmpty.
     */
    private fun showChatsEmptySnackBar() {
        SnackBar.Builder(Objects.requireNonNull(requireContext()))
            .setDrawable(com.prilavel.videochat.R.drawable.pro_no_license)
            .setText(R.string.error_folders_empty_selection)
            .build()
            .show()
    }

    /**
     * Hides the placeholder and shows the options button. The rounded bitmap becomes ivAvatar's
     * background, with its image cleared, and the full bitmap fills bgAvatar with center crop.
     */
    private fun showCustomAvatarState(bitmap: Bitmap) = binding.apply {
        ivStup.visibility = View.GONE

        btnTakePhoto.visibility = View.VISIBLE
        ivAvatar.visibility = View.VISIBLE
        ivAvatar.setImageDrawable(null)
        ivAvatar.background = createRoundedBitmapDrawable(bitmap)

        bgAvatar.setImageDrawable(BitmapDrawable(resources, bitmap))
        bgAvatar.setAvatarScaleType(ImageView.ScaleType.CENTER_CROP)
    }

    /**
     * Reverses the custom state: the placeholder comes back, and bgAvatar loses its image and is
     * painted with the theme's secondary color.
     */
    private fun showDefaultAvatarState() = binding.apply {
        ivStup.visibility = View.VISIBLE

        ivAvatar.visibility = View.GONE
        btnTakePhoto.visibility = View.GONE

        bgAvatar.setImageDrawable(null)
        bgAvatar.setBackgroundColor(secondaryMainColor)
    }

    private fun showErrorAnimation(entityModel: ErrorCreateEntity) {
        val view = binding.tvError

        // An already visible error stops any running fade, becomes opaque and swaps its text; the
        // fade-in runs only when the view goes from hidden to visible.
        if (view.visibility == View.VISIBLE) {
            view.animate().cancel()
            view.alpha = 1f
            view.text = entityModel.msg
        } else {
            view.text = entityModel.msg

            TransitionManager.beginDelayedTransition(binding.root)
            view.visibility = View.VISIBLE
            // Alpha drops to 0 in the same frame the view becomes visible, so the 300 ms fade-in
            // starts from fully transparent.
            view.alpha = 0f

            view.animate()
                .alpha(1f)
                .setDuration(300L)
                .start()
        }
    }

    /**
     * Builds a new popup on every call. Because it is focusable and touchable outside, a tap
     * elsewhere dismisses it. Its background is tinted with the theme color using SRC_IN, and it
     * drops below the anchor aligned to the end.
     */
    private fun showPhotoOptionsPopup(anchorView: View) {
        val popupBinding = PopupGroupChatAvatarBinding.inflate(
            LayoutInflater.from(anchorView.context)
        )

        val popupWindow = PopupWindow(
            popupBinding.root,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        ).apply {
            isOutsideTouchable = true
            isFocusable = true
            elevation = 10f
        }

        popupBinding.root.background?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)

        setDefaultColor(popupBinding.loadPhoto)
        popupBinding.loadPhoto.setOnClickListener { handleSelectFromLibraryClick(popupWindow, it) }
        setDefaultColor(popupBinding.takePhoto)
        popupBinding.takePhoto.setOnClickListener { handleTakePhotoClick(popupWindow, it) }
        // The delete row gets the accent color, while the two other rows get the default text and
        // icon colors.
        setAccentColor(popupBinding.deletePhoto)
        popupBinding.deletePhoto.setOnClickListener { handleRemoveAvatarClick(popupWindow, it) }

        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.END)
    }

    /**
     * Each popup handler starts its action first and then dismisses the window. It builds a new
     * SelectImageHelper on the activity's result registry.
     */
    private fun handleSelectFromLibraryClick(window: PopupWindow, view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
        window.dismiss()
    }

    private fun handleTakePhotoClick(window: PopupWindow, view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromCamera()
        window.dismiss()
    }

    /**
     * The view model's removal shows up here as an AvatarChanged event, not through a direct view
     * update.
     */
    private fun handleRemoveAvatarClick(window: PopupWindow, view: View) {
        viewModel.removeAvatar()
        window.dismiss()
    }

    /**
     * compoundDrawables[0] is the left drawable. The null-safe assignment skips rows that have
     * none.
     */
    private fun setAccentColor(view: TextView) {
        view.setTextColor(secondAccentColor)
        view.compoundDrawables[0]?.colorFilter =
            PorterDuffColorFilter(
                secondAccentColor,
                PorterDuff.Mode.SRC_IN
            )
        view.setBackgroundColor(backgroundColor)
    }

    private fun setDefaultColor(view: TextView) {
        view.setTextColor(primaryTextColor)
        view.compoundDrawables[0]?.colorFilter =
            PorterDuffColorFilter(
                iconColor,
                PorterDuff.Mode.SRC_IN
            )
        view.setBackgroundColor(backgroundColor)
    }

    /**
     * A null bitmap means no avatar, so the placeholder state is shown.
     */
    private fun updateAvatar(bitmap: Bitmap?) {
        bitmap?.let {
            showCustomAvatarState(it)
        } ?: run {
            showDefaultAvatarState()
        }
    }

    /**
     * While the network state is not normal, the button ignores taps and takes the disabled
     * colors. It stays visible.
     */
    private fun updateCreateButton(isNormal: Boolean) = binding.btnCreate.apply {
        isClickable = isNormal
        setBackgroundColor(if (isNormal) firstAccentColor else disabledDarkColor)
        setTextColor(if (isNormal) lightColor else disabledTextColor)
    }

    /**
     * A folder or group with nothing selected shows text on the add button and hides the members
     * button. INVISIBLE keeps tvMembers' space. Channels and chats always take the else branch, so
     * a count of 0 still shows the members button with 0.
     */
    private fun updateMembersButton(count: Int, avatars: Collection<Bitmap>) = binding.apply {
        when {
            viewModel.destination is CreationDestination.Folder && count == 0 -> {
                btnAddMembers.text = getString(R.string.add_chats)
                btnMembers.visibility = View.GONE
                tvMembers.visibility = View.INVISIBLE
            }

            viewModel.destination is CreationDestination.Group && count == 0 -> {
                btnAddMembers.text = getString(R.string.add_contacts)
                btnMembers.visibility = View.GONE
                tvMembers.visibility = View.INVISIBLE
            }

            else -> {
                tvMembers.visibility = View.VISIBLE
                btnAddMembers.text = null
                btnMembers.visibility = View.VISIBLE
                btnMembers.updateCount(count)
                btnMembers.updateAvatars(avatars)
            }
        }
    }

    // Клики

    private fun handleChannelAvatarClick(view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
    }

    /**
     * A background tap opens the library only while there is no avatar. After that, changes go
     * through the options popup.
     */
    private fun handleChannelSelectAvatarClick(view: View) {
        if (viewModel.hasAvatar()) return

        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
    }

    private fun handleChannelPhotoOptionsClick(view: View) {
        showPhotoOptionsPopup(view)
    }

    /**
     * Hands the current selection, both nav controllers and the tablet flag to the contact picker.
     * rightNavController needs the host to be MainActivity.
     */
    private fun handleChannelAddMembersClick(view: View) {
        AddUserFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            AddingParams.Select(viewModel.selected, SelectDestination.GroupChat())
        )
    }

    /**
     * Opens the current selection as contacts with the GroupChat destination.
     */
    private fun handleChannelMembersClick(view: View) {
        SelectedMembersFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            MembersType.Contacts(viewModel.selected),
            destination = SelectDestination.GroupChat()
        )
    }

    private fun handleChatAvatarClick(view: View) {
        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
    }

    private fun handleChatSelectAvatarClick(view: View) {
        if (viewModel.hasAvatar()) return

        SelectImageHelper(requireActivity().activityResultRegistry).selectAvatarFromLib()
    }

    private fun handleChatPhotoOptionsClick(view: View) {
        showPhotoOptionsPopup(view)
    }

    private fun handleChatAddContactsClick(view: View) {
        AddUserFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            AddingParams.Select(viewModel.selected, SelectDestination.GroupChat())
        )
    }

    private fun handleChatMembersClick(view: View) {
        SelectedMembersFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            MembersType.Contacts(viewModel.selected),
            destination = SelectDestination.GroupChat()
        )
    }

    /**
     * Folders select chats, so this opens the chat picker with the Folder destination.
     */
    private fun handleFolderAddChatsClick(view: View) {
        AddChatFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            AddingParams.Select(viewModel.selected, SelectDestination.Folder)
        )
    }

    /**
     * Opens the selection as chats, matching the folder's chat picker.
     */
    private fun handleFolderMembersClick(view: View) {
        SelectedMembersFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            MembersType.Chats(viewModel.selected),
            destination = SelectDestination.Folder
        )
    }

    private fun handleGroupAddMembersClick(view: View) {
        AddUserFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            AddingParams.Select(viewModel.selected, SelectDestination.Group)
        )
    }

    private fun handleGroupMembersClick(view: View) {
        SelectedMembersFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            MembersType.Contacts(viewModel.selected),
            destination = SelectDestination.Group
        )
    }

    /**
     * If handleCreate returns false, the current text is validated again. This is the only path
     * that can report an error for an empty name, because the text watcher hides the error when
     * the field is empty.
     */
    private fun handleCreateClick(binding: FragmentCreateChatBinding, view: View) {
        if (!viewModel.handleCreate(binding.etChatName.text)) {
            viewModel.emitValidationError(binding.etChatName.text)
        }
    }

    /**
     * Handles the tablet toolbar's navigation icon, which closes the right-hand panel.
     */
    private fun handleCloseClick(view: View) {
        (requireActivity() as MainActivity).closeRightPanelFragment()
    }

    private fun hideErrorView(view: TextView) {
        view.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCreateChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on every resume, including after returning from a picker screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.firstRequestSelected()
    }

    /**
     * Order matters: the result observer, then the UI setup (which creates the view model on first
     * use), then the flow collectors. The tablet toolbar is set up last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeEditingResult()
        launchRightUi()
        observeViewModel()

        if (requireActivity().isTabletMode) {
            CommonToolbarMethods.setupTabletToolbar(toolbar)
            toolbar.setNavigationOnClickListener { handleCloseClick(it) }
        }
    }

    /**
     * Called by theme changes and by initCommonUi. The avatar background is reset only when there
     * is no avatar, so a chosen image is not wiped by recoloring.
     */
    override fun setTheme() {
        binding.apply {
            root.setBackgroundColor(backgroundColor)

            tvChatAvatar.setTextColor(primaryColor)

            if (!viewModel.hasAvatar()) {
                bgAvatar.setImageDrawable(null)
                bgAvatar.setBackgroundColor(secondaryMainColor)
            }

            DrawableHelper.changeSolidColor(tvError, secondAccentColor)
            ivStup.setColorFilter(primaryColor)
            btnTakePhoto.setColorFilter(primaryColor)

            tvChatName.setTextColor(primaryColor)
            tvMembers.setTextColor(primaryColor)

            btnAddMembers.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            btnAddMembers.setStrokeColor(ColorStateList.valueOf(primaryColor))
            btnAddMembers.iconTint = ColorStateList.valueOf(primaryColor)
            btnAddMembers.setTextColor(primaryColor)

            btnCreateBackground.setBackgroundColor(backgroundColor)
            btnCreate.setBackgroundColor(firstAccentColor)
            btnCreate.setTextColor(lightColor)
        }
    }

    companion object {
        /**
         * The error text that means hide the error view rather than show it.
         */
        private const val HIDED_ERROR_MESSAGE = "0"

        private const val DESTINATION_KEY = "destination_key"

        /**
         * Tablet mode navigates with tabletNavController and passes singleTop along. Phones use
         * navController with no options, so singleTop has no effect there. A missing controller
         * for the current mode throws IllegalStateException.
         */
        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isTabletMode: Boolean,
            destination: CreationDestination,
            singleTop: Boolean = false,
        ) {
            val bundle = bundleOf(DESTINATION_KEY to destination)

            if (isTabletMode) {
                if (tabletNavController != null) {
                    tabletNavController.navigateSingleTop(
                        com.prilavel.videochat.R.id.action_to_create_entity,
                        bundle,
                        singleTop
                    )
                } else {
                    error("TabletNavController is required in tablet mode")
                }
            } else {
                if (navController != null) {
                    navController.navigate(com.prilavel.videochat.R.id.action_to_create_entity, bundle, null)
                } else {
                    error("NavController is required in non-tablet mode")
                }
            }
        }
    }
}
