/*
 * Collects a conference id and, when the server state is Available, asks ConferenceManager to
 * search for it. The search callback is moved into the fragment's lifecycle scope, where a RESUMED
 * fragment either connects through VisicallHandler or shows a warning toast via onError. Each
 * handled result then resets the button's clicked state. Separately, the destination flow is
 * collected while the view is resumed, and btnNext is enabled on a GuestName destination.
 */
package com.prilavel.gui.login.conference.view

import android.os.Bundle
import com.vc.model.ConferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import com.prilavel.gui.login.shared.model.Destination
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.view.BaseInputFragment
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentConnectConferenceBinding
import com.vc.gui.dialogs.AlertGenerator
import com.vc.jnilib.callbacks.VisicallHandler
import kotlinx.coroutines.launch

/**
 * A fragment that lets the user connect to a conference by its id.
 *
 * [VisicallHandler] is used to connect to the found conference.
 */
class ConnectConferenceFragment : BaseInputFragment<FragmentConnectConferenceBinding>() {

    companion object {
        /**
         * Navigates by action id, with no arguments and no navigation options.
         */
        fun navigate(navController: NavController) {
            navController.navigate(R.id.action_to_connect_conference, null, null)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentConnectConferenceBinding =
            FragmentConnectConferenceBinding.inflate(inflater, container, false)

    override fun invokeAction() {
        // Any other server state skips the search, so nothing happens, not even a button reset.
        val isServerAvailable = loginViewModel.serverState.value is Available
        if (isServerAvailable) {
            ConferenceManager.getInstance().searchConference(inputText) { result ->
                lifecycleScope.launch {
                    // The result is only handled while the fragment is in the foreground
                    when (lifecycle.currentState) {
                        Lifecycle.State.RESUMED -> {
                            // A found result with a null or empty visicallUrl counts as invalid
                            // and leads to the warning.
                            val isValidResult = result.isFound && result.visicallUrl?.isNotEmpty() == true
                            if (isValidResult) {
                                VisicallHandler.ConnectURI(result.visicallUrl, true, false)
                            } else {
                                val warning: String = getString(com.prilavel.media.R.string.conf_create_invalid_conf_id)
                                onError(warning)
                            }
                            // Runs after either branch, but only when the result arrives while
                            // RESUMED; results in any other state are dropped without this reset.
                            setButtonClicked(status = false)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onError(warning: CharSequence?) {
        super.onError(warning)
        // The base handling in super.onError always runs first, and a toast appears only for
        // non-blank text.
        if (!warning.isNullOrEmpty()) {
            AlertGenerator.showToast(warning.toString())
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and is cancelled when the view leaves RESUMED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    observeDestination()
                }
            }
        }
    }

    /**
     * Only GuestName has an effect, and every other destination is ignored.
     */
    private suspend fun observeDestination() =
            loginViewModel.destination.collect { destination ->
                when (destination) {
                    is Destination.GuestName -> btnNext?.enable()
                    else -> {}
                }
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called on every view creation; the view lifecycle scope ties the collection to the view,
        // not the fragment.
        observeViewModel()
        showSoftKeyboard()
    }
}
