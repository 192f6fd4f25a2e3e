/*
 * A compact audio-message player strip: it shows playback state pushed to it through the
 * AudioPlayerUi methods and forwards taps to whichever nullable action lambdas are set. When
 * attached to a window it binds itself to the mediator held in
 * AudioMessagePlayerStorage.playMediatorActive. On detach it drops its callbacks and unbinds from
 * that same mediator. onPositionChanged, onSpeedChange and onStateChanged drive the progress bar,
 * speed label and play/pause icon, while the buttons only invoke actions. The companion's
 * addInstance overloads create the view, attach it to a ConstraintLayout or FrameLayout and
 * optionally play an expand animation.
 */
package com.prilavel.gui.audio_player.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.prilavel.gui.views.views_utills.animateExpandFromCenter
import com.prilavel.gui.views.views_utills.animateIconSwap
import com.prilavel.media.databinding.AudioPlayerViewBinding
import com.prilavel.model.AudioMessagePlayerStorage
import com.prilavel.model.audio_player.AudioMessageInfo
import com.prilavel.model.audio_player.AudioPlayerUi
import com.prilavel.model.audio_player.PlaybackMediator
import com.prilavel.model.audio_player.PlaybackState
import com.prilavel.videochat.R
import com.vc.data.contacts.MyProfile
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.appcompat.content.res.AppCompatResources

/**
 * View-компонента плеера
 */
