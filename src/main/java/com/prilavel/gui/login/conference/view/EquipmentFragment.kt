/*
 * Shows the screen before joining a conference, where the user turns the camera and microphone on
 * or off, picks an audio device and sees an avatar. navigate pushes the fragment over the activity
 * content, and onCreate reads the ConnectMode from the arguments and hands it to
 * EquipmentViewModel. The view model then drives the UI through the LiveData observed from
 * onViewCreated. Button clicks call the view model, and when it asks for a runtime permission, a
 * granted result repeats the same toggle. Closing either pops this back stack entry or restarts
 * the main activity, depending on the view model's current mode.
 */
package com.prilavel.gui.login.conference.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButton
import com.prilavel.gui.login.conference.model.ConferenceSessionData
import com.prilavel.gui.login.conference.model.ConnectMode
import com.prilavel.gui.login.conference.model.LoggedIn
import com.prilavel.gui.login.conference.viewmodel.EquipmentViewModel
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.view.BaseInputFragment
import com.prilavel.media.R as MediaResources
import com.prilavel.videochat.R as VideoChatResources
import com.prilavel.videochat.databinding.FragmentEquipmentBinding
import com.vc.gui.views.ConferenceAudioView
import com.vc.hwlib.audio.AudioDevicePair
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine

class EquipmentFragment: BaseInputFragment<FragmentEquipmentBinding>() {

