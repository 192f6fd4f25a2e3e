/*
 * Runs the pre-join equipment screen where the user checks camera, microphone and audio output
 * before entering a conference. onCreate reads a ConnectMode from the arguments and hands it to
 * EquipmentViewModel. The view then mirrors the view model's LiveData (camera, mic, device list,
 * selected device, avatar) into the binding. Permission and close requests arrive as flows that
 * are collected only while resumed, and a granted permission loops back into the matching switch
 * call. Closing either restarts the main activity or pops this screen, and navigate in the
 * companion is how the screen is added.
 */
package com.prilavel.login.presentation.equipment.view

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.button.MaterialButton
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.presentation.common.BaseInputFragment
import com.prilavel.login.presentation.equipment.model.ConnectMode
import com.prilavel.login.presentation.equipment.model.LoggedIn
import com.prilavel.login.presentation.equipment.viewmodel.EquipmentViewModel
import com.prilavel.login.presentation.main.model.LoginJob
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentEquipmentBinding
import com.vc.hwlib.audio.AudioDevicePair
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import kotlinx.coroutines.launch

class EquipmentFragment : BaseInputFragment<FragmentEquipmentBinding>() {

    private val viewModel: EquipmentViewModel by viewModels()

    /**
     * Launched from observePermission; on a grant it repeats the toggle that asked for the
     * permission, and a denial leaves the state as it was.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) viewModel.switchVideo()
    }
    private val audioPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) viewModel.switchMicrophone()
    }

    /**
     * Enabled from construction but registered only in onResume and removed in onPause, so it
     * handles back presses only while the screen is resumed.
     */
    val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeFragment()
        }
    }

    private lateinit var connectMode: ConnectMode

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentEquipmentBinding.inflate(inflater, container, false)

    /**
     * Stops the shared login connection timer first, then asks the view model to join the
     * conference.
     */
    override fun invokeAction() {
        LoginJob.cancelConnectionTimer()
        viewModel.joinConference()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This local shadows the property. With no mode in the arguments the screen closes right
        // away, and the lateinit property is left unset.
        val connectMode = retrieveConnectMode()

        if (connectMode == null) {
            closeFragment()
        } else {
            this.connectMode = connectMode
            viewModel.launchRightMode(connectMode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shared session data is cleared each time the view is torn down, not only when the
        // fragment finishes for good.
        ConferenceSessionData.reset()
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps repeated resumes from registering the same callback twice.
        backCallback.remove()
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observeViewModel()
    }

    private fun initUi() {
        binding?.apply {
            toolbar.setNavigationOnClickListener {
                closeFragment()
            }

            selfviewSurface.setModeFull()

            btnCamera.setOnClickListener { viewModel.switchVideo() }
            btnMic.setOnClickListener { viewModel.switchMicrophone() }
            btnDevices.setOnClickListener {
                // Each tap toggles the device list between shown and gone; choosing a device also
                // hides it (see the selectedAudioDevice observer).
                listAudioDevices.visibility =
                    if (listAudioDevices.isVisible)
                        View.GONE
                    else
                        View.VISIBLE
            }

            hideSoftKeyboard()
        }
    }

    private fun observeViewModel() {
        // The current display rotation is passed before any observer is attached.
        viewModel.setVideoOrientation(orientation)
        viewModel.cameraState.observe(viewLifecycleOwner) { state ->
            binding?.apply {
                val icon =
                    if (state) R.drawable.ic_camera_on
                    else R.drawable.ic_camera_off

                updateButtonIcon(btnCamera, icon, state)
                // While the camera is off, the self-view is hidden and destroyed and the
                // placeholder takes its place; turning the camera on reverses this.
                selfviewSurface.visibility = if (state) View.VISIBLE else View.GONE
                selfviewSurface.show(state)
                if (!state) selfviewSurface.destroy()
                placeholder.visibility = if (!state) View.VISIBLE else View.GONE
            }
        }
        viewModel.micState.observe(viewLifecycleOwner) { state ->
            val icon =
                if (state) R.drawable.ic_mic_on
                else R.drawable.ic_mic_off
            binding?.btnMic?.let {
                updateButtonIcon(it, icon, state)
            }
        }
        viewModel.audioDevices.observe(viewLifecycleOwner) { list ->
            binding?.listAudioDevices?.apply {
                resetList(list)
                notifyDataSetChanged()
            }
        }
        viewModel.selectedAudioDevice.observe(viewLifecycleOwner) { pair ->
            val item = pair.first as AudioDevicePair
            val disableSpeakers = pair.second as Boolean
            binding?.listAudioDevices?.apply {
                visibility = View.GONE
                setCheck(item, true)
                setCheckDisableSpeakers(disableSpeakers)
                notifyDataSetChanged()
            }
        }

        viewModel.avatar.observe(viewLifecycleOwner) { avatar: Bitmap? ->
            binding?.ivAvatar?.setImageBitmap(avatar)
        }

        // repeatOnLifecycle(RESUMED) cancels both collectors on pause and starts them again on
        // resume. Permission dialogs and close requests are therefore acted on only while the
        // screen is interactive.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch { observePermission() }
                launch { observeCloseFragment() }
            }
        }
    }

    /**
     * On API 30 and above Activity.display is used, and older versions use the window manager's
     * default display. A null display gives 0, which is Surface.ROTATION_0.
     */
    private val orientation: Int
        get() {
            val display =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requireActivity().display
                } else {
                    requireActivity().windowManager.defaultDisplay
                }
            return display?.rotation ?: 0
        }

    internal suspend fun observeCloseFragment() {
        viewModel.requestCloseFragment.collect {
            closeFragment()
        }
    }

    private fun closeFragment() {
        // Does nothing when detached or after the state is saved, because a fragment transaction
        // at that point would throw IllegalStateException.
        if (isAdded && !requireActivity().supportFragmentManager.isStateSaved) {
            // A LoggedIn mode leads to a fresh main activity; any other mode just unwinds back to
            // the previous screen.
            if (viewModel.currentMode is LoggedIn) {
                showMainActivity()
            } else {
                popBackStack()
            }
        }
    }

    internal suspend fun observePermission() {
        viewModel.requestPermission.collect {
            // Permission strings other than CAMERA and RECORD_AUDIO are ignored.
            when (it) {
                Manifest.permission.CAMERA ->
                    cameraPermission.launch(it)
                Manifest.permission.RECORD_AUDIO ->
                    audioPermission.launch(it)
            }
        }
    }

    private fun popBackStack() {
        // Inclusive popping removes the entry named TAG and every entry above it, so this screen
        // leaves the back stack.
        requireActivity().supportFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * API 33 and above use the typed getParcelable overload, and older versions use the untyped
     * one. A missing key yields null either way.
     */
    private fun retrieveConnectMode(): ConnectMode? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(MODE_KEY, ConnectMode::class.java)
        } else {
            requireArguments().getParcelable(MODE_KEY)
        }

    private fun showMainActivity() {
        val intent = Intent(
            requireActivity(),
            VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
        )
        // CLEAR_TASK together with NEW_TASK discards the current task, so the main activity
        // becomes its root and back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun updateButtonIcon(widget: MaterialButton, res: Int, state: Boolean) {
        // An active state tints the icon Primary and an inactive one Accent_2. SRC_IN keeps the
        // icon's shape and replaces its colours with the tint. A drawable that fails to load
        // leaves the old icon in place.
        val colorId = if (state) R.color.Primary else R.color.Accent_2
        val color = requireContext().getColor(colorId)
        val drawable = requireContext().getDrawable(res)?.apply {
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
        }
        if (drawable != null) {
            widget.icon = drawable
        }
    }

    companion object {

        const val TAG = "EquipmentFragment"
        private const val MODE_KEY = "MODE_KEY"

        fun navigate(fm: FragmentManager, mode: ConnectMode) {
            // Nothing happens when a fragment with TAG is already present, so repeated calls open
            // only one screen.
            if (fm.findFragmentByTag(TAG) == null) {
                val f = EquipmentFragment()
                f.arguments = Bundle().apply {
                    putParcelable(MODE_KEY, mode)
                }
                fm.beginTransaction()
                    .setCustomAnimations(
                        com.prilavel.videochat.R.animator.slide_in_right,
                        com.prilavel.videochat.R.animator.slide_out_left,
                        com.prilavel.videochat.R.animator.slide_in_left,
                        com.prilavel.videochat.R.animator.slide_out_right
                    )
                    .replace(android.R.id.content, f, TAG)
                    .addToBackStack(TAG)
                    .commit()
                // Runs the commit at once, so the fragment is in place when navigate returns.
                fm.executePendingTransactions()
            }
        }
    }

}
