/*
 * Turns EventBus events, ParticipantsStorage callbacks and session and audio flows into LiveData
 * that the call screen observes. Most event handlers set a private flag, such as proximity block,
 * own or remote video, or shown content, and then call updateCurrentState, which chooses between
 * the audio and video UI. Many sticky handlers remove their event after handling it, so a later
 * registration does not receive it again. Registration with EventBus and ParticipantsStorage
 * happens in init and is undone in onCleared. Podium state, the VAD page state, zoom tracking and
 * one-shot signals such as screen-share requests are kept here too.
 */
package com.vc.gui.activities.call

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.vc.data.conference.ParticipantsObserver
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.GroupConferenceSubType
import com.vc.data.enums.RecordType
import com.vc.gui.activities.call.PodiumState.Default
import com.vc.gui.activities.call.PodiumState.OnPodium
import com.vc.gui.activities.call.PodiumState.OutOfPodium
import com.vc.intent.EventAudioCallStateChanged
import com.vc.events.EventConferenceJoinResult
import com.vc.events.EventContentStopped
import com.vc.events.EventDeviceStatusChangedConference
import com.vc.events.EventGfxLayout
import com.vc.events.EventOnVadChanged
import com.vc.events.EventPageUpdate
import com.vc.events.EventReactionCountChanged
import com.vc.events.EventStartSlideshow
import com.vc.events.EventUpdateConfTranscriptionState
import com.vc.events.EventVADPageStateChanged
import com.vc.events.EventVideoManagerState
import com.vc.events.EventZoomMode
import com.vc.events.conference.EventLeaderStateChange
import com.vc.events.conference.EventPodiumStateChange
import com.vc.events.layout.EventPeerVideoSource
import com.vc.events.visicall.EventRequestShare
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.jnilib.FSM
import com.vc.jnilib.data.VideoSourceType
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.model.session_manager.instances.isP2P
import com.vc.utils.log.AppLogger
import java.io.File
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.JniManagerProvider

/**
 * Implementing ParticipantsObserver lets ParticipantsStorage call onParticipantUpdate and
 * onParticipantsUpdate, which keep requestCount in step with participantsRequestCount.
 */
class CallViewModel(application: Application) : AndroidViewModel(application), ParticipantsObserver {
    /**
     * These five flags are the only inputs to updateCurrentState; each is written by its own event
     * handler before the UI state is recomputed.
     */
    private var proximitySensorBlock = false
    private var interlocutorVideoState = false
    private var myVideoState = false
    private var allContentShowStatus = false
    private var myContentShowStatus = false
    private val TAG = "CallViewModel"
    /**
     * Holds the instance id of the zoomed user and the first video source seen for it; an instance
     * whose id is empty is treated as no zoom by the EventPeerVideoSource handler.
     */
    private var zoomedUser = ZoomedUser()
    /**
     * Set from EventConferenceJoinResult and not read anywhere else in this class.
     */
    var isTranslationMode = false

    /**
     * recordingState refers to the RecordingState object itself, so clearing it affects every
     * other reader of that object.
     */
    fun clearRecordingState() {
        recordingState.clear()
    }

    val sessionState = SessionManager.getSessionState().asLiveData()

    private var _isLeader = MutableLiveData<Boolean>()
    val isLeader: LiveData<Boolean> = _isLeader

    private var _isVad = MutableLiveData<Boolean>()
    val isVad: LiveData<Boolean> = _isVad

    /**
     * Starts as Default, and init recomputes it straight away with updatePodiumState.
     */
    private var _podiumState = MutableLiveData<PodiumState>().apply { value = Default }
    val podiumState: LiveData<PodiumState> = _podiumState

    /**
     * Written by both EventVADPageStateChanged and EventGfxLayout, so the most recent of the two
     * wins.
     */
    private var _vpsState = MutableLiveData<Int>()
    val vpsState: LiveData<Int> = _vpsState

    /**
     * Unit LiveData serve as signals: each assignment notifies observers, and a newly attached
     * observer still receives the last value.
     */
    private var _shouldSetSelfviewSurface = MutableLiveData<Unit>()
    val shouldSetSelfviewSurface: LiveData<Unit> = _shouldSetSelfviewSurface

    private val _shouldRequestScreenSharing = MutableLiveData<Unit>()
    val shouldRequestScreenSharing: LiveData<Unit> = _shouldRequestScreenSharing

    private val backgroundHelper = VirtualBackgroundHelper(application)

    private var _foregroundStatus = MutableLiveData<Boolean>()
    val foregroundStatus: LiveData<Boolean> = _foregroundStatus

    private var _isZoom = MutableLiveData<Boolean>(false)
    val isZoom: LiveData<Boolean> = _isZoom

