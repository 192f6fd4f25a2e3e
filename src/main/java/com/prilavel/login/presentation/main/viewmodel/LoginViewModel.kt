/*
 * Runs the login screen: it tracks which server the client is connected to, the saved servers and
 * logins, and the authentication manifest, and it emits one-shot navigation, deprecation and
 * password-dialog signals for the UI. User actions such as connecting to the online service or a
 * custom server, entering a login, requesting an email code or submitting a password call into the
 * JNI manager, FSM or VisicallHandler. The results come back as sticky EventBus events, and their
 * handlers update serverState, write history and pick the next Destination. The login kept in
 * _login must be set, through setLogin, requestCode or one of the process…AuthBy methods, before
 * login() or loginToConference() read it. Registration on the default EventBus happens in init and
 * ends in onCleared, and each handler removes its own sticky event so it is not delivered again.
 */
package com.prilavel.login.presentation.main.viewmodel

import android.app.Application
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Patterns
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.prilavel.login.data.SocialNetworkRepositoryImpl
import com.prilavel.login.domain.SavedDataType
import com.prilavel.login.domain.conference.ConferenceSessionData
import com.prilavel.login.domain.server.ServerState
import com.prilavel.login.domain.socials.SocialNetwork
import com.prilavel.login.domain.socials.SocialNetworkRepository
import com.prilavel.login.presentation.authorization.model.AuthMethod
import com.prilavel.login.presentation.main.model.Destination
import com.prilavel.login.presentation.main.model.LoginJob
import com.prilavel.login.utils.ErrorStateManager
import com.vc.data.WebAuthData
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.RejectCause
import com.vc.data.enums.ServerType
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventConferencePasswordRequired
import com.vc.events.EventFSMStateChanged
import com.vc.events.EventLoginNotify
import com.vc.events.EventServerPropertyUpdate
import com.vc.events.EventServerUnavailable
import com.vc.events.EventServerUpdate
import com.vc.events.EventShowLoginWindow
import com.vc.events.EventVOMStateChanged
import com.vc.events.conference.EventRequestConferenceLogin
import com.vc.events.conference.EventRequestGuestName
import com.vc.events.system.EventNetworkState
import com.vc.gui.dialogs.AlertGenerator
import com.vc.jnilib.FSM
import com.vc.jnilib.callbacks.LoginCallback
import com.vc.jnilib.callbacks.TransportCallback
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.model.NetworkStateHandler
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine
import com.vc.model.VOMState
import com.vc.utils.log.AppLogger
import com.prilavel.media.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.JniManagerProvider
import android.util.Log

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences = PreferencesManager.getInstance()
    private val repository: SocialNetworkRepository = SocialNetworkRepositoryImpl()
    private val _serverState = MutableLiveData<ServerState>(ServerState.Undefined)
    val serverState: LiveData<ServerState> = _serverState
    /**
     * Only the EventNetworkState handler changes this; it starts true, so before the first network
     * event a timeout reconnects rather than reporting NoNetwork.
     */
    private var isNetworkAvailable: Boolean = true

    private val _manifest = MutableLiveData<Pair<AuthMethod, List<SocialNetwork>>>()
    val manifest: LiveData<Pair<AuthMethod, List<SocialNetwork>>> = _manifest

    private var isDnsLogin: Boolean = false
    /**
     * Non-empty only when the last custom address contained no letters (see getUserProvidedIp);
     * cleared when a server update fails.
     */
    private var userProvidedIp: String = ""
    /**
     * Trimmed custom address as the user typed it, possibly with a port; reset to empty by
     * connectOnline.
     */
    private var usersInputServerAddress: String = ""

    private val _clientDeprecated = MutableSharedFlow<Boolean>()
    val clientDeprecated: SharedFlow<Boolean> = _clientDeprecated.asSharedFlow()

    private val _login = MutableLiveData<String>()
    private val _savedData = MutableLiveData<Map<SavedDataType, Any?>>()
    val savedData: LiveData<Map<SavedDataType, Any?>> = _savedData

    val domain: String
        get() {
            val jniDomain = VCEngine.getManagers().appLogic.jniManager.GetDomain()
            // Falls back to the FSM server address when the native domain is null or empty.
            return if (!jniDomain.isNullOrEmpty()) jniDomain else serverAddress
        }

    private val _destination = MutableSharedFlow<Destination>()
    val destination: SharedFlow<Destination> = _destination.asSharedFlow()

    val serverType: ServerType
        get() = when (val state = serverState.value) {
            is ServerState.Available -> state.type
            else -> if (isCloud) ServerType.ONLINE_SERVICE else ServerType.CUSTOM_SERVER
        }

    val email: String
        get() = login.takeIf { it.isNotBlank() }
                    ?.let { if(validateEmail(it)) it else "$it@$domain" } ?: ""

    val login: String
        get() = _login.value ?: ""

    val isCloud: Boolean
        get() = VCEngine.getManagers().appLogic.jniManager.IsCloud()

    private val _shouldShowPasswordDialog: MutableStateFlow<String> = MutableStateFlow("")
    val shouldShowPasswordDialog: StateFlow<String> = _shouldShowPasswordDialog.asStateFlow()

    /**
     * Registering here makes EventBus deliver any pending sticky events at once, possibly before
     * loadSaves and prepareState have run.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        loadSaves()
        prepareState()
    }

    private fun loadSaves() {
        val savedData = mutableMapOf<SavedDataType, Any?>()
        val savedServers = preferences.getServersMap()
        val savedLogins = preferences.getSavedLogins()

        // Keeps the part before the first "@", so "user@host" gives "user"; entries without "@"
        // stay whole, and toSet drops names shared by several saved emails.
        val savedNames = savedLogins.map { it.substringBefore("@") }.toSet()

        savedData[SavedDataType.SERVERS] = savedServers
        savedData[SavedDataType.EMAILS] = savedLogins
        savedData[SavedDataType.LOGINS] = savedNames

        // postValue publishes on the main thread later, so savedData.value may still be null right
        // after construction.
        _savedData.postValue(savedData)
    }

    private fun prepareState() {
        // An already virtual-online client skips the login screens entirely.
        if (isVirtualOnline()) {
            emitDestination(Destination.Main)
            return
        }

        // prepareState runs only from init, where serverState still holds its initial Undefined
        // value; a null FSM state leaves it Undefined.
        if (serverState.value is ServerState.Undefined) {
            FSM.GetRealState()?.let { state ->
                AppLogger.i(TAG, "For server fsm is $state")
                when (state) {
                    FSM.State.none, FSM.State.connect -> {
                        VCEngine.getManagers().appLogic.checkNetworkHelper.requestNetworkState()
                        // none and connect both mean the link is not up yet, so the screen shows a
                        // connecting state.
                        _serverState.value = ServerState.Connection(domain, serverAddress, serverType)
                    }
                    FSM.State.login, FSM.State.normal, FSM.State.wait -> {
                        // These FSM states mean the server link is up, so the state becomes
                        // Available and the auth manifest is fetched.
                        _serverState.value = ServerState.Available(domain, serverAddress,
                            serverType, organization)
                        loadManifest()
                    }

                    FSM.State.conference -> emitDestination(Destination.StartConference)
                    // A closed FSM leaves serverState Undefined and emits nothing.
                    FSM.State.close -> {
                    }
                }
            }

        }
    }

    private fun emitClientDeprecated(isDeprecated: Boolean) {
        // MutableSharedFlow() has no replay, so only collectors active at emission time receive
        // the value; emit is launched because it suspends.
        viewModelScope.launch {
            _clientDeprecated.emit(isDeprecated)
        }
    }

    private fun emitDestination(destination: Destination) {
        viewModelScope.launch {
            _destination.emit(destination)
        }
    }

    private fun loadManifest() {
        // The auth method is read before the coroutine starts, so it is fixed even if properties
        // change while the networks load.
        val authMethod: AuthMethod =
            AuthMethod.fromString(PropertiesChecker.getAuthenticationMethod())
        AppLogger.i(TAG, "Authentication method")
        viewModelScope.launch {
            try {
                val networks = repository.loadNetworks()
                _manifest.value = Pair(authMethod, networks)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading social networks")
                val emptyList = emptyList<SocialNetwork>()
                _manifest.value = Pair(authMethod, emptyList)
            }
        }
    }

    fun startConnectionTimer() {
        // Only one callback path exists: when the timer in LoginJob fires, onConnectionTimeout
        // runs.
        LoginJob.startConnectionTimer { onConnectionTimeout() }
    }

    fun cancelConnectionTimer() {
        LoginJob.cancelConnectionTimer()
    }

    private fun onConnectionTimeout() {
        // The error is always shown; the state changes only while still connecting: with no
        // network it becomes NoNetwork, otherwise the last saved server is tried again.
        setError(getString(R.string.no_server_connection))
        if (serverState.value is ServerState.Connection) {
            if (!isNetworkAvailable) {
                _serverState.value = ServerState.NoNetwork(domain, serverAddress, serverType)
            } else {
                reconnectLastServer()
            }
        }
    }

    /**
     * These non-empty checks all do the same test under different names so they can be passed to
     * validateInput as predicates.
     */
    private fun isNonEmptyServer(input: String?) = !input.isNullOrEmpty()

    private fun isNonEmptyLogin(input: String?) = !input.isNullOrEmpty()

    private fun isNonEmptyEmailLogin(email: String?): Boolean {
        return !email.isNullOrEmpty()
    }

    private fun isNonEmptyConnectLogin(login: String?): Boolean {
        return !login.isNullOrEmpty()
    }

    private fun isNonEmptyEmailCode(code: String?): Boolean {
        return !code.isNullOrEmpty()
    }

    private fun isNonEmptyPasswordInput(password: String?): Boolean {
        return !password.isNullOrEmpty()
    }

    private fun isNonEmptyConferenceId(id: String?): Boolean {
        return !id.isNullOrEmpty()
    }

    private fun isNonEmptyConferenceLogin(login: String?): Boolean {
        return !login.isNullOrEmpty()
    }

    private fun validateEmail(email: String?): Boolean {
        // Null or empty input is false; otherwise Android's EMAIL_ADDRESS pattern must match the
        // whole string.
        return email.takeIf { !it.isNullOrEmpty() }?.let {
            Patterns.EMAIL_ADDRESS.matcher(it).matches()
        } ?: false
    }

    fun resetError() = setError(null)

    private fun validateInput(input: String?, predicate: (String?) -> Boolean): Boolean =
        predicate(input)

    private fun handlePasswordLogin(password: String, loginStr: String): Boolean {
        // Both login and password must be non-empty; with a pending conference session the current
        // FSM server is stored as the active server before logging in.
        return if (validateInput(loginStr, ::isNonEmptyLogin) &&
            validateInput(password, ::isNonEmptyPasswordInput)
        ) {
            if (ConferenceSessionData.id != null) {
                saveActiveServer(FSM.GetServerAddress())
            }
            VCEngine.getManagers().appLogic.jniManager.LoginUser(loginStr, password, true, true)
            true
        } else {
            setError(getString(R.string.error_invalid_id_or_password), ErrorStateManager.ErrorType.INPUT)
            false
        }
    }

    private fun handleEmailCodeLogin(password: String, loginStr: String): Boolean {
        // Only the code is checked; it is sent with the prefix_password string in front as the
        // password.
        return if (validateInput(password, ::isNonEmptyEmailCode)) {
            val cloudPassword: String = getString(R.string.prefix_password) + password
            VCEngine.getManagers().appLogic.jniManager.LoginUser(loginStr, cloudPassword, false, true)
            true
        } else {
            setError(getString(R.string.invalid_code), ErrorStateManager.ErrorType.INPUT)
            false
        }
    }

    private fun handleWebAuthData(data: WebAuthData): Boolean {
        // No input check is done, and the result is always true; success or failure arrives later
        // as EventLoginNotify.
        val jniManager = JniManagerProvider.getJniManager()
        jniManager.LoginUser(data.login, data.password, false, true)
        return true
    }

    fun connectOnline() {
        // An empty saved server is what reconnectLastServer reads as "use the online service".
        usersInputServerAddress = ""
        saveActiveServer("")
        VCEngine.getManagers().appLogic.jniManager.ConnectService()
    }

    fun login(data: Any?): Boolean {
        // A String is a password or code: on a cloud server, a login without the tc_service text
        // goes to the email-code path, while a login containing it, or any login on a custom
        // server, goes to the password path; a WebAuthData goes to web login, and anything else
        // returns false.
        return when (data) {
            is String -> {
                val loginStr: String = login
                if (serverType.isCloud && !loginStr.contains(getString(R.string.tc_service))) {
                    handleEmailCodeLogin(data, loginStr)
                } else {
                    handlePasswordLogin(data, loginStr)
                }
            }
            is WebAuthData -> handleWebAuthData(data)
            else -> false
        }
    }

    fun loginToConference(password: String): Boolean {
        val loginStr: String = login

        // Both the stored login and the password must be non-empty before the pair is handed to
        // VisicallHandler.
        return if (validateInput(loginStr, ::isNonEmptyConferenceLogin) &&
            validateInput(password, ::isNonEmptyConferenceId)
        ) {
            if (ConferenceSessionData.id != null) {
                saveActiveServer(FSM.GetServerAddress())
            }
            VisicallHandler.LoginPairProvided(loginStr, password)
            true
        } else {
            setError(getString(R.string.error_invalid_id_or_password), ErrorStateManager.ErrorType.INPUT)
            false
        }
    }

    /**
     * The password dialog was cancelled: a return to the screen does not bring it back, and the
     * next request for the same conference shows it again.
     */
    fun onPasswordDialogCancelled() {
        _shouldShowPasswordDialog.value = ""
    }

    private fun sendDeviceProperties() {
        // Skipped until the profile id is valid; the flag sent is true when the app version or the
        // server changed.
        if (MyProfile.isMyIdValid()) {
            val modules = VCEngine.getManagers().appLogic
            modules.jniManager.SendDeviceLoginProperties(
                preferences.isAppVersionChanged || modules.connectionChangesHandler.isServerChange
            )
        }
    }

    fun joinConference(conferenceId: String) {
        VCEngine.getManagers().appLogic.jniManager.JoinConference(conferenceId)
    }

    private fun saveActiveServer(serverAddress:String) {
        // Writes only on change, so repeated saves of the same address do not touch preferences.
        if(preferences.getServerIp() != serverAddress) {
            preferences.putServerIp(serverAddress)
        }
    }

    private fun saveEmailToHistory(emailFromConnection: String) {

        val invalidEmailStartList = listOf("#guest:", "#guest2:")
        if (invalidEmailStartList.isNotEmpty()) {
            for (invalidEmailStart in invalidEmailStartList) {
                // The test is contains, not startsWith, so a guest marker anywhere in the id skips
                // saving.
                if(emailFromConnection.contains(invalidEmailStart)) {
                    return
                }
            }
        }

        // When EMAILS is not in savedData yet, the saved logins are read from preferences.
        val loginsList = (_savedData.value?.get(SavedDataType.EMAILS) as? Set<String>)
            ?: preferences.getSavedLogins().toSet()
        // The typed login wins over the id reported by the connection; adding it to a Set keeps
        // the saved list free of duplicates.
        val savedIdOrEmail = login.takeIf { it.isNotEmpty() } ?: emailFromConnection
        preferences.saveLoginList(loginsList + savedIdOrEmail)
    }

    private fun saveServerToHistory(serverName: String) {
        // Returns without saving anything if loadSaves has not published data yet.
        val oldData = _savedData.value ?: return
        val newData = oldData.toMutableMap()
        // The IP is stored only when the saved name differs from it: for the name "host" with a
        // digits-only userProvidedIp that IP is stored, but for a name equal to userProvidedIp ""
        // is stored.
        val ip = takeIf { serverName != userProvidedIp }?.let { userProvidedIp } ?: ""
        // toMutableMap copies only the outer map, so this SERVERS map is the same object held by
        // the previous value and is updated in place.
        val serverMap = newData[SavedDataType.SERVERS] as
                HashMap<String, String>
        serverMap[serverName] = ip
        newData[SavedDataType.SERVERS] = serverMap
        _savedData.postValue(newData)
        preferences.addToServersMap(serverName, ip)
    }

    fun isVirtualOnline(): Boolean = FSM.GetVOMState() == VOMState.v_online

    private val serverAddress: String
        get() = FSM.GetServerAddress()

    private val organization: String
        get() = VCEngine.getManagers().appLogic.jniManager.GetOrganization()

    private val language: String
        get() {
            val appContext = VCEngine.appInfo().appCtx
            // Uses the first locale of the app configuration; requestCode appends this language
            // code to the code-request password.
            val locale = appContext.resources.configuration.locales[0]
            return locale.language
        }

    fun reconnectLastServer() {
        // An empty saved value always leads to connectOnline, because isSameServer returns false
        // for an empty name; a saved custom server is reconnected without saving it again.
        val lastServerAuth = preferences.getServerIp()

        if (!isSameServer(lastServerAuth)) {
            if (lastServerAuth.isEmpty())
                connectOnline()
            else
                connectCustomServer(lastServerAuth, false)
        }
    }

    private fun getString(@StringRes id: Int): String =
        VCEngine.appInfo().appCtx?.let { it.getString(id) } ?: ""

    fun requestCode(input: String?): Boolean {
        resetError()
        // A bare id gets the tc_service domain: "user42" becomes "user42@" followed by that
        // string; input with "@" is used as is, and null stays null and fails validation.
        val server = if (!input.isNullOrEmpty() && !input.contains("@"))
            input + "@" + getString(R.string.tc_service) else input

        return validateInput(server, ::validateEmail).also { isValid ->
            if (isValid) {
                // The password sent to request a code is the email_pass string followed by the
                // lowercased language, for example the suffix "en".
                val passPattern = getString(R.string.email_pass) + language.lowercase(Locale.getDefault())
                // _login holds the trimmed address while LoginUser receives it as built; the true
                // result only means the request was sent.
                _login.value = server!!.trim()

                VCEngine.getManagers().appLogic.jniManager.LoginUser(
                    server, passPattern, false, true
                )
            } else {
                setError(getString(R.string.error_email_or_id), ErrorStateManager.ErrorType.INPUT)
            }
        }
    }

    fun processCloudAuthBy(input: String?): Boolean {
        resetError()
        var loginStr = input
        // Only the requestCode branches can return true; a blank input, a custom-server email or
        // an invalid input all return false.
        if (loginStr.isNullOrBlank())
            setError(getString(R.string.error_email_or_id), ErrorStateManager.ErrorType.INPUT)
        else if (!loginStr.contains("@"))
            return requestCode(loginStr)
        else if (validateEmail(loginStr) && loginStr.substringAfterLast("@") == getString(R.string.tc_service))
            return requestCode(loginStr)
        else if (validateInput(loginStr, ::validateEmail)) {
            // connectCustomServerWithLogin then calls setLogin with the full email, so _login ends
            // up as "user@host", not "user".
            setLogin(loginStr.substringBefore("@"))
            connectCustomServerWithLogin(loginStr)
            return false
        }
        else setError(getString(R.string.error_email_or_id), ErrorStateManager.ErrorType.INPUT)
        return false
    }

    fun processCustomAuthBy(input: String?) {
        resetError()
        if (input.isNullOrBlank())
            setError(getServerSpannableErrorMessage(), ErrorStateManager.ErrorType.INPUT)
        else if(validateInput(input, ::validateEmail)) {
            // limit = 2 splits at the first "@" only, so "user@host:port" gives the login "user"
            // and the server "host:port".
            val loginAndServer = input.split("@", limit = 2)
            val login = loginAndServer[0]
            val serverAddress = loginAndServer[1]
            setLogin(login)
            // The Connection state is set here and then again inside connectCustomServer with the
            // same address.
            _serverState.value = ServerState.Connection(serverAddress, serverAddress, ServerType.CUSTOM_SERVER)
            connectCustomServerWithLogin(input)
        } else setError(getServerSpannableErrorMessage(), ErrorStateManager.ErrorType.INPUT)
    }

    fun setLogin(input: String?): Boolean {
        // Input that is only spaces passes the non-empty check and is stored as "" after trimming.
        return if (validateInput(input, ::isNonEmptyLogin)) {
            _login.value = input!!.trim()
            true
        } else {
            setError(getString(R.string.error_invalid_id_or_password), ErrorStateManager.ErrorType.INPUT)
            false
        }
    }

    fun connectCustomServer(address: String?, saveServer: Boolean) {

        if (validateInput(address, ::isNonEmptyServer)) {
            // Computed from the untrimmed address, so surrounding spaces carry into
            // userProvidedIp.
            userProvidedIp = getUserProvidedIp(address)
            AppLogger.i(TAG, "Try to connect server")
            usersInputServerAddress = address!!.trim()
            if (saveServer)
                saveActiveServer(usersInputServerAddress)
            _serverState.value = ServerState.Connection(usersInputServerAddress, usersInputServerAddress,
                ServerType.CUSTOM_SERVER)
            // The address is used as the domain and the server in the Connection state until a
            // server update reports the real values.
            VCEngine.getManagers().appLogic.jniManager.ConnectSystem(usersInputServerAddress)
        } else {
            AppLogger.i(TAG, "Connection to server failed")
            setError(getServerSpannableErrorMessage(), ErrorStateManager.ErrorType.INPUT)
        }
    }

    fun connectCustomServerWithLogin(email: String?) {
        if (validateInput(email, ::validateEmail)) {
            // Everything after the first "@" is the server; validateEmail has already required a
            // match, so the part is normally non-empty.
            usersInputServerAddress = email?.split("@", limit = 2)?.getOrNull(1) ?: ""
            AppLogger.i(TAG, "Try to connect email")

            val emptySchemeError = validateInput(usersInputServerAddress, ::isNonEmptyEmailLogin)
            val emptyLoginError = validateInput(email, ::isNonEmptyConnectLogin)

            if (emptySchemeError && emptyLoginError) {
                // The connection starts before the login is stored, and the stored login is the
                // whole email.
                connectCustomServer(usersInputServerAddress, false)
                setLogin(email)
            }
        } else {
            AppLogger.i(TAG, "Connection to email failed")
            // For an invalid email the error is shown only if some server IP is saved; otherwise
            // the call fails silently.
            val isSavedIp = PreferencesManager.getInstance().getServerIp().isNotEmpty()
            if(isSavedIp) setError(getServerSpannableErrorMessage(), ErrorStateManager.ErrorType.INPUT)
        }
    }

    // An address containing letters is a host name, not an IP
    private fun getUserProvidedIp(address : String?): String {
        // Null or empty gives ""; digits, dots and colons pass through unchanged, while "host1"
        // gives "" because of its letters.
        if (address.isNullOrEmpty()) {
            return ""
        }
        for(i in address.indices) {
            if (Character.isLetter(address[i])) {
                return ""
            }
        }
        return address;
    }

    fun getServerSpannableErrorMessage(): SpannableString {
        val errorMessage = getString(R.string.error_email_or_server_incorrect)
        val actionText = getString(R.string.error_enter_server_manually)
        // The +1 skips the space joining the two texts, so with a 20-character message the
        // underline covers indices 21 to 21 plus the length of the action text.
        val start = errorMessage.length + 1
        val end = start + actionText.length

        return SpannableString("$errorMessage $actionText").apply {
            setSpan(
                UnderlineSpan(),
                start,
                end,
                0
            )
        }
    }

    fun isSameServer(serverName: String): Boolean {
        // && binds tighter than ||, so the result is true only for a non-empty name equal to the
        // FSM server address or to the domain.
        return !(serverName.isEmpty() || serverName != serverAddress && serverName != domain)
    }

    fun setError(error: CharSequence?, type: ErrorStateManager.ErrorType = ErrorStateManager.ErrorType.MAIN) {
        // Runs in viewModelScope, so the error is delivered asynchronously, and once the model is
        // cleared no error is delivered.
        viewModelScope.launch {
            ErrorStateManager.setError(ErrorStateManager.InputError(error, type))
        }
    }

    fun resetLogin() {
        _login.value = ""
    }

    fun isClientDeprecated(): Boolean {
        // Only an Available custom server is checked; in that case the flag is both emitted and
        // returned, and every other state returns false without emitting.
        val state = _serverState.value
        return when {
            state is ServerState.Available && state.type.isCustomServer -> {
                val isDeprecated = PropertiesChecker.isClientDeprecated()
                emitClientDeprecated(isDeprecated)
                isDeprecated
            }
            else -> false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The timer is cancelled so its timeout callback cannot touch this model after it is
        // cleared.
        LoginJob.cancelConnectionTimer()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    //region handle events

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventServerUpdate) {
        AppLogger.i(TAG, "Server update; result = ${event.result}")
        // Updates with an empty host change nothing, but the sticky event is still removed below.
        if (!event.host.isNullOrEmpty()) {
            if (event.result == TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt()) {
                // HANDSHAKE_OK trusts the event to carry a non-null server type and organization;
                // the !! throws otherwise.
                _serverState.value = ServerState.Available(domain, serverAddress, event.serverType!!,
                    event.organization!!)
                if(event.serverType!!.isCustomServer) {
                    // The typed address is kept only when its host matches the domain: with
                    // "host:5050" typed on domain "host", "host:5050" is saved; otherwise the
                    // domain is saved.
                    val server = if (domain == usersInputServerAddress.substringBefore(":"))
                        usersInputServerAddress.ifEmpty { domain } else domain
                    saveServerToHistory(server)
                }
            } else if (event.result != TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt()
                && isNetworkAvailable) {
                _serverState.value = ServerState.Unavailable(domain, serverAddress, serverType)
                userProvidedIp = ""
                setError(VCEngine.appInfo().guiHelper.getServerErrorMessage(event.result))
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventFSMStateChanged) {
        AppLogger.i(TAG, "FSM changed: old = ${event.oldState.name}; new = ${event.newState.name}")
        // An FSM move to connect shows Connection unless the device has no network.
        if (serverState.value !is ServerState.NoNetwork && event.newState == FSM.State.connect)
            _serverState.value = ServerState.Connection(domain, serverAddress, serverType)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventVOMStateChanged) {
        AppLogger.i(
            TAG, "VOM changed: previous = ${event.PreviousState.name}; " +
                    "current = ${event.CurrentState.name}"
        )
        // Navigates only on a real transition into v_online, not when the state is re-reported
        // unchanged.
        if (event.PreviousState != event.CurrentState && event.CurrentState == VOMState.v_online) {
            emitDestination(Destination.Main)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventNetworkState) {
        Log.i(TAG, "Network changed to " + event.NetworkType.name)
        // Every network type except DISABLE counts as available; regaining the network does not
        // change serverState here.
        isNetworkAvailable =
            event.NetworkType != NetworkStateHandler.AvailableNetworkType.DISABLE
        if (!isNetworkAvailable)
            _serverState.value = ServerState.NoNetwork(domain, serverAddress, serverType)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventServerUnavailable) {
        AppLogger.i(TAG, "Server unavailable")
        val isCurrentServer = isSameServer(event.serverId)
        // Only the current server with a live network becomes Unavailable; when it is already
        // Unavailable the state is left as it is.
        if (serverState.value !is ServerState.Unavailable || !isCurrentServer) {
            if (isNetworkAvailable && isCurrentServer)
                _serverState.value = ServerState.Unavailable(domain, serverAddress, serverType)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * ThreadMode.ASYNC delivers off the main thread, so the work runs in viewModelScope, whose
     * main dispatcher allows the direct LiveData writes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onEventMainThread(event: EventServerPropertyUpdate) {
        AppLogger.i(TAG, "Server property update reason = ${event.reason}")

        viewModelScope.launch {
            when {
                (event.reason == 1 && _serverState.value is ServerState.Available) -> {
                    _manifest.value = Pair(AuthMethod.UNDEFINED, emptyList())
                }
                else -> {
                    loadManifest()
                }
            }
            isClientDeprecated()
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLoginNotify) {
        // Both results count as success: the id is saved to history, device properties are sent,
        // and only then does the screen navigate to Main.
        if (event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK ||
            event.LoginResult == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN) {
            val emailFromConnection: String = event.Info.GetId()
            saveEmailToHistory(emailFromConnection)
            sendDeviceProperties()
            emitDestination(Destination.Main)
        } else {
            // Any other result shows an input error built from the current login and the result
            // code.
            setError(VCEngine.appInfo().guiHelper.getLoginErrorMessage(login, event.LoginResult),
                ErrorStateManager.ErrorType.INPUT)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRequestGuestName) {
        AppLogger.i(TAG, "EventRequestGuestName ConfId")
        // Only the first guest-name request fills the shared ConferenceSessionData; later ones are
        // ignored until its id is cleared.
        if (!event.ConfId.isNullOrEmpty())
            if (ConferenceSessionData.id == null) {
                val conferenceSessionData = ConferenceSessionData
                conferenceSessionData.domain = event.Domain
                conferenceSessionData.id = event.ConfId
                conferenceSessionData.name = event.Title
                emitDestination(Destination.GuestName)
            }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRequestConferenceLogin) {
        // The sticky event is removed first because the P2P branch returns early; the toast is
        // shown for every request.
        EventBus.getDefault().removeStickyEvent(event)
        AlertGenerator.showToast(R.string.warning_conference_auth)
        AppLogger.i(TAG, "EventRequestConferenceLogin ConfId")
        if (!event.ConfId.isNullOrEmpty()) {
            if (ConferenceSessionData.id == null) {
                // The manifest is forced to ID_OR_SOCIAL with no networks before any connection to
                // the conference's server starts.
                _manifest.value = Pair(AuthMethod.ID_OR_SOCIAL, emptyList())
                val conferenceSessionData = ConferenceSessionData
                conferenceSessionData.domain = event.Domain
                conferenceSessionData.id = event.ConfId
                conferenceSessionData.name = event.Title
                // A P2P call always goes through the online service and the ServerAuth screen,
                // whatever the domain.
                if (event.P2PCall) {
                    connectOnline()
                    emitDestination(Destination.ServerAuth)
                    return
                }
                // A domain equal to tc_service uses the online service; any other domain is
                // connected as a custom server without saving it.
                val isPublicServer = event.Domain == getString(R.string.tc_service)
                if (isPublicServer) {
                    connectOnline()
                } else {
                    connectCustomServer(event.Domain, false)
                }
                emitDestination(Destination.ConferenceLogin)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventShowLoginWindow) {
        // Every such event sends the UI to ServerLogin.
        emitDestination(Destination.ServerLogin)
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferencePasswordRequired) {
        // Only the password-required cause sets the pending conference id;
        // onPasswordDialogCancelled resets it.
        if (event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED) {
            _shouldShowPasswordDialog.value = event.confId
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    //endregion

    companion object {
        private const val TAG = "LoginViewModel"
    }
}
