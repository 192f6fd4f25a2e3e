/*
 * Shows the second login step, asking for either a password or a code sent by email. onViewCreated
 * picks the mode: non-cloud servers get a plain password prompt, and cloud logins are split by the
 * email's domain. The tc_service domain gets a password prompt with an optional recovery link; any
 * other domain gets an email-code prompt. That prompt has a resend link throttled by a countdown
 * whose progress lives in TimerViewModel, so it survives the view being recreated. invokeAction
 * sends the typed text to loginViewModel.login.
 */
package com.prilavel.login.presentation.password.view

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.presentation.common.BaseInputFragment
import com.prilavel.login.presentation.password.viewmodel.TimerViewModel
import com.prilavel.login.presentation.welcome.WelcomeFragment
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentPasswordBinding
import com.vc.intent.CustomIntent
import com.vc.gui.activities.WebActivity
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.PropertiesChecker

class PasswordFragment : BaseInputFragment<FragmentPasswordBinding>() {

    companion object {
        /**
         * Skips navigation when the password screen is already current, so repeated calls do not
         * stack a second copy.
         */
        fun navigate(navController: NavController) {
            if (navController.currentDestination?.id != com.prilavel.videochat.R.id.password)
                navController.navigate(com.prilavel.videochat.R.id.action_to_password)
        }
    }

    /**
     * Holds the remaining time and finished flag beyond the view's lifetime; each new
     * CountDownTimer is built from these values.
     */
    private val timerViewModel: TimerViewModel by viewModels()
    private var countDownTimer: CountDownTimer? = null

    private fun setupCustomLogin() {
        binding?.run {
            editText.setHint(R.string.password)
            tvSubtitle.text = getString(R.string.enter_password_for_you_account, loginViewModel.login)
            tvLink.visibility = View.GONE
        }
    }

    private fun setupOnlineLogin() {
        val email = loginViewModel.email
        // The limit of 2 keeps any later "@" in the domain, so "a@b@c" gives "a" and "b@c". An
        // email with no "@" yields one part, so destructuring throws and onViewCreated falls back
        // to the Welcome screen.
        val (login, domain) = email.split("@", limit = 2)
        when {
            domain != getString(R.string.tc_service) -> setupRequestCodeLogin(email)
            else -> setupPrilaVelPasswordLogin(login, email)
        }
    }

    private fun setupRequestCodeLogin(email: String) {
        binding?.run {
            editText.setHint(R.string.email_code)
            tvSubtitle.text = getString(R.string.enter_email_code, email)
            with(tvLink) {
                visibility = View.VISIBLE
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    // A resend is allowed only after the countdown ends, and each resend restarts
                    // it at 120000 ms, which is two minutes.
                    if (timerViewModel.isTimerFinished) {
                        loginViewModel.requestCode(email)
                        AlertGenerator.showToast(getString(R.string.resent_code_toast))
                        startTimer(120000)
                    } else {
                        AlertGenerator.showToast(
                            getString(R.string.resent_code_toast_timeout)
                        )
                    }
                }
            }
        }
        // Continues from the stored remaining time, so rotating or recreating the view does not
        // reset the countdown.
        startTimer(timerViewModel.remainingTime)
    }

    private fun setupPrilaVelPasswordLogin(login: String, email: String) {
        binding?.run {
            editText.setHint(R.string.password)
            tvSubtitle.text = getString(R.string.enter_password_for_you_account, login)

            with(tvLink) {
                // The recovery link appears only when a recovery URL has been saved.
                visibility = if (PropertiesChecker.isSavedUrlRecoveryPassword()) View.VISIBLE else View.GONE
                text = getString(R.string.forgot_password)
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    val webActivity = Intent(activity, WebActivity::class.java)
                    webActivity.putExtra(CustomIntent.EXTRA_WINDOW_NAME, resources.getString(R.string.recover_password))

                    val url = PropertiesChecker.getUrlRecoveryPassword(email)
                    webActivity.putExtra(CustomIntent.EXTRA_URL, url)
                    startActivity(webActivity)
                }
            }
        }
    }

    private fun startTimer(millis: Long) {
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The flag is cleared on every tick, so a countdown resumed from the view model
                // counts as running again.
                timerViewModel.isTimerFinished = false
                timerViewModel.remainingTime = millisUntilFinished
                // Whole seconds are split into minutes and seconds, for example 95000 ms gives 95
                // s, shown as 1 minute 35 seconds.
                val minutes = (millisUntilFinished / 1000).toInt() / 60
                val seconds = (millisUntilFinished / 1000).toInt() % 60
                binding?.tvLink?.text = getString(R.string.resend_code_again, minutes, seconds)
            }

            override fun onFinish() {
                timerViewModel.isTimerFinished = true
                binding?.tvLink?.text = getString(R.string.resend_code)
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops ticks once the view is gone; timerViewModel keeps the last remaining time for the
        // next view.
        countDownTimer?.cancel()
    }

    override fun invokeAction() {
        val state = loginViewModel.serverState.value
        // A login is sent only once the server state is known and the network is present;
        // otherwise pressing the action does nothing.
        if (state !is ServerState.NoNetwork && state != ServerState.Undefined) {
            loginViewModel.login(inputText)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPasswordBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentPasswordBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (loginViewModel.serverType.isCloud) {
                setupOnlineLogin()
            } else {
                setupCustomLogin()
            }
            showSoftKeyboard()
        } catch (error: Exception) {
            WelcomeFragment.navigate(NavHostFragment.findNavController(this))
        }
    }

}
