package com.prilavel.login.presentation.main.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prilavel.gui.dialogs.AppVersionDialog
import com.prilavel.gui.dialogs.ConferenceDialogs
import com.prilavel.login.presentation.authorization.view.AuthServerFragment
import com.prilavel.login.presentation.guest.view.GuestLoginFragment
import com.prilavel.login.presentation.login.ConferenceLoginFragment
import com.prilavel.login.presentation.login.LoginFragment
import com.prilavel.login.presentation.main.model.Destination
import com.prilavel.login.presentation.main.viewmodel.LoginViewModel
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.ActivityLoginBinding
import com.vc.gui.logic.OnPasswordDialogListener
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import kotlinx.coroutines.launch

/**
 * The phone login screen: hosts the login navigation graph under the LoginToolbar and carries out
 * the destinations, server states and version checks that LoginViewModel publishes. It is a
 * com.vc LoginActivity, so the activity switcher counts it as the LOGIN screen.
 */
class LoginActivity : com.vc.gui.activities.LoginActivity(), OnPasswordDialogListener {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var navController: NavController
    private val loginViewModel by viewModels<LoginViewModel>()

    /** The login toolbar, which screens hosted here (About) hide while they show their own. */
    val toolbar get() = binding.toolbar

    override fun onCreateImpl(bundle: Bundle?) {
        super.onCreateImpl(bundle)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navController = (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        binding.toolbar.setNavigation(navController, onBackPressedDispatcher)
        loginViewModel.serverState.observe(this) { state -> binding.toolbar.setServerState(state) }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { loginViewModel.destination.collect { destination -> navigateTo(destination) } }
                launch { loginViewModel.shouldShowPasswordDialog.collect { confId -> if (confId.isNotEmpty()) ConferenceDialogs().showConferencePasswordDialog(this@LoginActivity, confId) } }
                launch {
                    loginViewModel.clientDeprecated.collect { isDeprecated ->
                        if (isDeprecated) AppVersionDialog.showDeprecatedVersionDialog(this@LoginActivity)
                    }
                }
            }
        }
    }

    private fun navigateTo(destination: Destination) {
        when (destination) {
            Destination.ServerAuth -> AuthServerFragment.navigate(navController)
            Destination.ServerLogin -> LoginFragment.navigate(navController)
            Destination.ConferenceLogin -> ConferenceLoginFragment.navigate(navController)
            Destination.GuestName -> GuestLoginFragment.navigate(navController)
            Destination.Main -> showActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY)
            Destination.StartConference -> showActivity(ActivitySwitcher.ActivityType.CALL)
        }
    }

    /**
     * Leaves the login flow for good: the new screen starts as the only activity of its task.
     */
    private fun showActivity(type: ActivitySwitcher.ActivityType) {
        val intent = Intent(this, VCEngine.appInfo().getActivity(type))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun onCancelClicked() = loginViewModel.onPasswordDialogCancelled()

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default handling when the graph has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
