/*
 * Drives the TV home screen on top of the upcoming-conferences view model, keeping a HomePageState
 * in a StateFlow. Every input goes through action: a reduce function returns the next state plus
 * an optional effect, and handleEffect carries that effect out. Effects may generate QR bitmaps,
 * load conferences or participants, search and join a conference, or be forwarded on the
 * navigation and camera shared flows. A once-per-second timer, the inherited uiState flow and
 * sticky EventBus events feed further actions. Registration with EventBus happens in init and is
 * undone in onCleared.
 */
package com.prilavel.tv.gui.fragments.home.view_models

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.app.App
import com.prilavel.tv.events.EventTimeChanged
import com.prilavel.tv.gui.fragments.home.intent.HomePageEffect
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.intent.reduce
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.utils.QrCodeGenerator
import com.prilavel.upcomig_conferences.domain.sealed.LoadConference
import com.prilavel.upcomig_conferences.presentation.view_model.UpcomingConferencesViewModel
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.ServerType
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventLoginNotify
import com.vc.events.EventServerPropertyUpdate
import com.vc.events.EventServerUpdate
import com.vc.jnilib.callbacks.LoginCallback
import com.vc.jnilib.callbacks.TransportCallback
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.ConferenceSearchCallback
import com.vc.model.session_manager.instances.searchConference
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ErrorLogger

