/*
 * Builds the TV home screen. HomePage creates a view model for a period starting today, registers
 * device lifecycle handling and a camera-settings listener, and renders the content. It then
 * collects the view model's navigation and camera effect flows and turns each effect into
 * navigation, a dialog, an activity launch or a toast. Capture starts whenever the controller
 * reports a non-empty camera list, device state is refreshed on each resume, and capture stops on
 * destroy.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.prilavel.gui.dialogs.TvConfiguringPtzDialog
import com.prilavel.libs.TCAICropManager
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.ConferenceSettingsTvActivity
import com.prilavel.tv.gui.activities.ConnectToConferenceActivity
import com.prilavel.tv.gui.activities.TvUserProfileActivity
import com.prilavel.tv.gui.fragments.home.intent.HomePageEffect
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel
import com.prilavel.tv.presenters.ConferenceSettingsTvPresenter
import com.prilavel.tv.utils.TvUtils
import com.prilavel.tv.video_audio_controllers.TvVideoAudioController
import com.prilavel.upcomig_conferences.domain.sealed.LoadConference
import com.prilavel.upcomig_conferences.domain.sealed.Period
import com.vc.intent.CustomIntent
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.canEnterByConferenceId
import com.vc.utils.convertvalues.DateTimeHelper
import java.util.Objects
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import androidx.fragment.app.FragmentActivity

@Composable
fun HomePage(navController: NavController) {
    PrilavelTheme(true) {
        val context = LocalContext.current
        val todayAtStartOfDay = DateTimeHelper.todayAtStartOfDay()
        // The end of the period is two days after the start of today.
        val tmrAtStartOfDay = DateTimeHelper.plusDays(todayAtStartOfDay, 2)

        // The factory is used only when the view model is first created for this owner, so later
        // recompositions with a new date keep the period fixed at first creation.
        val viewModelFactory =
            TvHomeViewModel.provideFactory(
                conference = LoadConference(
                    Period(Objects.requireNonNull(todayAtStartOfDay), Objects.requireNonNull(tmrAtStartOfDay))
                )
            )
        val homePageViewModel: TvHomeViewModel = viewModel(
            factory = viewModelFactory,
        )

        InitObservers(context)
        // Called directly in the composable body, so the listener is set again on every
        // recomposition of this scope.
        setupConferenceSettingsListener()
        HomePageCompose(homePageViewModel)
        LaunchedEffect(navController, homePageViewModel, context) {
            // Suspends until the NavController has a back stack entry, so no effect is handled
            // before the graph is in place.
            snapshotFlow { navController.currentBackStackEntry }.filterNotNull().first()
            homePageViewModel.navigationEffect.collect { effect ->
                handleNavigationEffect(effect, navController, context as FragmentActivity)
            }
        }
        // launcher for activity result
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) {
            // The result code is ignored, so any return from the settings activity sends
            // CloseSettings.
            homePageViewModel.action(HomeScreenAction.CameraPageActions.CloseSettings)
        }
        LaunchedEffect(homePageViewModel, context, launcher) {
            homePageViewModel.cameraPageEffect.collect { effect ->
                handleCameraEffect(effect, homePageViewModel, context as FragmentActivity) {
                    // Passed as a lambda so handleCameraEffect can open settings without knowing
                    // about the launcher.
                    launcher.launch(Intent(context, ConferenceSettingsTvActivity::class.java))
                }
            }
        }

        // Runs once per entry into composition; distinctUntilChanged stops equal consecutive
        // states from restarting capture.
        LaunchedEffect(Unit) {
            TvVideoAudioController.videoAndAudioState
                .filter { it.cameraList.isNotEmpty() }
                .distinctUntilChanged()
                .collect {
                    // `this` here is the LaunchedEffect's CoroutineScope, because the collect
                    // lambda has no receiver of its own.
                    VideoDeviceManager.Instance().StartCapture(this)
                }
        }
    }
}

// Refreshes video devices on resume and stops capture on destroy
@Composable
private fun InitObservers(context: Context) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner so the same observer instance is both added and removed.
    val observer = remember(lifecycleOwner) {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    VideoDeviceManager.Instance().CheckUSBDevicesAccess()
                    VideoDeviceManager.Instance().RequestVideoState()
                    VideoDeviceManager.Instance().RequestVideoDeviceList()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    // Uses the context captured when the observer was first remembered.
                    VideoDeviceManager.Instance().StopCapture(context)
                }
                else -> Unit
            }
        }
    }
    DisposableEffect(lifecycleOwner) {
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Runs on every recomposition, but LifecycleRegistry ignores an observer that is already
    // added. On the first add it replays events up to the current state, so ON_RESUME fires at
    // once if the owner is already resumed.
    lifecycleOwner.lifecycle.addObserver(observer)
}

private fun handleCameraEffect(
    effect: HomePageEffect.CameraPageEffect,
    homePageViewModel: TvHomeViewModel,
    activity: FragmentActivity,
    openSettings: () -> Unit
) {
    when (effect) {
        is HomePageEffect.CameraPageEffect.OpenPtz -> {
            // AI crop is forced off while the PTZ dialog is open. The dismiss callback below tells
            // the view model and turns it back on if needed.
            TCAICropManager
                .forceTurnOffAiModeForPtz()
            TvConfiguringPtzDialog(
                {
                    homePageViewModel.action(HomeScreenAction.CameraPageActions.ClosePtzDialog)
                    TCAICropManager
                        .turnOnAiModeIfNeed()
                },
                effect.cameraId,
                false
            ).show(activity)
        }

        HomePageEffect.CameraPageEffect.OpenSettings -> {
            openSettings()
        }
    }
}

private fun handleNavigationEffect(
    effect: HomePageEffect.HomeNavigationEffect,
    navController: NavController,
    activity: FragmentActivity
) {
    when (effect) {
        is HomePageEffect.HomeNavigationEffect.NavigateTo -> {
            navController.navigate(
                effect.destination,
            )
        }

        is HomePageEffect.HomeNavigationEffect.ShowQrDialog -> {
            // A QR effect without a bitmap is dropped.
            val bitmap = effect.bitmap ?: return
            TCDialog(layoutSizes = TCBaseDialog.LayoutSizes.SPECIAL_PARAMS)
                .addView({ context, controller ->
                    ImageView(activity).apply {
                        setImageBitmap(effect.bitmap)
                    }
                }, true, TCBaseDialog.GravityParams.ONLY_VIEW_IN_DIALOG, listOf(0, 0, 0, 0), null)
                .setSpecialParams(
                    bitmap.width,
                    bitmap.height
                )
                .show(activity.supportFragmentManager, "HomePage")
        }

        is HomePageEffect.HomeNavigationEffect.StartProfileActivity -> {
            val intent = Intent(activity, TvUserProfileActivity::class.java)
            // Brings an existing profile activity to the front instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, effect.userId)
            activity.startActivity(intent)
        }

        HomePageEffect.HomeNavigationEffect.StartConnectToConferencesActivity -> {
            // If the session does not allow entering by conference ID, the effect does nothing.
            if (SessionManager.canEnterByConferenceId()) {
                TvUtils.startActivity(activity, ConnectToConferenceActivity::class.java, null)
            }
        }

        // Both search errors and side panel errors show the same toast.
        HomePageEffect.ShowErrorSearchConferenceToast -> {
            showConferenceNotFoundToast()
        }

        HomePageEffect.ShowErrorSidePanelToast -> {
            showConferenceNotFoundToast()
        }
    }
}

private fun setupConferenceSettingsListener() {
    ConferenceSettingsTvPresenter.getInstance()
        .setOnSettingsChangeListener(object :
            ConferenceSettingsTvPresenter.OnSettingsChangeListener {
            override fun onCameraSwitched(index: Int) {
                // The index from the presenter is passed through unchanged, and the switch is
                // tagged as caused by the user.
                VideoDeviceManager.Instance()
                    .SwitchToCamera(index, DeviceConfig.DeviceChangingCause.USER)
            }

            override fun onCameraDisconnected() {

            }

            override fun onSelfviewChanged() {

            }

            override fun onMuteAudio(mute: Boolean) {

            }
        })
}

private fun showConferenceNotFoundToast() {
    AlertGenerator.showToast(R.string.conference_not_found)
}
