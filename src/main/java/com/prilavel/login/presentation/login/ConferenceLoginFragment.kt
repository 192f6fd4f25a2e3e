/*
 * Conference login screen that shows the server and conference names and sets up the login field
 * and social sign-in views. The layout follows the auth method and social list published by the
 * shared login view model's manifest, and saved logins feed the field's adapter. Back press and
 * toolbar navigation both go through navigateUp. It resets the conference session, cancels native
 * tasks and reconnects the last server before leaving. An accepted login moves on to the password
 * screen.
 */
package com.prilavel.login.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prilavel.login.domain.SavedDataType
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.login.presentation.authorization.model.AuthMethod
import com.prilavel.login.presentation.common.BaseLoginFragment
import com.prilavel.login.presentation.main.view.LoginActivity
import com.prilavel.login.presentation.password.view.ConferencePasswordFragment
import com.prilavel.login.presentation.socials.SocialNetworkAdapter
import com.prilavel.videochat.databinding.FragmentConferenceLoginBinding
import com.vc.jnilib.callbacks.VisicallHandler

class ConferenceLoginFragment : BaseLoginFragment<FragmentConferenceLoginBinding>() {

    //region Back handler
    val backCallback = object: OnBackPressedCallback(true) {
        // The callback is enabled from construction, so while added it consumes every back press.
        override fun handleOnBackPressed() {
            navigateUp()
        }
    }

    private fun navigateUp() {
        // Outside LoginActivity the press is consumed and nothing else happens. Inside it, the
        // session is cleared, native tasks are cancelled and the last server is reconnected, all
        // before navigating up.
        if(requireActivity() is LoginActivity) {
            ConferenceSessionData.reset()
            VisicallHandler.CancelAllTasks()
            loginViewModel.reconnectLastServer()
            (requireActivity() as LoginActivity).onSupportNavigateUp()
        }
    }


    override fun onResume() {
        super.onResume()
        // Removing before adding prevents a double registration after repeated resumes. Together
        // with the removal in onPause, back presses are intercepted only while the fragment is
        // resumed.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }
    //endregion
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentConferenceLoginBinding {
        return FragmentConferenceLoginBinding.inflate(inflater, group, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The login is filled in only on a fresh creation, so a recreated view does not have its
        // text replaced by the view model's login.
        if(savedInstanceState == null) {
            editText?.setText(loginViewModel.login)
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        with(loginViewModel) {
            // The first component of the manifest is the auth method and the second is the social
            // list. ID_OR_SOCIAL gives login plus socials, or login only when the list is empty.
            // SOCIAL_ONLY gives socials only, or the disabled-auth message when the list is empty.
            // UNDEFINED leaves the views as they are.
            manifest.observe(viewLifecycleOwner) { resp ->
                val loginType = resp.component1() as AuthMethod
                val serviceList = resp.component2() as List<SocialNetwork>
                when (loginType) {
                    AuthMethod.ID_OR_SOCIAL -> {
                        if(serviceList.isEmpty()) {
                            setupLoginAuthOnly()
                        } else {
                            setupLoginAndSocialAuth(serviceList)
                        }

                    }
                    AuthMethod.SOCIAL_ONLY -> {
                        if(serviceList.isEmpty()) {
                            setupNoAuth()
                        } else {
                            setupSocialAuthOnly(serviceList)
                        }
                    }
                    AuthMethod.UNDEFINED -> {}
                }
            }
            savedData.observe(viewLifecycleOwner){ savedData ->
                val set =  savedData[SavedDataType.LOGINS] as Set<String>
                // Stored logins become the suggestion list for the login field.
                setEditTextAdapter(set.toMutableList())
            }
        }
    }
    //region UI states
    private fun setupLoginAndSocialAuth(socials: List<SocialNetwork>) {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            // Domain and name are read from ConferenceSessionData when the layout is set up, not
            // observed.
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.VISIBLE
            textInputLayout.visibility = View.VISIBLE
            error.visibility = View.GONE
            btnNext.visibility = View.VISIBLE
            tvAuthDisabled.visibility = View.GONE
        }
        showSocialsViews()
        // The "or" wording and FLEX layout show social buttons as an alternative beneath the login
        // field.
        tvSignWith?.text = getString(com.prilavel.media.R.string.or_sign_in_with)
        configureSocialsAdapter(socials, SocialNetworkAdapter.LayoutType.FLEX)
        hideSoftKeyboard()
    }

    private fun setupLoginAuthOnly() {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.VISIBLE
            textInputLayout.visibility = View.VISIBLE
            error.visibility = View.GONE
            btnNext.visibility = View.VISIBLE
            tvAuthDisabled.visibility = View.GONE
        }
        hideSocialsViews()
        // This is the only layout that opens the keyboard, because the login field is the sole
        // input here.
        showSoftKeyboard()
    }

    private fun setupNoAuth() {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.GONE
            textInputLayout.visibility = View.GONE
            error.visibility = View.GONE
            btnNext.visibility = View.GONE
            // The disabled-auth message is shown only when neither login nor any social service is
            // available.
            tvAuthDisabled.visibility = View.VISIBLE
        }
        hideSocialsViews()
        hideSoftKeyboard()
    }

    private fun setupSocialAuthOnly(socials: List<SocialNetwork>) {
        binding?.run {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name
            tvSubtitle.visibility = View.GONE
            textInputLayout.visibility = View.GONE
            error.visibility = View.GONE
            btnNext.visibility = View.GONE
            tvAuthDisabled.visibility = View.GONE
        }
        showSocialsViews()
        tvSignWith?.text = getString(com.prilavel.media.R.string.sign_in_with)
        // LINEAR layout is used because the social buttons are the only sign-in option here.
        configureSocialsAdapter(socials, SocialNetworkAdapter.LayoutType.LINEAR)
        hideSoftKeyboard()
    }



    override fun invokeAction() {
        // setLogin decides whether the input is accepted. Navigation happens, and isButtonClicked
        // is reset, only when it is; otherwise the flag keeps its value.
        val isCorrect = loginViewModel.setLogin(inputText)
        if (isCorrect) {
            ConferencePasswordFragment.navigate(NavHostFragment.findNavController(this))
            isButtonClicked = false
        }
    }
    //endregion

    companion object {
        const val TAG = "ConferenceLoginFragment"

        fun navigate(navController: NavController) {
            // Navigates with the action id and passes no arguments or navigation options.
            navController.navigate(com.prilavel.videochat.R.id.action_to_conference_login, null, null)
        }
    }
}
