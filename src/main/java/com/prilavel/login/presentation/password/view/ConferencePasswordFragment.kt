/*
 * Shows the second login step: a password for custom servers or for accounts on the service's own
 * domain, or an emailed code for any other cloud email domain. onViewCreated picks the branch from
 * the server type and the email domain, then sets the toolbar handler, hint, subtitle and link and
 * restores earlier input. The code branch runs a CountDownTimer whose remaining time and finished
 * flag are kept in TimerViewModel, so a recreated view resumes the countdown and a resend is
 * refused until it ends. Back presses go through a callback that is re-registered on resume and
 * removed on pause. Both flows submit the typed text through loginViewModel.loginToConference.
 */
package com.prilavel.login.presentation.password.view

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.presentation.common.BaseInputFragment
import com.prilavel.login.presentation.main.view.LoginActivity
import com.prilavel.login.presentation.password.viewmodel.TimerViewModel
import com.prilavel.login.presentation.welcome.WelcomeFragment
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentConferencePasswordBinding
import com.vc.intent.CustomIntent
import com.vc.gui.activities.WebActivity
import com.vc.gui.dialogs.AlertGenerator
import com.vc.model.PropertiesChecker

class ConferencePasswordFragment :
    BaseInputFragment<FragmentConferencePasswordBinding>() {

    /**
     * Scoped to this fragment, so timer state outlives a recreated view.
     */
    private val timerViewModel: TimerViewModel by viewModels()
    /**
     * Keeps the timer started last so onDestroyView can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    override val ignoreServerState = true

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentConferencePasswordBinding =
        FragmentConferencePasswordBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops ticks after the view is gone, so they stop updating the view model.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // While paused, the fragment no longer handles back presses.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removing first means a resume never leaves the same callback registered twice.
        backCallback.remove()
        val dispatcher = requireActivity().onBackPressedDispatcher
        // Tying it to viewLifecycleOwner also drops the callback when the view is destroyed.
        dispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            if (loginViewModel.serverType.isCloud) setupOnlineLogin()
            else setupCustomLogin()
            showSoftKeyboard()
        } catch (e: Exception) {
            // Any setup failure, such as an email with no "@" in setupOnlineLogin, sends the user
            // back to the welcome screen.
            WelcomeFragment.navigate(NavHostFragment.findNavController(this))
        }
    }


    //region Setup Methods
    private fun setupCustomLogin() = binding?.run {
        toolbar.setNavigationOnClickListener { onCustomBackClicked(this@ConferencePasswordFragment, it) }
        tvServerName.text = ConferenceSessionData.domain
        editText.setHint(R.string.password)

        tvSubtitle.text = getString(R.string.enter_password_for_you_account, loginViewModel.login)

        // Custom servers get no resend or recovery link.
        tvLink.isVisible = false
    }.also { recoverInputFields() }

    private fun setupOnlineLogin() {
        val email = loginViewModel.email
        // Splits at the first "@" only: "user@a@b" gives host "user" and domain "a@b". With no "@"
        // the list has one element, so data[1] throws and onViewCreated catches it.
        val data = email.split("@", limit = 2)
        val host = data[0]
        val domain = data[1]
        // Only an exact match with the tc_service string uses password login, and every other
        // domain gets the email-code flow.
        if (domain == getString(R.string.tc_service)) setupPrilaVelPasswordLogin(host, email)
        else setupRequestCodeLogin(email)
    }

    private fun setupRequestCodeLogin(email: String) = binding?.run {
        toolbar.setNavigationOnClickListener { onRequestCodeBackClicked(this@ConferencePasswordFragment, it) }
        tvServerName.text = ConferenceSessionData.domain
        editText.setHint(R.string.email_code)

        tvSubtitle.text = getString(R.string.enter_email_code, email)

        with(tvLink) {
            isVisible = true
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { onResendCodeClicked(this@ConferencePasswordFragment, email, it) }
        }
    }.also {
        // Starts from the stored remaining time, not a fresh period, so rotation does not reset
        // the countdown.
        startTimer(timerViewModel.remainingTime)
        recoverInputFields()
    }

    private fun setupPrilaVelPasswordLogin(login: String, email: String) = binding?.run {
        toolbar.setNavigationOnClickListener { onPrilaVelBackClicked(this@ConferencePasswordFragment, it) }
        tvServerName.text = ConferenceSessionData.domain
        editText.setHint(R.string.password)

        tvSubtitle.text = getString(R.string.enter_password_for_you_account, login)

        with(tvLink) {
            // The forgot-password link appears only when a recovery URL is saved.
            isVisible = PropertiesChecker.isSavedUrlRecoveryPassword()
            text = getString(R.string.forgot_password)

            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { onRecoverPasswordClicked(this@ConferencePasswordFragment, this, email, it) }
        }
    }.also { recoverInputFields() }
    //endregion

    private fun startTimer(millisInFuture: Long) {
        // Ticks once per second.
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // State is written on every tick so a new view can resume from the last one.
                timerViewModel.isTimerFinished = false
                timerViewModel.remainingTime = millisUntilFinished
                // Integer division truncates: 95000 ms gives 95 s, shown as 1 minute 35 seconds.
                val sec: Int = (millisUntilFinished / 1000).toInt()
                val minutes: Int = sec / 60
                val seconds: Int = sec % 60
                binding?.tvLink?.text = getString(R.string.resend_code_again, minutes, seconds)
            }

            override fun onFinish() {
                // Setting the flag here is what lets onResendCodeClicked send another code.
                timerViewModel.isTimerFinished = true
                binding?.tvLink?.text = getString(R.string.resend_code)
            }
        }.start()
    }

    override fun invokeAction() {
        // The same call serves both flows, whether the input is a password or a code.
        loginViewModel.loginToConference(inputText)
    }

    private fun navigateUp() {
        val activity = requireActivity()
        // Does nothing if the host activity is not a LoginActivity.
        if (activity is LoginActivity) activity.onSupportNavigateUp()
    }

    /**
     * Enabled from creation, so once added it takes every back press until removed.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateUp()
        }
    }

    companion object {
        fun navigate(navController: NavController) {
            // Skips navigation when this screen is already current, so it is not stacked twice.
            if (navController.currentDestination?.id == com.prilavel.videochat.R.id.conferencePassword) return
            navController.navigate(com.prilavel.videochat.R.id.action_to_conference_password, null, null)
        }

        @JvmStatic
        private fun onCustomBackClicked(fragment: ConferencePasswordFragment, view: View) {
            // All three back handlers only call navigateUp.
            fragment.navigateUp()
        }

        @JvmStatic
        private fun onPrilaVelBackClicked(fragment: ConferencePasswordFragment, view: View) {
            fragment.navigateUp()
        }

        @JvmStatic
        private fun onRequestCodeBackClicked(fragment: ConferencePasswordFragment, view: View) {
            fragment.navigateUp()
        }

        @JvmStatic
        private fun onResendCodeClicked(fragment: ConferencePasswordFragment, email: String, view: View) {
            with(fragment) {
                // While the countdown runs, a toast is shown instead of requesting a code.
                if (!timerViewModel.isTimerFinished) {
                    AlertGenerator.showToast(getString(R.string.resent_code_toast_timeout))
                    return
                }

                loginViewModel.requestCode(email)
                AlertGenerator.showToast(getString(R.string.resent_code_toast))
                // After a resend, the countdown restarts at 120000 ms, shown as 2:00.
                val millisInFuture: Long = 120000  //2min
                startTimer(millisInFuture)
            }
        }

        @JvmStatic
        private fun onRecoverPasswordClicked(
            fragment: ConferencePasswordFragment,
            tvLink: TextView,
            email: String,
            view: View,
        ) {
            // Opens WebActivity titled with the recover_password string, on the recovery URL built
            // from the email.
            val launchIntent = Intent(fragment.activity, WebActivity::class.java).apply {
                putExtra(CustomIntent.EXTRA_WINDOW_NAME, tvLink.resources.getString(R.string.recover_password))
                putExtra(CustomIntent.EXTRA_URL, PropertiesChecker.getUrlRecoveryPassword(email))
            }
            fragment.startActivity(launchIntent)
        }

    }
}
