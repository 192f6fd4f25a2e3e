/*
 * Hangup dialog for a conference without a chat, with separate layouts for Android TV and mobile
 * chosen each time it is shown. Both layouts offer leaving or ending the conference for everyone;
 * ending goes through showModeratorConfirmDialog, whose positive button calls hangupConference.
 * createDialog gives a centred dialog with a special width of 450 and setOnlyDarkTheme on TV, and
 * a default TCDialog otherwise.
 */
package com.prilavel.gui.dialogs.hangup

import android.view.Gravity
import com.prilavel.media.R
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.session_manager.SessionManager
import com.vc.utils.ConfigurationHelper
import com.vc.utils.TextValue
import unnamed.FragmentHostActivity

class ConferenceHangupDialog : HangupDialog, ThemeChangeListener {

    override fun hangupConference() {
        super<HangupDialog>.hangupConference()
    }

    override fun leaveConference() {
        super<HangupDialog>.leaveConference()
    }

    /**
     * The mode is read at call time, so the same instance follows the current configuration.
     */
    override fun show(activity: FragmentHostActivity) {
        if (ConfigurationHelper.isAndroidTvMode()) {
            showTvDialog(activity)
        } else {
            showMobileDialog(activity)
        }
    }

    /**
     * The confirmation is built for the current mode, so on TV it is the centred dialog; its
     * cancel button has no callback here.
     */
    override fun showModeratorConfirmDialog(activity: FragmentHostActivity) {
        val callback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                hangupConference()
            }
        }

        val dialog = createDialog(
            ConfigurationHelper.isAndroidTvMode(),
        )
        dialog.addMessage(R.string.hangup_dialog_text_moderator2)
            .addPositiveButton(
                R.string.end_conference,
                getSecondAccentColor(),
                getSecondAccentColor(),
                onClick = callback,
            ).addNegativeButton(R.string.cancel)

        if (ConfigurationHelper.isAndroidTvMode()) {
            dialog.show(activity.supportFragmentManager, TAG)
        } else {
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }

    /**
     * Three buttons: end for all, which opens the confirmation, leave, and cancel, which has no
     * callback.
     */
    private fun showTvDialog(activity: FragmentHostActivity) {
        val dialog = createDialog(true)

        // Calls SessionManager.hangupCurrentSession directly instead of leaveConference; in TV
        // mode leaveConference skips the preference change anyway, so the result is the same.
        val leaveCallback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                SessionManager.hangupCurrentSession()
            }
        }

        val moderatorCallback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                showModeratorConfirmDialog(activity)
            }
        }

        dialog.addTitle(R.string.hangup_dialog_title)
            .addMessage(R.string.are_you_sure_finish_conference)
            .addCustomButton(
                textValue = TextValue.TextResource(R.string.hangup_dialog_positive),
                topSpace = getSecondAccentColor(),
                bottomSpace = getSecondAccentColor(),
                isEnabled = true,
                gravityParams = TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
                onClick = moderatorCallback,
            )
            .addCustomButton(
                textValue = TextValue.TextResource(R.string.hangup_dialog_negative),
                topSpace = getSecondAccentColor(),
                bottomSpace = getSecondAccentColor(),
                gravityParams = TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS,
                onClick = leaveCallback,
            ).addCustomButton(
                textValue = TextValue.TextResource(R.string.cancel),
                gravityParams = TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS,
                onClick = null,
            ).show(activity.supportFragmentManager, TAG)
    }

    /**
     * Only reached from show outside TV mode, so createDialog here returns a plain TCDialog.
     */
    private fun showMobileDialog(activity: FragmentHostActivity) {
        val dialog = createDialog(
            ConfigurationHelper.isAndroidTvMode(),
        )

        // Uses leaveConference, which outside TV mode also turns callAudioMode off.
        val leaveCallback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                leaveConference()
            }
        }

        // Opens the confirmation and then dismisses this dialog.
        val moderatorCallback = object : DialogCallback {
            override fun onComplete(bundle: String?, bundleData: Any) {
                showModeratorConfirmDialog(activity)
                dialog.dismiss()
            }
        }

        dialog.addMessage(R.string.hangup_dialog_text)
            .addCustomButton(
                textValue = TextValue.TextResource(R.string.hangup_dialog_negative),
                topSpace = getSecondAccentColor(),
                gravityParams = TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                margins = arrayListOf(16, 14, 0, 24),
                onClick = leaveCallback,
            )
            .addCustomButton(
                textValue = TextValue.TextResource(R.string.hangup_dialog_positive),
                padding = getSecondAccentColor(),
                gravityParams = TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
                margins = arrayListOf(16, 14, 0, 24),
                onClick = moderatorCallback,
            ).show(activity.supportFragmentManager, TAG)
    }

    /**
     * The caller decides the layout through isAndroidTv; only the TV branch sets the fixed width
     * and setOnlyDarkTheme.
     */
    private fun createDialog(isAndroidTv: Boolean): TCDialog {
        if (isAndroidTv) {
            return TCDialog(
                Gravity.CENTER, TCBaseDialog.LayoutSizes.SPECIAL_WIDTH,
            ).setSpecialDialogWidth(450)
                .setOnlyDarkTheme() as TCDialog
        } else {
            return TCDialog()
        }
    }

    companion object {
        private const val TAG = "ConferenceHangupDialog"
    }
}
