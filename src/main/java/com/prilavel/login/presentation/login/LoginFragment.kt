/*
 * Shows the login screen, whose layout is picked from the auth manifest that the login view model
 * publishes. On creation it first shows a loader and starts the shared connection timer; the timer
 * is cancelled in the manifest observer only while isButtonClicked is false. If the timer expires
 * first, the screen backs out and shows a toast. Each manifest's auth method and social network
 * list select one of five layouts. invokeAction stores the typed login and moves to the password
 * screen.
 */
package com.prilavel.login.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prilavel.login.domain.SavedDataType
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.login.presentation.authorization.model.AuthMethod
import com.prilavel.login.presentation.common.BaseLoginFragment
import com.prilavel.login.presentation.main.model.LoginJob
import com.prilavel.login.presentation.password.view.PasswordFragment
import com.prilavel.login.presentation.socials.SocialNetworkAdapter
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentLoginBinding
import com.vc.data.enums.ServerType
import com.vc.gui.dialogs.AlertGenerator

class LoginFragment : BaseLoginFragment<FragmentLoginBinding>() {

    companion object {

        fun navigate(navController: NavController) {
            navController.navigate(R.id.action_to_login)
        }

        fun navigateFromGuest(navController: NavController) {
            navController.navigate(R.id.action_guest_to_login)
        }

        /**
         * Pops back to the welcome destination and keeps it (inclusive is false), so the login
         * screen lands directly above welcome and slides in from the left.
         */
        fun navigateFromPassword(navController: NavController) {
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.animator.slide_in_left)
                .setExitAnim(R.animator.slide_out_right)
                .setPopEnterAnim(R.animator.slide_in_left)
                .setPopExitAnim(R.animator.slide_out_right)
                .setPopUpTo(R.id.welcome, false)
                .build()
            navController.navigate(R.id.login, null, navOptions)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    private fun observeViewModel() {
        with(loginViewModel) {
            // Runs on every manifest emission, and again on the current value when observation
            // starts.
            manifest.observe(viewLifecycleOwner) { authManifest ->
                // if the manifest has not arrived from the server, but the connection is lost
                val state = serverState.value
                // A missing manifest while offline or unavailable returns the screen to the
                // loading state, which also restarts the timeout.
                if (authManifest == null
                    && (state is ServerState.NoNetwork || state is ServerState.Unavailable)) {
                    setupNoManifest()
                    return@observe
                }

                // The timeout is stopped only while isButtonClicked is false; otherwise the
                // pending timer keeps running.
                if (!isButtonClicked) LoginJob.cancelConnectionTimer()

                // The manifest destructures into the auth method and the list of social networks
                // to offer.
                val (authMethod, socialNetworks) = authManifest!!
                // An empty social list changes the result: ID_OR_SOCIAL falls back to login-only,
                // and SOCIAL_ONLY shows the auth-disabled message.
                when (authMethod) {
                    AuthMethod.ID_OR_SOCIAL -> {
                        if (socialNetworks.isEmpty()) setupLoginAuthOnly()
                        else setupLoginAndSocialAuth(socialNetworks)
                    }
                    AuthMethod.SOCIAL_ONLY -> {
                        if (socialNetworks.isEmpty()) setupNoAuth()
                        else setupSocialAuthOnly(socialNetworks)
                    }
                    AuthMethod.UNDEFINED -> setupUndefinedAuth()
                }.toString() // redundant when used instead statement, prevents omitting branches
            }
            // Only the LOGINS entry of the saved data is read; it is passed as a list to
            // setEditTextAdapter.
            savedData.observe(viewLifecycleOwner) { data ->
                val logins = data[SavedDataType.LOGINS] as Set<String>
                setEditTextAdapter(logins.toList())
            }
        }
    }

    /**
     * Called when the next action fires; setLogin must return true before navigation happens.
     */
    override fun invokeAction() {
        // On a custom server, server state is not checked before accepting the login.
        if (loginViewModel.serverType.isCustomServer()) {
            if (loginViewModel.setLogin(inputText)) {
                PasswordFragment.navigate(findNavController())
                isButtonClicked = false
            }
        } else {
            val serverState = loginViewModel.serverState.value
            // Otherwise the login is ignored while there is no network or the state is still
            // Undefined; Unavailable and other states pass.
            if (serverState !is ServerState.NoNetwork && serverState != ServerState.Undefined) {
                if (loginViewModel.setLogin(inputText)) {
                    PasswordFragment.navigate(findNavController())
                    isButtonClicked = false
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored login is prefilled only on a fresh start, so a recreated view does not
        // overwrite the text it restored itself.
        if (savedInstanceState == null) editText?.setText(loginViewModel.login)
        // The loading state and its timer are set up before observing, so a manifest delivered on
        // subscription cancels the timer right away.
        setupNoManifest()
        observeViewModel()
    }

    /**
     * Shows the login input together with the social buttons in a flex layout, with the keyboard
     * hidden.
     */
    private fun setupLoginAndSocialAuth(socialNetworks: List<SocialNetwork>) {
        binding?.apply {
            tvTitle.isVisible = true
            tvSubtitle.isVisible = true
            textInputLayout.isVisible = true
            error.isVisible = false
            btnNext.isVisible = true
            tvAuthDisabled.isVisible = false
            loader.isGone = true
        }
        showSocialsViews()
        tvSignWith?.text = getString(com.prilavel.media.R.string.or_sign_in_with)
        configureSocialsAdapter(socialNetworks, SocialNetworkAdapter.LayoutType.FLEX)
        hideSoftKeyboard()
    }

    /**
     * The login input is the only way in here, so socials are hidden and the keyboard is opened.
     */
    private fun setupLoginAuthOnly() {
        binding?.apply {
            tvTitle.isVisible = true
            tvSubtitle.isVisible = true
            textInputLayout.isVisible = true
            error.isVisible = false
            btnNext.isVisible = true
            tvAuthDisabled.isVisible = false
            loader.isGone = true
        }
        hideSocialsViews()
        showSoftKeyboard()
    }

    /**
     * Hides all inputs and shows only the auth-disabled message.
     */
    private fun setupNoAuth() {
        binding?.apply {
            tvTitle.isVisible = false
            tvSubtitle.isVisible = false
            textInputLayout.isVisible = false
            error.isVisible = false
            btnNext.isVisible = false
            tvAuthDisabled.isVisible = true
            loader.isGone = true
        }
        hideSocialsViews()
        hideSoftKeyboard()
    }

    /**
     * The loading state hides every control and shows the loader, then starts a fresh timeout;
     * each call cancels any earlier timer.
     */
    private fun setupNoManifest() {
        binding?.apply {
            tvTitle.isVisible = false
            tvSubtitle.isVisible = false
            textInputLayout.isVisible = false
            error.isVisible = false
            btnNext.isVisible = false
            tvAuthDisabled.isVisible = false
            loader.isVisible = true
        }
        hideSocialsViews()
        hideSoftKeyboard()
        // After CONNECTION_TIMEOUT (10000 ms) with no cancel, the screen pops back and a
        // no-connection toast is shown.
        LoginJob.startConnectionTimer {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            AlertGenerator.showToast(getString(com.prilavel.media.R.string.no_server_connection))
        }
    }

    /**
     * Social buttons are the only option, so the title and input are hidden and the buttons use a
     * linear layout.
     */
    private fun setupSocialAuthOnly(socialNetworks: List<SocialNetwork>) {
        binding?.apply {
            tvTitle.isVisible = false
            tvSubtitle.isVisible = false
            textInputLayout.isVisible = false
            error.isVisible = false
            btnNext.isVisible = false
            tvAuthDisabled.isVisible = false
            loader.isGone = true
        }
        showSocialsViews()
        tvSignWith?.text = getString(com.prilavel.media.R.string.sign_in_with)
        configureSocialsAdapter(socialNetworks, SocialNetworkAdapter.LayoutType.LINEAR)
        hideSoftKeyboard()
    }

    /**
     * Hides every control, including the loader, leaving an empty screen.
     */
    private fun setupUndefinedAuth() {
        binding?.apply {
            tvTitle.isVisible = false
            tvSubtitle.isVisible = false
            textInputLayout.isVisible = false
            error.isVisible = false
            btnNext.isVisible = false
            tvAuthDisabled.isVisible = false
            loader.isGone = true
        }
        hideSocialsViews()
        hideSoftKeyboard()
    }
}
