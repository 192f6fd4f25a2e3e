/*
 * Hosts the TV home screen as a fragment whose content is the Compose HomePage, and turns
 * navigation events from TvHomeViewModel into actions. Those actions start activities, show
 * dialogs, ask the controller view models to load data, or ask the conference manager to find and
 * join a conference. Events are collected in the view lifecycle scope, so they are handled only
 * while the view exists. onResume refreshes video device information and starts capture for this
 * fragment, which onPause stops. onViewCreated starts a token task, begins observation, registers
 * the permission launcher and installs the conference-settings listener.
 */
package com.prilavel.tv.gui.fragments.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.compose.ui.platform.H0_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.lifecycleScope

import com.prilavel.tv.gui.activities.LeanBackActivity
import com.prilavel.tv.gui.activities.TextInputActivity
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.gui.fragments.home.model.HomeNavigationAction
import com.prilavel.tv.gui.fragments.home.view.HomePage
import com.prilavel.tv.gui.fragments.home.view.TvCameraViewFragment
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel
import com.prilavel.tv.gui.fragments.home.view_models.TvVideoAudioButtonsController
import com.prilavel.tv.gui.fragments.home.view_models.UpcomingConferencesRequestController
import com.prilavel.tv.presenters.ConferenceSettingsTvPresenter
import com.prilavel.tv.utils.TvUtils
import com.vc.intent.CustomIntent
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.interfaces.IConferenceManager
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import com.vc.tasks.GetTokenTask

import e.d_2

import f.c_2

import X.b_2

import kotlinx.coroutines.launch

