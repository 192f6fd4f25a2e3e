/*
 * Records voice messages for one chat and decides whether each take is sent, saved as a draft or
 * shown for preview. start() asks the recorder to begin, and the recorder's callbacks drive the
 * state machine on viewModelScope. Once recording has started, a one-second timer (capped at ten
 * minutes) and a 200 ms volume poll publish Record or FreeHands states. When the recorder
 * finishes, the saveToDraft and goToPreview flags, set before calling Stop(), pick the outcome. An
 * incoming call or an invite event stops the take into drafts, and addCloseable releases the
 * recorder, wake lock and EventBus registration when the ViewModel is cleared.
 */
package com.prilavel.gui.audio_recorder.viewmodel

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.gui.audio_recorder.model.RecordState
import com.prilavel.gui.audio_recorder.view.AudioRecorderUi
import com.prilavel.gui.model.chat.chat_typing.SendingChatActionsIndicator
import com.prilavel.media.R
import com.vc.data.chat.AudioDraftStorage
import com.vc.data.chat.VoiceFileInfo
import com.vc.events.EventInviteReceived
import com.vc.hwlib.audio.AudioMessageRecorder
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.listeners.call.PhoneCallState
import com.vc.listeners.call.PhoneCallStateHolder
import com.vc.model.ChatItemsHolder
import com.vc.model.VCEngine
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.utils.chat.MessageSender
import com.vc.utils.log.AppLogger
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the recorder's own listener, so every start, finish, cancel and failure reported for
 * chatId lands in the overrides below.
 */
