/*
 * Keeps the latest list of web services in a flow that replays its last value to new collectors,
 * and rebuilds that list when needed. The list is built at creation, again each time the state
 * machine goes from a state below normal to normal or beyond, and again whenever web tools are
 * reported as obtained. Each rebuild maps every WebTool to a Service one for one.
 */
package com.prilavel.gui.fragments.services.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.fragments.services.model.Service
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventWebToolsObtained
import com.vc.jnilib.FSM
import com.vc.utils.webtools.entity.WebTool
import com.vc.utils.webtools.util.WebToolsUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself on the event bus in init and unregisters in onCleared.
 */
class ServicesViewModel(application: Application) : AndroidViewModel(application) {
    val app = application

    private val _services =
        MutableSharedFlow<List<Service>>(replay = 1)  // replay держит последнее значение
    val services: SharedFlow<List<Service>> = _services.asSharedFlow()

    init {
        EventBus.getDefault().register(this)
        loadServices()
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    fun loadServices() {
        // The list is read and mapped on the calling thread. Only the emit runs in viewModelScope,
        // so no emit happens after the view model is cleared.
        val services =
            WebToolsUtil.getServices()
                .map { mapWebToolToService(it) }
        viewModelScope.launch {
            _services.emit(services)
        }
    }

    fun mapWebToolToService(tool: WebTool): Service {
        return Service(
            title = tool.name,
            iconDrawable = tool.icon,
            isPrilaVelService = tool.isPrilaVelTool,
            url = tool.url
        )
    }

    /**
     * Starts false, so the first state event at or beyond normal reloads the list even though init
     * has already loaded it once.
     */
    private var wasLoggedIn = false

    // FSM
    @Subscribe
    fun onEventMainThread(ev: EventFSMStateChanged) {
        // Relies on enum order: any state declared at or after FSM.State.normal counts as logged
        // in.
        val isNowLoggedIn = ev.newState.ordinal >= FSM.State.normal.ordinal

        // Reloads only on the rising edge. Repeated events that stay logged in, and any logout,
        // leave the list as it is.
        if (isNowLoggedIn && !wasLoggedIn) {
            loadServices();
        }
        wasLoggedIn = isNowLoggedIn
    }

    @Subscribe
    fun onEventMainThread(event: EventWebToolsObtained) {
        if (event.obtained) {
            loadServices()
        }
    }
}
