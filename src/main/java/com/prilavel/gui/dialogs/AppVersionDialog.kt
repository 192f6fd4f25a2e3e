/*
 * Shows app-update prompts whose update action sends the user to a market listing. show picks the
 * dialog from the version-check result, and results other than DEPRECATED and UPDATE_VERSION show
 * nothing. Both dialogs' update callbacks go through startMarketActivity, which opens a URI taken
 * from string resources and shows a toast if no app can handle it. The activity passed in must be
 * a FragmentHostActivity, since both dialogs are shown through its support fragment manager and
 * the cast throws ClassCastException otherwise.
 */
package com.prilavel.gui.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import com.vc.gui.activities.LoginActivity
import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.gui.dialogs.AlertGenerator
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.TextValue
import unnamed.FragmentHostActivity
import androidx.core.content.ContextCompat

object AppVersionDialog : ThemeChangeListener {

    @JvmStatic
    fun show(activity: Activity, checkVersionResult: LoginActivity.CheckVersionResult) {
        when (checkVersionResult) {
            LoginActivity.CheckVersionResult.DEPRECATED -> showDeprecatedVersionDialog(activity)
            LoginActivity.CheckVersionResult.UPDATE_VERSION -> showUpdateVersionDialog(activity)
            else -> { }
        }
    }

    @JvmStatic
    fun showDeprecatedVersionDialog(activity: Activity) {
        val listener: DialogCallback = object : DialogCallback {
            override fun onComplete(tag: String?, userData: Any) {
                startMarketActivity(activity)
            }
        }
        // Only one button is added, so this dialog offers no decline choice, unlike the
        // UPDATE_VERSION dialog with its no-thanks button.
        val dialog = TCDialog()
            .addTitle(R.string.update_app_title)
            .addMessage(R.string.update_app)
            .addCustomButton(TextValue.TextResource(R.string.msg_update), TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, arrayListOf(16, 28, 16, 16), null, false, false, null,
                0, primaryColor, 0, listener
            )
        // The "DEPRECATED" tag names this dialog's fragment in the fragment manager.
        dialog
            .setOnlyLightTheme()
            .show((activity as FragmentHostActivity).getSupportFragmentManager(), "DEPRECATED")
    }

    @JvmStatic
    fun showUpdateVersionDialog(activity: Activity) {
        val listener: DialogCallback = object : DialogCallback {
            override fun onComplete(tag: String?, userData: Any) {
                startMarketActivity(activity)
            }
        }
        val dialog = TCDialog()
            .addTitle(R.string.warning_update_app_title)
            .addMessage(R.string.warning_update_app)
            .setCancellableOutside(false)
        // ColorStateList uses the first state set that matches. The empty array matches every
        // state, so it must come after state_checked, or checked boxes would also get
        // secondaryTextColor.
        val checkedColor = intArrayOf(android.R.attr.state_checked)
        val uncheckedColor = intArrayOf()
        (dialog as TCDialog)
            .addCheckBox(R.string.dont_show_again, TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT, arrayListOf(24, 28, 24, 28), false, ColorStateList(
                arrayOf(checkedColor, uncheckedColor),
                intArrayOf(primaryColor, secondaryTextColor)
            ), 0, { _, isChecked -> PreferencesManager.getInstance().putDontShowDialog(isChecked) })
            .addPositiveButton(R.string.msg_update, primaryColor, 0, listener)
            .addNegativeButton(R.string.no_thanks_btn)
            .show((activity as FragmentHostActivity).getSupportFragmentManager(), "UPDATE_VERSION")
    }

    private fun startMarketActivity(activity: Activity) {
        val uri = Uri.parse(ContextCompat.getString(activity, R.string.uri_market))
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        // FLAG_ACTIVITY_NEW_TASK launches the market activity in its own task.
        myAppLinkToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            activity.startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // URI. The toast replaces the crash.
            AlertGenerator.showToast(R.string.app_not_found)
        }
    }
}