    /**
     * Stays UNDEFINED only until updateCurrentState runs in init; isAudioUI reports false while it
     * is UNDEFINED.
     */
    private val _uiState = MutableLiveData(CallAudioState.UNDEFINED)
    val uiState: LiveData<CallAudioState> = _uiState


    /**
     * Starts at 0 so the non-null check in onParticipantsUpdate always has a value to compare
     * with.
     */
    private var _requestCount = MutableLiveData<Int>().apply { value = 0 }
    var requestCount: LiveData<Int> = _requestCount

    private var _reactionCount = MutableLiveData<Int>().apply { value = 0 }
    var reactionCount: LiveData<Int> = _reactionCount
    internal val recordingState = RecordingState

    private val _transcriptionState = MutableLiveData<RecordType>(RecordType.None)
    val transcriptionState: LiveData<RecordType> = _transcriptionState

    /**
     * The audio routing and mute state come from PrilavelAudioManager flows, exposed here
     * unchanged as LiveData.
     */
    val audioPairs = PrilavelAudioManager.getAudioPairs().asLiveData()
    val activePair = PrilavelAudioManager.getActivePair().asLiveData()
    val selectedPair = PrilavelAudioManager.getSelectedPair().asLiveData()
    val muteMicrophone = PrilavelAudioManager.getMuteMicrophone().asLiveData()
    val muteDynamic = PrilavelAudioManager.getMuteDynamic().asLiveData()

    /**
     * EventBus throws when the same subscriber registers twice, hence the check; registering also
     * delivers any pending sticky events to the sticky handlers below at once.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ParticipantsStorage.attachObserver(this)

        updatePodiumState()
        updateCurrentState()
        // Recomputes the UI state whenever the active session type changes; distinctUntilChanged
        // skips repeats, and no session maps to null.
        viewModelScope.launch {
            SessionManager.getActiveSession().map { it?.sessionType }.distinctUntilChanged().collect {
                updateCurrentState()
            }
        }
    }


    /**
     * Unregistering and detaching stop the bus and the storage from holding or calling this view
     * model after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        ParticipantsStorage.detachObserver(this)
    }

    /**
     * In P2P only the other party's status counts: events for my own id are ignored, a null Info
     * leaves the flag unchanged, and a null status counts as no video. Outside P2P the flag is
     * forced true, although updateCurrentState ignores it there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventDeviceStatusChangedConference) {
        if (SessionManager.isP2P) {
            event.Info?.let {
                if (it.GetId() != MyProfile.getMyId()) {
                    interlocutorVideoState = it.GetDeviceStatus()?.HasVideo() ?: false
                }
            }
        } else {
            interlocutorVideoState = true
        }
        updateCurrentState()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * viewModelScope.run only runs the block with the scope as receiver and launches nothing;
     * postValue lets this callback arrive on any thread.
     */
    override fun onParticipantUpdate(index: Int) {
        viewModelScope.run {
            _requestCount.postValue(ParticipantsStorage.participantsRequestCount)
        }
    }

    /**
     * Posts only when the stored count differs, so a refresh with an unchanged count notifies
     * nobody.
     */
    override fun onParticipantsUpdate() {
        viewModelScope.run {
            _requestCount.value?.let { currentCount ->
                val participantsRequestCount = ParticipantsStorage.participantsRequestCount
                if (currentCount != participantsRequestCount) {
                    _requestCount.postValue(participantsRequestCount)
                }
            }
        }
    }

    fun changeForegroundStatus(it: Boolean) {
        _foregroundStatus.value = it
    }

    fun disableVirtualBackground() = backgroundHelper.disableVirtualBackground()
    fun isCurrentVirtualBackground(file: File) = backgroundHelper.isCurrentVirtualBackground(file)

    fun saveNewBackground(uri: Uri) {
        backgroundHelper.saveBackground(uri)
    }

    fun setBackground(background: File) {
        backgroundHelper.setBackgroundByPreview(background)
    }

    fun getCurrentVirtualBackground(): String = backgroundHelper.getCurrentVirtualBackground()

    val allBackgrounds: List<File> get() = backgroundHelper.allBackgrounds
    fun setBackgroundBlur() = backgroundHelper.setBackgroundBlur()

    fun isAudioUI(): Boolean = _uiState.value == CallAudioState.AUDIO

    /**
     * The first source seen for the zoomed user is remembered; a later, different source unzooms
     * that user through JNI, for example source A stored and then source B arrives, while a repeat
     * of A does nothing.
     */
    private fun controlZoomBySource(source: VideoSourceType) {
        if (zoomedUser.source == null) {
            zoomedUser.source = source
        } else if (zoomedUser.source != source) {
            JniManagerProvider.getManager().UnzoomUser(zoomedUser.id)
        }
    }

