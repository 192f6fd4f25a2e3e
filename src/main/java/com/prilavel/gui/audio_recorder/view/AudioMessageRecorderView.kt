/*
 * Shows the bottom bar for recording voice messages: a floating record button with a volume
 * indicator, a pulsing cancel label, timers, and a preview with a waveform seek bar, playback and
 * send buttons. A controller pushes RecordState values into updateRecordState, drag distances into
 * handleMoveEvent, and playback progress through the AudioPlayerUi callbacks, while taps leave
 * through the nullable action lambdas. Calls to AudioMessagePlayerStorage pass chatId, so
 * setChatId must run before preview, delete or removal, and addInstance does this. Rest positions
 * captured before the first draw are where dragging starts from and where restoreButtonPosition
 * returns to.
 */
package com.prilavel.gui.audio_recorder.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw

import com.prilavel.gui.audio_recorder.model.RecordState
import com.prilavel.gui.views.views_utills.animateAdd
import com.prilavel.gui.views.views_utills.animateIconSwap
import com.prilavel.media.databinding.ChatBottomToolbarRecordBinding
import com.prilavel.model.AudioMessagePlayerStorage
import com.prilavel.model.audio_player.AudioMessageInfo
import com.prilavel.model.audio_player.AudioPlayerUi
import com.prilavel.model.audio_player.PlaybackState
import com.prilavel.videochat.R
import com.vc.data.chat.VoiceFileInfo
import com.vc.data.contacts.MyProfile
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

import java.io.File

import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import org.greenrobot.eventbus.EventBus
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.BlendModeColorFilterCompat

class AudioMessageRecorderView : ConstraintLayout, ThemeChangeListener, AudioRecorderUi, AudioPlayerUi {

    /**
     * Inflated with this view as parent, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding: ChatBottomToolbarRecordBinding

    /**
     * lateinit, so reading it before setChatId throws UninitializedPropertyAccessException.
     * onDeleteClick, bindAudioPlayer and prepareToRemove (when playback is not Idle) all read it.
     */
    private lateinit var chatId: String

    override var actionCancel: (() -> Unit)? = null

    override var actionCancelRecord: (() -> Unit)? = null

    /**
     * Fired by both the floating record button and the send-audio button.
     */
    override var actionSend: (() -> Unit)? = null

    override var actionChangeSpeed: ((Float) -> Unit)? = null

    override var actionPlay: (() -> Unit)? = null

    /**
     * Receives the seek bar progress, which onPositionChanged keeps in milliseconds.
     */
    override var actionSeekTo: ((Long) -> Unit)? = null

    /**
     * True while the user drags the seek bar thumb, false on release.
     */
    override var actionSuspend: ((Boolean) -> Unit)? = null

    override var actionDeleteFile: (() -> Unit)? = null

    override var actionInfo: (() -> AudioMessageInfo)? = null
    override var showPreview: (() -> Unit)? = null

    /**
     * Held so stopTextPulseAnimator can cancel the infinite alpha loop; null when no pulse runs.
     */
    private var pulseAnimation: ObjectAnimator? = null

    /**
     * Touch values from the first move event of a drag. Zero means not yet seeded, which makes
     * handleMoveEvent record the next event instead of moving anything.
     */
    private var startTouchX: Float = 0f
    private var startTouchY: Float = 0f

    /**
     * Rest position of the record button: the base of drag offsets and the target of
     * restoreButtonPosition.
     */
    private var startX: Float = 0f
    private var startY: Float = 0f

    /**
     * Rest position of the volume indicator, which moves by the same offset as the button.
     */
    private var startVolumeX: Float = 0f
    private var startVolumeY: Float = 0f


    /**
     * Thresholds: the button moving above endYCoordinate or left of endXCoordinate fires the
     * matching callback. Both are set in the pre-draw pass.
     */
    private var endYCoordinate: Float = 0f
    private var endXCoordinate: Float = 0f

