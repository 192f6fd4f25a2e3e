/*
 * Holds the authorization mode and the list of local servers. Creating it sets the mode to
 * Corporate, subscribes to the event bus and asks the engine to search for local servers. Results
 * arrive as a sticky event, are flattened into name–address pairs and are published through
 * localServers. The subscription is dropped in onCleared.
 */
package com.prilavel.login.presentation.authorization.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prilavel.login.presentation.authorization.model.AuthMode
import com.prilavel.login.presentation.authorization.model.Cloud
import com.prilavel.login.presentation.authorization.model.Corporate
import com.prilavel.login.presentation.authorization.model.Server
import com.prilavel.login.presentation.authorization.model.UndefinedMode
import com.vc.events.EventLocalServersFound
import com.vc.jnilib.data.ServerInfo
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthServerViewModel : ViewModel() {
    private val _mode = MutableLiveData<AuthMode>()
    init {
        _mode.value = Corporate
    }
    val mode: LiveData<AuthMode> = _mode
    val currentMode: AuthMode get() = _mode.value ?: UndefinedMode
    private val _localServers = MutableLiveData<List<Pair<String, String>>>()
    val localServers: LiveData<List<Pair<String, String>>> = _localServers
    init {
        // The empty list is set before registering because a sticky event that was already posted
        // can be delivered during register and must not be overwritten.
        _localServers.value = emptyList()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        VCEngine
            .getManagers()
            .appLogic
            .jniManager
            .FindLocalServers()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLocalServersFound) {
        _localServers.value = getServersListFromList(event.results.toList())
        // Removing the sticky event stops it being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * With no argument, Corporate switches to Server and any other mode switches to Corporate.
     * True picks Cloud and false picks Corporate, and an unchanged mode emits nothing. Nothing
     * happens while the mode is unset.
     */
    fun switchAuthMode(isLocalMode: Boolean? = null) {
        _mode.value?.let { mode ->
            if (isLocalMode == null) {
                _mode.value = if (mode is Corporate) Server else Corporate
                return
            }
            val newMode = if (isLocalMode) Cloud else Corporate
            if (mode != newMode)
                _mode.value = newMode
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this))
            EventBus
                   .getDefault()
                   .unregister(this)
    }

    // One entry per distinct pair of server name and address
    private fun getServersListFromList(localServers: List<ServerInfo>)
            : List<Pair<String, String>> {
        val result = ArrayList<Pair<String, String>>()
        val seen = HashSet<Pair<String, String>>()

        for (server in localServers) {
            val ipV4 = server.IpV4Port.map { it.ip }
            // IPv6 addresses come before IPv4 ones, e.g. name A with IPv6 x and IPv4 y, y gives
            // (A,x),(A,y).
            val ips = server.IpV6Port.map { it.ip } + ipV4
            for (ip in ips) {
                val item = Pair<String, String>(
                    server.ServerName,
                    ip
                )

                if (seen.add(item))
                    result.add(item)
            }
        }

        return result
    }
}
