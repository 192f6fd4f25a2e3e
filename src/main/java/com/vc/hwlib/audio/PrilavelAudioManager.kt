/*
 * Coordinates call audio on Android: which input/output device pair is in use, speaker and
 * microphone mute, ringing and one-shot sounds, and starting or stopping the audio session when a
 * call session appears or ends. It works between the system AudioManager, a native audio layer
 * (reached through external functions and ObjectLock handles) and EventBus events. Most work is
 * wrapped by execute and run one command at a time by a loop on a single-thread dispatcher. The
 * nested AudioDevicesManager owns the device list, the derived pairs and the active, selected and
 * mute StateFlows. A selection passes from setSelectedPair to onAudioPairSelected, then
 * applyAudioPair (the SCO stop/start handshake), then setActivePair, and finally
 * onActivePairChanged, which informs native code and posts change events.
 */
package com.vc.hwlib.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager
import com.prilavel.media.R
import com.vc.data.AudioDeviceConstants
import com.vc.data.AudioDeviceConstants.DevicePairVariant
import com.vc.data.enums.AudioInDeviceType
import com.vc.data.enums.AudioOutDeviceType
import com.vc.data.enums.Oboe
import com.vc.data.preference.PreferencesManager
import com.vc.intent.AsyncEvent
import com.vc.intent.EventAppStateChanged
import com.vc.intent.EventAudioCallStateChanged
import com.vc.intent.EventAudioDeviceListChanged
import com.vc.intent.EventAudioDeviceState
import com.vc.intent.EventAudioPairChanged
import com.vc.events.EventAudioPairSelected
import com.vc.events.EventCmdChangeAudioDevice
import com.vc.events.EventCmdSetAudioDeviceState
import com.vc.events.EventEnableNotificationSounds
import com.vc.events.call.EventForceCallServices
import com.vc.gui.activities.call.EventProximityBlockStateChange
import com.vc.hwlib.DeviceInfo
import com.vc.hwlib.VibrationHelper
import com.vc.hwlib.audio.audiocore.RingtonManager
import com.vc.hwlib.audio.audiocore.SessionState
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage
import com.vc.jnilib.JniMethods
import com.vc.jnilib.ObjectLock
import com.vc.jnilib.SendStatesToJniHelper
import com.vc.jnilib.data.DeviceConfig.DeviceChangingCause
import com.vc.model.VCEngine
import com.vc.model.session_manager.DevicePolicy
import com.vc.model.session_manager.SessionDirection
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionType
import com.vc.model.session_manager.instances.isActive
import com.vc.model.session_manager.instances.isAudioCall
import com.vc.model.session_manager.instances.isGroup
import com.vc.model.session_manager.instances.isIncoming
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import com.vc.utils.ConfigurationHelper
import com.vc.hwlib.audio.audiocore.WAVFiles
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A Kotlin object, so every field below is process-wide, and the init block runs on first access
 * from Kotlin or Java.
 */
object PrilavelAudioManager {

