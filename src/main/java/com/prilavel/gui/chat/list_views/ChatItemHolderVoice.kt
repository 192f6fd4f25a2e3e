/*
 * Shows a voice message in the chat list and moves it from file transfer to playback. bindViews
 * gets the item's file holder from ChatFileManager and attaches this holder as its transfer and
 * file-state listener. Until the original file is local, clicks go to fileClickListener and the
 * progress bar follows the transfer. Once onFileUpdate reports the original file, the holder
 * registers with AudioMessagePlayerStorage as the player UI. Clicks then call the action lambdas,
 * and playback callbacks drive the button icon, info text and waveform seek bar. unBind detaches
 * both registrations, so every bindViews needs a matching unBind.
 */
package com.prilavel.gui.chat.list_views

import utils.DrawableUtils

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.prilavel.gui.model.chat.listitems.ChatItemFile
import com.prilavel.model.AudioMessagePlayerStorage
import com.prilavel.model.audio_player.AudioMessageInfo
import com.prilavel.model.audio_player.AudioPlayerUi
import com.prilavel.model.audio_player.PlaybackState
import com.prilavel.videochat.R
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.IFileHolder
import com.vc.data.chat.Files.LocalFileWrapper
import com.vc.data.chat.Files.TransferProcessListener
import com.vc.data.enums.FileTransferState
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.audio_player.PlayerSeekBar
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger

/**
 * Receives two kinds of callbacks: FileStateListener and TransferProcessListener for the download,
 * and AudioPlayerUi for playback.
 */