class TvHomeViewModel(conference: LoadConference) :
    UpcomingConferencesViewModel(conference) {

    companion object {
        val LINK = "https://profile.example/"
        val POSTFIX = "?do=profile"

        fun provideFactory(
            conference: LoadConference
        ) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom is true when the requested class is TvHomeViewModel or one of
                // its supertypes, so a request for a base class also gets this view model.
                if (modelClass.isAssignableFrom(TvHomeViewModel::class.java)) {
                    return TvHomeViewModel(conference) as T
                }
                ErrorLogger.log("Unknown ViewModel class")
                return null as T
            }
        }
    }

    private val preferencesManager = PreferencesManager.getInstance()

    private val _state = MutableStateFlow(HomePageState())

    private var isCustomServer =
        preferencesManager.serverIp == "" && App.getManagers().appLogic.connectionChangesHandler.serverType == ServerType.CUSTOM_SERVER

    val state: StateFlow<HomePageState> = _state

    private val _navigationEffect =
        MutableSharedFlow<HomePageEffect.HomeNavigationEffect>()
    val navigationEffect: SharedFlow<HomePageEffect.HomeNavigationEffect> =
        _navigationEffect.asSharedFlow()

    private val _cameraPageEffect =
        MutableSharedFlow<HomePageEffect.CameraPageEffect>()
    val cameraPageEffect: SharedFlow<HomePageEffect.CameraPageEffect> =
        _cameraPageEffect.asSharedFlow()

    /**
     * Bitmap cache keyed by QR pixel size; it is written only on successful generation and serves
     * as the fallback when a later generation for that size returns null.
     */
    private val qrCodeSizes: MutableMap<Int, Bitmap> =
        mutableMapOf()

    init {
        // Runs synchronously during construction, so the first state already carries the time; the
        // launched loop starts only once the coroutine is dispatched.
        action(HomeScreenAction.TimeTick)
        viewModelScope.launch {
            //updates time 1 time per second
            while (true) {
                action(HomeScreenAction.TimeTick)
                val currTime = System.currentTimeMillis()
                // Sleeps until the next whole second, e.g. at 12345 ms the remainder is 345, so it
                // waits 655 ms and ticks at 13000; the loop ends when viewModelScope is cancelled.
                delay(1000 - currTime % 1000)
            }
        }

        //update state when new conferences are loaded
        viewModelScope.launch {
            // Each list emitted by the inherited uiState is reduced into the home state as a
            // ConferenceUpdate.
            uiState.collect { action(HomeScreenAction.ConferenceUpdate(it)) }
        }


        // Guards against registering the same subscriber twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun handleEffect(effect: HomePageEffect) {
        when (effect) {
            is HomePageEffect.GenerateQrCode -> {
                // The profile id is read when the effect is handled, so a QR regenerated after
                // login or a server change encodes the current id.
                val content = LINK + MyProfile.getMyId() + POSTFIX
                val qrCode =
                    QrCodeGenerator.createQrCodeWithLogo(
                        content,
                        effect.size
                    )

                // The cache is keyed by pixel size, and the fresh bitmap from the line above takes
                // priority over a hit. A cached code for the size is used only when generation
                // fails.
                val oldSize = qrCodeSizes[effect.size]

                when {
                    qrCode != null -> {
                        qrCodeSizes[effect.size] = qrCode
                        handleQrCode(qrCode, effect)
                    }

                    oldSize != null -> {
                        handleQrCode(oldSize, effect)
                    }

                    else -> {
                        //nothing
                    }
                }
            }

            is HomePageEffect.ForceLoadConferences -> {
                forceLoadConferences()
            }

            is HomePageEffect.LoadParticipants -> {
                loadParticipants(effect.conferenceId)
            }

            is HomePageEffect.HomeNavigationEffect -> {

                // With no replay or buffer, emit suspends until every current collector takes the
                // effect, and an effect emitted while nobody collects is dropped.
                viewModelScope.launch {
                    _navigationEffect.emit(effect)
                }
            }

            is HomePageEffect.ConnectToConference -> {
                // The search result is always reduced into state first; only a Success also starts
                // the connection through its url.
                SessionManager.searchConference(
                    effect.conferenceId,
                    callback = object : ConferenceSearchCallback {
                        override fun onResult(result: ConferenceSearchCallback.Result) {
                            action(HomeScreenAction.ConferenceSearchResult(result))
                            if (result is ConferenceSearchCallback.Success) {
                                VisicallHandler.ConnectURI(
                                    result.url,
                                    false,
                                    false
                                )
                            }
                        }
                    })
            }

            is HomePageEffect.CameraPageEffect ->{
                viewModelScope.launch {
                    _cameraPageEffect.emit(effect)
                }
            }
        }
    }

    private fun handleQrCode(
        qrCode: Bitmap,
        effect: HomePageEffect.GenerateQrCode
    ) {
        // The same bitmap and size go to either the dialog QR slot or the main-screen QR slot,
        // chosen by the effect's flag.
        if (effect.forDialog){
            action(
                HomeScreenAction.QrCodeDialogGenerated(
                    HomePageState.QrCode(
                        effect.size,
                        qrCode
                    )
                )
            )
        }else {
            action(
                HomeScreenAction.QrCodeGenerated(
                    HomePageState.QrCode(
                        effect.size,
                        qrCode
                    )
                )
            )
        }
    }

    /**
     * State is replaced before the effect is handled, so handlers and any nested action calls,
     * such as QrCodeGenerated from a GenerateQrCode effect, reduce against the new state.
     */
    fun action(action: HomeScreenAction) {
        val (newState, effect) = reduce(_state.value, action)
        _state.value = newState
        effect?.let { handleEffect(it) }
    }

    /**
     * Pairs with the registration in init so the bus stops delivering events to a cleared view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * As a sticky subscriber this also receives the last posted event at registration; removing it
     * afterwards keeps the same event from being delivered again to later subscribers. A
     * successful login regenerates the QR at the size already in state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventLoginNotify(eventLogin: EventLoginNotify) {
        if (eventLogin.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK) {
            val size = _state.value.qrCode.qrSize
            action(HomeScreenAction.UpdateQr(size))
        }
        EventBus.getDefault().removeStickyEvent(eventLogin)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updateEvent: EventServerUpdate) {
        // The event carries an Int result, so the handshake enum is converted before comparing.
        if (updateEvent.result == TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt()) {
            val size = _state.value.qrCode.qrSize
            action(HomeScreenAction.UpdateQr(size))
        }
        EventBus.getDefault().removeStickyEvent(updateEvent)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventTimeChanged(eventTimeChanged: EventTimeChanged) {
        // A system time change updates the shown time at once instead of waiting for the next loop
        // tick.
        action(HomeScreenAction.TimeTick)
        EventBus.getDefault().removeStickyEvent(eventTimeChanged)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventServerPropertyUpdate) {
        // Unlike the login and handshake handlers, every property update regenerates the QR
        // without checking the event's content.
        val size = _state.value.qrCode.qrSize
        action(HomeScreenAction.UpdateQr(size))
        EventBus.getDefault().removeStickyEvent(event)
    }
}