    /**
     * Axis chosen once a drag leaves the 10-pixel dead zone; null means undecided.
     */
    private var lockedAxis: Axis? = null
    /**
     * One-shot callbacks. handleMoveEvent clears each one after invoking it, so a new drag needs
     * them set again.
     */
    private var onXCoordinateReached: (() -> Unit)? = null
    private var onYCoordinateReached: (() -> Unit)? = null

    /**
     * Last state from onStateChanged; setInfoForPlaying reads it to choose between elapsed time
     * and total duration.
     */
    private var _playBackState: PlaybackState = PlaybackState.Idle

    /**
     * Previous record state. updateRecordState compares against it so layout changes run only on
     * entering a state.
     */
    private var _recordState: RecordState = RecordState.Idle()

    constructor(ctx: Context) : super(ctx) {

        binding = ChatBottomToolbarRecordBinding.inflate(LayoutInflater.from(ctx), this)

        // Lock icons are set from the application context here; setTheme tints only the drawables
        // present when it runs, so this must come before it.
        binding.imageViewButtonLock1.setImageDrawable(
            VCEngine.appInfo().appCtx.getDrawable(R.drawable.ic_lock)
        )
        binding.imageViewButtonLock2.setImageDrawable(
            VCEngine.appInfo().appCtx.getDrawable(R.drawable.ic_arrow_up)
        )

        binding.buttonRecordFloat.setOnClickListener { onRecordFloatClick(it) }
        binding.centerViewCancel.setOnClickListener { onCancelRecordClick(it) }

        binding.buttonRecordLock.setOnClickListener { onShowPreviewClick(it) }

        binding.buttonPlayback.setOnClickListener { onPlaybackClick(it) }
        binding.buttonDelete.setOnClickListener { onDeleteClick(it) }
        binding.buttonSendAudio.setOnClickListener { onSendAudioClick(it) }

        // Only user-driven progress changes are forwarded, so updates made by onPositionChanged do
        // not come back as seeks.
        binding.seekBarPlay.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    actionSeekTo?.invoke(binding.seekBarPlay.progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                actionSuspend?.invoke(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                actionSuspend?.invoke(false)
            }
        })

        // Applied once here with the current colors; later changes arrive through the
        // ThemeChangeListener override.
        setTheme()

