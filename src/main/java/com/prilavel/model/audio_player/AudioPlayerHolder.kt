/*
 * Plays one audio message through a media session controller connected to PlaybackService, and
 * passes state, speed, position and the active flag to every bound AudioPlayerUi. The controller
 * connects lazily on the first play, and the Prepare state marks a play request that is waiting
 * for that connection. PlayerListener reacts to controller events. While playing, a main-thread
 * coroutine extrapolates the position every 50 ms from an anchor (a position plus an
 * elapsedRealtime stamp) scaled by speed, and checks it against the controller every 2 s. During
 * playback the reported progress never moves backwards, except where a seek resets
 * lastEmittedProgress; when another item takes the session, playback ends or an error occurs, the
 * holder returns to Idle and lets go of its controller.
 */
package com.prilavel.model.audio_player

import android.content.ComponentName
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.media3.common.AudioAttributes
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.prilavel.service.PlaybackService
import com.vc.intent.CustomIntent
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ContactsManagerProvider
import android.util.Log

/**
 * UIs call in through the action lambdas set in bindUiComponent, and results go back out through
 * the PlaybackMediator callbacks. When activePlayerHolder is given, it is told when this holder
 * becomes active and when it returns to Idle.
 */
@UnstableApi
class AudioPlayerHolder(val audioMessageInfo: AudioMessageInfo,
                        val activePlayerHolder: ActivePlayerHolder?) : PlaybackMediator {

    /**
     * The Main dispatcher keeps the progress loop and UI callbacks on the main thread.
     * SupervisorJob lets cancelChildren stop the running coroutines while the scope stays usable
     * for a later playback.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val uiPlayers = mutableListOf<AudioPlayerUi>()
    /**
     * Pending connection from bindPlayerService; controller below is set only once it completes,
     * and null means a play request must bind first.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null
    private var controller: MediaController? = null

    private var playBackState: PlaybackState= PlaybackState.Idle
    private var speed: Float = DEFAULT_SPEED
    private var progress = 0L
    /**
     * Starts from the message info; onPositionChange replaces it only with a positive controller
     * duration that is not shorter than the progress.
     */
    private var duration = audioMessageInfo.duration
    private var progressJob: Job? = null
    private var isActive = false
    /**
     * Together with anchorRealtimeMs this is the reference point currentPositionMs extrapolates
     * from.
     */
    private var anchorPositionMs: Long = 0L
    private var anchorRealtimeMs: Long = 0L
    /**
     * Highest position shown during playback; seeks, transitions and non-playing updates overwrite
     * it directly.
     */
    private var lastEmittedProgress = 0L

    companion object {
        private const val TAG = "AudioPlayerHolder"
        private const val PROGRESS_UPDATE_INTERVAL_MS = 50L
        private const val PROGRESS_SYNC_INTERVAL_MS = 2_000L
        /**
         * The controller must lead the extrapolated position by more than this before the anchor
         * moves; smaller leads and any lag are ignored.
         */
        private const val SYNC_FORWARD_TOLERANCE_MS = 500L
        const val DEFAULT_SPEED = 1F
    }

    private val playerListener = PlayerListener()

    /**
     * Session hints carry the chat, peer and message ids. The listener runs on the main executor,
     * attaches playerListener and resumes a play request left pending by playMedia. A failed
     * connection is only logged.
     */
    private fun bindPlayerService(){
        val context = VCEngine.appInfo().appCtx.applicationContext
        val sessionToken = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        val connectionHints = Bundle().apply {
            putString(CustomIntent.EXTRA_CHAT_ID, audioMessageInfo.chatId)
            putString(CustomIntent.EXTRA_PEER_ID, audioMessageInfo.peerId)
            putString("NOTIFICATION_MESSAGE_ID", audioMessageInfo.uniqueId)
        }
        controllerFuture = MediaController
            .Builder(context, sessionToken)
            .setConnectionHints(connectionHints)
            .buildAsync()
        controllerFuture?.addListener(
            {
                try {
                    controller = controllerFuture?.get()
                    controller?.addListener(playerListener)
                    // playMedia set Prepare before binding; without this call the tap that
                    // triggered the connection would not start playback.
                    if(playBackState is PlaybackState.Prepare) {
                        playMedia(audioMessageInfo.path)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Controller connection failed: " + e.message)
                }
            },
            context.mainExecutor
        )
    }

    /**
     * Title is the contact's display name, or peerId when there is no contact; artwork is added
     * only when the contact has a large bitmap.
     */
    private fun createMetadata(): MediaMetadata {
        val contactInfo = ContactsManagerProvider.get().GetContact(audioMessageInfo.peerId)
        return with(MediaMetadata.Builder()) {
            setTitle(contactInfo?.GetDisplayName() ?: audioMessageInfo.peerId)
            contactInfo?.GetBitmapBig()?.let {
                setArtworkData(it.toArtworkByteArray(), MediaMetadata.PICTURE_TYPE_FRONT_COVER)
            }
            build()
        }
    }

    /**
     * JPEG at quality 80, written into an in-memory stream.
     */
    private fun Bitmap.toArtworkByteArray(): ByteArray? {
        return ByteArrayOutputStream().use { outputStream ->
            this.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            outputStream.toByteArray()
        }
    }

    /**
     * With a controller, replaces the session item with this message, applies the stored speed and
     * starts. Without one, it marks Prepare and binds, and the connection callback calls back
     * here.
     */
    private fun playMedia(filePath: String){
        controller?.let {
            val mediaItem = with(MediaItem.Builder()){
                // isCurrentMedia and onMediaItemTransition identify this holder's item by this id
                // being the file path.
                setMediaId(filePath)
                setUri(Uri.fromFile(File(filePath)))
                setMediaMetadata(createMetadata())
                build()
            }
            it.setMediaItem(mediaItem)
            // Applied before play, so a speed chosen before the controller existed takes effect.
            it.setPlaybackSpeed(speed)
            it.prepare()
            it.play()
        }?: { playBackState = PlaybackState.Prepare
            bindPlayerService() }()
    }

    /**
     * Prepare falls into the empty branch, so taps while connecting do not bind a second time.
     */
    private fun handleButtonClick(){
        when(playBackState){
            is PlaybackState.Idle -> {
                playMedia(audioMessageInfo.path)
            }
            is PlaybackState.Playing -> controller?.pause()
            is PlaybackState.Paused -> controller?.play()
            else -> {}
        }
    }

    private fun handleSpeedChanged(){
        uiPlayers.forEach { it.onSpeedChange(speed) }
    }

    private fun stopProgressUpdate(){
        progressJob?.cancel()
        progressJob = null
    }

    private inner class PlayerListener: Player.Listener{
        /**
         * Negative positions are clamped to 0.
         */
        private fun anchorAt(positionMs: Long) {
            anchorPositionMs = positionMs.coerceAtLeast(0L)
            anchorRealtimeMs = SystemClock.elapsedRealtime()
        }

        /**
         * Never anchors below what was already shown. Example: lastEmittedProgress 3200 and
         * controller 3100 give an anchor of 3200, so restarting the loop does not jump back.
         */
        private fun anchorToControllerPosition() {
            val sys = controller?: return
            val pos = sys.currentPosition
            val realAnchor = if(pos < lastEmittedProgress){
                lastEmittedProgress
            } else pos
            anchorPositionMs = realAnchor
            anchorRealtimeMs = SystemClock.elapsedRealtime()
        }

        // Extrapolates the position from the last anchor using the playback speed.
        private fun currentPositionMs(): Long {
            val delta = SystemClock.elapsedRealtime() - anchorRealtimeMs
            return (anchorPositionMs + (delta * speed).toLong()).coerceAtLeast(0L)
        }

        /**
         * Events from the shared session about other messages are ignored through this check.
         */
        private fun isCurrentMedia(): Boolean {
            return (controller?.currentMediaItem?.mediaId) == audioMessageInfo.path
        }

        private fun startProgressUpdate(){
            // Repeated isPlaying=true events must not launch a second loop.
            if(progressJob?.isActive == true) return

            anchorToControllerPosition()
            progressJob = scope.launch {
                // Starting from 0 makes the first pass sync with the controller at once.
                var lastSyncTime = 0L

                while (this.isActive) {
                    // The controller was dropped or released, so the loop ends itself.
                    val sys = controller ?: run {
                        stopProgressUpdate()
                        return@launch
                    }

                    val nowRealtime = SystemClock.elapsedRealtime()

                    if (nowRealtime - lastSyncTime >= PROGRESS_SYNC_INTERVAL_MS) {
                        syncAnchorForward()
                        lastSyncTime = nowRealtime
                    }

                    val positionMs = currentPositionMs()
                    // An unknown, negative duration becomes 0, which onPositionChange replaces
                    // with the stored duration.
                    val durationMs = sys.duration.takeIf { it >= 0 } ?: 0L

                    onPositionChange(positionMs, durationMs)

                    delay(PROGRESS_UPDATE_INTERVAL_MS)
                }
            }
        }

        /**
         * Only moves forward. Example: extrapolated 5000, controller 5600 re-anchors at 5600; a
         * controller value of 5300 changes nothing.
         */
        private fun syncAnchorForward() {
            val sys = controller ?: return
            val pos = sys.currentPosition.coerceAtLeast(0)

            if (pos > currentPositionMs() + SYNC_FORWARD_TOLERANCE_MS) {
                anchorAt(pos)
            }
        }

        /**
         * Runs for every discontinuity reason on this item. Setting lastEmittedProgress first lets
         * the monotonic guard accept a backward target, and the play call resumes playback even if
         * it was paused.
         */
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            if(isCurrentMedia()){
                AppLogger.i("AudioPlayerHolder","Seek detected, From ${oldPosition.positionMs} to ${newPosition.positionMs}")
                val target = newPosition.positionMs.coerceAtLeast(0)
                lastEmittedProgress = target
                anchorAt(target)
                controller?.play()
            }
        }

        /**
         * A false value from any cause, including a buffering stall, maps to Paused and stops the
         * loop.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            AppLogger.i(TAG,"Playing changed. Media is current: ${isCurrentMedia()}, is playing: ${isPlaying}}")
            if(isCurrentMedia()){
                when(isPlaying){
                    true -> {
                        startProgressUpdate()
                        onStateChanged(PlaybackState.Playing)
                    }
                    else -> {
                        stopProgressUpdate()
                        onStateChanged(PlaybackState.Paused)
                    }
                }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            AppLogger.i(TAG, "isCurrentMedia: ${isCurrentMedia()}, Playback state changed: ${
                when(playbackState){
                    4 -> "ENDED (4)"
                    3 -> "READY (3)"
                    2 -> "BUFFERING (2)"
                    1 -> "IDLE (1)"
                    else -> "UNKNOWN ($playbackState)"
                }
            }")

            if(isCurrentMedia()) {
                if (playbackState == Player.STATE_ENDED) {
                    // stopPlayback runs in a coroutine on the scope, not directly inside this
                    // callback.
                    scope.launch {
                        stopPlayback()
                    }
                }
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // Another item now plays in the shared session, so this holder resets its UI to idle,
            // drops its controller and cancels the coroutines running in its scope. The scope stays
            // usable for a later playback.
            if(mediaItem?.mediaId != audioMessageInfo.path){
                // A null item also takes this branch.
                AppLogger.i(TAG,"Other media item on transition")
                lastEmittedProgress = 0L
                anchorAt(0)
                onPositionChange(0L, duration.toLong())
                onStateChanged(PlaybackState.Idle)
                // Detached before the future is released, so no further events from the shared
                // session reach this holder.
                controller?.removeListener(this)
                controllerFuture?.let { MediaController.releaseFuture(it) }
                controllerFuture = null
                controller = null

                scope.coroutineContext.cancelChildren()
            }
        }

        /**
         * Reacts whatever item the error concerns, with no isCurrentMedia check.
         */
        override fun onPlayerError(error: PlaybackException) {
            Log.e(TAG, "Player error: " + error.message)
            stopPlayback()
        }

        override fun onEvents(player: Player, events: Player.Events) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            AppLogger.i(TAG,"Speed changed: ${speed}")
            // Re-anchors at the old speed before adopting the new one. Example: 1000 ms at 1.0,
            // then a switch to 2.0, anchors at 1000; without this step the earlier 1000 ms would
            // count as 2000.
            anchorAt(currentPositionMs())
            speed = playbackParameters.speed
            handleSpeedChanged()
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        }

        override fun onCues(cueGroup: CueGroup) {
        }

        override fun onCues(cues: List<Cue>) {
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        }

        override fun onMetadata(metadata: Metadata) {
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        }


        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        }

        override fun onPositionDiscontinuity(reason: Int) {
        }

        override fun onRenderedFirstFrame() {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        }

        override fun onTracksChanged(tracks: Tracks) {
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
        }

        override fun onVolumeChanged(volume: Float) {
        }
    }

    /**
     * Releases the controller and clears the reference, so the next playback binds a new
     * controller.
     */
    fun stopPlayback(){
        // Stops and releases the connection; onStateChanged(Idle) then ends the loop and resets
        // speed, and the position is reported as 0. lastEmittedProgress accepts the 0 because the
        // state is no longer Playing.
        controller?.run {
            stop()
            release()
        }
        controller = null
        controllerFuture = null
        onStateChanged(PlaybackState.Idle)
        onPositionChange(0, duration.toLong())
    }

    /**
     * Pushes the current snapshot first, so a newly attached UI shows state, speed, progress and
     * the active flag before any event arrives.
     */
    override fun bindUiComponent(ui: AudioPlayerUi) {
        ui.run {
            onStateChanged(playBackState)
            onSpeedChange(speed)
            onPositionChanged(progress, duration.toLong())
            onActiveStateChange(isActive)
            // Extended UIs also get the sender, shown as peerId, and the send time.
            if (this is AudioPlayerUi.extInfo) {
                updateDisplayName(audioMessageInfo.peerId)
                updateSendTime(audioMessageInfo.sendTime)
            }
        }
        ui.actionPlay = {
            handleButtonClick()
        }
        ui.actionCancel = {
            stopPlayback()
        }
        // lastEmittedProgress is set even without a controller, so the next Playing update cannot
        // snap back above a backward target.
        ui.actionSeekTo = {
            lastEmittedProgress = it
            controller?.seekTo(it)
        }
        // Stored even with no controller; playMedia applies it on the next start.
        ui.actionChangeSpeed = {
            speed = it
            controller?.setPlaybackSpeed(it)
            handleSpeedChanged()
        }
        // true pauses, false resumes.
        ui.actionSuspend = {
            when(it){
                true -> controller?.pause()
                else -> controller?.play()
            }
        }
        ui.actionInfo = {
            audioMessageInfo
        }
        // Prevents duplicate callbacks when the same UI binds twice.
        if(!uiPlayers.contains(ui)) {
            uiPlayers.add(ui)
        }
    }

    override fun unBindUiComponent(ui: AudioPlayerUi) {
        uiPlayers.remove(ui)
    }

    /**
     * Idle stops the loop, asks activePlayerHolder to drop this holder and resets speed to
     * default; isActive is left unchanged here. Every other state marks this holder active and
     * registers it.
     */
    override fun onStateChanged(state: PlaybackState) {
        if(state is PlaybackState.Idle) {
            stopProgressUpdate()
            activePlayerHolder?.remove(true)
            speed = DEFAULT_SPEED
        }else {
            isActive = true
            activePlayerHolder?.setActive(this@AudioPlayerHolder)
        }
        playBackState = state
        uiPlayers.forEach {
            it.onStateChanged(state)
        }
    }

    /**
     * While Playing, progress never drops below lastEmittedProgress; other states accept any
     * position. Example: Playing, last 4000, incoming 3950 emits 4000.
     */
    override fun onPositionChange(position: Long, duration: Long) {
        val finalProgress = when {
            playBackState is PlaybackState.Playing -> {
                if (position >= lastEmittedProgress) {
                    lastEmittedProgress = position
                    position
                } else {
                    lastEmittedProgress
                }
            }
            else -> {
                lastEmittedProgress = position
                position
            }
        }

        // Example: incoming 0, or 2000 against progress 3000, keeps the stored duration; 12000
        // against progress 3000 replaces it.
        val finalDuration = if (duration <= 0 || duration < finalProgress) {
            this.duration
        } else {
            duration.toInt()
        }

        progress = finalProgress
        this.duration = finalDuration

        uiPlayers.forEach {
            it.onPositionChanged(finalProgress, finalDuration.toLong())
        }
    }

    /**
     * Stores the speed and sends it to every bound UI.
     */
    override fun onSpeedChange(speed: Float) {
        this.speed = speed
        handleSpeedChanged()
    }

    /**
     * Stores the flag and forwards it to every bound UI.
     */
    override fun onActiveStateChange(isActive: Boolean) {
        this.isActive = isActive
        uiPlayers.forEach {
            it.onActiveStateChange(isActive)
        }
    }

}