class TvHomeFragment : Fragment(), ThemeChangeListener, BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Assigned in onViewCreated together with its result callback; because it is lateinit, reading
     * it before that throws.
     */
    private lateinit var requestPermissionLauncher: d_2<Array<String>>

    /**
     * Checked by the permission result callback: a granted camera or audio permission triggers the
     * matching button click only when its flag is true, and the flag is then reset so a later
     * grant does not repeat the click.
     */
    private var requestToTurnOnCamera = false
    private var requestToTurnOnMic = false

    /**
     * Returned from getMainFragmentAdapter so a hosting BrowseSupportFragment can drive this
     * fragment as its main content.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter<Fragment>(this)

    /**
     * The viewModels delegates create fragment-scoped instances lazily on first access, and those
     * instances survive configuration changes.
     */
    private val viewModel by viewModels<TvHomeViewModel>()

    private val tvVideoAudioButtonsController by viewModels<TvVideoAudioButtonsController>()

    private val upcomingConferencesRequestController by viewModels<UpcomingConferencesRequestController>()

    /**
     * The collecting coroutine is cancelled when the view is destroyed and started again by the
     * next onViewCreated. Each branch maps one HomeNavigationAction to a screen change or a data
     * request.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationEvent.collect { action ->
                when (action) {
                    is HomeNavigationAction.ConnectToConference -> {
                        // The search is asynchronous, and ConnectURI receives the url only from a
                        // Success result.
                        VCEngine.getManagers().appLogic.conferenceManager.searchConference(
                            action.conferenceId
                        ) { result ->
                            when (result) {
                                is IConferenceManager.ConferenceSearchCallback.Failed -> {

                                }
                                is IConferenceManager.ConferenceSearchCallback.Success -> {
                                    VisicallHandler.ConnectURI(result.url, true, false)
                                }
                            }
                        }

                    }
                    HomeNavigationAction.GoToDialer -> {
                        // Dialer navigation exists only on LeanBackActivity, so in any other host
                        // activity this event has no effect.
                        if (requireActivity() is LeanBackActivity) {
                            (requireActivity() as LeanBackActivity).navigateToDialer()
                        }
                    }
                    HomeNavigationAction.GoToConnectToConference -> {
                        // The text input screen opens only when the conference manager allows
                        // entering by conference id.
                        if (VCEngine.getManagers().appLogic.conferenceManager.canEnterByConferenceId()) {
                            TvUtils.startActivity(requireActivity(), TextInputActivity::class.java, null)
                        }
                    }
                    HomeNavigationAction.GoToConferences -> {
                        // As with the dialer, this is ignored unless the host is LeanBackActivity.
                        if (requireActivity() is LeanBackActivity) {
                            (requireActivity() as LeanBackActivity).navigateToCreateConferences()
                        }
                    }
                    is HomeNavigationAction.GoToFullScreenCameraView -> {
                        // The camera view gets the controller and dismiss callback carried by the
                        // action, not this fragment's own controller property.
                        TvCameraViewFragment(action.tvVideoAudioButtonsController, action.dismissCallback)
                            .show(requireActivity().supportFragmentManager, TAG)
                    }
                    is HomeNavigationAction.OpenConferenceCard -> {
                        // Opening a card only asks the view model to load that conference's
                        // participants; no screen change happens here.
                        viewModel.loadParticipants(action.conferenceId)
                    }
                    HomeNavigationAction.OpenQrCodeDialog -> {
                        // The QR bitmap from loadQrCode becomes the dialog's only view, with zero
                        // margins, and the dialog is sized 375 by 375 through setSpecialParams
                        // under the SPECIAL_PARAMS layout size.
                        val dialog = TCDialog(
                            layoutSizes = TCBaseDialog.LayoutSizes.SPECIAL_PARAMS
                        )
                        val imageView = ImageView(requireContext()).apply {
                            setImageBitmap(viewModel.loadQrCode())
                        }
                        dialog
                            .addView(imageView, true, TCBaseDialog.GravityParams.ONLY_VIEW_IN_DIALOG, listOf(0, 0, 0, 0), null)
                            .setSpecialParams(375,375)
                            .show(requireActivity().supportFragmentManager, TAG)

                    }
                    HomeNavigationAction.ReloadConferenceList -> {
                        upcomingConferencesRequestController.forceLoadConferences()
                    }
                    is HomeNavigationAction.OpenParticipantProfile -> {
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running
                        // TvUserProfileActivity in the task to the front instead of stacking a new
                        // one, and the peer id extra carries the user id from the action.
                        val intent = Intent(requireActivity(), TvUserProfileActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            putExtra(CustomIntent.EXTRA_PEER_ID, action.userId)
                        }
                        requireActivity().startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Moves focus out of the Compose content. Starting from the activity's currently focused view,
     * it searches for the next focusable view in the given View.FOCUS_* direction and requests
     * focus on it. It returns false when nothing has focus or no view lies in that direction, and
     * otherwise returns the result of requestFocus.
     */
    private fun transferFocusToAndroidView(activity: Activity, view: Int): Boolean {
        val targetView = activity.currentFocus

        val targetDestination = targetView?.focusSearch(view)

        targetDestination?.let {
            return targetDestination.requestFocus()
        }

        return false
    }

    override fun getMainFragmentAdapter() = mainFragmentAdapter

    /**
     * Lets the host toggle the microphone through the same controller that the permission callback
     * uses.
     */
    fun muteButtonClick() {
        tvVideoAudioButtonsController.performMicButtonClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The content is HomePage, and when focus leaves it to the left,
        // transferFocusToAndroidView passes focus to the neighbouring Android view using
        // View.FOCUS_LEFT.
        return H0_2(requireContext()).apply {
            k(
                content = b_2(899276764, { composer: P.k_2, i: Int ->
                    if (i and 0x3 == 0x2 && composer.s())
                        composer.v()
                    else
                        HomePage(
                            onFocusLeft = {
                                transferFocusToAndroidView(requireActivity(), View.FOCUS_LEFT)
                            },
                            composer,
                            0
                        )
                }, true)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        VideoDeviceManager.Instance().StopCapture(this)
    }

    override fun onResume() {
        super.onResume()
        // Before capture starts, USB device access is checked and the video state and device list
        // are requested, so each resume refreshes device information first.
        VideoDeviceManager.Instance().CheckUSBDevicesAccess()
        VideoDeviceManager.Instance().RequestVideoState()
        VideoDeviceManager.Instance().RequestVideoDeviceList()
        // The capture started here is paired with StopCapture in onPause, so each resume's start
        // is matched by a stop when the screen is paused.
        VideoDeviceManager.Instance().StartCapture(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new token task starts on every view creation, before navigation events are observed.
        GetTokenTask().start()
        observeViewModel()
        // Each permission entry is checked on its own. For example, a result of CAMERA=true with
        // requestToTurnOnCamera true clicks the camera button once and clears that flag, while
        // RECORD_AUDIO=false leaves requestToTurnOnMic unchanged.
        requestPermissionLauncher = registerForActivityResult(
            c_2()
        ) { permissions ->
            permissions.forEach {
                if (it.key == Manifest.permission.CAMERA && it.value && requestToTurnOnCamera) {
                    tvVideoAudioButtonsController.performCameraButtonClick()
                    requestToTurnOnCamera = false
                } else if (it.key == Manifest.permission.RECORD_AUDIO && it.value && requestToTurnOnMic) {
                    tvVideoAudioButtonsController.performMicButtonClick()
                    requestToTurnOnMic = false
                }
            }
        }
        // Of the settings callbacks, only onCameraSwitched acts: it forwards the chosen camera
        // index to VideoDeviceManager with USER as the change cause.
        ConferenceSettingsTvPresenter.getInstance().setOnSettingsChangeListener(object : ConferenceSettingsTvPresenter.OnSettingsChangeListener {
            override fun onSelfviewChanged() {}

            override fun onMuteAudio(isEnable: Boolean) {}

            override fun onCameraSwitched(cameraIndex: Int) {
                VideoDeviceManager.Instance().SwitchToCamera(cameraIndex, DeviceConfig.DeviceChangingCause.USER)
            }

            override fun onCameraDisconnected() {}
        })
    }

    companion object {
        /**
         * The fully qualified class name, used as the fragment manager tag for both the camera
         * view and the QR dialog.
         */
        val TAG: String = TvHomeFragment::class.java.name
    }
}
