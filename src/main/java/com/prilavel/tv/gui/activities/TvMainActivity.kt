/*
 * Serves as the main TV screen. On creation it passes the current camera and microphone
 * permissions to the video and audio managers and handles first-launch setup. It also locks
 * landscape orientation, opens the call screen if a session is running, and builds the Compose
 * tree: the sidebar view model is provided through a composition local, wrapped in the theme, and
 * drives the navigation drawer. Key presses go through dispatchKeyEvent, where hardware keys
 * trigger device actions before every event is remapped and handed to D-pad listeners. Resume and
 * pause register and unregister crop-manager events, and permission results can lead to a one-time
 * overlay permission prompt.
 */
package com.prilavel.tv.gui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.prilavel.gui.logic.ThemeHelper
import com.prilavel.libs.TCAICropManager
import com.prilavel.media.R
import com.prilavel.tv.gui.sidebar.TvSidebarViewModel
import com.prilavel.tv.gui.sidebar.LocalSidebarStateListener
import com.prilavel.tv.navigation.TvMainRoutes
import com.prilavel.tv.navigation.TvNavigationDrawer
import com.prilavel.tv.utils.PermissionsManagerDelegate
import com.prilavel.tv.video_audio_controllers.TvVideoAudioAction
import com.prilavel.tv.video_audio_controllers.TvVideoAudioController
import com.vc.data.MediaForShareHolder
import com.vc.data.preference.PreferencesManager
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog
import com.vc.gui.logic.OnBackPressedActivityAction
import com.vc.gui.logic.OnBackPressedForActivity
import com.vc.gui.logic.ThemeChangeListener
import com.vc.hwlib.DeviceInfo
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.interfaces.observer.OnDpadKeyListener
import com.vc.jnilib.data.DeviceConfig
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.utils.ConfigurationHelper
import com.vc.utils.KeyEventRemapHelper
import java.util.TimeZone
import androidx.activity.OnBackPressedCallback
import unnamed.JniManagerProvider

class TvMainActivity : TvBaseActivity(), OnBackPressedActivityAction, ThemeChangeListener {
    /**
     * Assigned at the start of onCreateImpl and read later by configureTheme,
     * onRequestPermissionsResult and onResumeImpl, which all rely on that assignment having
     * happened first.
     */
    private lateinit var preferencesManager: PreferencesManager

    /**
     * Set only on first launch, when the permission request is made, and cleared in onDestroyImpl.
     */
    private var permissionCallback: PermissionsManagerDelegate.PermissionResultCallback? = null

    /**
     * A HashSet holds each listener once, and its iteration order, which is the order listeners
     * are notified in dispatchKeyEvent, is not defined.
     */
    private val onDpadKeyListeners = HashSet<OnDpadKeyListener>()

    /**
     * Created lazily and scoped to this activity; the same instance handles route changes here and
     * is given to the Compose tree and the navigation drawer.
     */
    val viewModel by viewModels<TvSidebarViewModel>()

