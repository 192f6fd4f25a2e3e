/*
 * Shows the guest entry screen for joining a conference as a two-step flow: the user types a
 * display name, then confirms it before moving on to equipment setup. The fragment reads the
 * conference server, id and name from the shared ConferenceSessionData, which the FragmentManager
 * overload of navigate fills before showing the screen, and it switches its layout whenever
 * GuestViewModel's state changes. Back or toolbar up steps from confirm to input, or leaves the
 * screen from input after clearing the session data. A sign-in button may first switch the
 * connection to the conference's server, then opens login once that server is reported available.
 */
package com.prilavel.gui.login.conference.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.prilavel.gui.dialogs.ConferenceDialogs
import com.prilavel.gui.login.authorization.view.LoginFragment
import com.prilavel.gui.login.conference.model.ConferenceSessionData
import com.prilavel.gui.login.conference.model.ConfirmState
import com.prilavel.gui.login.conference.model.Guest
import com.prilavel.gui.login.conference.model.GuestLoginState
import com.prilavel.gui.login.conference.model.InputState
import com.prilavel.gui.login.conference.viewmodel.GuestViewModel
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.model.server.Unavailable
import com.prilavel.gui.login.shared.view.BaseInputFragment
import com.prilavel.gui.login.view.LoginActivity
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentGuestLoginBinding
import com.vc.gui.views.SnackBar