class ChatItemHolderVoice(
    view: View,
    itemClickListener: ItemClickListener,
    val fileClickListener: FileClickListener,
    replyClickListener : ChatItemViewHolder.ReplyClickListener,
) : ChatItemViewHolder(view, itemClickListener, replyClickListener),
    FileStateListener,
    TransferProcessListener,
    UnBindingViewHolder,
    ChatItemViewHolder.ItemKeyListener,
    ThemeChangeListener,
    AudioPlayerUi {

    /**
     * Set in bindViews and cleared in unBind; while it is null, the playback click handlers do
     * nothing.
     */
    private var fileHolder: IFileHolder? = null
    var infoTextView: TextView? = view.findViewById<TextView>(R.id.text_view_info)
    val progressBar: ProgressBar? = view.findViewById<ProgressBar>(R.id.download_progress)
    val ivActionBtn: ImageView? = view.findViewById<ImageView>(R.id.image_view_icon)
    val playSeekBar = view.findViewById<PlayerSeekBar>(R.id.seek_bar_play)

    /**
     * Casts on every access, so binding a chat item that is not a ChatItemFile throws
     * ClassCastException here.
     */
    val fileItem: ChatItemFile get() = chatItem as ChatItemFile

    /**
     * These stay null until assigned from outside; every call site uses ?.invoke, so an unset
     * action is skipped.
     */
    override var actionPlay: (() -> Unit)? = null
    override var actionCancel: (() -> Unit)? = null
    override var actionSuspend: ((Boolean) -> Unit)? = null
    override var actionSeekTo: ((Long) -> Unit)? = null
    override var actionChangeSpeed: ((Float) -> Unit)? = null
    override var actionInfo: (() -> AudioMessageInfo)? = null


    private fun getFileSize(): String {
        return fileItem.getFileSize()
    }

    /**
     * Turns seconds into mm:ss, for example 125 into "02:05". Minutes are not capped (3700 gives
     * "61:40"), and a negative value gives an empty string.
     */
    private fun getDurationString(duration: Int): String {
        if (duration < 0) return ""
        return String.format("%02d:%02d", duration / 60, duration % 60)
    }

    private fun getPositionString(position: Int): String {
        if (position < 0) return ""
        return String.format("%02d:%02d", position / 60, position % 60)
    }

    @SuppressLint("SetTextI18n")
    private fun setInfoForIdleState(duration: Int) {
        val durationString = getDurationString(duration)
        val fileSize = getFileSize()

        // Gives, for example, "02:05, <size>". A negative duration leaves the text starting with
        // ", ".
        val info = "$durationString, $fileSize"
        infoTextView?.text = info
    }

    private fun setInfoNotDownloadingFile() {
        infoTextView?.text = getFileSize()
    }

    private fun setInfoForPlaying(position: Int, duration: Int) {
        val positionString = getPositionString(position)
        val durationString = getDurationString(duration)
        val fileSize = getFileSize()

        // Gives, for example, "00:30 / 02:05, <size>".
        val info = "$positionString / $durationString, $fileSize"
        infoTextView?.text = info
    }

    private fun setBackgroundProgressbarColor() {
        val context = VCEngine.appInfo().appCtx
        // Own messages get the primary color and others the accent color. SRC_IN keeps the
        // circle's shape and replaces its color. If the drawable is null, the background is left
        // unchanged.
        val backgroundDrawable = DrawableUtils.getDrawable(com.prilavel.media.R.drawable.download_file_circle_shape_out, context)
        if (backgroundDrawable != null) {
            backgroundDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                if (jniChatItem.isMy) primaryColor else firstAccentColor,
                BlendModeCompat.SRC_IN
            )
            progressBar?.background = backgroundDrawable
        }
    }

    private fun setSeekbarWaveFormDrawable() {
        val pkSamples = fileItem.samples
        // Null samples leave the seek bar with whatever samples it already had.
        if (pkSamples != null) playSeekBar?.setSamples(pkSamples)
    }

    private fun setButtonIconByState(state: FileTransferState) {
        when (state) {
            FileTransferState.IDLE -> {
                ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        R.drawable.ic_download,
                        VCEngine.appInfo().appCtx
                    )
                )
            }

            FileTransferState.ERROR -> ivActionBtn?.setImageDrawable(
                DrawableUtils.getDrawable(
                    com.prilavel.media.R.drawable.ic_download_failed,
                    VCEngine.appInfo().appCtx
                )
            )

            FileTransferState.WAITING,
            FileTransferState.RUN_DOWNLOAD,
            FileTransferState.RUN_UPLOAD -> ivActionBtn?.setImageDrawable(
                DrawableUtils.getDrawable(
                    com.prilavel.media.R.drawable.ic_downlod_stop,
                    VCEngine.appInfo().appCtx
                )
            )

            // DONE leaves the icon unchanged; once the file is ready, onStateChanged sets the play
            // and pause icons.
            FileTransferState.DONE -> {}
        }
    }


    /**
     * Used before the file is local, so a tap on the cloud or the button, and onItemKey, all reach
     * fileClickListener.
     */
    private fun setDefaultClickListeners() {
        itemCloud.setOnClickListener { fileClickListener.onFileClick(jniChatItem) }
        ivActionBtn?.setOnClickListener { fileClickListener.onFileClick(jniChatItem) }
    }

    /**
     * Clearing first removes the file-click handlers from setDefaultClickListeners. Playback
     * starts only while fileHolder has a file path.
     */
    private fun setPlayBackClickListeners() {
        itemCloud.setOnClickListener(null)
        ivActionBtn?.setOnClickListener(null)
        itemCloud.setOnClickListener {
            if (fileHolder?.file?.absolutePath != null) actionPlay?.invoke()
        }
        ivActionBtn?.setOnClickListener {
            if (fileHolder?.file?.absolutePath != null) actionPlay?.invoke()
        }

        // Only user drags seek. The progress value is in milliseconds because onPositionChanged
        // writes the raw position into it.
        playSeekBar?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    AppLogger.d("ExoPlayer", "onProgressChanged fromUser")
                    actionSeekTo?.invoke(playSeekBar.progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                AppLogger.d("ExoPlayer", "onStartTrackingTouch")
                // The drag is bracketed: actionSuspend gets true on touch down and false on
                // release.
                actionSuspend?.invoke(true)

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                AppLogger.d("ExoPlayer", "onStopTrackingTouch")
                actionSuspend?.invoke(false)
            }
        })
    }

    /**
     * ObjectAnimator drives the seek bar's "progress" property from progressFrom to progressTo. By
     * default this takes 50 ms with deceleration.
     */
    fun SeekBar.animateProgress(progressFrom: Int, progressTo: Int, animationDurationMs: Long = 50L) {
        val progressAnimator = ObjectAnimator.ofInt(this, "progress", progressFrom, progressTo).also {
            it.duration = animationDurationMs
            it.interpolator = DecelerateInterpolator()
        }

        progressAnimator.start()
    }


    /**
     * The seek bar and info text are tinted before the base class applies its own theme.
     */
    override fun setTheme() {
        infoTextView?.setTextColor(secondaryTextColor)
        playSeekBar?.progressTintList = ColorStateList.valueOf(primaryColor)
        playSeekBar?.progressBackgroundTintList = ColorStateList.valueOf(secondaryTextColor)
        playSeekBar?.thumbTintList = ColorStateList.valueOf(primaryColor)
        super.setTheme()
    }

    /**
     * Defaults are set first (file-click handlers and size-only info). Callbacks from the attached
     * file holder can then replace them, and bindItemMode and setTheme run last.
     */
    override fun bindViews() {
        super.bindViews()
        setSeekbarWaveFormDrawable()
        setBackgroundProgressbarColor()
        setDefaultClickListeners()
        setInfoNotDownloadingFile()

        // If no holder is returned, no transfer or file callbacks arrive and the item keeps its
        // default state.
        val fileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
        this.fileHolder = fileHolder
        fileHolder?.attachListeners(this, this)

        bindItemMode()
        setTheme()

    }

    override fun showMessage(chatId: String, msgId: String) {
    }


    /**
     * Detaches the listeners before dropping the reference and cancels any rotation on the
     * progress bar. Unbinding from the storage means playback callbacks no longer reach this
     * holder.
     */
    override fun unBind() {
        fileHolder?.detachListeners()
        fileHolder = null
        progressBar?.apply {
            animation?.cancel()
            animation = null
        }
        AudioMessagePlayerStorage.unBindUi(jniChatItem.id, this)
    }



    override fun onProgressChanged(downloadPercent: Int) {
        progressBar?.run {
            // Zero or negative values are ignored, so the bar never drops back to empty here. IDLE
            // and Origin do the resetting.
            if (downloadPercent > 0) {
                progress = downloadPercent
            }
        }
    }

    override fun onTotalSizeChange(totalSize: Int) {
        // The bar's maximum comes from the transfer's total size.
        progressBar?.max = totalSize
    }

    override fun onTransferStateChanged(state: FileTransferState) {
        // Sets the icon by state first; the branches below then also reset the progress bar and
        // its animation.
        setButtonIconByState(state)
        when (state) {
            FileTransferState.IDLE -> {
                progressBar?.progress = 0
                progressBar?.clearAnimation()
                ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        R.drawable.ic_download,
                        VCEngine.appInfo().appCtx
                    )
                )
            }

            FileTransferState.WAITING -> {
                // A progress of 5 gives a small visible arc. The rotation starts only if none is
                // running, so repeated WAITING callbacks do not restart it.
                progressBar?.progress = 5
                if (progressBar?.animation == null) {
                    val anim = AnimationUtils.loadAnimation(
                        VCEngine.appInfo().appCtx, com.prilavel.media.R.anim.rotate
                    )
                    anim.repeatCount = Animation.INFINITE
                    progressBar?.startAnimation(anim)
                }
                ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        com.prilavel.media.R.drawable.ic_downlod_stop,
                        VCEngine.appInfo().appCtx
                    )
                )
            }

            FileTransferState.ERROR -> {
                progressBar?.clearAnimation()
                ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        com.prilavel.media.R.drawable.ic_download_failed,
                        VCEngine.appInfo().appCtx
                    )
                )
            }

            FileTransferState.RUN_DOWNLOAD -> {
                ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        com.prilavel.media.R.drawable.ic_downlod_stop,
                        VCEngine.appInfo().appCtx
                    )
                )
                progressBar?.clearAnimation()
            }

            FileTransferState.RUN_UPLOAD -> {
                ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        com.prilavel.media.R.drawable.ic_downlod_stop,
                        VCEngine.appInfo().appCtx
                    )
                )
                progressBar?.clearAnimation()
            }

            FileTransferState.DONE -> {}
        }
    }

    override fun onFileUpdate(localFileWrapper: LocalFileWrapper?) {
        when (localFileWrapper?.fileState) {
            // The original file is local: the transfer progress is reset to 0 of 0. If the path is
            // known, the holder binds to the storage, and clicks switch to playback.
            FileStateListener.State.Origin -> {
                progressBar?.apply {
                    progress = 0
                    max = 0
                }
                fileHolder?.file?.path?.let {
                    AudioMessagePlayerStorage.bindUi(
                        AudioMessageInfo(
                            jniChatItem.id,
                            it,
                            jniChatItem.peerId,
                            jniChatItem.chatId,
                            jniChatItem.time
                        ),
                        this
                    )
                }

                setPlayBackClickListeners()
            }

            // Neither a preview nor no file can be played, so only the size is shown.
            FileStateListener.State.Preview,
            FileStateListener.State.None -> setInfoNotDownloadingFile()
            // A null wrapper leaves the view unchanged.
            null -> {}
        }
    }

    override fun onItemKey() {
        fileClickListener.onFileClick(jniChatItem)
    }

    /**
     * Idle and Paused both show play, and Playing shows pause. Prepare keeps the current icon.
     */
    override fun onStateChanged(playbackState: PlaybackState) {
        when (playbackState) {
            PlaybackState.Idle,
            PlaybackState.Paused -> ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        R.drawable.ic_play,
                        VCEngine.appInfo().appCtx
                    )
                )
            PlaybackState.Playing -> ivActionBtn?.setImageDrawable(
                    DrawableUtils.getDrawable(
                        R.drawable.ic_pause,
                        VCEngine.appInfo().appCtx
                    )
                )
            PlaybackState.Prepare -> {}
        }
    }

    override fun onPositionChanged(position: Long, duration: Long) {
        // Position and duration are in milliseconds. At position 0 with duration 125000 the text
        // is "02:05, <size>". At 30500 it is "00:30 / 02:05, <size>".
        if (position == 0L) {
            setInfoForIdleState((duration.toInt() / 1000))
        } else {
            setInfoForPlaying((position.toInt() / 1000), (duration.toInt() / 1000))
        }
        // The bar animates from its current progress to the position, then its maximum is set to
        // the duration. Both values are in milliseconds, matching what the seek listener passes to
        // actionSeekTo.
        playSeekBar?.apply {
            animateProgress(progress, position.toInt())
            max = duration.toInt()
        }
    }

    /**
     * Speed changes do not change the view.
     */
    override fun onSpeedChange(speed: Float) {
    }
}