    override fun onCreateImpl(savedInstanceState: Bundle?) {
        OnBackPressedForActivity.setOnBackPressed(this)
        // The managers learn the current grant state before anything else in this method, whether
        // or not a permission request follows.
        val isGrandedCamera: Boolean = PermissionsManagerDelegate.hasCameraPermission()
        VideoDeviceManager.Instance().SetCameraPermission(isGrandedCamera)

        val isGrandedAudio: Boolean = PermissionsManagerDelegate.hasAudioPermission()
        PrilavelAudioManager.Instance().recordPermissionGranted(isGrandedAudio)

        preferencesManager = PreferencesManager.getInstance()
        // Runs only once: firstLaunchOccurred marks the launch so later creations skip it. A
        // camera grant from this request turns video on automatically; the audio result is
        // ignored.
        if (preferencesManager.isFirstAppLaunch) {
            permissionCallback = object : PermissionsManagerDelegate.PermissionResultCallback {
                override fun onCameraPermissionResult(isGranted: Boolean) {
                    if (isGranted) {
                        VideoDeviceManager.Instance().SetVideoEnabled(true,
                            DeviceConfig.DeviceChangingCause.AUTO)
                    }
                }

                override fun onAudioPermissionResult(isGranted: Boolean) {}
            }
            PermissionsManagerDelegate.requestCameraAndAudioPermissions(this,
                permissionCallback)
            preferencesManager.setCurrentTimeZone(TimeZone.getDefault().id)
            preferencesManager.firstLaunchOccurred()
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // Starts the call activity on top, but the rest of this method still runs, so this
        // screen's content is ready when the call screen closes.
        if (SessionInfo.isActive()) {
            intentToCall()
        }

        JniManagerProvider.get().SetConfSelfviewInLayout(preferencesManager.getShowMyVideoInLayout())

        //Switch HDMI on Minrray devices if needed
        switchHdmiIfNeed()
        // After this call the saved theme is "DARK" and the system theme is off.
        configureTheme()

        setContent {
            invokeSidebarContent(this)
        }
    }

    /**
     * A start of this screen while it is shown (a session's start brings it to the front) is taken as its creation
     * takes one: a running session takes the user to the call screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so onStartImpl reads the extras of the latest start, not the
        // first one.
        setIntent(intent)
        if (SessionInfo.isActive()) {
            intentToCall()
        }
    }

    /**
     * With the system theme on, it saves "DARK", turns the system theme off and reapplies the
     * theme. With the system theme off and "DARK" saved, it returns without changes. Any other
     * saved theme is overwritten with "DARK".
     */
    private fun configureTheme() {
        val isSystemTheme = preferencesManager.isSystemTheme
        if (!isSystemTheme && ("DARK" == preferencesManager.getSavedTheme(
                false
            ))
        ) {
            return
        }
        preferencesManager.setTheme("DARK")
        preferencesManager.setUseSystemTheme(false)
        ThemeHelper.getInstance().changeTheme()
    }

    /**
     * Tries the overlay-permission screen for this package first, then the app's details screen;
     * if no activity can handle either intent, nothing is shown.
     */
    private fun requestOverlayPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName"))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return
        }
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName"))
        if (settingsIntent.resolveActivity(packageManager) != null) {
            startActivity(settingsIntent)
        }
    }

    private fun showOverlayPermissionDialog() {
        // Both buttons use the primary colour, and the confirm action opens the overlay permission
        // settings through requestOverlayPermission.
        TCAlertDialog().showAlertDialog(this,
            R.string.permission_required,
            R.string.permission_overlay_text,
            R.string.allow,
            getPrimaryColor(),
            getPrimaryColor(),
            object : DialogCallback {
                override fun onComplete(text: String?, data: Any) {
                    requestOverlayPermission()
                }
            },
            R.string.later)
    }

    override fun onStartImpl() {
        super.onStartImpl()
        // Because onNewIntent stores each new intent, this flag is checked again on every start,
        // and the drawer switches to conferences each time it is set.
        if (intent != null && intent.getBooleanExtra("from_conference_menu", false)) {
            navigateToConferences()
        }
    }

    private fun switchHdmiIfNeed() {
        // The HDMI switch applies only to the Minrray UT30; on other devices this does nothing.
        if (!DeviceInfo.IsMinrrayUT30()) {
            return
        }
        TvVideoAudioController.action(TvVideoAudioAction.SwitchHDMI)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Device actions fire only on key-down, but every event, down or up, is still remapped and
        // dispatched below.
        if (event.action == KeyEvent.ACTION_DOWN) {
            //Mute key, or volume mute key on Minrray UT30: toggle the microphone
            if (event.keyCode == KeyEvent.KEYCODE_MUTE || (event.keyCode == KeyEvent.KEYCODE_VOLUME_MUTE && DeviceInfo.IsMinrrayUT30())) {
                // Without the audio permission, a mute key asks for it instead of toggling the
                // microphone.
                if (!PermissionsManagerDelegate.hasAudioPermission()) {
                    PermissionsManagerDelegate.requestAudioPermission(this)
                } else {
                    TvVideoAudioController.action(TvVideoAudioAction.MicrophoneClicked(false, true))
                }
            }

            if (event.keyCode == 288) {// Switch AI mode to next state
                TCAICropManager.switchAiMode()
            }

            // This key does something only on the device that passes IsVideoBarPrilaVel025.
            if (event.keyCode == 287 && DeviceInfo.IsVideoBarPrilaVel025()) { // Switch to next camera
                VideoDeviceManager.Instance().SwitchCamera()
            }
            //Handle Menu key press
            if (event.keyCode == KeyEvent.KEYCODE_MENU) {
                viewModel.navigate(TvMainRoutes.Contacts)
            }
        }

        //Remap the key event before dispatching it
        val changedEvent = KeyEventRemapHelper.remap(event)

        // Listeners get the remapped event, including key-up events, through onKeyDown, and they
        // get it before the normal view dispatch.
        for (value in onDpadKeyListeners) {
            value.onKeyDown(changedEvent)
        }

        return super.dispatchKeyEvent(changedEvent)
    }

    fun intentToCall() {
        startActivity(Intent(this, TVCallActivity::class.java))
    }

    fun navigateToConferences() {
        viewModel.navigate(TvMainRoutes.Conferences)
    }

    override fun onBackPressedAction(backPressCallback: OnBackPressedCallback) {
        OnBackPressedForActivity.defaultOnBackPressed(backPressCallback, this)
    }

    override fun onDestroyImpl() {
        super.onDestroyImpl()
        permissionCallback = null
    }

    override fun onPauseImpl() {
        super.onPauseImpl()
        // Paired with registerEvents in onResumeImpl, so crop events are received only while the
        // screen is resumed.
        TCAICropManager.unregisterEvents()
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The delegate receives the raw results before the overlay check below runs.
        PermissionsManagerDelegate.onRequestingPermissionsResult(permissions, grantResults)

        // The overlay prompt appears only when overlays are not allowed, the device is not a video
        // bar, and the prompt has never been shown. The flag is set right after showing, so it
        // appears at most once.
        if (!Settings.canDrawOverlays(this) && !ConfigurationHelper.isVideoBar()) {
            if (preferencesManager.isFirstOverlayPermissionRequest) {
                showOverlayPermissionDialog()
                preferencesManager.firstOverlayPermissionRequest()
            }
        }
    }

    override fun onResumeImpl() {
        super.onResumeImpl()
        // Pending shared media takes the user to the chats route each time the screen resumes
        // while such data remains.
        if (MediaForShareHolder.getInstance().hasDataToShare()) {
            viewModel.navigate(TvMainRoutes.Chats)
        }

        VideoDeviceManager.Instance().RequestVideoState()

        TCAICropManager.registerEvents()
        // The hardware-encoder preference is applied again on every resume, so a change made on
        // another screen takes effect when this one returns.
        val jniManager = VCEngine.getManagers().appLogic.jniManager
        val forcedH264Use = preferencesManager.useHWEncoderInConference
        jniManager.ForceH264ForGroupConference(forcedH264Use)
    }

    companion object {
        private const val REQUEST_OVERLAY_PERMISSION = 1002
    }

    @Composable
    private fun invokeSidebarContent(activity: TvMainActivity) {
        // Descendants reach the sidebar view model through LocalSidebarStateListener without it
        // being passed down as a parameter.
        CompositionLocalProvider(LocalSidebarStateListener provides activity.viewModel) {
            invokeThemeContent(activity)
        }
    }

    @Composable
    private fun invokeThemeContent(activity: TvMainActivity) {
        // The controller is kept across recompositions and shared with the drawer, which uses it
        // together with the view model for navigation.
        val navController = rememberNavController()
        PrilavelTheme(true) {
            invokeNavigationDrawerContent(activity, navController)
        }
    }

    @Composable
    private fun invokeNavigationDrawerContent(
        activity: TvMainActivity,
        rememberNavController: NavHostController,
    ) {
        TvNavigationDrawer(activity.viewModel, rememberNavController)
    }
}