    // commands executed one by one on the audio thread
    val queue: Channel<suspend () -> Unit> = Channel()
    /**
     * Logs exceptions that escape coroutines launched in scope. The command loop catches its own
     * exceptions, so this mainly covers the device-manager launches and the session collector.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, "AUDIO ERROR: " + exception.message)
    }
    /**
     * One executor thread backs all coroutines here, so the command loop, the session collector
     * and checkConnectedDevices' launches never run in parallel. They can interleave only where
     * one of them suspends. SupervisorJob keeps one failed child from cancelling the others.
     */
    private val scope: CoroutineScope =
        CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher() + exceptionHandler + SupervisorJob())

    private const val TAG = "PrilavelAudioManager"
    /**
     * These five are assigned once in init from deviceManager and expose its flows read-only.
     */
    private val deviceManager: AudioDevicesManager
    private val audioPairs: StateFlow<List<AudioDevicePair>>
    private val activePair: StateFlow<AudioDevicePair>
    private val selectedPair: StateFlow<AudioDevicePair>
    private val muteMicrophone: StateFlow<Boolean>
    private val muteDynamic: StateFlow<Boolean>
    /**
     * Guards startAudioSession and stopAudioSession against repeats. It starts as UNDEFINED, so a
     * stop before any start is skipped. isAudioPlaying and native calls read it to learn whether a
     * call is live.
     */
    private var sessionState = MutableStateFlow(SessionState.UNDEFINED)
    /**
     * Each EventCmdChangeAudioDevice updates only one of these two ids. The lookup always uses
     * both, so an output change is matched against the last input id seen, and vice versa. Both
     * start at 0.
     */
    private var lastInputCache: Int = 0
    private var lastOutputCache: Int = 0

    // ringer mode reported by the audio broadcast receiver
    private var ringerMode = AudioManager.RINGER_MODE_NORMAL

    /**
     * Set by reconnectSCOAfterChanged from its needDelayed argument. While true, the next
     * onAudioPairSelected first schedules the delayed Bluetooth recheck, which resets it to false.
     */
    private var scoReconnectCache = false
    /**
     * Resolved on first use through VCEngine, so the engine's app info must exist before any call
     * that reads context.
     */
    private val context: Context by lazy {
        VCEngine.appInfo().appCtx
    }

    /**
     * Evaluated during init, because the AudioDevicesManager constructor needs it.
     */
    private val systemAudioManager: AudioManager by lazy {
        VCEngine.appInfo().appCtx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Created in Register. Until then, the SCO branches of applyAudioPair and clearActiveAudioPair
     * do nothing.
     */
    private var stateReceiverSCO: SCOStateReceiver? = null
    /**
     * False until recordPermissionGranted runs. It goes to native code when the session starts and
     * makes sendEventAudioDeviceState report the microphone as muted.
     */
    private var permissionGranted = false
    /**
     * Holds the pair active when the proximity block began. It is cleared once that pair is
     * restored.
     */
    private var pairBeforeProximitySwitch: AudioDevicePair? = null
    private var isIncomingCall = false

    /**
     * Each use calls Get for the native pointer the external functions take, then calls Release.
     * While this is null, native sound calls are skipped.
     */
    private var cppAudioManager: ObjectLock? = null
    private var cppDeviceManager: ObjectLock? = null

    /**
     * Cached so Unregister can detach it. It is set to null afterwards, so a later Register
     * installs a fresh receiver.
     */
    private var audioBcastReceiver: AudioBroadcastReceiver? = null

    /**
     * Kept between disabling and re-enabling notification sounds, because abandoning focus needs
     * the same request object.
     */
    private var notificationFocusRequest: AudioFocusRequest? = null

    /**
     * deviceManager must be built before the flow fields read from it. The loop launched next is
     * the only consumer of queue, so execute'd commands run only after init has started it.
     */
    init {
        deviceManager = AudioDevicesManager(systemAudioManager)
        audioPairs = deviceManager.getDevicePairsFlow()
        activePair = deviceManager.getActivePairFlow()
        selectedPair = deviceManager.getSelectedPairFlow()
        muteMicrophone = deviceManager.getMuteMicrophoneFlow()
        muteDynamic = deviceManager.getMuteDynamicFlow()

        // Takes one command at a time and runs it to completion, including its suspensions, before
        // taking the next. A try/catch per command keeps one failure from ending the loop.
        scope.launch {
            for (cmd in queue) {
                try {
                    cmd()
                } catch (e: Exception) {
                    Log.e(TAG, "AUDIO ERROR: " + e.message)
                }
            }
        }
    }

    /**
     * Lets Java callers reach the singleton through a static method.
     */
    @JvmStatic
    fun Instance(): PrilavelAudioManager {
        return this
    }

    /**
     * Stores the native handles, then wires EventBus, the SCO receiver, ringtones, the ringer-mode
     * receiver and the device callback. It also starts observing sessions. The device callback
     * sets devList, which most AudioDevicesManager methods need.
     */
    private fun Register(audioDeviceCallback: AudioDevicesList, audioManagerObject: ObjectLock, deviceManagerObject: ObjectLock) {
        cppAudioManager = audioManagerObject
        cppDeviceManager = deviceManagerObject

        // EventBus rejects registering the same subscriber twice, hence the check.
        if( !EventBus.getDefault().isRegistered(this) ) {
            EventBus.getDefault().register(this)
        }

        // state 2: SCO still connecting, wait for the final state
        stateReceiverSCO = SCOStateReceiver { scoState, pair, cause ->
            if (pair != null && scoState != 2) {
                // When SCO reaches a final state for a pending pair, applyAudioPair is queued
                // again with that pair, continuing the handshake that applyAudioPair left waiting.
                execute { applyAudioPair(pair, cause.ordinal) }
            }
        }

        stateReceiverSCO?.Register()

        // Prepares the ringtone manager and its signals before any ringing request can arrive.
        RingtonManager.apply {
            init()
            reserveSignals()
        }

        // The callback only caches the mode. defineIfSilentModeSetting reads this cache.
        audioBcastReceiver = AudioBroadcastReceiver().apply {
            register {
                ringerMode = it
            }
        }

        // Sets devList and adds the devices already connected, which leads to the first pair list.
        deviceManager.registerAudioDeviceCallback(audioDeviceCallback)

        // Each call launches a new collector on scope.
        sessionManagerObserve()
    }

    /**
     * Undoes Register. The SCO receiver, the ringtone file and the device callback are detached,
     * and the device list is emptied.
     */
    private fun Unregister() {
        stateReceiverSCO?.Unregister()
        // Unqualified calls in this apply block resolve against RingtonManager first. That is why
        // the EventBus call names this@PrilavelAudioManager explicitly.
        RingtonManager.apply {
            StoreAudioFile(-1, null)
            deviceManager.unregisterAudioDeviceCallback()
            EventBus.getDefault().unregister(this@PrilavelAudioManager)
            unregister()
        }

        audioBcastReceiver?.unregister()
        audioBcastReceiver = null
    }

    /**
     * Queued so it runs after any pending commands. clearActiveAudioPair still does nothing while
     * a session is active or a ring is playing.
     */
    private fun allSoundsStopped() {
        execute {
            clearActiveAudioPair()
        }
    }

    /**
     * This is the fixed SYSTEM_DEFAULT pair built in AudioDevicesManager, not one of the detected
     * pairs.
     */
    fun GetDefaultAudioPair(): AudioDevicePair {
        return deviceManager.getNotificationPair()
    }

    //region Event Subscribers
    @Subscribe
    fun onEventCmdSetAudioDeviceState(stateEvent: EventCmdSetAudioDeviceState) {
        // The input flag picks which side is muted. The other side keeps the value it has when the
        // queued command runs.
        if( stateEvent.input ) {
            muteRecorder(stateEvent.mute, stateEvent.cause)
        }  else {
            mutePlayer(stateEvent.mute, stateEvent.cause)
        }
    }

    @Subscribe
    fun onEventMainThread(deviceEvent: EventCmdChangeAudioDevice) {
        // Device ids arrive as strings. A non-numeric id is logged and leaves both caches
        // unchanged.
        try {
            val parsedInt = deviceEvent.id.toInt()
            if( deviceEvent.input )  {
                lastInputCache = parsedInt
            } else  {
                lastOutputCache = parsedInt
            }

            // A pair is applied only when some known pair matches both cached ids. For example,
            // after input id 5 arrives with the output cache still 0, nothing happens unless a
            // pair has output id 0.
            deviceManager.findDevicePair(lastInputCache, lastOutputCache)?.let {
                setAudioPair(it, deviceEvent.cause)
            }
        } catch (e: NumberFormatException) {
            Log.e(TAG, "Wrong devId - " + deviceEvent.id)
        }
    }

    @Subscribe
    fun onEventAudioCallStateChanged(eventAudioCallStateChanged: EventAudioCallStateChanged) {
        // The cause is passed as an ordinal and turned back into DeviceChangingCause inside
        // setAudioCall.
        execute {
            setAudioCall(
                eventAudioCallStateChanged.isAudioCall,
                eventAudioCallStateChanged.ignoreVideoEnable,
                eventAudioCallStateChanged.cause.ordinal
            )
        }
    }

    /*
        Refresh the device list when the app returns to foreground
     */
    @Subscribe
    fun onEventAppStateChanged(eventAppStateChanged: EventAppStateChanged) {
        // The first state change is skipped, so the refresh runs only on real returns to the
        // foreground.
        if( eventAppStateChanged.AppForeground && !eventAppStateChanged.FirstStateChange ) {
            execute {
                refreshAudioDevices()
            }
        }
    }

    /*
        Switch to the earpiece while the proximity block is on, restore the previous pair afterwards
     */
    @Subscribe
    fun onEventMainThread(proximityBlockStateChange: EventProximityBlockStateChange) {
        // Queued so the swap cannot interleave with other pair changes.
        execute {
            when( proximityBlockStateChange.block ) {
                true -> {
                    // The pair is saved before requestPairByVariant. That call goes through
                    // setSelectedPair, which rejects a missing earpiece pair, so the saved pair
                    // may still be the active one.
                    pairBeforeProximitySwitch = deviceManager.getActivePairFlow().value
                    deviceManager.requestPairByVariant(DevicePairVariant.BUILTIN_MIC_AND_QUIET_SPEAKER, DeviceChangingCause.AUTO)
                }
                else -> {
                    // Restoring calls applyAudioPair directly. This bypasses setSelectedPair's
                    // checks and leaves the selected-pair flow as it was.
                    pairBeforeProximitySwitch?.let {
                        applyAudioPair(it, DeviceChangingCause.AUTO.ordinal)
                    }
                    pairBeforeProximitySwitch = null
                }
            }
        }
    }
    //endregion

    @JvmStatic
    fun getDevManager(): AudioDevicesManager {
        return deviceManager
    }

    /**
     * The collector runs on scope, outside the command queue. A non-null session starts the audio
     * session and null stops it, and both are no-ops when sessionState already matches.
     */
    private fun sessionManagerObserve() {
        scope.launch {
            SessionManager.getActiveSession().collect { session ->
                if (session != null) {
                    startAudioSession()
                } else {
                    stopAudioSession()
                }
            }
        }
    }

    //reset mute states, sync with native
    private suspend fun setDefaultAudio() {
        // setDefaultPair refreshes the pair list without auto-selection, then selects by priority.
        deviceManager.setDefaultPair()

        val isGroupSession = isGroupSession()
        // Group sessions take the microphone state from the saved preference. Peer-to-peer
        // sessions start unmuted. The speaker is unmuted in both cases, and isEvent is false, so
        // no sticky state event is posted here.
        val isMuteAudio = when(isGroupSession) {
            true -> PreferencesManager.getInstance().isTurnMicOff
            else -> false
        }

        updateMuteState(isMuteAudio, false, DeviceChangingCause.START, false)

        Log.i(TAG, "set default mic state: by ${if(isGroupSession) "preferences: $isMuteAudio" else "p2p: active"}")
    }

    /**
     * Resolves the session type in order: the active session's type, then the
     * SessionManager.isGroup flag when no invite is pending, then the invite for the inviting
     * peer.
     */
    private fun isGroupSession(): Boolean {
        val activeSession = SessionManager.getActiveSession().value

        // With an active session of known type, anything other than P2P counts as group.
        val sessionType = activeSession?.sessionType
        if (sessionType != null) {
            return sessionType != SessionType.P2P
        }
        // This SessionState is the session-manager type, not the audiocore one used for
        // sessionState above.
        val state = SessionManager.getSessionState().value
        if (state !is com.vc.model.session_manager.SessionState.Invited) {
            return SessionManager.isGroup
        }
        // An invitation whose invite record cannot be found falls back to SessionManager.isGroup.
        val invite = SessionManager.getInvite(state.peerID) ?: return SessionManager.isGroup
        return invite.sessionType != SessionType.P2P
    }

    // MiTV devices use the notification pair instead of SCO
    private fun miTVAdapt(audioDevicePair: AudioDevicePair?): AudioDevicePair? {
        // Only SCO pairs on such models are replaced. Other pairs, and null, pass through
        // unchanged.
        if( audioDevicePair?.isSCO == true && Build.MODEL.startsWith("MiTV") ) {
            return deviceManager.getNotificationPair()
        }
        return audioDevicePair
    }

    /**
     * The flag is stored even before Register, but native code is told only once cppAudioManager
     * is set.
     */
    fun recordPermissionGranted(isGranted: Boolean) {
        execute {
            permissionGranted = isGranted
            cppAudioManager?.let {
                it.Get().also {
                    recordPermission(isGranted, it)
                }
                it.Release()
            }
        }
    }

    /*
     * The names the older Java screens call.
     */
    fun RecordPermissionGranted(isGranted: Boolean) = recordPermissionGranted(isGranted)
    /**
     * These upper-case names delegate unchanged to the lower-case methods, so both keep the same
     * queueing behaviour.
     */
    fun MuteRecorder(microphoneMuted: Boolean, cause: DeviceChangingCause) = muteRecorder(microphoneMuted, cause)
    fun MutePlayerSwitch() = mutePlayerSwitch()
    @Suppress("DEPRECATION")
    fun BroadcastMuteState() = broadcastMuteState()
    fun StopRinging() = stopRinging()
    fun PlayVideoStartedSound() = playVideoStartedSound()
    fun GetAudioDevicePairs(): List<AudioDevicePair> = audioPairs.value
    /**
     * Checks every detected pair's output type, not only the active pair.
     */
    fun HasHeadset() = audioPairs.value.any { AudioDeviceConstants.isWired(it.GetOutputDevice().getType()) }

    /** Moves to the next audio device pair (the remote's audio key). */
    fun switchAudio() {
        // Steps to the next pair in list order and wraps around. With three pairs and the active
        // one at index 2, (2+1)%3 selects index 0.
        val pairs = audioPairs.value
        // If the active pair is not in the list, indexOf gives -1, and the first pair is chosen.
        if (pairs.size > 1) setAudioPair(pairs[(pairs.indexOf(activePair.value) + 1) % pairs.size], DeviceChangingCause.USER)
    }

    /** Takes in the ringtone the settings screen has just stored. */
    fun SaveSignal() = setupCallAndNotificationSounds(context)

    /** Whether the app may change the Do Not Disturb state, as the address book last read it. */
    var notificationPolicyAccess = false
    fun SetNotificationPoliciyAccess(isGranted: Boolean) {
        notificationPolicyAccess = isGranted
    }

    fun getAudioPairs(): StateFlow<List<AudioDevicePair>> {
        return audioPairs
    }

    fun getActivePair(): StateFlow<AudioDevicePair> {
        return activePair
    }

    /**
     * Each call wraps the flow in a new LiveData.
     */
    fun getActivePairLiveData(): LiveData<AudioDevicePair> {
        return deviceManager.getActivePairFlow().asLiveData()
    }

    fun getSelectedPair(): StateFlow<AudioDevicePair> {
        return selectedPair
    }

    fun getMuteMicrophone(): StateFlow<Boolean> {
        return muteMicrophone
    }

    fun getMuteDynamic(): StateFlow<Boolean> {
        return muteDynamic
    }

    // notification sounds are disabled by taking exclusive transient audio focus
    private fun changeNotificationSoundEnabled(isEnable: Boolean) {
        // The EventEnableNotificationSounds event is posted in both directions, before focus is
        // touched.
        EventBus.getDefault().post(EventEnableNotificationSounds(isEnable))
        val filter = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
        val audioFocusRequest = AudioFocusRequest.Builder(filter)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        // Focus is requested when disabling; enabling abandons the request held since then.
        if( !isEnable ) {
            // A second disable without an enable between them replaces the stored request.
            notificationFocusRequest = audioFocusRequest
            systemAudioManager.requestAudioFocus(audioFocusRequest)
        } else {
            // Enabling when no request is held only posts the event.
            notificationFocusRequest?.let { systemAudioManager.abandonAudioFocusRequest(it) }
            notificationFocusRequest = null
        }
    }

    /**
     * Reads the ringtone and vibration choices, stored as numeric strings with "0" as the default.
     */
    fun setupCallAndNotificationSounds(context: Context) {
        /*
         * Load ringtone and vibration preferences into RingtoneStorage,
         * indices above 1 need the default sounds provided
         */
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val callToneRingtoneString = settings.getString(
            context.getString(R.string.pr_list_ringtone_key),
            "0"
        )!!
        // toInt throws NumberFormatException for a stored value that is not numeric.
        val callToneIndex = callToneRingtoneString.toInt()
        val vibrationMode = settings.getString(
            context.getString(R.string.pr_list_vibration_mode_key_),
            "0"
        )!!

        val vibrationModeNotification = settings.getString(
            context.getString(R.string.pr_list_vibration_mode_key_notification),
            "0"
        )!!

        RingtoneStorage.getInstance().vibrationMode = vibrationMode.toInt()
        RingtoneStorage.getInstance().ringtoneType = callToneIndex
        RingtoneStorage.getInstance().notificationVibrationMode = vibrationModeNotification.toInt()

        val notificationIndexString = settings.getString(
            context.getString(R.string.pr_list_notification_sound_key),
            "0"
        )!!

        val notificationIndex = notificationIndexString.toInt()
        RingtoneStorage.getInstance().notificationSound = notificationIndex

        // For example, a call tone "3" with notification "0" provides only the default melodies,
        // while "1" for both provides nothing.
        if (callToneIndex > 1
            || notificationIndex > 1
        ) {
            if (callToneIndex > 1) {
                AppRingtoneProvider.getInstance().provideDefaultMelodies()
            }
            if (notificationIndex > 1) {
                AppRingtoneProvider.getInstance().provideDefaultNotificationSounds()
            }
        }
    }

    /**
     * Reads the active pair's output device as it is at call time. The empty default pair is
     * checked the same way.
     */
    fun isCurrentPlayerEmbedded(): Boolean {
        deviceManager.getActivePairFlow().value.GetOutputDevice().let {
            return it.isEmbedded()
        }
    }

    fun hasInputDevices(): Boolean {
        return deviceManager.hasInputDevices()
    }

    fun hasOutputDevices(): Boolean {
        return deviceManager.hasOutputDevices()
    }

    /**
     * Outcomes by case. A null cause selects the given pair with AUTO. AUTO with needDelayed also
     * falls through to selection. A non-AUTO cause with needDelayed only sets the cache. Any
     * non-null cause without needDelayed schedules the one-second Bluetooth check.
     */
    private suspend fun reconnectSCOAfterChanged(audioDevicePair: AudioDevicePair?, deviceChangingCause: DeviceChangingCause?, needDelayed: Boolean) {
        // Stored before the checks, so every branch leaves the cache equal to needDelayed.
        scoReconnectCache = needDelayed
        if( deviceChangingCause != null && ( deviceChangingCause != DeviceChangingCause.AUTO || !needDelayed ) ) {
            if( needDelayed ) {
                return
            }
            // The Bluetooth pair is looked up now, not when the delayed check fires. If none
            // exists, null is passed later, and onAudioPairSelected returns on null.
            val btAudioPair = deviceManager.getFirstAudioPair(DevicePairVariant.BT_MIC_AND_SPEAKER)
            // Runs on VCEngine's handler, outside the command queue. setAudioPair then queues the
            // actual change.
            VCEngine.getHandler().postDelayed({
                // keep a working pair that is already playing, otherwise reselect the Bluetooth pair
                if( isAudioPlaying() && deviceManager.getActivePairFlow().value.IsOk() ) {
                    return@postDelayed
                }
                setAudioPair(btAudioPair, DeviceChangingCause.USER)
            }, 1000)
            return
        }
        // Reached with a null pair when the cause is null. setSelectedPair rejects null with a
        // warning.
        deviceManager.setSelectedPair(audioDevicePair, DeviceChangingCause.AUTO)
    }

    /**
     * Each call launches its own sender, so execute never blocks the caller. A queued command may
     * call execute again without waiting on itself.
     */
    private fun execute(cmd: suspend () -> Unit) {
        scope.launch {
            // The channel has no buffer, so this send suspends until the loop in init takes the
            // command.
            queue.send(cmd)
        }
    }

    //audio session active or ringing
    private fun isAudioPlaying(): Boolean {
        // True during a live session or while RingtonManager reports ringing. Auto-selection in
        // updateDevicePairs and clearActiveAudioPair depend on it.
        return sessionState.value == SessionState.ACTIVE || RingtonManager.getRinging()
    }

    /**
     * With no active session, the direction is taken as incoming. An active session with no
     * direction counts as outgoing.
     */
    private fun isInputDirection(): Boolean {
        val activeSession = SessionManager.getActiveSession().value
        val direction = if (activeSession != null) {
            activeSession.direction ?: SessionDirection.OutComing
        } else {
            SessionDirection.Incoming
        }
        return direction == SessionDirection.Incoming
    }

    /**
     * Prefers the active session's device policy. Otherwise it uses the first pending invite, and
     * returns false when there is neither.
     */
    private fun isAudioSession(): Boolean {
        val activeSession = SessionManager.getActiveSession().value

        if (null != activeSession && activeSession.devicePolicyType != null) {
            return activeSession.devicePolicyType == DevicePolicy.Audio
        } else {
            val invite = SessionManager.getInviteList().value.firstOrNull()

            if (null == invite) {
                return false
            }

            return invite.devicePolicy == DevicePolicy.Audio
        }
    }

    /**
     * The isAudioCall argument only decides whether to act. The device switch itself depends on
     * the current session policy.
     */
    private suspend fun setAudioCall(isAudioCall: Boolean, preserveActiveDevice: Boolean, cause: Int) {

        val deviceChangingCause = DeviceChangingCause.FromInt(cause)
        // Acts when the requested call type differs from the session's policy, or when the cause
        // is START.
        if (isAudioCall != isAudioSession() || deviceChangingCause == DeviceChangingCause.START) {
            // For example, an audio session whose selected pair is the loud speaker moves to the
            // earpiece pair, unless the caller asked to keep the active device.
            if (!preserveActiveDevice && isAudioSession() && deviceManager.getSelectedPairFlow().value.GetVariant() == DevicePairVariant.BUILTIN_MIC_AND_LOUD_SPEAKER) {
                deviceManager.requestPairByVariant(DevicePairVariant.BUILTIN_MIC_AND_QUIET_SPEAKER, deviceChangingCause)
            }
        }
    }

    /**
     * Updates the mute flows first, then tells native code. It sends "enabled" states, so each
     * mute flag is inverted.
     */
    private suspend fun updateMuteState(
        isMicrophoneMute: Boolean,
        isDynamicMute: Boolean,
        cause: DeviceChangingCause,
        isEvent: Boolean
    ) {
        deviceManager.let {
            it.setDynamicMute(isDynamicMute)
            it.setMicrophoneMute(isMicrophoneMute)
        }

        // Output is sent before input.
        SendStatesToJniHelper.sendAudioOutputEnabledState(!isDynamicMute, cause)
        SendStatesToJniHelper.sendAudioInputEnabledState(!isMicrophoneMute, cause)

        // Only user- and event-driven changes post the sticky state. setDefaultAudio passes false.
        if (isEvent) {
            sendEventAudioDeviceState()
        }
    }

    /**
     * Moves toward nextPair in steps. When SCO must disconnect or connect first, it returns early,
     * and the SCO receiver callback queues this method again.
     */
    private suspend fun applyAudioPair(nextPair: AudioDevicePair?, cause: Int) {
        // On MiTV models, an SCO target is replaced by the notification pair before any
        // comparison.
        val fixedAudioPair = miTVAdapt(nextPair)
        val deviceChangingCause = DeviceChangingCause.FromInt(cause)

        deviceManager.let {
            val curPair = it.getActivePairFlow().value

            // Re-applying the current pair is skipped only when it is SCO and still connected. Any
            // other repeat goes through again.
            if( fixedAudioPair == curPair && fixedAudioPair?.IsSCOAndConnected() == true ) {
                return
            }

            // Native code is detached from the pair first. The boolean tells it whether a session
            // is active.
            if( curPair.isSCO ) {
                JniMethods().ApplyConferenceAudioPair(null, sessionState.value == SessionState.ACTIVE)

                //stop sco, wait broadcast before connect new sco
                stateReceiverSCO?.let {
                    // A false result means the disconnect broadcast is still pending, so the new
                    // pair is not applied yet.
                    if( !it.StopSco(systemAudioManager, fixedAudioPair, deviceChangingCause) ) {
                        AppLogger.i(TAG, "Waiting disconnection for audio pair $curPair")
                        return
                    }
                }
            }

            fixedAudioPair?.let {
                // A true result from StartSco means the connection is pending. The pair becomes
                // active only after the receiver's callback queues this method again.
                if(fixedAudioPair.isSCO) {
                    stateReceiverSCO?.let {
                        if( it.StartSco(systemAudioManager, fixedAudioPair, deviceChangingCause) ) {
                            AppLogger.i(TAG, "Waiting connection for sco audio pair $fixedAudioPair")
                            return
                        }
                    }
                } else {
                    // A non-SCO target clears the SCO receiver's state.
                    stateReceiverSCO?.Clear()
                }
                // A null target after an SCO stop leaves the active pair unchanged.
                deviceManager.setActivePair(fixedAudioPair, deviceChangingCause)
            }
        }
    }

    /**
     * Called from setActivePair after the flow already holds the new pair, so it runs inside
     * whatever queued command made the change.
     */
    private fun onActivePairChanged(activePair: AudioDevicePair?, previousPair: AudioDevicePair?, cause: DeviceChangingCause) {
        AppLogger.i(TAG, "Audio pair changed $activePair")
        // The cause is rebuilt from its own ordinal, which gives back the same value.
        val changingCause = DeviceChangingCause.FromInt(cause.ordinal)
        cppAudioManager?.let {
            it.Get().also {
                applySoundPair(activePair, it)
            }
            it.Release()
        }
        // applySoundPair above receives null pairs too. The conference, JNI and event steps below
        // need a non-null pair.
        if (activePair != null) {
            JniMethods().ApplyConferenceAudioPair(activePair, sessionState.value == SessionState.ACTIVE)
            SendStatesToJniHelper.sendCurrentAudioInputChanged(activePair.GetInputDevice(), changingCause)
            SendStatesToJniHelper.sendCurrentAudioOutputChanged(activePair.GetOutputDevice(), changingCause)
            // Listeners receive the previous pair marked false, then the new pair marked true.
            AsyncEvent.Post(EventAudioPairChanged(previousPair, false))
            AsyncEvent.Post(EventAudioPairChanged(activePair, true))
        }
    }

    /**
     * Reached directly from setSelectedPair, which has already emitted the selected pair, and from
     * setAudioPair's queued command, which leaves the selected-pair flow untouched.
     */
    private suspend fun onAudioPairSelected(audioPair: AudioDevicePair?, cause: Int) {
        var newCause = cause
        // A pending Bluetooth reconnect is handled before the null check, so even a null selection
        // schedules the delayed check.
        if (scoReconnectCache) {
            reconnectSCOAfterChanged(null, DeviceChangingCause.USER, false)
        }
        if(audioPair == null) {
            return
        }
        // The sticky event is posted before the pair is applied, so listeners may see the
        // selection while SCO is still connecting.
        EventBus.getDefault().postSticky(EventAudioPairSelected(audioPair))
        applyAudioPair(audioPair, newCause)
    }

    /**
     * Handles an Oboe stream error for a pair. The pair records the error, the device list is
     * rescanned, and the native pair is restarted only on a disconnect.
     */
    private fun onOboeDeviceError(isInput: Boolean, error: Int, audioPair: AudioDevicePair?) {
        if (audioPair == null) {
            AppLogger.e(TAG, "SCO error without AudioPair specified!")
            return
        }
        // The raw error code is mapped to Oboe.Result before the pair records it.
        val result = Oboe.Result.FromInt(error)
        audioPair.OnError(isInput, result)
        deviceManager.checkConnectedDevices()
        // A pair that the rescan no longer lists is not restarted.
        if (deviceManager.hasAudioDevicePair(audioPair) && result == Oboe.Result.ErrorDisconnected) {
            JniMethods().RestartCurrentPair()
        }
    }

    /**
     * Posts one sticky snapshot of the speaker mute, microphone mute and selected pair. Without
     * record permission the microphone is reported muted even if its flow is false.
     */
    private fun sendEventAudioDeviceState() {
        AsyncEvent.PostSticky(EventAudioDeviceState(deviceManager.getMuteDynamicFlow().value,
            deviceManager.getMuteMicrophoneFlow().value || !permissionGranted,
            deviceManager.getSelectedPairFlow().value), false)
    }

    /**
     * Drops devices the system no longer reports and rebuilds pairs. Auto-selection applies if a
     * call or ring is active.
     */
    private suspend fun refreshAudioDevices() {
        deviceManager.checkDisconnectedDevices()
    }

    /*
        Replaces the connecting sound with the waiting tone
     */
    private fun changeWaitToRinging() {
        // The connecting sound is stopped whenever the native handle exists.
        cppAudioManager?.let {
            it.Get().also {
                stopSound( R.raw.connecting,it)
            }
            it.Release()
        }

        SessionManager.let {
            // The waiting tone plays only for peer-to-peer, non-SDK calls that are not yet active.
            // It loops, with vibration following SessionManager.isIncoming.
            if( !it.isGroup && !VCEngine.getConfig().isSDK && !it.isActive() ) {
                cppAudioManager?.let {
                    it.Get().also {
                        updateRinging(R.raw.wait, SessionManager.isIncoming, true, it)
                    }
                    it.Release()
                }
            }
        }
    }

    /**
     * Queued so it follows any pending device or session change.
     */
    fun playVideoStartedSound() {
        execute {
            cppAudioManager?.let {
                it.Get().also {
                    // Played once, without looping, and not as call audio.
                    playSound(
                        WAVFiles.VIDEO_CALL_START.resId,
                        false,
                        false,
                        it
                    )
                }
                it.Release()
            }
        }
    }

    /*
        Starts audio notification
     */
    fun startRinging(isIncoming: Boolean) {
        // Queued so the ring starts after pending device or session commands.
        execute {
            isIncomingCall = isIncoming
            // Only incoming calls vibrate, and prepareRinging skips vibration in silent mode.
            if (isIncoming) {
                prepareRinging()
            }
            cppAudioManager?.let {
                it.Get().also {
                    // The preparing tone does not loop. Its vibration flag follows isIncoming.
                    updateRinging(R.raw.preparing, isIncoming, false,it)
                }
                it.Release()
            }
        }
    }

    /*
        Releases the active pair when nothing is playing
     */
    private suspend fun clearActiveAudioPair() {
        // stopAudioSession sets INACTIVE before calling this, so there only an ongoing ring keeps
        // the pair.
        if( isAudioPlaying() ) {
            return
        }

        deviceManager.let {
            val activeAudioPair = it.getActivePairFlow().value
            // SCO is stopped with a null target, so no new pair is waiting afterwards. Other pairs
            // release the system communication device instead.
            if (activeAudioPair.isSCO) {
                stateReceiverSCO?.StopSco(systemAudioManager, null, DeviceChangingCause.AUTO)
            } else {
                activeAudioPair.clearCommunicationDevice(systemAudioManager)
            }
            // Native code is detached with the session flag false before the flows are reset.
            JniMethods().ApplyConferenceAudioPair(null, false)
            // This resets the flows directly, so onActivePairChanged does not run and no
            // pair-change events are posted.
            it.clearActivePair()
            it.clearSelectedPair()
        }
    }

    /*
        Stops audio notification
     */
    fun stopRinging() {
        // Native ringing is stopped first, with sound id 0, then the ringtone manager's.
        execute {
            AppLogger.e(TAG,"-----*** stop native ringing ***-----")
            cppAudioManager?.let {
                it.Get().also {
                    updateRinging(0, false, false,it)
                }
                it.Release()
            }
            AppLogger.e(TAG,"-----*** stop java ringing ***-----")
            RingtonManager.stopRinging()
        }
    }

    /**
     * Uses the mode cached from the broadcast receiver, so it stays at the default until a
     * broadcast arrives. prepareRinging reads the system directly instead.
     */
    fun defineIfSilentModeSetting(): Boolean {
        return ringerMode == AudioManager.RINGER_MODE_SILENT
    }

    private fun prepareRinging() {
        // Vibrate and normal ringer modes both allow vibration here.
        if (systemAudioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
            VibrationHelper.vibrateIncoming()
        }
    }

    /**
     * Runs from the session collector and from restartAudioSession. A second start while ACTIVE
     * does nothing.
     */
    private suspend fun startAudioSession() {
        if (sessionState.value == SessionState.ACTIVE) {
            Log.i(TAG, "Skip start audio session: already ACTIVE")
            return
        }
        Log.i(TAG, "Start audio session")

        // Marked ACTIVE before the defaults are applied, so isAudioPlaying is already true while
        // the default pair is chosen.
        sessionState.value = SessionState.ACTIVE

        // The default pair and mute state are set before native audio starts, so the device starts
        // on that pair.
        setDefaultAudio()

        // The record permission decides whether native capture may start.
        JniMethods().StartStopAudioDevice(true, true, permissionGranted)
        AudioFocusControl.request()
        changeNotificationSoundEnabled(false)
        // The sticky event carries the direction and whether the session is audio-only.
        EventBus.getDefault().postSticky(EventForceCallServices(isInputDirection(), isAudioSession()))
    }

    /**
     * Mirrors startAudioSession in reverse. A stop while not ACTIVE does nothing.
     */
    private suspend fun stopAudioSession() {

        if (sessionState.value != SessionState.ACTIVE) {
            Log.i(TAG, "Skip stop audio session: already INACTIVE")
            return
        }

        Log.i(TAG, "Stop audio session")

        // Set before clearActiveAudioPair, whose guard would otherwise keep the pair.
        sessionState.value = SessionState.INACTIVE

        // Native audio stops before the pair is released.
        JniMethods().StartStopAudioDevice(false, true, true)

        clearActiveAudioPair()

        AudioFocusControl.release()

        VCEngine.getManagers().getAppLogic().getJniManager().AudioSessionDone()
        // Notification sounds come back last, after focus is released and the JNI manager is told
        // the session is done.
        changeNotificationSoundEnabled(true)
    }

    /**
     * Reads the mute value when the queued command runs, then queues mutePlayer with the inverse.
     * The flag therefore changes in a second queued command.
     */
    fun mutePlayerSwitch() {
        execute {
            deviceManager.let {
                // The current value is read from the flow at this point, not when the toggle was
                // requested.
                mutePlayer(!it.getMuteDynamicFlow().value, DeviceChangingCause.USER)
            }
        }
    }

    fun muteRecorderSwitch() {
        execute {
            deviceManager.let {
                muteRecorder(!it.getMuteMicrophoneFlow().value, DeviceChangingCause.USER)
            }
        }
    }

    /**
     * The microphone keeps whatever value its flow holds when this command runs.
     */
    fun mutePlayer(dynamicMuted: Boolean, cause: DeviceChangingCause) {
        execute {
            updateMuteState(deviceManager.getMuteMicrophoneFlow().value, dynamicMuted, cause,
                true)
        }
    }

    /**
     * The speaker keeps whatever value its flow holds when this command runs.
     */
    fun muteRecorder(microphoneMuted: Boolean, cause: DeviceChangingCause) {
        execute {
            updateMuteState(microphoneMuted, deviceManager.getMuteDynamicFlow().value, cause, true)
        }
    }

    /**
     * Re-posts the current mute and pair snapshot through the queue.
     */
    @Deprecated("")
    fun broadcastMuteState() {
        execute {
            sendEventAudioDeviceState()
        }
    }

    /**
     * Skips setSelectedPair's null, repeat and IsOk checks. Only onAudioPairSelected's null check
     * and applyAudioPair's own checks apply.
     */
    fun setAudioPair(audioPair: AudioDevicePair?, cause: DeviceChangingCause) {
        execute {
            onAudioPairSelected(audioPair, cause.ordinal)
        }
    }

    /**
     * Both steps run in one queued command. If no session was active, the stop is skipped and only
     * the start runs.
     */
    fun restartAudioSession() {
        execute {
            stopAudioSession()
            startAudioSession()
        }
    }

    /**
     * When no pair of the variant exists, null reaches setSelectedPair, which rejects it with a
     * warning.
     */
    fun trySetPairByType(devicePairVariant: DevicePairVariant?) {
        execute {
            deviceManager.requestPairByVariant(devicePairVariant, DeviceChangingCause.USER)
        }
    }

    /**
     * The external functions below are implemented by the native library. Each nativePointer comes
     * from cppAudioManager.Get().
     */
    private external fun playSound(soundID: Int, hasLoop: Boolean, isCall: Boolean, nativePointer: Long)

    private external fun stopSound(soundID: Int, nativePointer: Long)

    /**
     * Receives the whole pair list each time updateDevicePairs sees additions or removals.
     */
    private external fun updateDeviceManagerForAudioDevices(audioPairs: Any?)

    private external fun recordPermission(permissionAllowed: Boolean, nativePointer: Long)

    private external fun applySoundPair(audioPair: AudioDevicePair?, nativePointer: Long)

    /**
     * Callers pass a sound resource id, or 0 to stop the ring.
     */
    private external fun updateRinging(
        incomingCallRing: Int,
        hasVibration: Boolean,
        hasLoop: Boolean,
        nativePointer: Long
    )

    private external fun resetRendererDevice(isCall: Boolean, nativePointer: Long)

    /**
     * Keeps the detected devices in devList and builds every valid input/output pair from them.
     * Mutable flows stay private and are exposed read-only through the getters.
     */
    class AudioDevicesManager(systemAudioManager: AudioManager) {
        // Empty until the first device scan. updateDevicePairs uses that emptiness to treat the
        // first fill differently.
        private val _devicePairsFlow = MutableStateFlow<List<AudioDevicePair>>(ArrayList())
        // A default AudioDevicePair stands for "no pair". The clear methods reset both flows to
        // it.
        private val _activePairFlow: MutableStateFlow<AudioDevicePair> = MutableStateFlow(
            AudioDevicePair()
        )
        private val _selectedPairFlow: MutableStateFlow<AudioDevicePair> = MutableStateFlow(
            AudioDevicePair()
        )
        private val _muteMicrophoneFlow = MutableStateFlow(false)
        private val _muteDynamicFlow = MutableStateFlow(false)

        private val devicePairsFlow: StateFlow<List<AudioDevicePair>> = _devicePairsFlow.asStateFlow()
        private val activePairFlow: StateFlow<AudioDevicePair> = _activePairFlow.asStateFlow()
        private val selectedPairFlow: StateFlow<AudioDevicePair> = _selectedPairFlow.asStateFlow()
        private val muteMicrophoneFlow: StateFlow<Boolean> = _muteMicrophoneFlow.asStateFlow()
        private val muteDynamicFlow: StateFlow<Boolean> = _muteDynamicFlow.asStateFlow()

        // Replaceable through setSystemAudioManager. Device queries use whichever manager is set
        // at the time.
        private var systemAudioManager: AudioManager = systemAudioManager
        // Set only by registerAudioDeviceCallback. Reading it earlier throws
        // UninitializedPropertyAccessException.
        private lateinit var devList: AudioDevicesList
        // Updated in setActivePair. It becomes the fallback when the active pair disappears.
        private var previousPair: AudioDevicePair = AudioDevicePair()

        // Stores the list before registering, because callbacks and the scan below write into it.
        fun registerAudioDeviceCallback(audioDeviceCallback: AudioDevicesList) {
            devList = audioDeviceCallback
            // A null handler makes the system deliver callbacks on the main looper.
            systemAudioManager.registerAudioDeviceCallback(devListChangeListener, null)
            checkConnectedDevices()
        }

        // Empties the device list but leaves the pair flows as they were.
        fun unregisterAudioDeviceCallback() {
            systemAudioManager.unregisterAudioDeviceCallback(devListChangeListener)
            devList.removeAllDevices()
        }

        // Both callbacks move the work into the command queue, so list changes are ordered with
        // pair selection.
        private val devListChangeListener: AudioDeviceCallback = object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>?) {
                addedDevices?.let {
                    if( it.isNotEmpty() ) {
                        // The array is copied to a list before the command runs later.
                        execute { addNewDeviceList(it.toList()) }
                    }
                }
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>?) {
                removedDevices?.let {
                    if( it.isNotEmpty() ) {
                        execute { deleteOldDevices(it.toList()) }
                    }
                }
            }
        }

        // The fixed system-default pair, with an input descriptor of unknown type and an output
        // descriptor of unknown type. Each descriptor's opposite side is marked nonexistent.
        private val notificationPair: AudioDevicePair =
            AudioDevicePair(
                DevicePairVariant.SYSTEM_DEFAULT, AudioDeviceDescriptor(
                    AudioInDeviceType.TYPE_UNKNOWN,
                    AudioOutDeviceType.NONEXISTENT
                ), AudioDeviceDescriptor(
                    AudioInDeviceType.NONEXISTENT,
                    AudioOutDeviceType.TYPE_UNKNOWN
                )
            )

        /*
            AudioDeviceCallback impl on add/remove
         */
        private suspend fun addNewDeviceDescriptorList(newList: List<AudioDeviceDescriptor>) {
            // An empty batch skips the list update and the pair rebuild.
            if( newList.isEmpty() ) {
                return
            }

            // From Android 12, descriptors whose system device is in the available communication
            // device list are flagged as communication devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                systemAudioManager.availableCommunicationDevices.run {
                    newList.forEach { descriptor ->
                        forEach {
                            if (it == descriptor.params.sysParams) {
                                descriptor.SetCommunicationDevice(true)
                            }
                        }
                    }
                }
            }

            devList.addDevices(newList.toMutableList())
            updateDevicePairs()
        }

        // Converts system devices into descriptors. In Android TV mode, built-in output devices
        // are skipped, so the built-in microphone stays but the built-in speaker is dropped.
        private suspend fun addNewDeviceList(newList: List<AudioDeviceInfo>) {
            val newDeviceList = mutableListOf<AudioDeviceDescriptor>()
            newList.forEach {
                // Outside TV mode every device is kept.
                if (ConfigurationHelper.isAndroidTvMode()) {
                    if (!it.isSource && AudioDeviceConstants.isEmbedded(it.type)) {
                        return@forEach
                    } else {
                        newDeviceList.add(AudioDeviceDescriptor(it))
                    }
                } else {
                    newDeviceList.add(AudioDeviceDescriptor(it))
                }
            }
            addNewDeviceDescriptorList(newDeviceList)
        }

        // Descriptors are built fresh from the removed system devices. devList then matches them
        // against its entries.
        private suspend fun deleteOldDevices(oldList: List<AudioDeviceInfo>) {
            val devicesToDelete = mutableListOf<AudioDeviceDescriptor>()
            oldList.forEach {
                devicesToDelete.add(AudioDeviceDescriptor(it))
            }

            // Pairs are rebuilt after removal, which can clear the active or selected pair.
            devList.removeDevices(devicesToDelete)
            updateDevicePairs()
        }

        // Matches by the system device id, which checkConnectedDevices uses to skip devices that
        // are already known.
        private fun getDeviceBySysId(sysDevice: AudioDeviceInfo): AudioDeviceDescriptor? {
            return devList.getDeviceBySysId(sysDevice.id)
        }

        // True as soon as one device in that direction supports stereo.
        private fun hasStereo(direction: Oboe.Direction): Boolean {
            devList.getDevicesByDirection(direction).forEach { descriptor ->
                if (descriptor.params.supportStereo) {
                    return true
                }
            }

            return false
        }

        fun hasStereoInput(): Boolean {
            return hasStereo(Oboe.Direction.Input)
        }

        fun hasStereoOutput(): Boolean {
            return hasStereo(Oboe.Direction.Output)
        }

        // Returns the highest sample rate among the devices, or 0 for an empty list. Rates 16000
        // and 48000 give 48000.
        private fun getMaxFrequency(devices: List<AudioDeviceDescriptor>): Int {
            var maxFrequency = 0
            for (deviceDescriptor in devices) {
                val frequency = deviceDescriptor.params.sampleRate
                if (frequency > maxFrequency) {
                    maxFrequency = frequency
                }
            }
            return maxFrequency
        }

        fun getMaxInputFrequency(): Int {
            return getMaxFrequency(devList.getDevicesByDirection(Oboe.Direction.Input))
        }

        fun getMaxOutputFrequency(): Int {
            return getMaxFrequency(devList.getDevicesByDirection(Oboe.Direction.Output))
        }

        // Returns the first pair whose input and output ids both match, or null.
        fun findDevicePair(inputDevId: Int, outputDevId: Int): AudioDevicePair? {
            devicePairsFlow.value.forEach {
                if (it.GetInputDevice().id == inputDevId && it.GetOutputDevice().id == outputDevId) {
                    return it
                }
            }
            return null
        }

        /*
            Builds every input/output combination available for each known pair variant
         */
        private val availablePairs: ArrayList<AudioDevicePair>
            get() {
                // Rebuilt on every read, so each access gives a new list computed from devList.
                var deviceList: List<AudioDeviceDescriptor>
                var outputDeviceList: List<AudioDeviceDescriptor>
                val audioPairs = ArrayList<AudioDevicePair>()
                // Walks every variant whose ordinal is below UNKNOWN.
                for (i in 0 until DevicePairVariant.UNKNOWN.ordinal) {
                    val variant = DevicePairVariant.FromInt(i)
                    // On these devices no pair is built for quiet-speaker variants.
                    if (DeviceInfo.isMinrray()) {
                        if (variant.OUTPUT_DEVICE == AudioOutDeviceType.QUIET_SPEAKER) {
                            continue
                        }
                    }
                    deviceList = devList.getInputDevice(variant.INPUT_DEVICE)
                    outputDeviceList = devList.getOutputDevice(variant.OUTPUT_DEVICE)
                    //remove internal mic duplicate, use first
                    if ((variant.INPUT_DEVICE == AudioInDeviceType.TYPE_BUILTIN_MIC)
                        && (deviceList.size > 1)
                    ) {
                        // Several built-in microphones would multiply pairs, so only the first is
                        // kept.
                        deviceList = arrayListOf(deviceList[0])
                    }

                    deviceList.forEach {
                        val inDevice: AudioDeviceDescriptor = it
                        outputDeviceList.forEach {
                            val outDevice: AudioDeviceDescriptor = it
                            // Pairs every input with every output of the variant. Two headset
                            // inputs and one output give two pairs.
                            if (inDevice.isInput() && outDevice.isOutput()) {
                                audioPairs.add(AudioDevicePair(variant, inDevice, outDevice))
                            }
                        }
                    }
                }

                return audioPairs
            }

        // Replaces the pair list with a fresh build. It records additions and removals, informs
        // native code and listeners, and may pick a pair when a call or ring is active. Returns
        // true when the list changed.
        private suspend fun updateDevicePairs(applyAutoSelect: Boolean = true): Boolean {
            var deviceChanged = false
            var autoDevice: AudioDevicePair? = null
            val audioPairs = availablePairs
            val added: MutableList<AudioDevicePair> = ArrayList()
            val removed: MutableList<AudioDevicePair> = ArrayList()
            // On the first fill, a new pair is a candidate by variant. Later, it must outrank the
            // active pair.
            val isFirstAdd = devicePairsFlow.value.isEmpty()
            audioPairs.forEach {
                if (!devicePairsFlow.value.contains(it)) {
                    if (isFirstAdd) {
                        // Among candidates, the lowest priorityRank wins. A headset (rank 0) beats
                        // Bluetooth (rank 2).
                        if (autoSwitchToFirstPair(it)) {
                            if (autoDevice == null || priorityRank(it) < priorityRank(autoDevice)) {
                                autoDevice = it
                            }
                        }
                    } else {
                        // For example, with Bluetooth active (rank 2), a newly plugged headset
                        // (rank 0) becomes the candidate.
                        if (autoSwitchToNewPair(it)) {
                            if (autoDevice == null || priorityRank(it) < priorityRank(autoDevice)) {
                                autoDevice = it
                            }
                        }
                    }

                    added.add(it)
                }
            }
            // Removals are checked after additions, so losing the active pair overrides any
            // candidate found above.
            devicePairsFlow.value.forEach {
                if (!audioPairs.contains(it)) {
                    // The active pair is cleared without onActivePairChanged, and the pair active
                    // before it becomes the choice to restore.
                    if (activePairFlow.value == it) {
                        clearActivePair()
                        autoDevice = previousPair
                    }
                    if (selectedPairFlow.value == it) {
                        _selectedPairFlow.emit(AudioDevicePair())
                    }
                    removed.add(it)
                }
            }
            // The new list is published before native code and listeners are told. Both therefore
            // read the updated flow value.
            _devicePairsFlow.emit(audioPairs)
            // Pairs are compared with equals, so a rebuilt pair equal to an old one is neither
            // added nor removed.
            if (!added.isEmpty() || !removed.isEmpty()) {
                updateDeviceManagerForAudioDevices(devicePairsFlow.value)
                EventBus.getDefault().postSticky(EventAudioDeviceListChanged(devicePairsFlow.value, added, removed))
                deviceChanged = true
            }
            // Auto-selection happens only during a call or ring. Without a usable candidate,
            // checkCurrentPair makes sure something is selected.
            if (applyAutoSelect && isAudioPlaying()) {
                if (autoDevice?.IsOk() == true) {
                    selectPair(autoDevice, DeviceChangingCause.AUTO)
                } else {
                    checkCurrentPair()
                }
            }
            return deviceChanged
        }

        /*
           Adds the connected devices that are not known yet
        */
        fun checkConnectedDevices() {
            // Scans all system devices and collects those devList does not know by id.
            val newList: MutableList<AudioDeviceDescriptor> = ArrayList()
            val am = systemAudioManager
            val connectedDevices = am.getDevices(AudioManager.GET_DEVICES_ALL)

            connectedDevices.forEach {
                val curDevice = getDeviceBySysId(it)
                // Devices already known are skipped, so repeated scans add nothing twice.
                if (curDevice == null) {
                    newList.add(AudioDeviceDescriptor(it))
                }

            }
            // Launched on scope directly rather than through the command queue, so it can run
            // between queued commands at their suspension points.
            scope.launch {
                addNewDeviceDescriptorList(newList)
            }
        }

        // Removes devices the system no longer reports, then rebuilds pairs, which may
        // auto-select.
        suspend fun checkDisconnectedDevices() {
            val devices = systemAudioManager.getDevices(AudioManager.GET_DEVICES_ALL)
            devList.removeUnavailableDevices(devices)
            updateDevicePairs()
        }

        // Picks the starting pair for a new session. It walks PAIR_PRIORITY and stops at the first
        // variant present, then falls back to a TV rule or a built-in pair.
        suspend fun setDefaultPair() {
            // Refreshes pairs with auto-selection off, so the choice below is the only one made.
            updateDevicePairs(false)

            // forEach and run are inline, so the plain return statements leave setDefaultPair,
            // while return@forEach moves on to the next variant.
            PAIR_PRIORITY.forEach { variant ->
                findAudioDevicePair(variant).run {
                    if (this.isEmpty()) {
                        return@forEach
                    }

                    this.forEach {
                        if (selectedPairFlow.value == it) {
                            // If the selected pair already belongs to the best present variant, it
                            // is kept.
                            return
                        }
                    }

                    this[0].let { pair ->
                        selectPair(pair, DeviceChangingCause.AUTO)
                    }
                    // Otherwise the first pair of that variant is selected, and no lower variant
                    // is considered.
                    return
                }
            }

            // Android TV mode with no prioritized pair takes the first usable pair in list order.
            if( ConfigurationHelper.isAndroidTvMode() ) {
                devicePairsFlow.value.firstOrNull { it.IsOk() }?.let {
                    if( selectedPairFlow.value != it ) {
                        selectPair(it, DeviceChangingCause.AUTO)
                    }
                }
                return
            }

            // Otherwise audio sessions get the earpiece pair and other sessions the loud speaker.
            // Nothing is selected if that pair is missing.
            getFirstAudioPair(
                if( isAudioSession() ) {
                    DevicePairVariant.BUILTIN_MIC_AND_QUIET_SPEAKER
                }
                else {
                    DevicePairVariant.BUILTIN_MIC_AND_LOUD_SPEAKER
                }
            ).let {
                if( null != it ) {
                    if( selectedPairFlow.value != it ) {
                        selectPair(it, DeviceChangingCause.AUTO)
                    }
                }
            }
        }

        // Returns the first pair of the variant in list order, or null.
        fun getFirstAudioPair(variant: DevicePairVariant?): AudioDevicePair? {
            val pairs = findAudioDevicePair(variant)
            return if (pairs.isNotEmpty()) pairs[0] else null
        }

        // Keeps list order. An empty result means no pair of that variant is detected.
        private fun findAudioDevicePair(variant: DevicePairVariant?): List<AudioDevicePair> {
            var pair: AudioDevicePair
            val pairs: MutableList<AudioDevicePair> = ArrayList()

            devicePairsFlow.value.forEach {
                pair = it
                // Identity comparison is enough because the variants are enum constants.
                if (pair.GetVariant() === variant) {
                    pairs.add(pair)
                }
            }

            return pairs
        }

        // Without a matching pair, null is passed, and setSelectedPair rejects it.
        suspend fun requestPairByVariant(variant: DevicePairVariant?, cause: DeviceChangingCause) {
            val pairs = findAudioDevicePair(variant)
            selectPair(if (pairs.isEmpty()) null else pairs[0], cause)
        }

        // StateFlow drops equal values, so setting the same mute state again does not notify
        // collectors.
        suspend fun setMicrophoneMute(isMicrophoneMuted: Boolean) {
            _muteMicrophoneFlow.emit(isMicrophoneMuted)
        }

        suspend fun setDynamicMute(isDynamicMuted: Boolean) {
            _muteDynamicFlow.emit(isDynamicMuted)
        }

        // Called from applyAudioPair once the target is ready. Native code and listeners learn of
        // the change through onActivePairChanged.
        suspend fun setActivePair(activePair: AudioDevicePair, cause: DeviceChangingCause) {
            // The old pair is saved before the emit, so it can be restored if the new one
            // disappears.
            previousPair = activePairFlow.value
            _activePairFlow.emit(activePair)

            onActivePairChanged(activePairFlow.value, previousPair, cause)
        }

        // Goes through the object's deviceManager rather than this instance. The two are the same
        // for the instance built in init.
        private suspend fun selectPair(pair: AudioDevicePair?, cause: DeviceChangingCause) {
            deviceManager.setSelectedPair(pair, cause)
        }

        // Rejects a null pair, the pair already active and any pair that is not IsOk. It then
        // publishes the selection and hands it to onAudioPairSelected to apply.
        suspend fun setSelectedPair(pair: AudioDevicePair?, cause: DeviceChangingCause) {
            if (pair == null) {
                AppLogger.w(TAG, "pairSelected: NULL, reject select pair")
                return
            }

            // This compares against the active pair, not the selected one. A selection still
            // waiting for SCO can therefore be requested again.
            if (activePairFlow.value == pair) {
                AppLogger.i(TAG, "repeated pair set for: $pair, skip")
                return
            }

            // Pairs failing IsOk are dropped without a log line.
            if (!pair.IsOk()) {
                return
            }

            AppLogger.i(TAG, "pair selected: $pair , cause $cause")

            // The selection is published before it is applied, so the selected and active flows
            // differ until applyAudioPair finishes.
            _selectedPairFlow.emit(pair)
            onAudioPairSelected(pair, cause.ordinal)
        }

        suspend fun clearSelectedPair() {
            _selectedPairFlow.emit(AudioDevicePair())
        }

        suspend fun clearActivePair() {
            _activePairFlow.emit(AudioDevicePair())
        }

        // Variants that win automatically on the first fill. In Android TV mode, USB microphone
        // with HDMI also qualifies.
        private fun autoSwitchToFirstPair(pair: AudioDevicePair): Boolean {
            if( ConfigurationHelper.isAndroidTvMode() && pair.GetVariant() == DevicePairVariant.USB_MIC_AND_HDMI ) {
                return true
            }

            return pair.GetVariant() === DevicePairVariant.BT_MIC_AND_SPEAKER ||
                    pair.GetVariant() === DevicePairVariant.HEADSET_MIC_AND_SPEAKER ||
                    pair.GetVariant() === DevicePairVariant.USB_HEADSET ||
                    pair.GetVariant() === DevicePairVariant.DOCK_AND_DOCK ||
                    pair.GetVariant() === DevicePairVariant.USB_MIC_AND_SPEAKER
        }

        // A newly appeared pair wins only if it has a priority rank and beats the active pair.
        private fun autoSwitchToNewPair(pair: AudioDevicePair): Boolean {
            val rank = priorityRank(pair)
            // Unranked variants, such as the built-in pairs, never switch automatically.
            if (rank == Int.MAX_VALUE) return false
            // An empty or broken active pair ranks Int.MAX_VALUE, so any ranked pair beats it.
            return rank < priorityRank(activePairFlow.value)
        }

        // Ensures a selection exists when the current one is not usable. A usable selection is
        // left alone.
        private suspend fun checkCurrentPair() {
            if( devicePairsFlow.value.isEmpty() ) {
                return
            }

            if( selectedPairFlow.value.IsOk() ) {
                return
            }

            // Audio calls prefer the earpiece pair and others the loud speaker, judged by
            // SessionManager.isAudioCall rather than the session policy.
            var preferredVariants = findAudioDevicePair(
                if (SessionManager.isAudioCall) {
                    DevicePairVariant.BUILTIN_MIC_AND_QUIET_SPEAKER
                }
                else {
                    DevicePairVariant.BUILTIN_MIC_AND_LOUD_SPEAKER
                }
            )

            //if device type isn't found - get first available
            var matchedPairs: List<AudioDevicePair> = preferredVariants.ifEmpty {
                devicePairsFlow.value
            }

            // The list was checked as non-empty above, so index 0 exists. setSelectedPair still
            // rejects it if it is not IsOk.
            selectPair(matchedPairs[0], DeviceChangingCause.AUTO)
        }


        // Lower is better: the PAIR_PRIORITY index, from 0 for a headset to 5 for USB with HDMI.
        // Null, broken or unlisted pairs get Int.MAX_VALUE.
        private fun priorityRank(pair: AudioDevicePair?): Int {
            if (pair == null || !pair.IsOk()) return Int.MAX_VALUE
            val idx = PAIR_PRIORITY.indexOf(pair.GetVariant())
            return if (idx < 0) Int.MAX_VALUE else idx
        }

        // Membership uses equals against the current pair list.
        fun hasAudioDevicePair(pair: AudioDevicePair?): Boolean {
            if (null == pair) return false
            return devicePairsFlow.value.contains(pair)
        }

        fun hasInputDevices(): Boolean {
            return devList.getDevicesByDirection(Oboe.Direction.Input).isNotEmpty()
        }

        fun hasOutputDevices(): Boolean {
            return devList.getDevicesByDirection(Oboe.Direction.Output).isNotEmpty()
        }

        fun getNotificationPair(): AudioDevicePair {
            return notificationPair
        }

        fun getSystemAudioManager(): AudioManager {
            return systemAudioManager
        }

        // Later device queries use the new manager.
        fun setSystemAudioManager(systemAudioManager: AudioManager) {
            this.systemAudioManager = systemAudioManager
        }

        // PUBLIC GETTERS START //
        fun getDevicePairsFlow(): StateFlow<List<AudioDevicePair>> {
            return devicePairsFlow
        }

        fun getActivePairFlow(): StateFlow<AudioDevicePair> {
            return activePairFlow
        }

        fun getSelectedPairFlow(): StateFlow<AudioDevicePair> {
            return selectedPairFlow
        }

        fun getMuteMicrophoneFlow(): StateFlow<Boolean> {
            return muteMicrophoneFlow
        }

        fun getMuteDynamicFlow(): StateFlow<Boolean> {
            return muteDynamicFlow
        }

        companion object {
            private const val TAG = "AudioDevicesManager"
            /**
             * The order sets priorityRank and the walk in setDefaultPair. Variants missing here
             * never switch in automatically after the first fill.
             */
            private val PAIR_PRIORITY = arrayOf(
                DevicePairVariant.HEADSET_MIC_AND_SPEAKER,
                DevicePairVariant.USB_HEADSET,
                DevicePairVariant.BT_MIC_AND_SPEAKER,
                DevicePairVariant.DOCK_AND_DOCK,
                DevicePairVariant.USB_MIC_AND_SPEAKER,
                DevicePairVariant.USB_MIC_AND_HDMI
            )
        }
    }
}
