/*
 * Runs the guest entry screen for a conference whose domain, id and name sit in the shared
 * ConferenceSessionData, which the companion fills before creating the fragment. The
 * GuestViewModel state drives the steps. In InputState the name field is shown and the action
 * button moves on to ConfirmState. In ConfirmState the field is hidden and the action button opens
 * EquipmentFragment with a Guest holding the typed text. Back from ConfirmState returns to input,
 * while back from InputState clears the guest data, reconnects the last server and closes. The
 * auth button may first switch to the conference's server, and the server callbacks finish that
 * flow.
 */
package com.prilavel.login.presentation.guest.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.presentation.common.BaseInputFragment
import com.prilavel.login.presentation.equipment.model.Guest
import com.prilavel.login.presentation.equipment.view.EquipmentFragment
import com.prilavel.login.presentation.guest.model.ConfirmState
import com.prilavel.login.presentation.guest.model.GuestLoginState
import com.prilavel.login.presentation.guest.model.InputState
import com.prilavel.login.presentation.guest.viewmodel.GuestViewModel
import com.prilavel.login.presentation.login.LoginFragment
import com.prilavel.login.presentation.main.view.LoginActivity
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FragmentGuestLoginBinding
import com.vc.gui.views.SnackBar

internal class GuestLoginFragment : BaseInputFragment<FragmentGuestLoginBinding>() {

    /**
     * Activity-scoped, so the step survives view recreation and is shared with other fragments of
     * the same activity.
     */
    private val guestViewModel by activityViewModels<GuestViewModel>()

    /**
     * True while a server switch started by the auth button awaits its result. Both server
     * callbacks clear it, and it is saved in the bundle so a result arriving after recreation is
     * still handled.
     */
    private var isAuthBtnClicked = false

    /**
     * Enabled from creation, but registered with the dispatcher only between onResume and onPause.
     * The Boolean from navigateUp is ignored here.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let { bundle ->
            isAuthBtnClicked = bundle.getBoolean(AUTH_CLICKED_KEY, false)
        }
        initUi()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AUTH_CLICKED_KEY, isAuthBtnClicked)
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a second resume from registering the same callback twice. Passing
        // viewLifecycleOwner also drops it when the view is destroyed.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onPause() {
        super.onPause()
        // Unregistered while paused, so back presses go to whatever is in front.
        backCallback.remove()
    }

    override fun onServerAvailable(state: ServerState.Available) {
        // Acts only on the switch this screen asked for: a pending click plus an event for the
        // conference's domain. Any other server event just goes to super.
        if (isAuthBtnClicked && state.domain == ConferenceSessionData.domain) {
            val navController = NavHostFragment.findNavController(this@GuestLoginFragment)
            LoginFragment.navigateFromGuest(navController)
            // Re-enables the button that progress() disabled and clears the flag, so a later
            // availability event cannot navigate a second time.
            binding?.btnAuth?.enable()
            isAuthBtnClicked = false
        }
        super.onServerAvailable(state)
    }

    override fun onServerUnavailable(state: ServerState.Unavailable) {
        // Failure path: shows the server address in a snackbar and resets the button and flag so
        // the user can try again.
        if (isAuthBtnClicked && state.domain == ConferenceSessionData.domain) {
            SnackBar.Builder(requireContext())
                .setText(R.string.server_error, state.address)
                .build()
                .show()
            binding?.btnAuth?.enable()
            isAuthBtnClicked = false
        }
        super.onServerUnavailable(state)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentGuestLoginBinding.inflate(inflater, container, false)

    /**
     * Reads the current step, acts on it, then resets the base class's isButtonClicked so the next
     * press is accepted.
     */
    override fun invokeAction() {
        val state = guestViewModel.state.value
        handleGuestLogin(state)
        isButtonClicked = false
    }

    /**
     * Returns true only when the screen closes; stepping back from ConfirmState returns false. A
     * null state throws IllegalStateException.
     */
    fun navigateUp(): Boolean {
        val currentState = guestViewModel.state.value
        when (currentState) {
            InputState -> {
                // Clears the name and session data before reconnecting the previous server and
                // closing, so nothing from this conference remains.
                guestViewModel.provideGuestName(null)
                ConferenceSessionData.reset()
                loginViewModel.reconnectLastServer()
                closeFragment()
                return true
            }

            ConfirmState -> {
                // Stays on screen; onGuestStateChanged redraws the fields once the view model
                // publishes the new step.
                guestViewModel.switchState()
                return false
            }

            null -> error("Current state cannot be null")
        }
        return false
    }

