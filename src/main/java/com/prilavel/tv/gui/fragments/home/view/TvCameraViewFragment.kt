/*
 * Shows a full-screen camera page built with Compose inside a dialog fragment, and connects its
 * dismiss, PTZ and settings actions to platform calls. The caller supplies a buttons controller
 * and a dismiss callback. The controller is passed to the page and has its buttons set up again on
 * each resume, and the callback is told when the dialog goes away. USB camera access is checked on
 * create, and the video device list is requested on resume.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.prilavel.gui.dialogs.TvConfiguringPtzDialog
import com.prilavel.libs.TCAICropManager
import com.prilavel.tv.gui.activities.ConferenceSettingsTvActivity
import com.prilavel.tv.gui.fragments.home.view_models.TvVideoAudioButtonsController
import com.prilavel.tv.utils.TvUtils
import com.vc.data.preference.PreferencesManager
import com.vc.gui.logic.ThemeChangeListener
import com.vc.hwlib.video.VideoDeviceManager

class TvCameraViewFragment() : DialogFragment(), ThemeChangeListener {
    /**
     * Notified from onDismiss each time this dialog is dismissed.
     */
    private lateinit var dismissCallback: FullCameraScreenCallback
    internal lateinit var tvVideoAudioButtonsController: TvVideoAudioButtonsController
    /**
     * Holds the most recent PTZ dialog, replaced on every PTZ click with a non-empty id.
     */
    var ptzDialog: TvConfiguringPtzDialog? = null

    private var preferenceManager: PreferencesManager? = null

    interface FullCameraScreenCallback {
        fun onDismiss()

    }

    /**
     * Takes its collaborators as constructor arguments, so a fragment recreated by the framework
     * does not get them back and closes itself in onCreate.
     */
    constructor(tvVideoAudioButtonsController: TvVideoAudioButtonsController, dismissCallback: FullCameraScreenCallback) : this() {
        this.tvVideoAudioButtonsController = tvVideoAudioButtonsController
        this.dismissCallback = dismissCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the secondary constructor sets this field, so an instance made through the
        // no-argument constructor is dismissed here.
        if (!::tvVideoAudioButtonsController.isInitialized) dismiss()
        VideoDeviceManager.Instance().CheckUSBDevicesAccess()
        // Uses a black full-screen theme with no title bar, so the camera page covers the whole
        // screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            TvFullScreenCameraPage(
                onDismiss = {
                    dismiss()
                },
                onPtzClick = { id ->
                    if (id.isNotEmpty()) {
                        TCAICropManager.forceTurnOffAiModeForPtz()
                        // AI mode is restored once the PTZ dialog is closed
                        ptzDialog = TvConfiguringPtzDialog({ TCAICropManager.turnOnAiModeIfNeed() }, id, false)
                        ptzDialog?.show(requireActivity())
                    }
                },
                onSettingsClick = {
                    TvUtils.startActivity(requireContext(), ConferenceSettingsTvActivity::class.java, null)
                },
                tvVideoAudioButtonsController = tvVideoAudioButtonsController
            )
        }

        return composeView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the one from the page's onDismiss lambda.
        dismissCallback.onDismiss()
    }

    override fun onResume() {
        super.onResume()

        VideoDeviceManager.Instance().RequestVideoDeviceList()
        // Runs on every resume, so the buttons are set up again after returning from the settings
        // activity opened by onSettingsClick.
        tvVideoAudioButtonsController.setupButtons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferenceManager = PreferencesManager(requireContext())
    }
}
