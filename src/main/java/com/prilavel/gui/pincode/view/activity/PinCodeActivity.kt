/*
 * Reads from its intent a PIN screen route and whether it was opened for the settings page, then
 * shows either the PIN Compose screen or the PIN settings. The view model's result flow is
 * collected in the activity's lifecycle scope, and a SUCCESS clears the app-locked preference and
 * finishes. Fingerprint unlock goes through BiometricPrompt, whose success result is handed to the
 * view model to verify. Logging out drops the PIN through the view model before LogoutHelper runs.
 */
package com.prilavel.gui.pincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.prilavel.gui.pincode.model.ChangePasswordScreen
import com.prilavel.gui.pincode.model.EnterPasswordScreen
import com.prilavel.gui.pincode.model.InitScreen
import com.prilavel.gui.pincode.model.PinCodeScreen
import com.prilavel.gui.pincode.model.SUCCESS
import com.prilavel.gui.pincode.model.pinCodeScreenSaver
import com.prilavel.gui.pincode.view.PinCode
import com.prilavel.gui.pincode.view.PinCodeSettings
import com.prilavel.gui.pincode.viewmodel.PinCodeViewModel
import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.LogoutHelper
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import unnamed.BaseActivity

/**
 * Hosts the PIN flow: creating a PIN (InitScreen), changing it, or entering it to unlock the app.
 * The app stays locked until the PIN or the fingerprint is accepted; five wrong PINs, or the
 * forgot-PIN choice, drop the PIN and log out. Opened from the settings page (isLockForSend), a PIN
 * accepted or newly set leads on to the PIN settings (turn off, change, auto-lock).
 */
class PinCodeActivity : BaseActivity() {
    companion object {
        private const val EXTRA_SCREEN = "pin_code_screen"
        private const val EXTRA_LOCK_FOR_SEND = "pin_code_lock_for_send"

        /**
         * With the defaults this opens PIN creation, not for settings. A context that is not an
         * Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added, which startActivity
         * needs from such a context.
         */
        fun launch(context: Context, screen: PinCodeScreen = InitScreen, isLockForSend: Boolean = false) {
            val intent = Intent(context, PinCodeActivity::class.java)
                .putExtra(EXTRA_SCREEN, screen.route)
                .putExtra(EXTRA_LOCK_FOR_SEND, isLockForSend)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    private val viewModel: PinCodeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to InitScreen's route, and a route the saver cannot restore
        // falls back to InitScreen, so a screen is always chosen.
        val screen = pinCodeScreenSaver.restore(intent.getStringExtra(EXTRA_SCREEN) ?: InitScreen.route) ?: InitScreen
        // Only an unlock asked for by the app itself may not be left with Back.
        val allowBack = screen != EnterPasswordScreen || intent.getBooleanExtra(EXTRA_LOCK_FOR_SEND, false)
        // The collector is cancelled with the activity's lifecycle scope; results other than
        // SUCCESS are ignored here.
        lifecycleScope.launch {
            viewModel.result.collect { if (it == SUCCESS) unlock() }
        }
        // The same extra as for allowBack; here it decides whether an accepted or newly set PIN
        // leads on to the settings or just unlocks.
        val forSettings = intent.getBooleanExtra(EXTRA_LOCK_FOR_SEND, false)
        setContent {
            // rememberSaveable keeps the switch to settings across configuration changes such as
            // rotation, so the user is not sent back to the PIN pad.
            var showSettings by rememberSaveable { mutableStateOf(false) }
            PrilavelTheme {
                // Enable and change start a fresh instance of this activity with isLockForSend
                // false, so that instance unlocks and finishes instead of showing settings again.
                // While the app is locked, exit moves the task to the back instead of finishing,
                // so this screen stays over the app.
                if (showSettings) PinCodeSettings(
                    model = viewModel,
                    manager = PreferencesManager.getInstance(),
                    onEnablePinCodeClick = { launch(this) },
                    onChangePinCodeClick = { launch(this, ChangePasswordScreen) },
                ) else PinCode(
                    screen = screen,
                    viewModel = viewModel,
                    allowBack = allowBack,
                    logoutCallback = { logout() },
                    onForgotPin = { logout() },
                    fingerPrintCallback = { showBiometricPrompt() },
                    pinSettingsCallback = { if (forSettings) showSettings = true else unlock() },
                    onExit = { if (PreferencesManager.getInstance().isAppLocked) moveTaskToBack(true) else finish() }
                )
            }
        }
    }

    /**
     * The lock flag is cleared before finishing, so whatever comes up after this activity already
     * sees the app as unlocked.
     */
    private fun unlock() {
        PreferencesManager.getInstance().putIsAppLocked(false)
        finish()
    }

    /**
     * Both logout and forgot-PIN end here: the PIN is dropped first, then LogoutHelper gets only a
     * weak reference, so it does not hold on to this activity.
     */
    private fun logout() {
        viewModel.disablePinCode()
        LogoutHelper.logout(WeakReference(this))
    }

    private fun showBiometricPrompt() {
        // Only success is handled; errors and failed attempts keep the default no-op and the PIN
        // pad stays. The result goes to the view model instead of unlocking here, and any SUCCESS
        // comes back through the flow collected in onCreate.
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                viewModel.verifyBiometricResult(result)
            }
        })
        // Device credential is not among the allowed authenticators, so the builder needs the
        // negative button text set here.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.unlock_with_fingerprint))
            .setNegativeButtonText(getString(R.string.cancel))
            .setAllowedAuthenticators(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
        viewModel.authenticateWithBiometric(prompt, info)
    }
}