        // Runs after layout and before the first frame, so x and y hold laid-out positions rather
        // than zero.
        binding.root.doOnPreDraw {

            startX = binding.buttonRecordFloat.x
            startY = binding.buttonRecordFloat.y

            startVolumeX = binding.volumeIndicatorView.x
            startVolumeY = binding.volumeIndicatorView.y

            startTouchX = 0f
            startTouchY = 0f

            val widthScreen = Resources.getSystem().displayMetrics.widthPixels
            // Half the display width in pixels, e.g. 1080 px gives 540. It is compared with the
            // button's x inside its parent.
            endXCoordinate = widthScreen * 0.5f
            // One and a half times mockView's y, e.g. a y of 200 gives a threshold of 300.
            endYCoordinate =
                (binding.mockView.y + binding.mockView.y / 2)

        }

    }

    private fun onCancelRecordClick(view: View) {
        actionCancelRecord?.invoke()
    }

    private fun onRecordFloatClick(view: View) {
        actionSend?.invoke()
    }

    private fun onShowPreviewClick(view: View) {
        showPreview?.invoke()
    }

    private fun onPlaybackClick(view: View) {
        actionPlay?.invoke()
    }

    /**
     * Cancel runs first, then this view is unbound from storage for chatId, and the file deletion
     * callback comes last.
     */
    private fun onDeleteClick(view: View) {
        actionCancel?.invoke()
        AudioMessagePlayerStorage.unBindAndRemove(chatId, this)
        actionDeleteFile?.invoke()
    }


    private fun onSendAudioClick(view: View) {
        actionSend?.invoke()
    }

    /**
     * Shows the total seconds (the timer shows duration unless playback is Paused or Playing),
     * sets the play icon and loads the waveform samples; e.g. 65400 ms shows 01:05. The player is
     * bound only when the path is non-empty and a preview exists.
     */
    private fun bindAudioPlayer(info: VoiceFileInfo) {
        setInfoForPlaying(0, info.duration / 1000)
        setIconForPauseState()
        info.preview?.let(binding.seekBarPlay::setSamples)

        val audioFilePath = info.path
        val waves = info.preview
        if (audioFilePath.isEmpty() || waves == null) return

        // The sender is the local profile. The file's modification time is used as the timestamp,
        // and java.io.File.lastModified gives 0 for a missing file.
        val senderId = MyProfile.getMyId()
        val timestamp = File(audioFilePath).lastModified()
        val duration = info.duration
        val audioMessageInfo = AudioMessageInfo(
            chatId,
            audioFilePath,
            senderId,
            chatId,
            timestamp,
            duration
        )
        AudioMessagePlayerStorage.playNotSend(audioMessageInfo, this)
    }

    /**
     * Returns without doing anything when either the view or the drawable is null, e.g. when a
     * drawable lookup returned null.
     */
    private fun changeIcon(
        imageView: ImageView?,
        changedIcon: Drawable?,
        duration: Long = 100L
    ) {
        if (imageView == null || changedIcon == null) return
        imageView.animateIconSwap(changedIcon, duration)
    }

    /**
     * Built fresh on each setTheme so the rounded lock background uses the current
     * backgroundColor; the corners are 24 dp converted to pixels.
     */
    private fun getButtonLockBackground(): Drawable {
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.setColor(backgroundColor)
        background.cornerRadius = MeasurementsHelper.dpToPx(24).toFloat()
        return background
    }

    /**
     * Formats seconds as mm:ss: 125 gives 02:05. Minutes are not capped, so 6000 gives 100:00, and
     * negative input gives an empty string.
     */
    private fun getFormatedString(timeSeconds: Int): String {
        if (timeSeconds < 0) {
            return ""
        }
        return String.format("%02d:%02d", timeSeconds / 60, timeSeconds % 60)
    }

    /**
     * Tints the start compound drawable of the cancel label. mutate keeps the tint from reaching
     * other users of the same drawable resource. Returns early when there is no start drawable,
     * which is the case after showFreeHandsView has cleared the compound drawables.
     */
    private fun setColorToDrawableStart() {
        binding.run {
            val colorStateList = secondaryTextColor
            val mDrawable = centerViewCancel.compoundDrawablesRelative[0] ?: return
            mDrawable.mutate()?.let {
                it.setTint(colorStateList)
                centerViewCancel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    it,
                    null,
                    null,
                    null
                )
            }
        }
    }


    /**
     * The play drawable is tinted with primaryColor via SRC_IN and swapped in with the default 100
     * ms animation.
     */
    private fun setIconForPauseState() {
        val changedIcon = AppCompatResources.getDrawable(
            VCEngine.appInfo().appCtx,
            R.drawable.ic_play,
        )?.apply {
            setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN))
        }
        changeIcon(binding.buttonPlayback, changedIcon)
    }

    private fun setIconForPlayingState() {
        val changedIcon = AppCompatResources.getDrawable(
            VCEngine.appInfo().appCtx,
            R.drawable.ic_pause,
        )?.apply {
            setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN))
        }
        changeIcon(binding.buttonPlayback, changedIcon)
    }


    /**
     * Paused and Playing show elapsed seconds; Idle and Prepare show the total duration.
     */
    private fun setInfoForPlaying(time: Int, duration: Int) {
        when (_playBackState) {
            is PlaybackState.Paused, is PlaybackState.Playing -> {
                binding.playbackTimer.text = getFormatedString(time)
            }

            else -> {
                binding.playbackTimer.text = getFormatedString(duration)
            }
        }

    }

    /**
     * Turns the record button into a send button. It runs after restoreButtonPosition finishes, or
     * directly from showFreeHandsView.
     */
    private fun setSendIconForButton() {
        val icon = VCEngine.appInfo().appCtx.getDrawable(
            com.prilavel.media.R.drawable.ic_send
        )
        binding.buttonRecordFloat.setImageDrawable(icon)
    }

    /**
     * Recording layout: the preview is hidden, the button, indicator and lock elements are shown,
     * and the cancel label background set by showFreeHandsView is cleared.
     */
    private fun showBaseView() {
        binding.baseViewContainer.visibility = View.VISIBLE
        binding.previewViewContainer.visibility = View.GONE
        binding.buttonRecordFloat.visibility = View.VISIBLE
        binding.volumeIndicatorView.visibility = View.VISIBLE
        binding.centerViewCancel.background = null
        binding.imageViewButtonLock1.visibility = View.VISIBLE
        binding.imageViewButtonLock2.visibility = View.VISIBLE
        binding.buttonRecordLock.visibility = View.VISIBLE
    }

    /**
     * Hands-free layout: the up arrow is hidden, the lock icon becomes a pause icon, and the
     * cancel label becomes plain cancel text on a swipe background.
     */
    private fun showFreeHandsView() {

        binding.buttonRecordFloat.visibility = View.VISIBLE
        binding.volumeIndicatorView.visibility = View.VISIBLE

        binding.baseViewContainer.visibility = View.VISIBLE
        binding.previewViewContainer.visibility = View.GONE

        binding.imageViewButtonLock2.visibility = View.GONE

        // All four rest coordinates must be positive, i.e. captured, before animating back.
        // Otherwise the button only gets the send icon, which restoreButtonPosition also sets when
        // it ends.
        if (startX > 0 && startY > 0 && startVolumeX > 0 && startVolumeY > 0) {
            restoreButtonPosition()
        } else {
            setSendIconForButton()
        }

        val changedIcon = VCEngine.appInfo().appCtx.getDrawable(
            R.drawable.ic_pause
        )?.apply {
            setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN)
            )
        }

        changeIcon(binding.imageViewButtonLock1, changedIcon)
        binding.imageViewButtonLock2.visibility = View.GONE

        binding.centerViewCancel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.centerViewCancel.text = context.getString(com.prilavel.media.R.string.cancel)
        binding.centerViewCancel.setTextColor(secondAccentColor)

        val drawableLeft = AppCompatResources.getDrawable(
            VCEngine.appInfo().appCtx,
            com.prilavel.media.R.drawable.swipe_left_msg_background
        )?.apply {
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(secondAccentColor, BlendModeCompat.SRC_IN)
            binding.buttonPlayback.setImageDrawable(this)
        }

        binding.centerViewCancel.background = drawableLeft
    }

    /**
     * Preview layout: INVISIBLE keeps layout space for the record button and indicator, while GONE
     * removes the lock elements.
     */
    private fun showPreviewView() {

        if (startX > 0 && startY > 0 && startVolumeX > 0 && startVolumeY > 0) {
            restoreButtonPosition()
        }
        binding.baseViewContainer.visibility = View.GONE
        binding.previewViewContainer.visibility = View.VISIBLE

        binding.buttonRecordFloat.visibility = View.INVISIBLE
        binding.volumeIndicatorView.visibility = View.INVISIBLE

        binding.imageViewButtonLock1.visibility = View.GONE
        binding.imageViewButtonLock2.visibility = View.GONE
        binding.buttonRecordLock.visibility = View.GONE
    }

    private fun startTextPulseAnimator() {
        // Alpha runs from 0.4 to 1.0 in 600 ms and back, repeating until stopTextPulseAnimator
        // cancels it.
        pulseAnimation = ObjectAnimator.ofFloat(binding.centerViewCancel, "alpha", 0.4f, 1.0f).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = linearInterpolator
            start()
        }
    }

    /**
     * Cancel alone leaves alpha wherever the loop stopped, so it is reset to fully opaque.
     */
    private fun stopTextPulseAnimator() {
        pulseAnimation?.cancel()
        pulseAnimation = null
        binding.centerViewCancel.alpha = 1f
    }

    fun getOnXCoordinateReached(): (() -> Unit)? = onXCoordinateReached
    /**
     * Setting a callback arms it again after handleMoveEvent has cleared it.
     */
    fun setOnXCoordinateReached(value: (() -> Unit)?) {
        onXCoordinateReached = value
    }

    fun getOnYCoordinateReached(): (() -> Unit)? = onYCoordinateReached
    fun setOnYCoordinateReached(value: (() -> Unit)?) {
        onYCoordinateReached = value
    }

    fun getCenterView(): FrameLayout = binding.centerView

    /**
     * Moves the button and indicator along one axis, and only left or up. Example: seeded at (500,
     * 800), an event at (470, 805) gives deltas of -30 and 5, locks the horizontal axis and shifts
     * both views 30 px left of their rest x.
     */
    fun handleMoveEvent(distanceX: Float, distanceY: Float) {
        val view = binding.buttonRecordFloat
        val indicator = binding.volumeIndicatorView

        // Проверка на нулевые значения
        if (startTouchX == 0f || startTouchY == 0f) {
            // First event of a drag: the touch values and the current view positions become the
            // origin, and nothing moves.
            startTouchX = distanceX
            startTouchY = distanceY

            startX = view.x
            startY = view.y

            startVolumeX = indicator.x
            startVolumeY = indicator.y

            lockedAxis = null
            return
        }

        val deltaX = distanceX - startTouchX
        val deltaY = distanceY - startTouchY

        val absDX = kotlin.math.abs(deltaX)
        val absDY = kotlin.math.abs(deltaY)

        if (lockedAxis == null) {
            // Dead zone: while both deltas are under 10 px, nothing moves and no axis is chosen.
            if (absDX < 10 && absDY < 10) return

            // Ties go to the horizontal axis.
            lockedAxis = if (absDX >= absDY) {
                Axis.HORIZONTAL
            } else {
                Axis.VERTICAL
            }
        }

        when (lockedAxis) {
            Axis.HORIZONTAL -> {
                // minOf(0, delta) lets the views move only left; dragging right of the start keeps
                // them at rest.
                val clampedDX = minOf(0f, deltaX)
                view.x = startX + clampedDX
                indicator.x = startVolumeX + clampedDX

                // Back at the rest position the axis unlocks, so the next event may pick the other
                // axis.
                if (clampedDX == 0f) {
                    lockedAxis = null
                    return
                }

                // Fires once per arming, since the callback is cleared right after.
                if (view.x < endXCoordinate) {
                    onXCoordinateReached?.invoke()
                    onXCoordinateReached = null
                }

            }

            Axis.VERTICAL -> {
                // The same rule applies upward: a positive dy is clamped to 0.
                val clampedDY = minOf(0f, deltaY)
                view.y = startY + clampedDY
                indicator.y = startVolumeY + clampedDY

                if (clampedDY == 0f) {
                    lockedAxis = null
                    return
                }

                if (view.y < endYCoordinate) {
                    onYCoordinateReached?.invoke()
                    onYCoordinateReached = null
                }

            }

            null -> {}
        }
    }


    override fun onActiveStateChange(isActive: Boolean) {

    }

    /**
     * Long values are cut to Int. The seek bar works in milliseconds and the timer in whole
     * seconds, e.g. position 65400 of 120000 shows 01:05 while Paused or Playing.
     */
    override fun onPositionChanged(position: Long, duration: Long) {
        val pos = position.toInt()
        val dur = duration.toInt()
        setInfoForPlaying(
            time = pos / 1000,
            duration = dur / 1000
        )

        binding.seekBarPlay?.also {
            it.max = dur
            it.progress = pos
        }

    }

    override fun onSpeedChange(speed: Float) {

    }

    /**
     * The state is stored before the icons change so that later setInfoForPlaying calls see it;
     * Prepare keeps the current icon.
     */
    override fun onStateChanged(newState: PlaybackState) {
        _playBackState = newState
        when (newState) {
            PlaybackState.Idle, PlaybackState.Paused -> {
                setIconForPauseState()
            }

            PlaybackState.Playing -> {
                setIconForPlayingState()
            }

            PlaybackState.Prepare -> {

            }
        }
    }


    /**
     * Unregisters from EventBus only when registered, and cancels and unbinds the player unless
     * playback is Idle. It then resets both states, the send, cancel-record and preview callbacks
     * and the drag state, so the next handleMoveEvent seeds a new origin.
     */
    fun prepareToRemove() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (_playBackState != PlaybackState.Idle) {
            actionCancel?.invoke()
            AudioMessagePlayerStorage.unBindAndRemove(chatId, this)
        }

        _playBackState = PlaybackState.Idle
        _recordState = RecordState.Idle()

        showPreview = null
        actionCancelRecord = null
        actionSend = null

        startTouchX = 0.0f
        startTouchY = 0.0f
        lockedAxis = null
        onXCoordinateReached = null
        onYCoordinateReached = null
    }

    /**
     * Animates the button and indicator back to rest together over 150 ms. The send icon is set
     * only when the set ends, so it appears once the button is back.
     */
    fun restoreButtonPosition() {
        // Анимация возврата кнопки записи
        val animButtonX = ObjectAnimator.ofFloat(binding.buttonRecordFloat, "x", startX)
        val animButtonY = ObjectAnimator.ofFloat(binding.buttonRecordFloat, "y", startY)

// Анимация возврата volume indicator
        val animVolumeX =
            ObjectAnimator.ofFloat(binding.volumeIndicatorView, "x", startVolumeX)
        val animVolumeY =
            ObjectAnimator.ofFloat(binding.volumeIndicatorView, "y", startVolumeY)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animButtonX, animButtonY, animVolumeX, animVolumeY)
        animatorSet.duration = 150
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                setSendIconForButton()
            }
        })
        animatorSet.start()

    }

    fun setChatId(chatId: String) {
        this.chatId = chatId
    }

    /**
     * Takes seconds and writes them as mm:ss into the record timer.
     */
    fun setDuration(duration: Int) {
        binding.recordTimer.text = getFormatedString(duration)
    }

    /**
     * Also reapplies the lock icon tints, which affect only the drawables present at that moment.
     */
    override fun setTheme() {
        binding.backgroundView.setBackgroundColor(backgroundColor)
        binding.recordTimer.setTextColor(primaryTextColor)
        binding.centerViewCancel.setTextColor(secondaryTextColor)
        binding.buttonRecordLock.background = getButtonLockBackground()
        binding.imageViewButtonLock1.drawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN)
        binding.imageViewButtonLock2.drawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN)

        binding.buttonSendAudio.setTheme()
        binding.buttonSendAudio.setActive(true)
        binding.playbackTimer.setTextColor(secondaryTextColor)
        setColorToDrawableStart()
    }

    /**
     * Scale is 1 + volume/127, capped at 1.5, and the indicator gets 0.1 more. Volume 0 gives 1.0
     * and 1.1; volume 64 gives 1.5 and 1.6. ViewPropertyAnimator starts without an explicit start
     * call.
     */
    fun setVolume(volume: Int) {
        val normalizedVolume = volume / 127.0f
        val displayVolume = (1.0f + normalizedVolume).coerceAtMost(1.5f)

        binding.volumeIndicatorView.animate()
            .scaleX(displayVolume + 0.1f)
            .scaleY(displayVolume + 0.1f)
            .setInterpolator(interpolator)
            .setDuration(200)

        binding.buttonRecordFloat.animate()
            .scaleX(displayVolume)
            .scaleY(displayVolume)
            .setInterpolator(interpolator)
            .setDuration(200)
    }

    override fun showMessage(title: String, text: String) {


    }

    /**
     * The layout is rebuilt only on entering a state, except Idle, which rebuilds on every call.
     * Duration and volume refresh on every FreeHands or Record update, and Preview binds the
     * player once on entry.
     */
    override fun updateRecordState(newState: RecordState) {
        when (newState) {
            is RecordState.Idle -> {
                showBaseView()
                stopTextPulseAnimator()
            }

            is RecordState.FreeHands -> {

                setDuration(newState.duration)
                setVolume(newState.volume)

                if (_recordState !is RecordState.FreeHands) {
                    stopTextPulseAnimator()
                    showFreeHandsView()
                }

            }

            is RecordState.Preview -> {
                if (_recordState !is RecordState.Preview) {
                    stopTextPulseAnimator()
                    showPreviewView()
                    bindAudioPlayer(newState.info)
                }
            }

            is RecordState.Record -> {
                if (_recordState !is RecordState.Record) {
                    showBaseView()
                    startTextPulseAnimator()
                }
                setDuration(newState.duration)
                setVolume(newState.volume)
            }
        }

        // Assigned last so that the checks above compare against the previous state.
        _recordState = newState
    }

    companion object {
        const val RECORD_VIEW_TAG = "RECORD_VIEW_TAG"

        /**
         * Returns null for a null parent. Otherwise adds a new view with a generated id, the tag
         * and chatId, pinned to the parent's start, end and bottom, with full width and wrapped
         * height.
         */
        fun addInstance(chatId: String, parentView: ConstraintLayout?): AudioMessageRecorderView? {

            parentView ?: return null

            val imeHeight =
                getImeHeight(parentView)
            val navigationBottomHeight =
                getNavBarHeight(parentView)

            val newId = View.generateViewId()
            val view = AudioMessageRecorderView(parentView.context).also {
                it.id = newId
                it.tag = RECORD_VIEW_TAG
                it.setChatId(chatId)
            }

            parentView.addView(view)

            // Cloning keeps the constraints of the parent's other children when the set is
            // applied.
            val set = ConstraintSet().also {
                it.clone(parentView)
                it.connect(newId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                it.connect(newId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                it.connect(newId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                it.constrainWidth(newId, ConstraintSet.MATCH_CONSTRAINT)
                it.constrainHeight(newId, ConstraintSet.WRAP_CONTENT)
            }

            set.applyTo(parentView)

            // Bottom padding is the keyboard inset when positive, otherwise the navigation bar
            // inset.
            when {
                imeHeight > 0 -> {
                    view.setPadding(0, 0, 0, imeHeight)
                }

                navigationBottomHeight >= 0 -> {
                    view.setPadding(0, 0, 0, navigationBottomHeight)
                }
            }

            view.animateAdd(100L)

            return view
        }

        /**
         * Shared by all instances: the pulse uses the linear interpolator and volume scaling uses
         * the overshoot one.
         */
        private val linearInterpolator = LinearInterpolator()
        private val interpolator = OvershootInterpolator()

        /**
         * Bottom of the root window insets for the given type mask, or 0 when no insets are
         * available, as before the view is attached.
         */
        fun getImeHeight(parent: ConstraintLayout): Int {
            val insets = ViewCompat.getRootWindowInsets(parent)
            return insets?.getInsets(8)?.bottom ?: 0
        }

        fun getNavBarHeight(parent: ConstraintLayout): Int {
            val insets = ViewCompat.getRootWindowInsets(parent)
            return insets?.getInsets(2)?.bottom ?: 0
        }
    }

    /**
     * Drag axis that handleMoveEvent locks for the rest of a movement until the views return to
     * rest.
     */
    private enum class Axis {
        HORIZONTAL,
        VERTICAL
    }

}