class AudioRecordViewModel(
    private val chatId: String
) : ViewModel(), AudioMessageRecorder.RecorderListener {

    // region Public flows

    private val _recordState = MutableStateFlow<RecordState>(RecordState.Idle())
    val recordState: StateFlow<RecordState> = _recordState

    /**
     * A rendezvous Channel, so each error text reaches one collector, and send() from a coroutine
     * suspends until the UI collects it.
     */
    private val _shouldShowErrorMessage = Channel<String>()
    val shouldShowErrorMessage = _shouldShowErrorMessage.receiveAsFlow()

    //endregion


    private val undefineErrMsg = "Recording ended with an error"

    /**
     * The listener is attached in init and removed in the closeable, so callbacks stop once the
     * ViewModel is cleared.
     */
    private val audioMessageRecorder = AudioMessageRecorder(chatId)
    /**
     * Invoked at most once, just before a voice message is sent, then cleared.
     */
    var sendAction: (() -> Unit)? = null
    private var screenWakeLock: PowerManager.WakeLock? = null
    private var silent: Boolean = false
    /**
     * Chooses FreeHands over Record in updateRecording; reset when a recording finishes.
     */
    private var isFreeHandsEnable = false
    /**
     * Read and cleared in handleOnRecordFinished; it wins over goToPreview if both are set.
     */
    private var saveToDraft = false
    private var goToPreview = false
    /**
     * Set by start() and consumed by handleOnRecordStarted; if onCanceled clears it first, the
     * started callback cancels the recording instead of showing it.
     */
    private var waitRecordStarted = false

    /**
     * Written by the timer coroutine and read by the volume poll and the state builders.
     */
    @Volatile
    private var durationMS: Long = 0
    private var voiceFileInfo: VoiceFileInfo? = null
    private var timerJob: Job? = null
    private var volumeListenerJob: Job? = null
    private var myRecordingAudioActivity =  SendingChatActionsIndicator(chatId)

    /**
     * Kept current by observeCallState.
     */
    internal var curCallState: PhoneCallState = PhoneCallStateHolder.state.value

    private val maxRecordingDuration = getMaxRecordDurationMS()

    companion object {
        const val REQUEST_VOLUME_DELAY: Long = 200
        // 60 × 1000 × 10 = 600000 ms, which is ten minutes.
        const val MAX_MESSAGE_DURATION_MS = 60 * 1000 * 10

        fun provideFactory(
            chatId: String
        ) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(AudioRecordViewModel::class.java)) {
                    return AudioRecordViewModel(
                        chatId
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }

    /**
     * The isRegistered check stops a second registration from throwing if the same instance were
     * registered already.
     */
    init {
        audioMessageRecorder.setListener(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        observeCallState()
        //отписываемся от всего при завершении viewModelScope
        addCloseable {
            EventBus.getDefault().unregister(this)
            // Cancel is sent only for a live take, so a finished or idle recorder is left alone.
            if (isRecordRunning()) audioMessageRecorder.Cancel()
            releaseScreenWakeLock()
            audioMessageRecorder.removeListener()
        }
    }

    /**
     * Wires the UI's buttons to the private actions and pushes the current state right away, so a
     * recreated view shows what is in progress.
     */
    fun bindUi(ui: AudioRecorderUi?) {
        ui?.apply {
            actionDeleteFile = { this@AudioRecordViewModel.delete() }
            actionCancelRecord = { this@AudioRecordViewModel.cancel() }
            actionSend = { this@AudioRecordViewModel.send() }
            showPreview = { this@AudioRecordViewModel.stopAndShowPreview() }
        }
        recordState.value?.let { ui?.updateRecordState(it) }
    }

    private fun observeCallState() {
        viewModelScope.launch {
            // StateFlow delivers the current value first, and any later switch to Ringing saves a
            // running take as a draft.
            PhoneCallStateHolder.state.collect { state ->
                curCallState = state
                if (state is PhoneCallState.Ringing) {
                    if (isRecordRunning()) stopAndSaveDraft()
                }
            }
        }
    }

    /**
     * Deletes the file on disk as well as the stored draft, then returns to Idle(true).
     */
    private fun delete() {
        voiceFileInfo?.path?.let { File(it).delete() }
        voiceFileInfo = null
        AudioDraftStorage.removeDraft(chatId)
        _recordState.value = RecordState.Idle(true)
    }

    fun isPreview(): Boolean {
        return recordState.value is RecordState.Preview
    }

    fun isRecordRunning(): Boolean {
        return recordState.value is RecordState.Record || recordState.value is RecordState.FreeHands
    }

    /**
     * While recording, Stop() with no flags set makes handleOnRecordFinished send the file. From
     * preview, the kept file is sent directly.
     */
    private fun send() {
        if (isRecordRunning()) {
            audioMessageRecorder.Stop()
        } else {
            sendVoiceMassage()
            finishRecord()
        }
    }


    /**
     * Resets everything a take set up, so the next start() begins from zero with no stale file or
     * flags.
     */
    private fun finishRecord() {
        _recordState.value = RecordState.Idle(true)
        releaseScreenWakeLock()
        stopTimer()
        stopVolumeListener()
        durationMS = 0
        voiceFileInfo = null
        saveToDraft = false
        goToPreview = false
        myRecordingAudioActivity.cancelAll()
    }

    /**
     * Reads the draft without removing it from storage.
     */
    fun showDraftIfExists() {
        val newVoiceFileInfo = AudioDraftStorage.getAudioDraft(chatId)?.first
        if (newVoiceFileInfo != null) {
            voiceFileInfo = newVoiceFileInfo
            _recordState.value = RecordState.Preview(newVoiceFileInfo)
        }
    }

    private fun acquireScreenWakeLock() {
        // The lock is not reference counted, so one check and one release are enough.
        if (screenWakeLock?.isHeld == true) return

        val pm = VCEngine.appInfo().appCtx.getSystemService(Context.POWER_SERVICE) as PowerManager

        // SCREEN_BRIGHT_WAKE_LOCK + ON_AFTER_RELEASE
        @Suppress("DEPRECATION")
        val levelAndFlags =
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE

        // With ON_AFTER_RELEASE, the screen stays lit a little longer after release instead of
        // dimming at once.
        screenWakeLock = pm.newWakeLock(levelAndFlags, "PrilaVel:AudioRecord").apply {
            setReferenceCounted(false)
            acquire()
        }
    }

    private fun releaseScreenWakeLock() {
        screenWakeLock?.let { lock ->
            if (lock.isHeld) {
                lock.release()
            }
        }
        screenWakeLock = null
    }

    /**
     * Unlike showDraftIfExists, this takes the draft out of storage while showing it.
     */
    fun checkDraftExist() {
        val newVoiceFileInfo = AudioDraftStorage.getDraftAndRemove(chatId)
        if (newVoiceFileInfo != null) {
            voiceFileInfo = newVoiceFileInfo
            _recordState.value = RecordState.Preview(newVoiceFileInfo)
        }
    }

    private fun getDurationSec(): Int {
        // Integer division truncates, so 2500 ms gives 2.
        return (durationMS / 1000).toInt()
    }

    private fun getMaxRecordDurationMS(): Int {
        return MAX_MESSAGE_DURATION_MS
    }

    private fun startTimer() {
        // The guard keeps a second start from running two counters.
        if (timerJob != null) return
        timerJob = viewModelScope.launch {
            while (durationMS < maxRecordingDuration) {
                delay(1000)
                // Counts from durationMS; at 600000 ms the loop ends and the take is stopped.
                durationMS += 1000
                myRecordingAudioActivity.userIsRecordingAudio()
            }
            // stopTimer cancels this same job, but Stop() still runs because cancellation only
            // takes effect at the next suspension point.
            stopTimer()
            audioMessageRecorder.Stop()
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun startVolumeListener() {
        // Each 200 ms tick republishes whole seconds with the latest level, so the seconds shown
        // change only as the timer adds 1000.
        if (volumeListenerJob != null) return
        volumeListenerJob = viewModelScope.launch {
            while (durationMS < maxRecordingDuration) {
                delay(REQUEST_VOLUME_DELAY)
                val level = audioMessageRecorder.GetVolumeLevel()
                updateRecording((durationMS / 1000).toInt(), level)
            }
        }
    }

    private fun stopVolumeListener() {
        volumeListenerJob?.cancel()
        volumeListenerJob = null
    }

    private fun updateRecording(duration: Int, volumeLevel: Int) {
        if (isFreeHandsEnable) {
            _recordState.value = RecordState.FreeHands(duration,volumeLevel)
        } else {
            _recordState.value = RecordState.Record(duration,volumeLevel)
        }
    }

    private fun stopAndShowPreview() {
        // The flag must be set before Stop() because handleOnRecordFinished reads it.
        goToPreview = true
        audioMessageRecorder.Stop()
    }

    fun enableFreeHands() {
        isFreeHandsEnable = true
        val level = audioMessageRecorder.GetVolumeLevel()
        // Publishes at once instead of waiting up to 200 ms for the next volume tick.
        _recordState.value = RecordState.FreeHands(getDurationSec(), level)
    }


    fun stopAndSend() {
        // With no flags set, the finish callback sends the file.
        audioMessageRecorder.Stop()
    }

    fun stopAndSaveDraft() {
        saveToDraft = true
        audioMessageRecorder.Stop()
    }

    fun cancel() {
        audioMessageRecorder.Cancel()
    }

    /**
     * Cancels only a Record shorter than one whole second. If the recorder has not yet confirmed
     * its start, clearing the flag makes the coming start callback cancel.
     */
    fun onCanceled() {
        if (recordState.value is RecordState.Record) {
            if ((recordState.value as RecordState.Record).duration < 1)
                cancel()
        } else if (waitRecordStarted) {
            waitRecordStarted = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(eventInviteRecived: EventInviteReceived) {
        // Removing the sticky copy keeps it from being delivered again to this or a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(eventInviteRecived)
        // An incoming invite saves a running Record or FreeHands recording (a FreeHands state is a
        // Record) as a draft through the usual stop path. Otherwise the file, if any, goes to
        // drafts, and the state drops to Idle.
        if (recordState.value is RecordState.Record) {
            saveToDraft = true
            audioMessageRecorder.Stop()
        } else {
            // voiceFileInfo is set only by a finished take or a loaded draft.
            if (voiceFileInfo != null) {
                if ((voiceFileInfo!!.path.isNotEmpty())) {
                    AudioDraftStorage.addDraft(chatId, voiceFileInfo!!)
                }
            }
            _recordState.value = RecordState.Idle(true)
        }
    }

    fun saveAudioDraft() {
        // Does nothing without a file; finishRecord then clears it, so storage holds the only
        // reference.
        voiceFileInfo?.let {
            AudioDraftStorage.addDraft(chatId, it)
            finishRecord()
        }
    }

    //region RecorderListener Override
    override fun handleRecordCanceled() {
        // Cleared at once so a start callback arriving later cancels rather than shows a
        // recording.
        waitRecordStarted = false
        viewModelScope.launch {
            finishRecord()
        }
    }

    override fun handleOnRecordFinished(
        duration: Int,
        filename: String?,
        decodedRecord: ByteArray?,
        error: Boolean
    ) {
        // The callback's work is posted to viewModelScope, which runs on the main dispatcher, so
        // state and flags change there.
        viewModelScope.launch {
            isFreeHandsEnable = false
            stopVolumeListener()
            val filePath = filename.orEmpty()
            // A missing file name is treated like an error: the message is sent, waiting for a
            // collector, and then everything is reset.
            if (error || filePath.isEmpty()) {

                _shouldShowErrorMessage.send(undefineErrMsg)
                finishRecord()
            } else if (duration < 1000) {
                AppLogger.d("AudioRecordViewModel", "Audio is less than 1 second")
                finishRecord()
            } else {
                voiceFileInfo = VoiceFileInfo(duration, filePath, decodedRecord)
                voiceFileInfo?.let {
                    if (saveToDraft) {
                        saveToDraft = false
                        saveAudioDraft()
                    } else if (goToPreview) {
                        goToPreview = false
                        stopTimer()
                        releaseScreenWakeLock()
                        myRecordingAudioActivity.cancelAll()
                        _recordState.value = RecordState.Preview(it)
                    } else {
                        sendVoiceMassage()
                        finishRecord()
                    }
                }
            }
        }
    }

    override fun handleOnRecordStarted() {
        viewModelScope.launch {
            // The flag still being true means no cancel came between start() and this callback.
            if (waitRecordStarted) {
                waitRecordStarted = false
                // Начальное отрисовывание
                _recordState.value = RecordState.Record(durationMS.toInt(),0)

                acquireScreenWakeLock()
                startTimer()
                startVolumeListener()
                shortVibrate()
            } else {
                cancel()
            }
        }
    }

    override fun handleOnRecordFailedToStart() {
        waitRecordStarted = false
        viewModelScope.launch {
            // Reports the error, then resets everything as a finished take would.
            _shouldShowErrorMessage.send(undefineErrMsg)
            finishRecord()
        }
    }

    //endregion


    private fun sendVoiceMassage() {
        // Runs before the message is sent, then cleared so it fires once.
        sendAction?.invoke()
        sendAction = null
        // A sent message replaces any draft for this chat.
        AudioDraftStorage.removeDraft(chatId)
        voiceFileInfo?.let {
            // In reply mode, the message is linked to the item currently held by ChatItemsHolder.
            if (ChatItemsHolder.getInstance().isReplyMode) {
                MessageSender.sendReplyAudioMessage(
                    chatId,
                    ChatItemsHolder.getInstance().item.id,
                    it
                )
            } else {
                MessageSender.sendAudioMessage(chatId, it)
            }
        }
    }

    private fun shortVibrate() {
        // VibratorManager exists from API 31; older devices use the VIBRATOR_SERVICE vibrator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                VCEngine.appInfo().appCtx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            if (vibrator.hasVibrator()) {
                // An 80 ms one-shot at amplitude 120 on the 1 to 255 scale.
                vibrator.vibrate(VibrationEffect.createOneShot(80,120))
            }
        } else {
            @Suppress("DEPRECATION")
            val vibrator =
                VCEngine.appInfo().appCtx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, 120))
            }
        }
    }

    fun start() {
        // during a session the microphone is free only while it is muted there
        val isMicFree = if (SessionInfo.isSessionActive()) {
            PrilavelAudioManager.getMuteMicrophone().value
        } else {
            true
        }

        if (isMicFree) {
            // Set before Start() so the started callback finds it already true.
            waitRecordStarted = true
            durationMS = 0
            audioMessageRecorder.Start()
        } else {
            // trySend is used because start() is not a coroutine and cannot suspend.
            _shouldShowErrorMessage.trySend(VCEngine.appInfo().appCtx.getString(R.string.microphone_is_busy))
        }
    }

}