class AudioPlayerView(context: Context) : ConstraintLayout(context), AudioPlayerUi, ThemeChangeListener,
    AudioPlayerUi.extInfo {

    /**
     * Inflated with attachToParent = true, so the layout's root becomes a child of this view;
     * being declared above init, it is ready before initViews and setTheme run.
     */
    private val binding: AudioPlayerViewBinding = AudioPlayerViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Kept from onAttachedToWindow so that onDetachedFromWindow unbinds the same mediator it
     * bound, even if the storage has changed since.
     */
    private var playBackMediator: PlaybackMediator? = null
    /**
     * 0, 1 or 2, standing for 1x, 1.5x and 2x; onSpeedChange sets it and the speed button advances
     * it.
     */
    private var speedIndex = 0
    private var currentSpeed = 1f

    override var actionPlay: Function0<Unit>? = null
    override var actionCancel: Function0<Unit>? = null
    override var actionSeekTo: Function1<Long, Unit>? = null
    override var actionSuspend: Function1<Boolean, Unit>? = null
    override var actionInfo: Function0<AudioMessageInfo>? = null
    override var actionChangeSpeed: Function1<Float, Unit>? = null

    /**
     * Receives Pair(chatId, uniqueId) from the AudioMessageInfo returned by actionInfo when the
     * info area is tapped.
     */
    var showMessageCallback: Function1<Pair<String, String>, Unit>? = null

    init {
        initViews()
        setTheme()
    }

    private fun clearCallbacks() {
        actionPlay = null
        actionCancel = null
        actionSeekTo = null
        actionSuspend = null
        actionInfo = null
        showMessageCallback = null
    }

    /**
     * A new formatter is built per call and uses the device locale; time is read as epoch
     * milliseconds and printed as day, month name and 24-hour time.
     */
    private fun formatDate(time: Long): String =
        SimpleDateFormat("d MMMM HH:mm", Locale.getDefault()).format(Date(time))

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        binding.buttonPlay.setOnClickListener { actionPlay?.invoke() }
        binding.buttonCancel.setOnClickListener { actionCancel?.invoke() }
        // Returning true consumes every touch, so the progress bar only displays progress and
        // cannot be dragged.
        binding.progressBar.setOnTouchListener { _, _ -> true }
        binding.infoContainer.setOnClickListener {
            // If actionInfo is unset the tap does nothing, and showMessageCallback is not called.
            val data = actionInfo?.invoke() ?: return@setOnClickListener
            showMessageCallback?.invoke(Pair(data.chatId, data.uniqueId))
        }
    }

    override fun onActiveStateChange(isActive: Boolean) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Read on every attach, so a view that is re-attached binds to whichever mediator is
        // active at that moment.
        playBackMediator = AudioMessagePlayerStorage.playMediatorActive
        playBackMediator?.bindUiComponent(this)
    }

    override fun onDetachedFromWindow() {
        // After this, showMessageCallback stays null even if the view is attached again, until a
        // caller sets it again.
        clearCallbacks()

        playBackMediator?.unBindUiComponent(this)
        super.onDetachedFromWindow()
    }

    override fun onPositionChanged(currentTime: Long, duration: Long) {
        // Max is set before progress so the new position is not clamped against the old max; e.g.
        // 45000 of 90000 ms fills half the bar.
        binding.progressBar.max = duration.toInt()
        binding.progressBar.progress = currentTime.toInt()
    }

    override fun onSpeedChange(speed: Float) {
        currentSpeed = speed

        // Exact float match: any speed other than 1.5 or 2 maps to index 0, so the next tap on the
        // speed button asks for 1.5x.
        speedIndex = when (currentSpeed) {
            1.5f -> 1
            2f -> 2
            else -> 0
        }

        // Uses Float.toString, so 1f shows as "1.0X" and 1.5f as "1.5X".
        binding.buttonSpeed.text = "${currentSpeed}X"

        if (currentSpeed != 1f) binding.buttonSpeed.setTextColor(primaryColor)
        else binding.buttonSpeed.setTextColor(secondaryTextColor)
    }

    override fun onStateChanged(currentState: PlaybackState) {
        when (currentState) {
            // The drawable is loaded from the application context and tinted with primaryColor
            // before the animated swap.
            PlaybackState.Playing -> {
                AppCompatResources.getDrawable(
                    VCEngine.appInfo().getAppCtx(), R.drawable.ic_pause
                )?.let { playIcon ->
                    playIcon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
                    binding.buttonPlay.animateIconSwap(playIcon)
                }
            }

            PlaybackState.Paused, PlaybackState.Idle -> {
                AppCompatResources.getDrawable(
                    VCEngine.appInfo().getAppCtx(), R.drawable.ic_play
                )?.let { pauseIcon ->
                    pauseIcon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
                    binding.buttonPlay.animateIconSwap(pauseIcon)
                }
            }

            // Prepare leaves whichever icon is shown unchanged.
            PlaybackState.Prepare -> {}
        }
    }

    override fun setTheme() {
        binding.audioPlayerView.background?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)
        binding.textViewDisplayName.setTextColor(primaryTextColor)
        binding.textViewSendTime.setTextColor(secondaryTextColor)
        binding.buttonCancel.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(secondaryTextColor, BlendModeCompat.SRC_IN)
        binding.buttonSpeed.background?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledDarkColor, BlendModeCompat.SRC_IN)
        binding.buttonSpeed.background?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(disabledDarkColor, BlendModeCompat.SRC_IN)
        binding.buttonSpeed.setTextColor(secondaryTextColor)
        binding.progressBar.progressTintList = ColorStateList.valueOf(primaryColor)

        // setOnClickListener replaces the previous listener, so calling setTheme again does not
        // stack handlers. The label is not changed here; it changes only when onSpeedChange
        // reports the new speed.
        binding.buttonSpeed.setOnClickListener {
            // Cycles 0 → 1 → 2 → 0; e.g. from 2x the index becomes (2 + 1) % 3 = 0 and 1f is
            // requested.
            speedIndex = (speedIndex + 1) % 3
            val newSpeed = when (speedIndex) {
                1 -> 1.5f
                2 -> 2f
                else -> 1f
            }
            actionChangeSpeed?.invoke(newSpeed)
        }
    }

    override fun updateDisplayName(displayName: String) {
        // displayName is compared to the user's own id: a match shows the "you" string, otherwise
        // the contact's display name, falling back to the raw value when no contact is found.
        binding.textViewDisplayName.text =
            if (MyProfile.getMyId() == displayName) VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.you)
            else VCEngine.getManagers().data.contactsManager.GetContact(displayName)?.GetDisplayName() ?: displayName
    }

    override fun updateSendTime(time: Long) {
        binding.textViewSendTime.text = formatDate(time)
    }

    override fun showMessage(uid: String, chatId: String) {
    }

    companion object {
        /**
         * Use for ConstraintLayout
         */
        fun addInstance(
            layout: ConstraintLayout,
            playByDefault: Boolean,
            padding: Int = 8,
            showMessageCallback: Function1<Pair<String, String>, Unit>
        ): AudioPlayerView {
            // ConstraintSet addresses views by id, so the id is set and the view is added before
            // clone, which then includes it in the set.
            val viewId = generateViewId()
            val view = AudioPlayerView(Objects.requireNonNull(layout.context))
            view.id = viewId
            view.showMessageCallback = showMessageCallback
            layout.addView(view)

            val set = ConstraintSet()
            set.clone(layout)
            set.connect(viewId, ConstraintSet.START, LayoutParams.PARENT_ID, ConstraintSet.START)
            set.connect(viewId, ConstraintSet.END, LayoutParams.PARENT_ID, ConstraintSet.END)
            set.connect(viewId, ConstraintSet.TOP, LayoutParams.PARENT_ID, ConstraintSet.TOP)
            set.setMargin(viewId, ConstraintSet.START, MeasurementsHelper.dpToPx(padding))
            set.setMargin(viewId, ConstraintSet.TOP, MeasurementsHelper.dpToPx(padding))
            set.setMargin(viewId, ConstraintSet.END, MeasurementsHelper.dpToPx(padding))
            // MATCH_CONSTRAINT lets the width span between the start and end margins, each padding
            // dp, e.g. dpToPx(8) with the default.
            set.constrainWidth(viewId, ConstraintSet.MATCH_CONSTRAINT)
            set.constrainHeight(viewId, LayoutParams.WRAP_CONTENT)
            set.applyTo(layout)

            // playByDefault only runs the 150 ms expand animation; nothing here starts playback.
            if (playByDefault) view.animateExpandFromCenter(150L)

            return view
        }

        /**
         * Use for FrameLayout
         */
        fun addInstance(
            layout: FrameLayout,
            playByDefault: Boolean,
            showMessageCallback: Function1<Pair<String, String>, Unit>
        ): AudioPlayerView {
            // Unlike the ConstraintLayout overload, no margins or constraints are set; the
            // FrameLayout places the view with default layout params.
            val viewId = generateViewId()
            val view = AudioPlayerView(Objects.requireNonNull(layout.context))
            view.id = viewId
            view.showMessageCallback = showMessageCallback
            layout.addView(view)

            if (playByDefault) view.animateExpandFromCenter(150L)

            return view
        }
    }
}
