/*
 * Drives the welcome screen's three buttons from the server and network state reported through
 * BaseServerFragment callbacks. Each callback sets how the buttons look and stores in loginAction
 * what the login button will do. The click listener is set once in initUi and reads that field at
 * click time, so later callbacks change login behaviour without rebinding. The login button shows
 * progress and does nothing while the server is unavailable, the network is off, or a custom
 * server is still connecting. onStart resets the login view model each time the screen becomes
 * visible.
 */
package com.prilavel.gui.login.view

import X2.b_2
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.prilavel.login.presentation.authorization.view.AuthServerFragment
import com.prilavel.gui.login.authorization.view.LoginFragment
import com.prilavel.gui.login.conference.view.ConnectConferenceFragment
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.model.server.Connection
import com.prilavel.gui.login.shared.model.server.Unavailable
import com.prilavel.gui.login.shared.view.BaseServerFragment
import com.prilavel.gui.scanner.view.QrScannerFragment
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentWelcomeBinding
import x0.NavController
import java.util.Locale

class WelcomeFragment : BaseServerFragment<FragmentWelcomeBinding>() {

    // Set by the server state callbacks; null while the login button must do nothing
    private var loginAction: (() -> Unit)? = null

    /**
     * Picks the Russian or English logo by the default locale's language and tints it with SRC_IN,
     * so the logo's shape is filled with the Light colour; yields null if the drawable cannot be
     * loaded.
     */
    private val logo: Drawable?
        get() {
            val colorRes = com.prilavel.media.R.color.Light
            val id = if (Locale.getDefault().language == "ru")
                R.drawable.appbar_logo_ru else  R.drawable.appbar_logo_en
            return ContextCompat.getDrawable(requireContext(), id)?.apply {
                setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(requireContext(), colorRes), BlendModeCompat.SRC_IN
                ))
            }
        }

    companion object {
        fun navigate(controller: NavController) {
            controller.F(R.id.action_to_welcome, null, null)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWelcomeBinding =
        FragmentWelcomeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onStart() {
        super.onStart()
        loginViewModel.resetLogin()
    }

    override fun onServerAvailable(state: Available) {
        binding?.apply {
            btnLogin.enable()
            btnQrScanner.enable()
            btnConnectConference.enable()
        }
        // The lambda captures this state, so a tap goes to LoginFragment for a custom server and
        // to AuthServerFragment otherwise.
        loginAction = {
            if (state.serverType.isCustomServer()) {
                LoginFragment.navigate(b_2.a(this))
            } else {
                AuthServerFragment.navigate(b_2.a(this))
            }
        }
    }

    override fun onServerUnavailable(state: Unavailable) {
        binding?.apply {
            btnLogin.progress()
            btnQrScanner.disable()
            btnConnectConference.disable()
        }
        loginAction = null
    }

    /**
     * Connecting to a custom server blocks the screen as if it were unavailable; otherwise the
     * buttons stay usable and login goes to AuthServerFragment. For a custom server the stored
     * action does nothing, so a login tap has no effect until another callback replaces it.
     */
    override fun onServerConnecting(state: Connection) {
        val isCustomServer = state.serverType.isCustomServer()
        binding?.apply {
            if (isCustomServer) {
                btnLogin.progress()
                btnQrScanner.disable()
                btnConnectConference.disable()
            } else {
                btnLogin.enable()
                btnQrScanner.enable()
                btnConnectConference.enable()
            }
        }
        loginAction = {
            if (!state.serverType.isCustomServer()) {
                AuthServerFragment.navigate(b_2.a(this))
            }
        }
    }

    override fun onNetworkDisable() {
        binding?.apply {
            btnLogin.progress()
            btnQrScanner.disable()
            btnConnectConference.disable()
        }
        loginAction = null
    }

    private fun initUi() {
        binding?.apply {
            ivLogo.setImageDrawable(logo)
            // The deprecated-client check runs on every tap and blocks login whatever loginAction
            // holds.
            btnLogin.setOnClickListener { if (!loginViewModel.isClientDeprecated()) loginAction?.invoke() }
            btnQrScanner.setOnClickListener { QrScannerFragment.navigate(requireContext(), b_2.a(this@WelcomeFragment)) }
            btnConnectConference.setOnClickListener { ConnectConferenceFragment.navigate(b_2.a(this@WelcomeFragment)) }
        }
    }
}
