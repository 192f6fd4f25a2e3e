/*
 * Shows the login step for joining a conference. The header shows the domain and name held in
 * ConferenceSessionData. The body is rebuilt whenever the view model's manifest reports which
 * authentication methods are allowed. Saved logins feed the input's suggestions, and an accepted
 * login leads on to PasswordFragment. Both the toolbar arrow and the back button leave through
 * navigateUp, which clears the conference session and reconnects the last server before popping
 * back.
 */
package com.prilavel.gui.login.conference.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.login.authorization.model.AuthMethod
import com.prilavel.gui.login.authorization.model.SocialNetwork
import com.prilavel.gui.login.authorization.view.PasswordFragment
import com.prilavel.gui.login.authorization.view.SocialNetworkAdapter
import com.prilavel.gui.login.conference.model.ConferenceSessionData
import com.prilavel.gui.login.shared.model.SavedDataType
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.view.BaseLoginFragment
import com.prilavel.gui.login.view.LoginActivity
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentConferenceLoginBinding
import com.vc.jnilib.callbacks.VisicallHandler

class ConferenceLoginFragment : BaseLoginFragment<FragmentConferenceLoginBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentConferenceLoginBinding =
        FragmentConferenceLoginBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefill the login from the view model on a fresh start
        if (savedInstanceState == null)
            editText?.setText(loginViewModel.login)

        setupBackPressedCallback()
        observeViewModel()
    }

    private fun setupBackPressedCallback() {
        val callback = object : OnBackPressedCallback(true) {
            // The callback is created enabled and is never disabled, so every back press goes
            // through navigateUp.
            override fun handleOnBackPressed() = navigateUp()
        }

        // Binding the callback to viewLifecycleOwner removes it when the view is destroyed, so
        // recreated views do not stack duplicate callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun observeViewModel() {
        // Both observers follow the view lifecycle and receive the current value again each time
        // the view is recreated.
        loginViewModel.manifest.observe(viewLifecycleOwner) { onAuthMethodChanged(it) }
        loginViewModel.savedData.observe(viewLifecycleOwner) { onSavedDataChanged(it) }
    }

    /**
     * Moves on only when the server is Available and setLogin accepts the typed text, and
     * otherwise does nothing here. After navigating, the clicked flag is cleared.
     */
    override fun invokeAction() {
        val serverState = loginViewModel.serverState.value
        if (serverState is Available && loginViewModel.setLogin(inputText))
            PasswordFragment.navigate(findNavController()).also { setButtonClicked(false) }
    }

    /**
     * Chooses one of four layouts. ID_OR_SOCIAL shows login plus social buttons, or login alone if
     * the list is empty. SOCIAL_ONLY shows social buttons alone, or the disabled notice if the
     * list is empty. UNDEFINED leaves the views as they are.
     */
    private fun onAuthMethodChanged(state: Pair<AuthMethod, List<SocialNetwork>>) {
        val (authMethod, socialNetworks) = state
        when (authMethod) {
            AuthMethod.UNDEFINED -> {}

            AuthMethod.ID_OR_SOCIAL -> {
                if (socialNetworks.isEmpty())
                    setupLoginAuthOnly()
                else
                    setupLoginAndSocialAuth(socialNetworks)
            }

            AuthMethod.SOCIAL_ONLY -> {
                if (socialNetworks.isEmpty())
                    setupNoAuth()
                else
                    setupSocialAuthOnly(socialNetworks)
            }
        }
    }

    private fun onSavedDataChanged(data: Map<SavedDataType, Set<String>>) {
        // A missing LOGINS entry gives an empty suggestion list, and the set's iteration order
        // becomes the order of the suggestions.
        val loginList = data[SavedDataType.LOGINS].orEmpty().toList()
        val loginAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, loginList)
        (editText as? AutoCompleteTextView)?.setAdapter(loginAdapter)
    }

    /**
     * Each setup method sets the header and every toggled view, so the result does not depend on
     * which layout was shown before.
     */
    private fun setupLoginAndSocialAuth(socialNetworks: List<SocialNetwork>) {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.VISIBLE
            tvAuthDisabled.visibility = View.GONE
            textInputLayout.visibility = View.VISIBLE
            error.visibility = View.GONE
            btnNext.visibility = View.VISIBLE
        }
        showSocialsViews()
        tvSignWith?.text = getString(R.string.or_sign_in_with)
        // Social buttons use the FLEX layout here and LINEAR when they are the only option.
        configureSocialsAdapter(socialNetworks, SocialNetworkAdapter.LayoutType.FLEX)
        hideSoftKeyboard()
    }

    private fun setupSocialAuthOnly(socialNetworks: List<SocialNetwork>) {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.GONE
            tvAuthDisabled.visibility = View.GONE
            textInputLayout.visibility = View.GONE
            error.visibility = View.GONE
            btnNext.visibility = View.GONE
        }
        showSocialsViews()
        tvSignWith?.text = getString(R.string.sign_in_with)
        configureSocialsAdapter(socialNetworks, SocialNetworkAdapter.LayoutType.LINEAR)
        hideSoftKeyboard()
    }

    private fun setupLoginAuthOnly() {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.VISIBLE
            tvAuthDisabled.visibility = View.GONE
            textInputLayout.visibility = View.VISIBLE
            error.visibility = View.GONE
            btnNext.visibility = View.VISIBLE
        }
        hideSocialsViews()
        // The keyboard opens only in the login-only layout, because typing is the only way forward
        // there.
        showSoftKeyboard()
    }

    private fun setupNoAuth() {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.GONE
            // Only this layout shows tvAuthDisabled, and it has no input, no button and no social
            // entries.
            tvAuthDisabled.visibility = View.VISIBLE
            textInputLayout.visibility = View.GONE
            error.visibility = View.GONE
            btnNext.visibility = View.GONE
        }
        hideSocialsViews()
        hideSoftKeyboard()
    }

    private fun navigateUp() {
        // Outside LoginActivity this returns at once, so the back press is consumed without
        // leaving the screen.
        if (requireActivity() !is LoginActivity) return
        // The session data is cleared and pending native tasks are cancelled before the last
        // server is reconnected and the screen navigates up.
        ConferenceSessionData.reset()
        VisicallHandler.CancelAllTasks()
        loginViewModel.reconnectLastServer()
        (requireActivity() as LoginActivity).onSupportNavigateUp()
    }

    companion object {
        const val TAG = "ConferenceLoginFragment"

        fun navigate(controller: NavController) {
            // No arguments or navigation options are passed, because this screen reads the
            // conference from ConferenceSessionData.
            controller.navigate(com.prilavel.videochat.R.id.action_to_conference_login, null, null)
        }
    }
}