    /**
     * Example: in P2P with no proximity block and all four video and content flags false, the
     * result is AUDIO, and turning on my own video makes it VIDEO. Outside P2P only the proximity
     * block decides.
     */
    private fun updateCurrentState() {
        // prepare states
        val audioIsBlocked = proximitySensorBlock
        val isShowing: Boolean
        // audio UI when the proximity sensor blocks the screen, or in a P2P call with no video and no content
        if (SessionManager.isP2P.not()) {
            isShowing = audioIsBlocked
        } else {
            isShowing =
                audioIsBlocked || !(myVideoState || interlocutorVideoState || allContentShowStatus || myContentShowStatus)
        }


        // Assigns through value, so callers must be on the main thread: the MAIN handlers, init,
        // and the viewModelScope collector all are.
        _uiState.value = if (isShowing) {
            CallAudioState.AUDIO
        } else {
            CallAudioState.VIDEO
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventContentStopped) {
        allContentShowStatus = false
        updateCurrentState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventStartSlideshow) {
        myContentShowStatus = true
        updateCurrentState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSlideShowStop) {
        myContentShowStatus = false
        updateCurrentState()
    }

    /**
     * Any non-zero page count counts as content being shown; zero clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPageUpdate) {
        val containsValue = event.contentPageCount != 0
        allContentShowStatus = containsValue
        updateCurrentState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventProximityBlockStateChange) {
        proximitySensorBlock = event.block
        updateCurrentState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventVideoManagerState) {
        myVideoState = event.VideoEnabled
        updateCurrentState()
    }

    /**
     * This handler does not remove its sticky event, so every new registration gets it replayed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAudioCallStateChanged) {
        if (event.isAudioCall.not())
            _shouldSetSelfviewSurface.value = Unit
    }

    /**
     * Only a leader change for my own real id is applied; changes for other participants are
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLeaderStateChange) {
        AppLogger.d(TAG, "EventLeaderStateChange")
        if (event.info.GetRealId() == MyProfile.GetInfo()?.GetRealId()) {
            _isLeader.postValue(event.isLeader)
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Podium state is recomputed only when the VAD flag differs from the stored value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnVadChanged) {
        if (_isVad.value != event.vadEnable) {
            _isVad.postValue(event.vadEnable)
            updatePodiumState()
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventVADPageStateChanged) {
        _vpsState.value = event.state
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGfxLayout) {
        _vpsState.value = event.GetLayout().GetVADPageState()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPodiumStateChange) {
        if (event.info.GetRealId() == MyProfile.GetInfo()?.GetRealId()) {
            updatePodiumState()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Only role conferences without auto-accept tell OnPodium from OutOfPodium, and a null profile
     * counts as OutOfPodium; every other case is Default.
     */
    private fun updatePodiumState() {

        if (FSM.GetConferenceSubType() == GroupConferenceSubType.GCST_ROLE && !SessionInfo.isAutoAcceptEnabled()) {
            val myProfile = MyProfile.GetInfo()
            if (myProfile != null && myProfile.IsOnPodium()) {
                _podiumState.value = OnPodium
            } else {
                _podiumState.value = OutOfPodium
            }
        } else {
            _podiumState.value = Default
        }
    }

    /**
     * A repeated zoom event for the same instance keeps the existing ZoomedUser and its remembered
     * source; turning zoom off resets it to an empty one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventZoomMode) {
        if (event.isZoom) {
            if (event.instanceId != zoomedUser.id) {
                zoomedUser = ZoomedUser(event.instanceId)
            }
        } else {
            zoomedUser = ZoomedUser()
        }
        _isZoom.value = event.isZoom
    }

    /**
     * Ignored when nothing is zoomed or when the event concerns a different instance.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventPeerVideoSource) {
        if (zoomedUser.id.isEmpty()) return
        if (zoomedUser.id == event.InstanceId) {
            val source = event.Source
            controlZoomBySource(source)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConferenceJoinResult) {
        isTranslationMode = event.TranslationMode
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventReactionCountChanged) {
        _reactionCount.postValue(event.reactionCount)
    }

    private var shouldRequestShare = false
    /**
     * One-shot check: returns true once after EventRequestShare and clears the flag, so the next
     * call returns false.
     */
    fun shouldRequestShare(): Boolean {
        return if (shouldRequestShare) {
            shouldRequestShare = false
            true
        } else {
            false
        }
    }

    /**
     * Sets both the LiveData signal and the polled flag, so an observer and a later
     * shouldRequestShare caller can each react.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRequestShare) {
        _shouldRequestScreenSharing.value = Unit
        shouldRequestShare = true
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * postValue lets this arrive off the main thread, and the sticky event is removed so it is not
     * applied again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventUpdateConfTranscriptionState) {
        _transcriptionState.postValue(event.recordType)
        EventBus.getDefault().removeStickyEvent(event)
    }
}
