/*
 * An abstract base for login screens that follow the server state: subclasses supply the view
 * binding and implement the four listener callbacks. onCreateView stores the binding.
 * onViewCreated then subscribes to the activity-scoped LoginViewModel's serverState, and
 * handleServerState routes each state to the matching callback. onDestroyView clears the binding,
 * so callbacks should touch it only while the view exists.
 */
package com.prilavel.gui.login.shared.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.model.server.AvailableStateListener
import com.prilavel.gui.login.shared.model.server.Connection
import com.prilavel.gui.login.shared.model.server.ConnectionStateListener
import com.prilavel.gui.login.shared.model.server.NetworkStateListener
import com.prilavel.gui.login.shared.model.server.NoNetwork
import com.prilavel.gui.login.shared.model.server.ServerState
import com.prilavel.gui.login.shared.model.server.Unavailable
import com.prilavel.gui.login.shared.model.server.UnavailableStateListener
import com.prilavel.gui.login.shared.model.server.Undefined
import com.prilavel.gui.login.shared.viewmodel.LoginViewModel

abstract class BaseServerFragment<Binding : ViewBinding> :
    Fragment(),
    AvailableStateListener,
    ConnectionStateListener,
    NetworkStateListener,
    UnavailableStateListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Outside code can read it but only
     * subclasses can assign it.
     */
    var binding: Binding? = null
        protected set

    /**
     * Scoped to the host activity, so every fragment of that activity sees the same serverState.
     */
    protected val loginViewModel: LoginViewModel by activityViewModels()

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Binding?

    private fun observeViewModel() {
        // Tied to the view lifecycle rather than the fragment's, so each recreated view registers
        // one fresh observer and the old one is dropped with the old view.
        loginViewModel.serverState.observe(viewLifecycleOwner) {
            handleServerState(it)
        }

    }
    private fun handleServerState(serverState: ServerState) {
        // Undefined produces no callback. Every other state maps to exactly one listener method.
        return when (serverState) {
            is Available -> onServerAvailable(serverState)
            is Connection -> onServerConnecting(serverState)
            is NoNetwork -> onNetworkDisable()
            is Unavailable -> onServerUnavailable(serverState)
            is Undefined -> Unit
        }
    }

    fun getStringFromRes(@StringRes id: Int): String {
        // requireContext throws if the fragment is not attached, so call this only between attach
        // and detach.
        return requireContext().getString(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If createBinding returns null, onCreateView returns null and the fragment has no view.
        binding = createBinding(inflater, container)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding after super so no destroyed view hierarchy is kept alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts only once the view exists, so handlers can rely on binding being set.
        observeViewModel()
    }
}
