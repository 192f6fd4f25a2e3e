/*
 * Lets the user type a conference identifier and join it. invokeAction sends the input text to the
 * view model's search unless the login server state reports no network. observeSearchResult
 * consumes each search outcome: it shows a not-found error on failure or connects to the returned
 * URL on success. Collection starts from onViewCreated and runs only while the view is resumed.
 */
package com.prilavel.login.presentation.conference.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.presentation.common.BaseInputFragment
import com.prilavel.login.presentation.conference.viewmodel.ConnectConferenceViewModel
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentConnectConferenceBinding
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.model.session_manager.instances.ConferenceSearchCallback
import kotlinx.coroutines.launch

class ConnectConferenceFragment : BaseInputFragment<FragmentConnectConferenceBinding>() {

    private val viewModel by viewModels<ConnectConferenceViewModel>()

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collector when the view drops below RESUMED and starts
            // a fresh one on each return, so results are not handled while paused.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    observeSearchResult()
                }
            }
        }
    }

    private suspend fun observeSearchResult() {
        viewModel.searchResult.collect {
            when (it) {
                is ConferenceSearchCallback.Failed -> onError(getString(com.prilavel.media.R.string.conference_not_found))
                is ConferenceSearchCallback.Success -> VisicallHandler.ConnectURI(it.url, false, false)
            }
            // This flag is cleared after every result, whether Success or Failed.
            isButtonClicked = false
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentConnectConferenceBinding {
        return FragmentConnectConferenceBinding.inflate(inflater, container, false)
    }

    override fun invokeAction() {
        // Only NoNetwork blocks the search; any other server state lets it through.
        val isOffline = loginViewModel.serverState.value is ServerState.NoNetwork
        if (!isOffline) {
            viewModel.searchConference(inputText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        showSoftKeyboard()
    }

    companion object {

        fun navigate(navController: NavController) {
            // No arguments or navigation options are passed with the action.
            navController.navigate(
                R.id.action_to_connect_conference,
                null,
                null
            )
        }
    }
}