class GuestLoginFragment : BaseInputFragment<FragmentGuestLoginBinding>() {
    /**
     * Set only when the sign-in tap had to connect to another server. It is kept in the saved
     * instance state so a recreated fragment still reacts to that server's result, and it is
     * cleared by whichever of onServerAvailable or onServerUnavailable reports the conference
     * domain.
     */
    private var isAuthBtnClicked = false
    private val guestViewModel by activityViewModels<GuestViewModel>()
    /**
     * Routes system back presses through navigateUp; onResume adds it and onPause removes it, so
     * it is registered only while the fragment is resumed.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateUp()
        }
    }

    private fun closeFragment() {
        // Inside LoginActivity, the activity's own up navigation closes the screen. Elsewhere the
        // fragment was shown by the FragmentManager overload of navigate, so it pops its back
        // stack entry by TAG, inclusive. The pop is skipped once state is saved, since an
        // immediate pop is not allowed then.
        if (requireActivity() is LoginActivity) {
            (requireActivity() as LoginActivity).onSupportNavigateUp()
        } else {
            if (isAdded && !requireActivity().supportFragmentManager.isStateSaved) {
                requireActivity().supportFragmentManager.popBackStackImmediate(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    private fun handleGuestLogin(state: GuestLoginState) {
        when (state) {
            // In input state, pressing next moves the view model on and re-enables the button. In
            // confirm state, the entered text becomes a Guest handed to the equipment screen.
            InputState -> {
                guestViewModel.switchState()
                btnNext?.enable()
            }
            ConfirmState -> {
                EquipmentFragment.navigate(requireActivity().supportFragmentManager, Guest(getInputText()))
            }
        }
    }

    private fun hideInputFields() {
        binding?.apply {
            editText.visibility = View.GONE
            tvGuestName.text = String.format(ContextCompat.getString(requireContext(), R.string.connect_like), getInputText())
        }
        hideSoftKeyboard()
    }

    private fun initUi() {
        binding?.apply {
            toolbar.setNavigationOnClickListener { navigateUp() }
            tvServerName.text = ConferenceSessionData.domain
            tvConferenceName.text = ConferenceSessionData.name

            // When virtual online is active, the sign-in offer is hidden entirely.
            if (loginViewModel.isVirtualOnline()) {
                tvSignWith.visibility = View.GONE
                btnAuth.visibility = View.GONE
            } else {
                tvSignWith.visibility = View.VISIBLE
                tvSignWith.text = getString(R.string.have_account, ConferenceSessionData.domain)
                btnAuth.enable()
                btnAuth.setOnClickListener {
                    // If the client is on a different server than the conference domain, it
                    // connects there first and shows progress on the button. The outcome arrives
                    // later through onServerAvailable or onServerUnavailable. When the domains
                    // already match, login opens at once.
                    if (loginViewModel.getDomain() != ConferenceSessionData.domain) {
                        loginViewModel.connectCustomServer(ConferenceSessionData.domain, false)
                        btnAuth.progress()
                        isAuthBtnClicked = true
                    } else {
                        LoginFragment.navigateFromGuest(findNavController())
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        guestViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                InputState -> showInputFields()
                ConfirmState -> hideInputFields()
            }
        }
        // Only a true value closes the screen; false is ignored.
        guestViewModel.conferenceJoinOk.observe(viewLifecycleOwner) { needToClose ->
            if (needToClose) {
                closeFragment()
            }
        }
        guestViewModel.shouldShowPwdDialog.observe(viewLifecycleOwner) { debugId ->
            ConferenceDialogs().showConferencePasswordDialog(requireActivity(), debugId!!)
        }
    }

    private fun showInputFields() {
        binding?.apply {
            editText.visibility = View.VISIBLE
            tvGuestName.text = getString(R.string.visicall_display_name_edt_title)
        }
        hideSoftKeyboard()
    }

    override fun invokeAction() {
        // Acts on the current state and throws if the state is null. Afterwards it resets the base
        // class's button-clicked flag.
        handleGuestLogin(guestViewModel.state.value ?: throw IllegalStateException("Current state cannot be null"))
        setButtonClicked(false)
    }

    /**
     * Returns true when the screen is left and false when it only steps back from confirm to
     * input. Leaving clears the guest name and the session data and asks the login view model to
     * reconnect to the last server.
     */
    fun navigateUp(): Boolean {
        when (guestViewModel.state.value ?: throw IllegalStateException("Current state cannot be null")) {
            InputState -> {
                guestViewModel.provideGuestName(null)
                ConferenceSessionData.reset()
                loginViewModel.reconnectLastServer()
                closeFragment()
                return true
            }
            ConfirmState -> {
                guestViewModel.switchState()
                return false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removing the callback before adding it stops it from being registered twice when
        // onResume runs again. Binding it to viewLifecycleOwner also drops it when the view is
        // destroyed.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onServerAvailable(state: Available) {
        // Reacts only to the conference domain's result after a sign-in tap. Every event still
        // reaches the base class afterwards.
        if (isAuthBtnClicked && state.serverId == ConferenceSessionData.domain) {
            LoginFragment.navigateFromGuest(findNavController())
            binding?.btnAuth?.enable()
            isAuthBtnClicked = false
        }
        super.onServerAvailable(state)
    }

    override fun onServerUnavailable(state: Unavailable) {
        if (isAuthBtnClicked && state.serverId == ConferenceSessionData.domain) {
            SnackBar.Builder(requireContext()).setText(R.string.server_error, state.serverId).build().show()
            binding?.btnAuth?.enable()
            isAuthBtnClicked = false
        }
        super.onServerUnavailable(state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores a pending sign-in tap so a server result that arrives after recreation is still
        // handled.
        savedInstanceState?.let {
            isAuthBtnClicked = it.getBoolean(AUTH_CLICKED_KEY, false)
        }
        initUi()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AUTH_CLICKED_KEY, isAuthBtnClicked)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGuestLoginBinding {
        return FragmentGuestLoginBinding.inflate(inflater, container, false)
    }

    companion object {
        private const val AUTH_CLICKED_KEY = "isAuthBtnClicked"
        const val TAG = "GuestLoginFragment"


        fun navigate(controller: NavController) {
            controller.navigate(com.prilavel.videochat.R.id.action_to_guest, null, null)
        }

        fun navigate(supportFragmentManager: FragmentManager, domain: String, confId: String, title: String) {
            // The tag lookup makes repeated calls do nothing while the screen is already present.
            // The new fragment replaces the activity content and is pushed under TAG, which
            // closeFragment later pops.
            if (supportFragmentManager.findFragmentByTag(TAG) == null) {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        com.prilavel.videochat.R.animator.slide_in_right,
                        com.prilavel.videochat.R.animator.slide_out_left,
                        com.prilavel.videochat.R.animator.slide_in_left,
                        com.prilavel.videochat.R.animator.slide_out_right
                    )
                    replace(
                        android.R.id.content,
                        newInstance(domain, confId, title),
                        TAG
                    )
                    addToBackStack(TAG)
                    commit()
                }
            }
        }

        private fun newInstance(domain: String, conferenceId: String, conferenceName: String): GuestLoginFragment {
            // The conference details go into the shared ConferenceSessionData rather than fragment
            // arguments, and initUi reads them from there. They are overwritten on every new
            // instance.
            return GuestLoginFragment().also {
                ConferenceSessionData.domain = domain
                ConferenceSessionData.id = conferenceId
                ConferenceSessionData.name = conferenceName
            }
        }
    }
}