    companion object {
        const val TAG = "EquipmentFragment"
        private const val MODE_KEY = "MODE_KEY"

        fun navigate(
            supportFragmentManager: FragmentManager,
            connectMode: ConnectMode
        ) {

            // Does nothing if a fragment tagged TAG already exists, so repeated calls never stack
            // a second copy of this screen.
            val fragment = supportFragmentManager.findFragmentByTag(TAG)

            if (fragment == null) {
                supportFragmentManager.commit {
                    val newFragment = EquipmentFragment()
                    val bundle = Bundle().apply { putParcelable(MODE_KEY, connectMode) }

                    newFragment.arguments = bundle

                    // The four animators are for enter, exit, pop-enter and pop-exit, so going
                    // back slides in the opposite direction.
                    setCustomAnimations(
                        VideoChatResources.animator.slide_in_right,
                        VideoChatResources.animator.slide_out_left,
                        VideoChatResources.animator.slide_in_left,
                        VideoChatResources.animator.slide_out_right
                    )
                    replace(android.R.id.content, newFragment, TAG)
                    // Adding the entry under TAG lets popBackStack below remove exactly this entry
                    // by name.
                    addToBackStack(TAG)
                }
                // Runs the commit at once, so the fragment is already attached when navigate
                // returns.
                supportFragmentManager.executePendingTransactions()
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEquipmentBinding {
        return FragmentEquipmentBinding.inflate(inflater, container, false)
    }

    /**
     * Enabled from construction, but it only catches back presses between onResume, where it is
     * registered, and onPause, where it is removed.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeFragment()
        }
    }

    private lateinit var connectMode: ConnectMode
    private val viewModel: EquipmentViewModel by viewModels()
    /**
     * The launcher is registered in a property initializer because registerForActivityResult must
     * be called before the fragment is created.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    override fun invokeAction() {
        // Joining is ignored unless the login view model reports the server as Available; the
        // preparing-screen flag is cleared first, before the view model joins.
        if (loginViewModel.serverState.value is Available) {
            VCEngine.getManagers().appLogic.conferenceManager.isPreparingScreenActive =
                false
            viewModel.joinConference()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments have no ConnectMode, the fragment closes itself and returns early, so
        // launchRightMode is skipped and connectMode stays uninitialized.
        connectMode = retrieveConnectMode() ?: run {
            closeFragment()
            return
        }
        viewModel.launchRightMode(connectMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared session data is reset each time the view is destroyed, not only when the
        // fragment itself goes away.
        ConferenceSessionData.reset()
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a single registration when onResume runs again, and tying the
        // callback to viewLifecycleOwner also drops it when the view is destroyed.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backCallback
        )
    }

    private fun initUi() {

        binding?.run {

            toolbar.setNavigationOnClickListener(::onBackClick)
            selfviewSurface.setModeFull()
            btnCamera.setOnClickListener(::onCameraClick)
            btnMic.setOnClickListener(::onMicClick)
            // The binding is passed in explicitly so the toggle acts on the same view hierarchy
            // that owns the button.
            btnDevices.setOnClickListener { onDevicesClick(this, it) }

            hideSoftKeyboard()
        }
    }

    private fun observeViewModel() {
        // Every observer is bound to viewLifecycleOwner, so observers detach in onDestroyView and
        // a recreated view does not receive duplicate callbacks.
        viewModel.requestPermission.observe(viewLifecycleOwner, ::onPermissionRequest)
        viewModel.cameraState.observe(viewLifecycleOwner, ::onCameraStateChanged)
        viewModel.micState.observe(viewLifecycleOwner, ::onMicStateChanged)
        viewModel.audioDevices.observe(viewLifecycleOwner, ::onAudioDevicesChanged)
        viewModel.selectedAudioDevice.observe(
            viewLifecycleOwner,
            ::onSelectedAudioDeviceChanged
        )
        viewModel.avatar.observe(viewLifecycleOwner, ::onAvatarChanged)
    }

    /*
     * Обработчики событий UI
     */

    private fun onBackClick(view: View) {
        closeFragment()
    }

    private fun onCameraClick(view: View) {
        viewModel.switchVideo()
    }

    private fun onMicClick(view: View) {
        viewModel.switchMicrophone()
    }

    private fun onDevicesClick(
        binding: FragmentEquipmentBinding,
        view: View
    ) {
        // Only VISIBLE counts as shown, so a list that is INVISIBLE or GONE becomes VISIBLE on the
        // next click.
        binding.listAudioDevices.visibility =
            if (binding.listAudioDevices.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /*
     * Обработчики VM
     */

    private fun onPermissionRequest(permission: String) {
        requestPermission.launch(permission)
    }

    private fun onCameraStateChanged(isActive: Boolean) {

        binding?.run {

            val icCameraResources = if (isActive) {
                MediaResources.drawable.ic_camera_on
            } else {
                MediaResources.drawable.ic_camera_off
            }

            updateButtonIcon(btnCamera, icCameraResources, isActive)

            // When the camera is active the self-view is shown and the placeholder is hidden. When
            // it is off, the surface is hidden and destroyed and the placeholder takes its place.
            selfviewSurface.isVisible = isActive
            selfviewSurface.show(isActive)
            if (!isActive) selfviewSurface.destroy()
            placeholder.isVisible = !isActive
        }
    }

    private fun onMicStateChanged(isActive: Boolean) {

        val icMicResources =
            if (isActive) MediaResources.drawable.ic_mic_on else MediaResources.drawable.ic_mic_off

        binding?.btnMic?.let {
            updateButtonIcon(it, icMicResources, isActive)
        }
    }

    private fun onAudioDevicesChanged(devices: List<AudioDevicePair>) {
        binding?.listAudioDevices?.let {
            it.resetList(devices)
            it.notifyDataSetChanged()
        }
    }

    private fun onSelectedAudioDeviceChanged(pair: Pair<AudioDevicePair, Boolean>) {
        // The Boolean in the pair is the speakers-disabled flag that the list shows next to the
        // chosen device.
        val (device, isSpeakerDisabled) = pair
        binding?.listAudioDevices?.let {
            // A new selection collapses the device list, then checks the chosen device before the
            // list is redrawn.
            it.visibility = View.GONE
            it.setCheck(device, true)
            it.setCheckDisableSpeakers(isSpeakerDisabled)
            it.notifyDataSetChanged()
        }
    }

    private fun onAvatarChanged(avatar: Bitmap) {
        binding?.ivAvatar?.let {
            it.setImageBitmap(avatar)
        }
    }

    /*
     * Вспомогательные методы
     */

    private fun closeFragment() {
        // Navigation is skipped when the fragment is detached or the activity state is already
        // saved, because popping the back stack after state is saved throws IllegalStateException.
        if (isAdded && !requireActivity().supportFragmentManager.isStateSaved) {
            // In LoggedIn mode, back leads to the main activity in a fresh task instead of the
            // previous back stack entry.
            if (viewModel.currentMode is LoggedIn) {
                showMainActivity()
            } else {
                popBackStack()
            }
        }
    }

    private fun popBackStack() {
        // The inclusive flag pops the entry named TAG together with any entries added after it,
        // closing this fragment.
        requireActivity().supportFragmentManager.popBackStack(
            TAG,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    private fun onPermissionResult(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            // Повторяем действие, ради которого запрашивалось разрешение
            when (viewModel.requestPermission.value) {
                android.Manifest.permission.CAMERA -> viewModel.switchVideo()
                android.Manifest.permission.RECORD_AUDIO -> viewModel.switchMicrophone()
            }
        }
    }

    private fun retrieveConnectMode(): ConnectMode? {
        // From API 33 the typed getParcelable overload is used, and older versions fall back to
        // the deprecated untyped call.
        return if (Build.VERSION.SDK_INT >= 33) {
            requireArguments()
                .getParcelable(MODE_KEY, ConnectMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable(MODE_KEY)
        }
    }

    private fun showMainActivity() {
        val intent = Intent(
            requireActivity(),
            VCEngine.appInfo()
                .getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
        )
        // NEW_TASK together with CLEAR_TASK finishes the activities in the current task, so back
        // from the main screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    @SuppressLint("RestrictedApi")
    private fun updateButtonIcon(
        button: MaterialButton,
        @DrawableRes iconRes: Int,
        isActive: Boolean,
    ) {
        // Active buttons are tinted Primary and inactive ones Accent_2. SRC_IN keeps the icon's
        // shape but replaces its pixels with that color.
        val iconBackgroundColorResources = if (isActive) {
            MediaResources.color.Primary
        } else {
            MediaResources.color.Accent_2
        }
        val foregroundColor =
            ContextCompat.getColor(requireContext(), iconBackgroundColorResources)


        // If getDrawable returns null, the button keeps its previous icon and tint.
        ContextCompat.getDrawable(
            requireContext(),
            iconRes
        )?.let {
            val colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                foregroundColor,
                BlendModeCompat.SRC_IN
            )
            it.colorFilter = colorFilter
            button.icon = it
        }
    }
}