    private fun initUi() {
        // Does nothing while there is no view binding.
        binding?.let { binding ->
            binding.toolbar.setNavigationOnClickListener(::onBackButtonClicked)
            binding.tvServerName.text = ConferenceSessionData.domain
            binding.tvConferenceName.text = ConferenceSessionData.name
            // When virtual-online, the sign-in hint and auth button are hidden entirely. Otherwise
            // the hint names the conference domain.
            if (loginViewModel.isVirtualOnline()) {
                binding.tvSignWith.visibility = View.GONE
                binding.btnAuth.visibility = View.GONE
            } else {
                binding.tvSignWith.visibility = View.VISIBLE
                binding.tvSignWith.text = getString(R.string.have_account, ConferenceSessionData.domain)
                binding.btnAuth.enable()
                binding.btnAuth.setOnClickListener { onAuthButtonClicked(binding, it) }
            }
        }
    }

    private fun onBackButtonClicked(view: View) {
        navigateUp()
    }

    private fun onAuthButtonClicked(binding: FragmentGuestLoginBinding, view: View) {
        // Switch to the conference's server first; navigation continues in onServerAvailable
        if (loginViewModel.domain != ConferenceSessionData.domain) {
            loginViewModel.connectCustomServer(ConferenceSessionData.domain, false)
            // Shows progress until one of the server callbacks re-enables the button.
            binding.btnAuth.progress()
            isAuthBtnClicked = true
        } else {
            // Already on the conference's server, so it navigates at once without setting the
            // pending flag.
            val navController = NavHostFragment.findNavController(this@GuestLoginFragment)
            LoginFragment.navigateFromGuest(navController)
        }
    }


    private fun handleGuestLogin(state: GuestLoginState?) {
        when (state) {
            InputState -> {
                guestViewModel.switchState()
                // Re-enables the action button after the step change.
                btnNext?.enable()
            }

            ConfirmState -> {
                // Uses the activity's fragment manager rather than the NavController, with the
                // name the user typed.
                EquipmentFragment.navigate(
                    requireActivity().supportFragmentManager,
                    Guest(inputText)
                )
            }

            null -> error("Current state cannot be null")
        }
    }

    private fun observeViewModel() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        guestViewModel.state.observe(viewLifecycleOwner, ::onGuestStateChanged)
        guestViewModel.conferenceJoinOk.observe(viewLifecycleOwner, ::onConferenceJoinChanged)
    }

    private fun onGuestStateChanged(state: GuestLoginState) {
        when (state) {
            InputState -> showInputFields()
            ConfirmState -> hideInputFields()
        }
    }

    private fun onConferenceJoinChanged(hasJoin: Boolean) {
        // A false value is ignored; only a successful join closes the screen.
        if (hasJoin) {
            closeFragment()
        }
    }

    private fun showInputFields() {
        binding?.apply {
            editText.visibility = View.VISIBLE
            tvGuestName.text = getString(R.string.visicall_display_name_edt_title)
        }
        hideSoftKeyboard()
    }

    private fun hideInputFields() {
        binding?.apply {
            editText.visibility = View.GONE
            // Puts the entered name into the connect_like text in place of the hidden field.
            tvGuestName.text = String.format(requireContext().getString(R.string.connect_like), inputText)
        }
        hideSoftKeyboard()
    }

    private fun closeFragment() {
        val activity = requireActivity()
        // Inside LoginActivity, closing uses its up navigation. Elsewhere it pops back to and
        // including the TAG entry. That pop is skipped once state is saved, because
        // FragmentManager throws in that case.
        if (activity is LoginActivity) {
            activity.onSupportNavigateUp()
        } else if (isAdded && !requireActivity().supportFragmentManager.isStateSaved) {
            requireActivity().supportFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    companion object {

        const val TAG = "GuestLoginFragment"

        private const val AUTH_CLICKED_KEY = "isAuthBtnClicked"

        /**
         * Passes the conference through the shared ConferenceSessionData instead of fragment
         * arguments. It must run before the view is created, because initUi reads those fields.
         */
        fun newInstance(data: String, id: String, name: String): GuestLoginFragment {
            ConferenceSessionData.apply {
                domain = data
                this.id = id
                this.name = name
            }
            return GuestLoginFragment()
        }

        fun navigate(fm: FragmentManager, data: String, id: String, name: String) {
            // Prevents stacking a second copy when one with TAG already exists.
            if (fm.findFragmentByTag(TAG) != null) {
                return
            }
            fm.commit {
                setCustomAnimations(
                    com.prilavel.videochat.R.animator.slide_in_right,
                    com.prilavel.videochat.R.animator.slide_out_left,
                    com.prilavel.videochat.R.animator.slide_in_left,
                    com.prilavel.videochat.R.animator.slide_out_right
                )
                // The back stack entry uses TAG, which is the name closeFragment pops to.
                replace(android.R.id.content, newInstance(data, id, name), TAG)
                addToBackStack(TAG)
            }
        }

        /**
         * Does not touch ConferenceSessionData, so callers must have filled it before navigating.
         */
        fun navigate(navController: NavController) {
            navController.navigate(com.prilavel.videochat.R.id.action_to_guest, null, null)
        }
    }
}
