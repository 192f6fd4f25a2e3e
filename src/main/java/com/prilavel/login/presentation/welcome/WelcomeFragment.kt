/*
 * Shows the welcome screen with a logo and three progress buttons: login, QR scanner and
 * conference connect. Server-state callbacks from the base fragment re-enable the buttons or,
 * while a custom-server connection is pending, put login into progress. Each callback also
 * replaces loginAction, which decides where the login button navigates, while the scanner and
 * conference buttons navigate directly. While the view is resumed, MAIN-type input errors from
 * ErrorStateManager appear as toasts, and on view creation a non-empty server_url managed
 * restriction starts a custom-server connection.
 */
package com.prilavel.login.presentation.welcome

import android.content.Context
import android.content.RestrictionsManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.scanner.view.QrScannerFragment
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.presentation.authorization.view.AuthServerFragment
import com.prilavel.login.presentation.common.BaseServerFragment
import com.prilavel.login.presentation.conference.view.ConnectConferenceFragment
import com.prilavel.login.presentation.login.LoginFragment
import com.prilavel.login.utils.ErrorStateManager
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentWelcomeBinding
import com.vc.gui.dialogs.AlertGenerator
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.launch
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import java.util.Locale

class WelcomeFragment : BaseServerFragment<FragmentWelcomeBinding>() {

	/**
	 * This stays null until the first server-state callback, so a login tap before then does
	 * nothing.
	 */
	private var loginAction: (() -> Unit)? = null

	private val logo: Drawable?
		get() {
			// Any language other than "ru" falls back to the English logo.
			val drawableId = if (Locale.getDefault().language == "ru") {
				R.drawable.appbar_logo_ru
			} else {
				R.drawable.appbar_logo_en
			}
			return requireContext().getDrawable(drawableId)?.apply {
				// SRC_IN keeps the drawable's shape but replaces its colors with the Light color.
				colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
					requireContext().getColor(com.prilavel.media.R.color.Light),
					BlendModeCompat.SRC_IN
				)
			}
		}

	// Connects to the server URL provided by managed app restrictions, if any
	private fun checkMDMSettings() {
		val mdmManager =
			requireContext().getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
		val serverUrl = mdmManager.applicationRestrictions.getString("server_url")
		// A missing or empty restriction leaves the connection untouched.
		if (!serverUrl.isNullOrEmpty()) {
			AppLogger.i("ChatItemsFetcher", "Connect by MDM config to server $serverUrl")
			loginViewModel.connectCustomServer(serverUrl, true)
		}
	}

	override fun onServerAvailable(available: ServerState.Available) {
		enableButtons()
		loginAction = {
			if (available.type.isCustomServer()) {
				LoginFragment.navigate(findNavController())
			} else {
				AuthServerFragment.navigate(findNavController())
			}
		}
	}

	override fun onServerUnavailable(unavailable: ServerState.Unavailable) {
		enableButtons()
		loginAction = {
			if (unavailable.type.isCustomServer()) {
				LoginFragment.navigate(findNavController())
			} else {
				AuthServerFragment.navigate(findNavController())
			}
		}
	}

	override fun onServerConnecting(connection: ServerState.Connection) {
		val connectToCustom = connection.type.isCustomServer()
		// When the binding is null the buttons are left as they are, but loginAction is still
		// replaced below.
		binding?.let {
			if (connectToCustom) {
				it.btnLogin.progress()
				it.btnQrScanner.disable()
				it.btnConnectConference.disable()
			} else {
				enableButtons()
			}
		}
		// While a custom-server connection is pending, a login tap does nothing, and the button
		// also shows its progress state.
		loginAction = {
			if (!connection.type.isCustomServer()) {
				AuthServerFragment.navigate(findNavController())
			}
		}
	}

	override fun onNetworkDisable(network: ServerState.NoNetwork) {
		enableButtons()
		loginAction = {
			if (network.type.isCustomServer()) {
				LoginFragment.navigate(findNavController())
			} else {
				AuthServerFragment.navigate(findNavController())
			}
		}
	}

	private fun enableButtons() {
		// Each enable call also hides any spinner left over from a connection in progress.
		binding?.let {
			it.btnLogin.enable()
			it.btnQrScanner.enable()
			it.btnConnectConference.enable()
		}
	}

	private fun initUi() {
		binding?.let {
			it.ivLogo.setImageDrawable(logo)
			it.btnLogin.setOnClickListener(this::onLoginClicked)
			it.btnQrScanner.setOnClickListener(this::onQrScannerClicked)
			it.btnConnectConference.setOnClickListener(this::onConferenceClicked)
		}
	}

	override fun onStart() {
		super.onStart()
		// This runs on every start, including a return from a screen opened here.
		loginViewModel.resetLogin()
	}

	private fun onLoginClicked(v: View) {
		// A deprecated client blocks the login action entirely.
		if (loginViewModel.isClientDeprecated()) return
		loginAction?.invoke()
	}

	private fun onQrScannerClicked(v: View) {
		QrScannerFragment.navigate(requireContext(), findNavController())
	}

	private fun onConferenceClicked(v: View) {
		ConnectConferenceFragment.navigate(findNavController())
	}

	private fun observeErrors() {
		viewLifecycleOwner.lifecycleScope.launch {
			// Collection runs only while the view is resumed: it is cancelled on pause and
			// restarted on each resume.
			repeatOnLifecycle(Lifecycle.State.RESUMED) {
				ErrorStateManager.inputError.collect { error ->
					onError(error?.text, error?.type)
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initUi()
		observeErrors()
		// This runs on each view creation, so the restriction is checked again whenever the view
		// is recreated.
		checkMDMSettings()
	}

	fun onError(
		error: CharSequence?, errorType: ErrorStateManager.ErrorType? = ErrorStateManager.ErrorType.MAIN
	) {
		// Nothing is shown for null or empty text, or for any type other than MAIN, including a
		// null type.
		if (error.isNullOrEmpty() || errorType != ErrorStateManager.ErrorType.MAIN) return
		AlertGenerator.showToast(error.toString())
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
		FragmentWelcomeBinding.inflate(inflater, container, false)

	companion object {

		fun navigate(navController: NavController) {
			// No arguments and no navigation options are passed.
			navController.navigate(R.id.action_to_welcome, null, null)
		}
	}

}
