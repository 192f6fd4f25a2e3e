/*
 * Keeps the login mode and the names of local servers for the login screens, both published as
 * read-only LiveData that starts at Corporate and an empty list. Creating it subscribes it to the
 * global EventBus and starts a native search for local servers. The sticky result arrives on the
 * main thread and is reduced to server names. The subscription is dropped in onCleared.
 */
package com.prilavel.gui.login.authorization.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prilavel.gui.login.authorization.model.AuthMode
import com.prilavel.gui.login.authorization.model.Cloud
import com.prilavel.gui.login.authorization.model.Corporate
import com.prilavel.gui.login.authorization.model.Server
import com.prilavel.gui.login.authorization.model.UndefinedMode
import com.vc.events.EventLocalServersFound
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthServerViewModel : ViewModel() {

    private val _mode = MutableLiveData<AuthMode>(Corporate)
    val mode: LiveData<AuthMode>
        get() = _mode

    /**
     * Reads the mode without observing it, and falls back to UndefinedMode when the LiveData holds
     * null.
     */
    val currentMode: AuthMode
        get() = _mode.value ?: UndefinedMode

    private val _localServers = MutableLiveData<List<String>>(emptyList())
    val localServers: LiveData<List<String>>
        get() = _localServers

    init {
        // Registration comes before the search starts, so the result event cannot be missed. The
        // guard prevents EventBus from rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        VCEngine.getManagers().getAppLogic().jniManager.FindLocalServers()
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Passing null forces Server. Passing true or false selects Cloud or Corporate, and assigns
     * only when the mode differs. Nothing happens while the mode is null.
     */
    fun switchAuthMode(isCloud: Boolean? = null) {
        _mode.value?.let { current ->
            when (isCloud) {
                null ->
                    _mode.value = Server

                else ->
                    when (isCloud) {
                        true ->
                            if (current != Cloud)
                                _mode.value = Cloud

                        else ->
                            if (current != Corporate)
                                _mode.value = Corporate
                    }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLocalServersFound) {
        // Null entries are dropped, so results of server A, null and server B give two names.
        _localServers.value = event.results.filterNotNull().map { it.ServerName }
        // Removing the event stops a later registration from replaying this old result.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
