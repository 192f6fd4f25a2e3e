/*
 * Base for login screens that react to the server state held in the activity-scoped
 * LoginViewModel. The subclass creates the binding in onCreateView and it is cleared in
 * onDestroyView. From onViewCreated on, each state change is passed to one of four abstract
 * handlers, and Undefined is ignored. Subclasses set ignoreServerState to skip all handling.
 */
package com.prilavel.login.presentation.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.presentation.main.viewmodel.LoginViewModel

abstract class BaseServerFragment<Binding : ViewBinding> : Fragment() {

  protected open val ignoreServerState: Boolean = false

  /**
   * Null outside the interval between onCreateView and onDestroyView.
   */
  var binding: Binding? = null
    protected set
  val loginViewModel by activityViewModels<LoginViewModel>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = createBinding(inflater, container)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeViewModel()
  }

  private fun observeViewModel() {
    // Tied to viewLifecycleOwner, so the observer stops with the view and a new one is added for
    // each recreated view; being LiveData, it also receives the current state when attached.
    loginViewModel.serverState.observe(viewLifecycleOwner) { state ->
      if (ignoreServerState) return@observe
      when (state) {
        is ServerState.Available -> onServerAvailable(state)
        is ServerState.Connection -> onServerConnecting(state)
        is ServerState.NoNetwork -> onNetworkDisable(state)
        is ServerState.Unavailable -> onServerUnavailable(state)
        is ServerState.Undefined -> Unit
      }
    }
  }

  protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Binding
  abstract fun onServerAvailable(state: ServerState.Available)
  abstract fun onServerConnecting(state: ServerState.Connection)
  abstract fun onServerUnavailable(state: ServerState.Unavailable)
  abstract fun onNetworkDisable(state: ServerState.NoNetwork)

  fun getStringFromRes(@StringRes resId: Int): String {
    return requireContext().getString(resId)
  }
}
