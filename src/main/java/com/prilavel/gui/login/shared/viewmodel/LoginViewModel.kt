/*
 * Drives the login screens by checking the server ids, emails and codes the user types, passing
 * them to the native engine through VCEngine's jniManager, and turning the engine's EventBus
 * replies into observable state. The engine answers later, so a call such as ConnectSystem,
 * LookupSRVRecord or LoginUser is followed by a sticky event handled in an onEventMainThread
 * overload. That handler updates the server state LiveData, emits a navigation Destination or
 * posts an error through ErrorStateManager. The server id, login and saved history are shared
 * between the entry points and the handlers, so a handler works from whatever the last connect or
 * lookup stored. Registration with EventBus happens in init before any engine call, and onCleared
 * undoes it.
 */
package com.prilavel.gui.login.shared.viewmodel

import android.app.Application
import android.text.SpannableString
import android.util.Log
import android.util.Patterns
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.login.authorization.model.AuthMethod
import com.prilavel.gui.login.authorization.model.SocialNetwork
import com.prilavel.gui.login.conference.model.ConferenceSessionData
import com.prilavel.gui.login.shared.model.Destination
import com.prilavel.gui.login.shared.model.SavedDataType
import com.prilavel.gui.login.shared.model.error.ErrorStateManager
import com.prilavel.gui.login.shared.model.server.Available
import com.prilavel.gui.login.shared.model.server.Connection
import com.prilavel.gui.login.shared.model.server.NoNetwork
import com.prilavel.gui.login.shared.model.server.ServerState
import com.prilavel.gui.login.shared.model.server.Unavailable
import com.prilavel.gui.login.shared.model.server.Undefined
import com.prilavel.media.R
import com.vc.data.WebAuthData
import com.vc.data.enums.ServerType
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventLoginNotify
import com.vc.events.EventSRVRecordResults
import com.vc.events.EventServerPropertyUpdate
import com.vc.events.EventServerUnavailable
import com.vc.events.EventServerUpdate
import com.vc.events.EventShowLoginWindow
import com.vc.events.EventVOMStateChanged
import com.vc.events.conference.EventRequestConferenceLogin
import com.vc.events.conference.EventRequestGuestName
import com.vc.events.system.EventNetworkState
import com.vc.jnilib.FSM
import com.vc.jnilib.callbacks.LoginCallback
import com.vc.jnilib.callbacks.TransportCallback
import com.vc.model.NetworkStateHandler
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.model.VOMState
import com.vc.utils.network.HttpUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the last active server, where an empty value stands for the online service, plus the
     * server history and the saved login list.
     */
    private val preferences: PreferencesManager = PreferencesManager(application)

    /**
     * Active server id; while it is unset, the serverId getter falls back to the engine domain.
     */
    private val _serverId = MutableLiveData<String>()
    /**
     * Starts as Undefined, the only state in which prepareState reads the engine FSM snapshot.
     */
    private val _serverState = MutableLiveData<ServerState>(Undefined)
    /**
     * Has no replay and no buffer, so an SRV result emitted while nothing collects is dropped
     * instead of being kept for a later collector.
     */
    private val _srvResult = MutableSharedFlow<String?>()
    private val srvResult: SharedFlow<String?> = _srvResult.asSharedFlow()

    private val _manifest = MutableLiveData<Pair<AuthMethod, List<SocialNetwork>>>()
    /**
     * Rendezvous channel: each send waits until a collector takes the value, and each value
     * reaches only one collector, so a deprecation notice is delivered once.
     */
    private val _clientDeprecated: Channel<Boolean> = Channel()
    private val clientDeprecated: Flow<Boolean> = _clientDeprecated.receiveAsFlow()
    /**
     * Holds either a bare login or, after requestCode, a full address; values are trimmed when
     * set, and resetLogin empties it.
     */
    private val _login = MutableLiveData<String>()
    /**
     * Keyed by SavedDataType; loadSaves fills it once, and only saveServerToHistory extends it in
     * memory.
     */
    private val _savedData = MutableLiveData<Map<SavedDataType, Set<String>>>()
    private val savedData: LiveData<Map<SavedDataType, Set<String>>> = _savedData
    /**
     * Single-delivery channel like _clientDeprecated, used for one-shot navigation.
     */
    private val _destination: Channel<Destination> = Channel()
    private val destination: Flow<Destination> = _destination.receiveAsFlow()

    /**
     * Registering first makes EventBus deliver any sticky events already posted; on the main
     * thread they can move _serverState off Undefined before prepareState checks it. The
     * isRegistered guard avoids the exception EventBus throws when an object registers twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadSaves()
        prepareState()
    }

    /**
     * Storing an empty id records the online service as the last choice, which reconnectLastServer
     * reads as "connect online".
     */
    fun connectOnline() {
        saveActiveServer("")
        VCEngine.getManagers().appLogic.jniManager.ConnectService()
    }

    /**
     * Reports failure only through setError; the outcome of the connection arrives later as
     * EventServerUpdate or EventServerUnavailable.
     */
    fun connectCustomServer(serverId: String?, saveServerId: Boolean) {
        if (validateInput(serverId) { !it.isNullOrBlank() }) {
            Log.i(TAG, "Try to connect $serverId")
            // Safe because validation rejected null and blank input, so the trimmed id is not
            // empty.
            val id = serverId!!.trim()
            // Set before connecting so EventServerUnavailable, which only reacts to the active id,
            // matches this server.
            _serverId.value = id
            // When false, as in a reconnect or a conference domain switch, the stored last server
            // is left unchanged.
            if (saveServerId) {
                saveActiveServer(id)
            }
            _serverState.value = Connection(id, ServerType.CUSTOM_SERVER)
            VCEngine.getManagers().appLogic.jniManager.ConnectSystem(id)
        } else {
            Log.i(TAG, "Connection to $serverId failed")
            setError(serverSpannableErrorMessage)
        }
    }

    /**
     * Accepts login@server as one string: the whole string must match the email pattern, then it
     * is split at the first '@' and both halves must be non-empty.
     */
    fun connectCustomServerWithLogin(serverIdWithLogin: String?) {
        if (validateInput(serverIdWithLogin, this::validateEmail)) {
            // A string that matched the email pattern contains '@', so this split gives two parts;
            // with limit 2, any later '@' stays in the server half.
            val (login, server) = serverIdWithLogin!!.split("@", limit = 2)
            Log.i(TAG, "Try to connect $serverIdWithLogin")
            val enterServerNotEmpty = validateInput(server) { !it.isNullOrEmpty() }
            val connectLoginNotEmpty = validateInput(login) { !it.isNullOrEmpty() }
            // If either half is empty, nothing happens and no error is set.
            if (enterServerNotEmpty && connectLoginNotEmpty) {
                // The server is saved as the last server and connected before the login is stored.
                connectCustomServer(server, true)
                setLogin(login)
            }
        } else {
            Log.i(TAG, "Connection to $serverIdWithLogin failed")
            setError(serverSpannableErrorMessage)
        }
    }

    fun getClientDeprecated(): Flow<Boolean> {
        return clientDeprecated
    }

    fun getDestination(): Flow<Destination> {
        return destination
    }

    /**
     * Read from the engine on each access, so it follows whichever server the engine is tied to at
     * that moment.
     */
    val domain: String
        get() = VCEngine.getManagers().appLogic.jniManager.GetDomain()

    /**
     * Blank login gives an empty string, and a login that is already a valid address is returned
     * unchanged. A bare login gets the service suffix on the cloud and the engine domain
     * otherwise, so login "u1" with domain "corp" becomes "u1@corp".
     */
    val email: String
        get() {
            val login = login.takeUnless(String::isBlank) ?: return ""
            return if (validateEmail(login)) login else "$login@${if (isCloud) getString(R.string.tc_service) else domain}"
        }

    val login: String
        get() = _login.value.orEmpty()

    fun getManifest(): LiveData<Pair<AuthMethod, List<SocialNetwork>>> = _manifest

    fun getSavedData(): LiveData<Map<SavedDataType, Set<String>>> = savedData

    /**
     * Joins the error and the hint with one space and underlines only the hint. For example, a
     * 10-character error and a 5-character hint give a 16-character text with the span running
     * from 11 to 16.
     */
    val serverSpannableErrorMessage: SpannableString
        get() {
            val mainTextMessage = getString(R.string.error_email_or_server_incorrect)
            val addHint = getString(R.string.error_enter_server_manually)
            val message = "$mainTextMessage $addHint"
            val spannableMessage = SpannableString(message)
            val offsetStart = mainTextMessage.length + 1
            val offsetEnd = mainTextMessage.length + 1 + addHint.length
            spannableMessage.setSpan(android.text.style.UnderlineSpan(), offsetStart, offsetEnd, 0)
            return spannableMessage
        }

    fun getServerState(): LiveData<ServerState> = _serverState

    val serverType: ServerType
        get() = if (isCloud) {
            ServerType.ONLINE_SERVICE
        } else {
            ServerType.CUSTOM_SERVER
        }

    fun getSrvResult(): SharedFlow<String?> = srvResult

    /**
     * Checks only when the state is Available on a custom server. In that case the result is also
     * sent through the clientDeprecated channel; otherwise false is returned and nothing is sent.
     */
    fun isClientDeprecated(): Boolean {
        val serverState = _serverState.value
        val isCustomServer = (serverState is Available) && serverState.serverType.isCustomServer
        return if (isCustomServer) {
            val clientDeprecated = PropertiesChecker.isClientDeprecated()
            emitClientDeprecated(clientDeprecated)
            clientDeprecated
        } else {
            false
        }
    }

    /**
     * True only when the engine domain equals the service string resource exactly; the apply block
     * only logs and passes the domain through.
     */
    val isCloud: Boolean
        get() = domain.apply {
            Log.i(TAG, "Check $this for \"${getString(R.string.tc_service)}\" content")
        } == getString(R.string.tc_service)

    fun isVirtualOnline(): Boolean {
        return FSM.GetVOMState() == VOMState.v_online
    }

    fun joinConference(conferenceId: String) {
        VCEngine.getManagers().appLogic.jniManager.JoinConference(conferenceId)
    }

    /**
     * A String is the secret typed on the login screen. On the cloud, when the stored login lacks
     * the service string, the String is treated as the emailed code; otherwise it is treated as a
     * password. WebAuthData goes straight to the engine, and any other type returns false without
     * setting an error.
     */
    fun login(loginData: Any?): Boolean {
        return when (loginData) {
            is String -> {
                val login = login
                if (isCloud && !login.contains(getString(R.string.tc_service))) {
                    handleEmailCodeLogin(loginData, login)
                } else {
                    handlePasswordLogin(loginData, login)
                }
            }

            is WebAuthData -> handleWebAuthData(loginData)
            else -> false
        }
    }

    /**
     * Stores both halves of a valid login@server, shows Connection for the server half and asks
     * the engine to resolve SRV records for the whole string. The result comes back as
     * EventSRVRecordResults through getSrvResult.
     */
    fun lookUpCustomSRVRecord(loginPart: String?) {
        // Clears the previous error first, so only an error from this attempt remains.
        resetError()
        if (loginPart.isNullOrBlank()) {
            setError(serverSpannableErrorMessage)
        } else if (!validateInput(loginPart, this::validateEmail)) {
            setError(serverSpannableErrorMessage)
        } else {
            val (login, server) = loginPart.split("@", limit = 2) // _serverId сосотоит из значения после @
            _serverId.value = server
            setLogin(login)
            Log.d(TAG, "$loginPart Custom SRV look up")
            _serverState.value = Connection(server, ServerType.CUSTOM_SERVER)
            VCEngine.getManagers().appLogic.jniManager.LookupSRVRecord(loginPart)
        }
    }

    /**
     * Returns true only when the id has no '@' and requestCode accepts it. A valid address starts
     * an SRV lookup and still returns false, because that outcome arrives later through
     * getSrvResult.
     */
    fun lookUpOnlineSRVRecord(id: String?): Boolean {
        resetError()
        return when {
            id.isNullOrBlank() -> {
                setError(getString(R.string.error_email_or_id))
                false
            }

            // A bare id is treated as a cloud login and sent a code instead of being looked up.
            !id.contains("@") -> requestCode(id)
            validateInput(id, this::validateEmail) -> {
                // Keeps only the part before '@' as the login, unlike requestCode, which stores
                // the full address.
                setLogin(id.substringBefore("@"))
                Log.d(TAG, "$id Online SRV look up")
                VCEngine.getManagers().appLogic.jniManager.LookupSRVRecord(id)
                false
            }

            else -> {
                setError(getString(R.string.error_email_or_id))
                false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Only the DISABLE network type changes the state. A later connect call or server update
     * replaces NoNetwork.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventNetworkState) {
        Log.i(TAG, "Network changed to " + event.NetworkType.name)
        if (event.NetworkType === NetworkStateHandler.AvailableNetworkType.DISABLE) {
            _serverState.value = NoNetwork
        }
        // EventBus keeps sticky events and replays them on each registration, so removing the
        // event here stops a recreated model from acting on it again. The other handlers do the
        // same, except the server property one.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Does nothing when the stored last server already equals the current id. An empty stored
     * value connects to the online service; any other value connects to that custom server without
     * rewriting the stored value.
     */
    fun reconnectLastServer() {
        val lastServer = preferences.serverIp
        if (lastServer != serverId) {
            _serverId.value = lastServer
            if (lastServer.isNullOrEmpty()) {
                connectOnline()
            } else {
                connectCustomServer(lastServer, false)
            }
        }
    }

    /**
     * Turns a bare id into an address on the service domain, for example "u1" becomes "u1@" plus
     * the service string. It then calls LoginUser with a fixed prefix plus the UI language as the
     * password, a request the log describes as sending a code.
     */
    fun requestCode(login: String?): Boolean {
        var id: String? = login
        resetError()
        if (!id.isNullOrEmpty() && !id.contains("@")) {
            id = "$id@${getString(R.string.tc_service)}"
        }
        return validateInput(id, this::validateEmail).also { result ->
            if (result) {
                val passwordPrefix = getString(R.string.email_pass)
                val localeSuffix = language.lowercase(Locale.getDefault())
                val emailPass = passwordPrefix + localeSuffix
                // Stored trimmed as the full address; login(String) later checks it for the
                // service string to choose between the code path and the password path.
                _login.value = id!!.trim()
                Log.i(TAG, "Send code to email = $id")
                VCEngine.getManagers().appLogic.jniManager.LoginUser(id, emailPass, false, true)
            } else {
                setError(getString(R.string.error_email_or_id))
            }
        }
    }

    fun resetError() {
        setError(null)
    }

    fun resetLogin() {
        _login.value = ""
    }

    /**
     * Launched in viewModelScope, so it can be called from code that does not suspend and is
     * cancelled together with the model.
     */
    fun setError(error: CharSequence?) {
        viewModelScope.launch {
            ErrorStateManager.setError(error)
        }
    }

    /**
     * Rejects null or empty input with the invalid id error. A whitespace-only string passes this
     * check and is stored as an empty string after trimming.
     */
    fun setLogin(login: String?): Boolean {
        return if (validateInput(login) { !it.isNullOrEmpty() }) {
            _login.value = login!!.trim()
            true
        } else {
            setError(getString(R.string.error_invalid_id_or_password))
            false
        }
    }

    /**
     * Moves to Connection when the engine FSM enters connect, unless the network is down. The id
     * and type come from the getters, so both fall back to the engine domain.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(idgState: EventFSMStateChanged) {
        Log.i(
            TAG,
            "FSM changed: old = " + idgState.oldState.name + "; new = " + idgState.newState.name
        )
        if (_serverState.value !is NoNetwork) {
            if (idgState.newState === FSM.State.connect) {
                _serverState.value = Connection(serverId, serverType)
            }
        }
        EventBus.getDefault().removeStickyEvent(idgState)
    }

    /**
     * Navigates to Main only on a real transition into v_online; repeated reports of the same
     * state are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vomStateChanged: EventVOMStateChanged) {
        Log.i(
            TAG,
            "VOM changed: previous = " + vomStateChanged.PreviousState.name + "; current = " + vomStateChanged.CurrentState.name
        )
        if (vomStateChanged.PreviousState != vomStateChanged.CurrentState) {
            if (vomStateChanged.CurrentState === VOMState.v_online) {
                emitDestination(Destination.Main)
            }
        }
        EventBus.getDefault().removeStickyEvent(vomStateChanged)
    }

    /**
     * An empty record array emits null, so collectors can tell "no record" apart from a result.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(results: EventSRVRecordResults) {
        val records = results.SRVRecords
        Log.d(TAG, "SRV results " + records.contentToString())
        viewModelScope.launch {
            val srvRecords = results.SRVRecords
            val srvRecord = if (srvRecords.isEmpty()) null else srvRecords[0]
            // emit waits until the current collectors take the value, which is why it runs in a
            // coroutine instead of directly in the handler.
            _srvResult.emit(srvRecord)
        }
        EventBus.getDefault().removeStickyEvent(results)
    }

    /**
     * A host such as "srv#2" is cut to "srv" before it is stored as the active id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serverUpdate: EventServerUpdate) {
        Log.i(
            TAG,
            "Server update host = " + serverUpdate.host + "; result = " + serverUpdate.result
        )
        val host = serverUpdate.host
        if (!host.isNullOrEmpty()) {
            val serverId = if (serverUpdate.host.contains("#")) {
                serverUpdate.host.substringBefore("#")
            } else {
                serverUpdate.host
            }
            _serverId.value = serverId
            // Any result other than HANDSHAKE_OK marks the server Unavailable and shows the
            // engine's message for that result code.
            if (serverUpdate.result == TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt()) {
                _serverState.value = Available(
                    serverId = serverId,
                    serverType = serverUpdate.serverType,
                    organization = serverUpdate.organization
                )
                // Only custom servers are added to the history list.
                if (serverUpdate.serverType.isCustomServer) {
                    saveServerToHistory(serverId)
                }
            } else if (serverUpdate.result != TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt()) {
                _serverState.value = Unavailable(serverId)
                setError(VCEngine.appInfo().guiHelper.getServerErrorMessage(serverUpdate.result))
            }
        }
        EventBus.getDefault().removeStickyEvent(serverUpdate)
    }

    /**
     * Updates only when the event is for the active server, the network is up and the state is not
     * already Unavailable for the same id, so repeated reports produce no new LiveData value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serverUnavailable: EventServerUnavailable) {
        Log.i(TAG, "Server unavailable serverId = " + serverUnavailable.serverId)
        val serverState = _serverState.value
        val isActiveServer = serverId == serverUnavailable.serverId
        if ((serverState !is Unavailable || serverState.serverId != serverUnavailable.serverId) &&
            serverState !is NoNetwork &&
            isActiveServer
        ) {
            val serverId = serverUnavailable.serverId
            _serverState.value = Unavailable(serverId)
        }
        EventBus.getDefault().removeStickyEvent(serverUnavailable)
    }

    /**
     * Refreshes both the auth manifest and the deprecation check. Unlike the other handlers, it
     * leaves the sticky event in place, so a new model replays it when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serviceChanged: EventServerPropertyUpdate) {
        Log.i(TAG, "Server property update reason = " + serviceChanged.reason)
        loadManifest()
        isClientDeprecated()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userNotification: EventLoginNotify) {
        Log.i(
            TAG,
            "Login user = " + userNotification.UserId + "; result = " + userNotification.LoginResult
        )

        // On success, the engine's user id, not the typed login, is added to the login history
        // before navigating to Main.
        if (userNotification.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK || userNotification.LoginResult == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN) {
            val email = userNotification.Info.GetId()

            saveEmailToHistory(email)
            emitDestination(Destination.Main)
        } else {
            setError(
                VCEngine.appInfo().guiHelper.getLoginErrorMessage(
                    login,
                    userNotification.LoginResult
                )
            )
        }
        EventBus.getDefault().removeStickyEvent(userNotification)
    }

    /**
     * Only the first request fills ConferenceSessionData; while its id is set, later requests are
     * ignored and no navigation happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(confSession: EventRequestGuestName) {
        Log.i(
            TAG,
            "EventRequestGuestName ConfId ${confSession.ConfId} Title ${confSession.Title}"
        )

        if (!confSession.ConfId.isNullOrEmpty()) {
            with(ConferenceSessionData) {
                if (id == null) {
                    domain = confSession.Domain
                    id = confSession.ConfId
                    name = confSession.Title

                    emitDestination(Destination.GuestName)
                }
            }
        }

        EventBus.getDefault().removeStickyEvent(confSession)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRequestConferenceLogin) {
        Log.i(
            TAG,
            "EventRequestConferenceLogin ConfId ${event.ConfId} Title ${event.Title}"
        )

        if (!event.ConfId.isNullOrEmpty()) {
            with(ConferenceSessionData) {
                if (id == null) {
                    // Inside with, a plain domain means ConferenceSessionData.domain, so the
                    // qualified name is needed to compare against the engine domain. The switch
                    // does not overwrite the stored last server.
                    if (this@LoginViewModel.domain != event.Domain) {
                        connectCustomServer(event.Domain, false)
                    }

                    domain = event.Domain
                    id = event.ConfId
                    name = event.Title
                    emitDestination(Destination.ConferenceLogin)
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event)

    }

    /**
     * Any request from the engine to show the login window sends the user to ServerLogin.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowLoginWindow) {
        emitDestination(Destination.ServerLogin)

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Launched so that the rendezvous send, which waits for a collector, does not block the
     * caller.
     */
    private fun emitClientDeprecated(deprecated: Boolean) {
        viewModelScope.launch {
            _clientDeprecated.send(deprecated)
        }
    }

    /**
     * A destination sent with no collector waits in its coroutine until one appears or the scope
     * is cancelled.
     */
    private fun emitDestination(destination: Destination) {
        viewModelScope.launch {
            _destination.send(destination)
        }
    }

    private val language: String
        get() = VCEngine.appInfo().appCtx.resources.configuration.locales[0].language

    private val organization: String
        get() = VCEngine.getManagers().appLogic.jniManager.GetOrganization()

    /**
     * Falls back to the engine domain while no id has been stored, for example before the first
     * connect or lookup.
     */
    private val serverId: String
        get() = _serverId.value ?: domain

    /**
     * Returns an empty string when no app context is available, so messages and prefixes built
     * from it come out empty at that point.
     */
    private fun getString(@StringRes stringRes: Int): String {
        val appCtx = VCEngine.appInfo().appCtx ?: return ""
        return ContextCompat.getString(appCtx, stringRes)
    }

    /**
     * Appends the typed code to a fixed prefix to form the password; an empty code is rejected
     * with the invalid code error.
     */
    private fun handleEmailCodeLogin(code: String, email: String): Boolean {
        if (!validateInput(code) { !it.isNullOrEmpty() }) {
            setError(getString(R.string.invalid_code))
            return false
        }
        val password = getString(R.string.prefix_password) + code
        Log.i(TAG, "Check code to email = $email")
        VCEngine.getManagers().appLogic.jniManager.LoginUser(email, password, false, true)
        return true
    }

    /**
     * Requires both the login and the password to be non-empty. During a conference session, the
     * current server is saved as the last server before the attempt, so reconnectLastServer
     * targets it.
     */
    private fun handlePasswordLogin(password: String, login: String): Boolean {
        return if (validateInput(login) { !it.isNullOrEmpty() } && validateInput(
                password
            ) { !it.isNullOrEmpty() }
        ) {
            if (ConferenceSessionData.id != null) {
                saveActiveServer(serverId)
            }
            Log.i(TAG, "Login login = $login")
            VCEngine.getManagers().appLogic.jniManager.LoginUser(login, password, true, true)
            true
        } else {
            setError(getString(R.string.error_invalid_id_or_password))
            false
        }
    }

    /**
     * Passes the supplied login and password to the engine without checking them and always
     * returns true.
     */
    private fun handleWebAuthData(webAuthData: WebAuthData): Boolean {
        Log.i(TAG, "Authorization was successful ${webAuthData}")
        VCEngine.getManagers().appLogic.jniManager.LoginUser(
            webAuthData.login,
            webAuthData.password,
            false,
            true
        )
        return true
    }

    /**
     * Posts the auth method together with a list of social networks. The list is empty when the
     * server has no social manifest or the manifest lacks "networks"; otherwise it is parsed from
     * the manifest, with the service's own entry added on the cloud.
     */
    private fun loadManifest() {
        val authMethod = AuthMethod.fromString(PropertiesChecker.getAuthenticationMethod())
        Log.i(TAG, "Authentication method = $authMethod")
        val socialNetworks = arrayListOf<SocialNetwork>()

        if (PropertiesChecker.hasSocialManifest()) {
            viewModelScope.launch {
                try {
                    val url = PropertiesChecker.getUrlSocialManifest()
                    Log.i(TAG, "Execute HTTP request url = $url")
                    // The request runs on the IO dispatcher, while parsing and posting continue on
                    // the viewModelScope dispatcher.
                    val response = withContext(Dispatchers.IO) {
                        HttpUtils.executeStringHttpRequest(url)
                    }
                    val jsonObject = JSONObject(response)
                    if (!jsonObject.has("networks")) {
                        Log.i(TAG, "Social manifest does not contain the key \"networks\"")
                        _manifest.postValue(authMethod to socialNetworks)
                        return@launch
                    }

                    val array = jsonObject.getJSONArray("networks")
                    for (i in 0 until array.length()) {
                        val networksJson = array.getJSONObject(i)
                        val socialNetwork = SocialNetwork.parseJson(networksJson)
                        socialNetworks.add(socialNetwork)
                    }

                    if (isCloud) {
                        socialNetworks.add(SocialNetwork.getPrilaVel())
                    }
                    _manifest.postValue(authMethod to socialNetworks)
                } catch (e: Exception) {
                    Log.e(TAG, "Retrying to load manifest due to error ${e.message}")
                    loadManifest()
                }
            }
        } else {
            Log.i(TAG, "Social manifest missing")
            _manifest.postValue(authMethod to socialNetworks)
        }
    }

    /**
     * EMAILS holds the saved logins as stored, and LOGINS holds their parts before '@'. Because
     * LOGINS is a set, two saved addresses with the same name on different domains give one entry.
     */
    private fun loadSaves() {
        val locals = mutableMapOf<SavedDataType, Set<String>>()

        val serversSet = preferences.getServersArray().toSet()
        val loginsSet: Set<String> = preferences.savedLogins
        val logins = loginsSet.map {
            it.substringBefore("@")
        }.toSet()

        locals[SavedDataType.SERVERS] = serversSet
        locals[SavedDataType.EMAILS] = loginsSet
        locals[SavedDataType.LOGINS] = logins

        _savedData.postValue(locals)
    }

    /**
     * Restores state when the model is built while the engine is already running. Online users go
     * straight to Main; otherwise the FSM snapshot selects Connection, Available, the conference
     * screen or no change.
     */
    private fun prepareState() {
        when {
            isVirtualOnline() -> emitDestination(Destination.Main)
            _serverState.value is Undefined -> {
                FSM.GetRealState()?.let { state ->
                    val serverId = preferences.getServerIp()
                    Log.i(TAG, "For server $serverId fsm is $state")
                    _serverId.value = serverId
                    when (state) {
                        FSM.State.none,
                        FSM.State.connect -> {
                            VCEngine
                                .getManagers()
                                .appLogic
                                .checkNetworkHelper
                                .requestNetworkState()
                            _serverState.value = Connection(
                                serverId = serverId,
                                serverType = serverType,
                            )
                        }

                        FSM.State.login,
                        FSM.State.normal,
                        FSM.State.wait -> {
                            _serverState.value = Available(
                                serverId = serverId,
                                serverType = serverType,
                                organization = organization,
                            )
                        }

                        FSM.State.conference -> emitDestination(Destination.StartConference)
                        // A closed FSM, like a null snapshot, leaves the state unchanged.
                        FSM.State.close -> Unit
                    }
                }
            }
        }
    }

    /**
     * Writes to preferences only when the value actually changes.
     */
    private fun saveActiveServer(serverId: String) {
        if (preferences.getServerIp() != serverId) {
            preferences.putServerIp(serverId)
        }
    }

    /**
     * Adds the address to the persisted list, starting from the in-memory EMAILS set when one
     * exists; _savedData itself is not updated.
     */
    private fun saveEmailToHistory(email: String) {
        val emails: Set<String> = _savedData
            .value
            ?.get(SavedDataType.EMAILS) ?: preferences.savedLogins

        val localSet = emails.toMutableSet()
        localSet.add(email)
        preferences.saveLoginList(localSet)
    }

    /**
     * While _savedData has no value, nothing is saved, not even to preferences. Otherwise the
     * server is added to both the in-memory map and the preferences array, and a duplicate
     * collapses in the set.
     */
    private fun saveServerToHistory(server: String) {
        val map = _savedData.value?.toMutableMap() ?: return
        val servers = map[SavedDataType.SERVERS] ?: setOf()
        map[SavedDataType.SERVERS] = servers.toMutableSet().apply {
            add(server)
        }

        _savedData.postValue(map)
        preferences.addToServersArray(server)
    }

    /**
     * Null or empty input fails before the platform email pattern is applied.
     */
    fun validateEmail(email: String?): Boolean {
        return if (email.isNullOrEmpty()) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    /**
     * Applies the given predicate to the input as it is; any trimming is up to the callers.
     */
    private fun validateInput(input: String?, validator: (String?) -> Boolean): Boolean {
        return validator(input)
    }

    companion object {
        private const val TAG = "LoginViewModel"
    }
}
