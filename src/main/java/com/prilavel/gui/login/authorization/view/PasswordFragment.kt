/*
 * Shows the second login step, where the user types either a password or a code sent by email, and
 * hands the typed text to the shared login view model only while the server state is Available.
 * When the view is created it picks one of three setups: cloud accounts whose email domain matches
 * the tc_service string get a password field with an optional recovery link, other cloud accounts
 * get an email-code field with a resend countdown, and non-cloud logins get a plain password
 * field. The countdown stores its remaining time and finished flag in TimerViewModel, so a rebuilt
 * view restarts it from the stored time.
 */
package com.prilavel.gui.login.authorization.view

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import com.prilavel.gui.login.authorization.viewmodel.TimerViewModel
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.view.BaseInputFragment
import com.prilavel.media.R as MediaResources
import com.prilavel.videochat.R as VideoChatResources
import com.prilavel.videochat.databinding.FragmentPasswordBinding
import com.vc.intent.CustomIntent
import com.vc.gui.activities.WebActivity
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.PropertiesChecker

class PasswordFragment : BaseInputFragment<FragmentPasswordBinding>() {

    /**
     * Scoped to this fragment, so the countdown state outlives the view and the CountDownTimer
     * built on it.
     */
    private val timerViewModel: TimerViewModel by viewModels()
    /**
     * Assigned by startTimer and cancelled in onDestroyView so it stops ticking once the view is
     * gone.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPasswordBinding =
        FragmentPasswordBinding.inflate(inflater, container, false)

    /**
     * While serverState holds anything other than Available, the action does nothing.
     */
    override fun invokeAction() {
        if (this.loginViewModel.serverState.value is Available) {
            this.loginViewModel.login(this.inputText)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (this.loginViewModel.isCloud) this.setupOnlineLogin()
        else this.setupCustomLogin()

        this.showSoftKeyboard()
    }

    private fun setupCustomLogin() {
        this.binding?.apply {
            this.editText.setHint(MediaResources.string.password)
            // The subtitle names the login already stored in the view model.
            this.tvSubtitle.text = getString(MediaResources.string.enter_password_for_you_account, this@PasswordFragment.loginViewModel.login)
            // Custom logins offer neither password recovery nor code resend, so the link is
            // hidden.
            this.tvLink.visibility = View.GONE
        }
    }

    private fun setupOnlineLogin() {
        val email = this.loginViewModel.email
        val domain = email.split("@", limit = 2)
        val login = domain[0]
        val serverDomain = domain[1]

        // Only the domain matching the tc_service string takes a password; every other domain
        // signs in with a code sent by email.
        if (serverDomain == getString(MediaResources.string.tc_service)) this.setupPrilaVelPasswordLogin(login, email)
        else this.setupRequestCodeLogin(email)
    }

    private fun setupRequestCodeLogin(email: String) {
        this.binding?.apply {
            this.editText.setHint(MediaResources.string.email_code)
            this.tvSubtitle.text = getString(MediaResources.string.enter_email_code, email)
            this.tvLink.apply {
                this.visibility = View.VISIBLE
                this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                this.setOnClickListener {
                    // A new code is requested only after the countdown has ended; earlier taps
                    // just show a timeout toast.
                    if (this@PasswordFragment.timerViewModel.isTimerFinished) {
                        this@PasswordFragment.loginViewModel.requestCode(email)
                        AlertGenerator.showToast(getString(MediaResources.string.resent_code_toast))
                        // Restarts the countdown at 120000 ms, which is two minutes.
                        this@PasswordFragment.startTimer(120000)
                    } else AlertGenerator.showToast(getString(MediaResources.string.resent_code_toast_timeout))
                }
            }
        }

        // Resumes from the stored remaining time instead of a fresh two minutes, so recreating the
        // view does not reset the resend wait.
        this.startTimer(this.timerViewModel.remainingTime)
    }

    private fun setupPrilaVelPasswordLogin(login: String, email: String) {
        this.binding?.apply {
            this.editText.setHint(MediaResources.string.password)
            this.tvSubtitle.text = getString(MediaResources.string.enter_password_for_you_account, login)
            this.tvLink.apply {
                // The recovery link appears only when a recovery URL has been saved.
                this.visibility = if (PropertiesChecker.isSavedUrlRecoveryPassword()) View.VISIBLE else View.GONE
                this.text = getString(MediaResources.string.forgot_password)
                this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                this.setOnClickListener {
                    // Opens the recovery page for this email in WebActivity, titled with the
                    // recover_password string.
                    val intent = Intent(this@PasswordFragment.activity, WebActivity::class.java)
                    intent.putExtra(
                        CustomIntent.EXTRA_WINDOW_NAME,
                        this.resources.getString(MediaResources.string.recover_password)
                    )
                    intent.putExtra(
                        CustomIntent.EXTRA_URL,
                        PropertiesChecker.getUrlRecoveryPassword(email)
                    )
                    this@PasswordFragment.startActivity(intent)
                }
            }
        }
    }

    private fun startTimer(remainingTime: Long) {
        // Ticks once per second (1000 ms) until remainingTime has elapsed.
        this.countDownTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                this@PasswordFragment.timerViewModel.isTimerFinished = false
                // Each tick saves its state so the next startTimer call can resume from it.
                this@PasswordFragment.timerViewModel.remainingTime = millisUntilFinished
                // For example 95000 ms gives 95 s, which becomes 1 minute and 35 seconds in the
                // resend_code_again text.
                val totalSecs = (millisUntilFinished / 1000).toInt()
                val minutesLeft = totalSecs / 60
                val secondsLeft = totalSecs % 60

                this@PasswordFragment.binding?.tvLink?.text =
                    getString(MediaResources.string.resend_code_again, minutesLeft, secondsLeft)
            }

            override fun onFinish() {
                // Marking the timer finished is what lets the next link tap request a new code.
                this@PasswordFragment.timerViewModel.isTimerFinished = true
                this@PasswordFragment.binding?.tvLink?.text = getString(MediaResources.string.resend_code)
            }
        }
        this.countDownTimer?.start()
    }

    /**
     * This static object is responsible for all navigation in
     * the current fragment
     */
    companion object {
        /**
         * Moves to this screen through the action_to_password navigation action.
         */
        fun navigate(controller: NavController) {
            controller.navigate(VideoChatResources.id.action_to_password)
        }
    }
}
