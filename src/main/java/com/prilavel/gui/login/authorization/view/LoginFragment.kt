/*
 * Shows the login-entry screen and reshapes it from the server manifest into login input only,
 * social provider buttons only, both, or a disabled notice. observeViewModel ties two LiveData
 * streams to the view lifecycle. The manifest picks one of four setup methods, and each of them
 * sets the visibility of all six core views, so switching between layouts leaves nothing stale.
 * invokeAction moves on to the password screen only when the server is available and the view
 * model accepts the typed login. The companion object holds the navigation entries that other
 * screens use to reach this one.
 */
package com.prilavel.gui.login.authorization.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.login.authorization.model.AuthMethod
import com.prilavel.gui.login.authorization.model.SocialNetwork
import com.prilavel.gui.login.shared.model.SavedDataType
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.view.BaseLoginFragment
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentLoginBinding

class LoginFragment : BaseLoginFragment<FragmentLoginBinding>() {

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
		FragmentLoginBinding.inflate(inflater, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Skipped when state is being restored, so the saved login does not replace input restored
		// with the view.
		if (savedInstanceState == null) {
			// Fill edittext with prev. saved login
			editText?.setText(loginViewModel.login)
		}
		observeViewModel()
	}

	/**
	 * ViewModels observers.
	 * */
	private fun observeViewModel() {
		// The manifest destructures into an auth method and a provider list. An empty list turns
		// ID_OR_SOCIAL into login only and SOCIAL_ONLY into the disabled notice, while UNDEFINED
		// leaves the views untouched.
		loginViewModel.manifest.observe(viewLifecycleOwner) { (authMode, socials) ->
			when (authMode) {
				AuthMethod.ID_OR_SOCIAL -> {
					if (socials.isEmpty()) setupLoginAuthOnly()
					else setupLoginAndSocialAuth(socials)
				}

				AuthMethod.SOCIAL_ONLY -> {
					if (socials.isEmpty()) setupNoAuth()
					else setupSocialAuthOnly(socials)
				}

				AuthMethod.UNDEFINED -> {}
			}
		}
		
		// Feeds the saved logins into the field's suggestion list. A missing entry gives an empty
		// adapter, and a field that is not an AutoCompleteTextView gets no suggestions.
		loginViewModel.savedData.observe(viewLifecycleOwner) { savedData ->
			val logins = savedData[SavedDataType.LOGINS].orEmpty()
			val adapter = ArrayAdapter(
				requireContext(),
				android.R.layout.simple_list_item_1,
				logins.toList()
			)
			(editText as? AutoCompleteTextView)?.setAdapter(adapter)
		}
	}

	/**
	 * LoginFragment state changers.
	 * */

	private fun setupLoginAuthOnly() {
		// Nothing here runs while binding is null; the helper calls below still run.
		binding?.run {
			tvTitle.visibility = View.VISIBLE
			tvSubtitle.visibility = View.VISIBLE
			textInputLayout.visibility = View.VISIBLE
			error.visibility = View.GONE
			btnNext.visibility = View.VISIBLE
			tvAuthDisabled.visibility = View.GONE
		}

		hideSocialsViews()
		// Only this layout opens the keyboard; the other three close it.
		showSoftKeyboard()
	}

	private fun setupNoAuth() {
		binding?.run {
			tvTitle.visibility = View.GONE
			tvSubtitle.visibility = View.GONE
			textInputLayout.visibility = View.GONE
			error.visibility = View.GONE
			btnNext.visibility = View.GONE
			// The disabled notice is the only core view left visible in this layout.
			tvAuthDisabled.visibility = View.VISIBLE
		}

		hideSocialsViews()
		hideSoftKeyboard()
	}

	private fun setupLoginAndSocialAuth(socials: List<SocialNetwork>) {
		binding?.run {
			tvTitle.visibility = View.VISIBLE
			tvSubtitle.visibility = View.VISIBLE
			textInputLayout.visibility = View.VISIBLE
			error.visibility = View.GONE
			btnNext.visibility = View.VISIBLE
			tvAuthDisabled.visibility = View.GONE
		}

		showSocialsViews()
		tvSignWith?.text = getString(R.string.or_sign_in_with)
		// Providers share the screen with the login input and use FLEX; the social-only layout
		// uses LINEAR instead.
		configureSocialsAdapter(socials, SocialNetworkAdapter.LayoutType.FLEX)
		hideSoftKeyboard()
	}

	private fun setupSocialAuthOnly(socials: List<SocialNetwork>) {
		binding?.run {
			tvTitle.visibility = View.GONE
			tvSubtitle.visibility = View.GONE
			textInputLayout.visibility = View.GONE
			error.visibility = View.GONE
			btnNext.visibility = View.GONE
			tvAuthDisabled.visibility = View.GONE
		}

		showSocialsViews()
		(tvSignWith)?.text = getString(R.string.sign_in_with)
		configureSocialsAdapter(socials, SocialNetworkAdapter.LayoutType.LINEAR)
		hideSoftKeyboard()
	}

	override fun invokeAction() {
		val serverState = loginViewModel.serverState.value
		// The && short-circuits, so setLogin runs only when the server is Available, and the view
		// model is not updated while the state is null or not available.
		val canGoNext = serverState is Available && loginViewModel.setLogin(inputText)
		if (canGoNext) {
			PasswordFragment.navigate(findNavController())
			// Called only after navigating; when the check fails, this method leaves the clicked
			// state unchanged.
			setButtonClicked(false)
		}
	}

	companion object {

		fun navigate(controller: NavController) {
			controller.navigate(com.prilavel.videochat.R.id.action_to_login)
		}

		fun navigateFromGuest(controller: NavController) {
			controller.navigate(com.prilavel.videochat.R.id.action_guest_to_login)
		}

		fun navigateFromPassword(controller: NavController) {
			// Slides in from the left and pops back to the welcome destination while keeping
			// welcome, so returning from the password screen does not grow the back stack.
			val navOpts: NavOptions = NavOptions.Builder()
				.setEnterAnim(com.prilavel.videochat.R.animator.slide_in_left)
				.setExitAnim(com.prilavel.videochat.R.animator.slide_out_right)
				.setPopEnterAnim(com.prilavel.videochat.R.animator.slide_in_left)
				.setPopExitAnim(com.prilavel.videochat.R.animator.slide_out_right)
				.setPopUpTo(com.prilavel.videochat.R.id.welcome, false)
				.build()
			controller.navigate(com.prilavel.videochat.R.id.login, null, navOpts)
		}
	}
}
