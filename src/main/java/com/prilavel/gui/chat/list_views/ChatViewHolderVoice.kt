/*
 * Renders a voice-message chat item, first as a downloadable file and then as a playable audio
 * clip. bindViews draws the waveform and colours, routes taps to the file click listener, and
 * attaches this holder to the item's file holder for file-state and transfer callbacks. When the
 * file state reaches Origin, the holder registers itself once with AudioMessagePlayerStorage as
 * the item's player UI and switches taps to playback. The player then drives the seek bar, info
 * text and play or pause icon through the AudioPlayerUi callbacks, and unBind reverses every
 * registration.
 */
package com.prilavel.gui.chat.list_views

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter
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
import com.vc.jnilib.jni_chat_utils.getDuration
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger

import java.util.Objects

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.BlendModeCompat

/**
 * Acts at once as file listener, transfer listener and player UI for a single chat item, so the
 * state it holds is reset in unBind before the holder is reused.
 */
class ChatViewHolderVoice(
    item: View,
    itemClickListener: ItemClickListener?,
    val fileClickListener: FileClickListener?,
    replyClickListener: ChatItemViewHolder.ReplyClickListener?
) : ChatItemViewHolder(item, itemClickListener, replyClickListener), FileStateListener,
    TransferProcessListener, UnBindingViewHolder, ChatItemViewHolder.ItemKeyListener, ThemeChangeListener, AudioPlayerUi {
    var infoTextView: TextView? = item.findViewById(R.id.text_view_info)
    val progressBar: ProgressBar? = item.findViewById(R.id.download_progress)
    val ivActionBtn: ImageView? = item.findViewById(R.id.image_view_icon)
    val playSeekBar: PlayerSeekBar? = item.findViewById(R.id.seek_bar_play)

    /**
     * Looked up again on each bind and set to null in unBind; tryPlaying needs its file path to be
     * non-null.
     */
    private var fileHolder: IFileHolder? = null

    /**
     * Origin updates can arrive more than once per bind, so this flag stops the holder from
     * registering with the player storage twice; unBind clears it.
     */
    private var isBoundToPlayer = false

    /**
     * These player actions are not assigned in this class; until something sets them, each call
     * below is null-safe and does nothing.
     */
    override var actionPlay: (() -> Unit)? = null
    override var actionSuspend: ((Boolean) -> Unit)? = null
    override var actionSeekTo: ((Long) -> Unit)? = null
    override var actionChangeSpeed: ((Float) -> Unit)? = null
    override var actionCancel: (() -> Unit)? = null
    override var actionInfo: (() -> AudioMessageInfo)? = null

    /**
     * Defaults go first: taps open the file and the info text shows the size. Listeners attach
     * only after that, so a later Origin update can override those click handlers.
     */
    override fun bindViews() {
        super.bindViews()

        setSeekbarWaveFormDrawable()
        setBackgroundProgressbarColor()
        setDefaultClickListeners()
        setInfoNotDownloadingFile()

        fileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
        fileHolder.let {
            it?.attachListeners(this, this)
        }

        bindItemMode()
        setTheme()
    }

    /**
     * A key action on the item behaves like tapping the file, whatever the download state.
     */
    override fun onItemKey() {
        fileClickListener?.onFileClick(jniChatItem)
    }

    /**
     * Playback is refused while the list is in selection mode, so taps there only select.
     */
    private fun canPlay() = !isSelectedState()

    override fun showMessage(key: String, message: String) {}

    /**
     * While the item is active the seek bar accepts drags; while inactive a touch blocker swallows
     * them.
     */
    override fun onActiveStateChange(isActive: Boolean) {
        if (isActive) {
            setOnSeekBarChangeListener()
        } else {
            removeOnSeekBarChangeListener()
        }
    }

    /**
     * With no samples, nothing is passed to the seek bar.
     */
    private fun setSeekbarWaveFormDrawable() {
        val samples = fileItem.samples
        samples?.let {
            playSeekBar?.setSamples(it)
        }
    }

    /**
     * None and Preview mean the original audio is not local yet, so only the size is shown.
     */
    override fun onFileUpdate(state: LocalFileWrapper?) {
        when (state?.fileState) {
            FileStateListener.State.None,
            FileStateListener.State.Preview -> {
                setInfoNotDownloadingFile()
            }
            FileStateListener.State.Origin -> {
                // Setting max to 0 clears the download ring once the file is present.
                progressBar?.progress = 0
                progressBar?.max = 0

                (fileHolder?.file?.path)?.let {
                    if (!isBoundToPlayer) {
                        isBoundToPlayer = true
                        // requireNonNull throws if the item's id, peer id or chat id is null; the
                        // duration comes from the item's extended info.
                        AudioMessagePlayerStorage.bindUi(
                            AudioMessageInfo(
                                Objects.requireNonNull(jniChatItem.id),
                                it,
                                Objects.requireNonNull(jniChatItem.peerId),
                                Objects.requireNonNull(jniChatItem.chatId),
                                jniChatItem.time,
                                getDuration(jniChatItem.extInfo)
                            ),
                            this
                        )
                    }

                }
                // Runs even when the file path is null; tryPlaying then guards the actual start.
                setPlayBackClickListeners()
            }
            null -> {}
        }
    }

    /**
     * The shared icon helper runs first, and the branches below also handle the progress ring and
     * its animation.
     */
    override fun onTransferStateChanged(state: FileTransferState) {
        setButtonIconByState(state)
        when (state) {
            FileTransferState.WAITING -> {
                // A small fixed arc plus an endless rotation gives a spinner while waiting. The
                // animation is started only if none is attached, so repeated WAITING callbacks do
                // not restart it.
                progressBar?.progress = 5
                if (progressBar?.animation == null) {
                    val animation = AnimationUtils.loadAnimation(
                        VCEngine.appInfo().appCtx,
                        com.prilavel.media.R.anim.rotate
                    )
                    animation.repeatCount = Animation.INFINITE
                    progressBar?.startAnimation(animation)
                }
                ivActionBtn?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        VCEngine.appInfo().appCtx,
                        com.prilavel.media.R.drawable.ic_downlod_stop
                    )
                )
            }

            FileTransferState.IDLE -> {
                progressBar?.progress = 0
                progressBar?.clearAnimation()
                ivActionBtn?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        VCEngine.appInfo().appCtx,
                        R.drawable.ic_download
                    )
                )
            }

            FileTransferState.RUN_DOWNLOAD,
            FileTransferState.RUN_UPLOAD -> {
                ivActionBtn?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        VCEngine.appInfo().appCtx,
                        com.prilavel.media.R.drawable.ic_downlod_stop
                    )
                )
                // A running transfer shows real progress, so the waiting spinner stops.
                progressBar?.clearAnimation()
            }
            FileTransferState.ERROR -> {
                progressBar?.clearAnimation()
                ivActionBtn?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        VCEngine.appInfo().appCtx,
                        com.prilavel.media.R.drawable.ic_download_failed
                    )
                )
            }

            // DONE leaves the visuals unchanged; the following file update to Origin takes over.
            FileTransferState.DONE -> {}
        }
    }

    /**
     * The ring's scale is the total size, so onProgressChanged values are in the same units.
     */
    override fun onTotalSizeChange(totalSize: Int) {
        progressBar?.max = totalSize
    }

    override fun onProgressChanged(currentSize: Int) {
        // Zero or negative sizes are ignored, so a waiting ring keeps its small spinner arc.
        if (progressBar != null && currentSize > 0)
            progressBar.progress = currentSize
    }

    /**
     * Position and duration are milliseconds, and the text uses whole seconds. For example,
     * position 65000 and duration 125000 give "01:05 / 02:05, <size>", while position 0 gives
     * "02:05, <size>".
     */
    override fun onPositionChanged(position: Long, duration: Long) {
        if (position == 0L) {
            setInfoForIdleState(duration.toInt() / 1000)
        } else {
            setInfoForPlaying(position.toInt() / 1000, duration.toInt() / 1000)
        }
        playSeekBar?.let {
            // The seek bar works in milliseconds; max is reassigned only when the duration
            // changes.
            if (it.max != duration.toInt()) {
                it.max = duration.toInt()
            }
            it.progress = position.toInt()
        }
    }

    /**
     * The seek bar is editable only while playing; Paused keeps whatever listener is already set.
     */
    override fun onStateChanged(state: PlaybackState) {
        AppLogger.d("ExoPlayer", state.toString())
        when (state) {
            PlaybackState.Idle -> {
                removeOnSeekBarChangeListener()
                setPlayIcon()
            }
            PlaybackState.Playing -> {
                setOnSeekBarChangeListener()
                setPauseIcon()
            }
            PlaybackState.Paused -> {
                setPlayIcon()
            }
            // Prepare changes nothing visible.
            PlaybackState.Prepare -> {

            }
        }
    }

    override fun onSpeedChange(speed: Float) {}

    /**
     * Splits seconds into minutes and seconds, e.g. 125 becomes "02:05". Negative input yields an
     * empty string, and minutes can run past two digits, e.g. 6000 becomes "100:00".
     */
    private fun getFormatedString(position: Int): String {
        return if (position < 0) {
            ""
        } else {
            String.format("%02d:%02d", position / 60, position % 60)
        }
    }

    private fun getDurationString(duration: Int): String {
        return getFormatedString(duration)
    }

    private fun getPositionString(position: Int): String {
        return getFormatedString(position)
    }

    /**
     * Tints the ring background with the primary colour for the user's own messages and the first
     * accent colour for others.
     */
    private fun setBackgroundProgressbarColor() {
        AppCompatResources.getDrawable(
            VCEngine.appInfo().appCtx,
            com.prilavel.media.R.drawable.download_file_circle_shape_out
        )?.also { drawable ->
            drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                if (jniChatItem.isMy) primaryColor else firstAccentColor, BlendModeCompat.SRC_IN
            )
            progressBar?.background = drawable
        }
    }

    /**
     * Before the file is local, both the bubble and the icon go to the file click listener, which
     * handles download.
     */
    private fun setDefaultClickListeners() {
        itemCloud.setOnClickListener { fileClickListener?.onFileClick(jniChatItem) }
        ivActionBtn?.setOnClickListener { fileClickListener?.onFileClick(jniChatItem) }
    }

    /**
     * After this runs, both tap targets try playback instead of opening the file.
     */
    private fun setPlayBackClickListeners() {
        itemCloud.setOnClickListener(null)
        ivActionBtn?.setOnClickListener(null)
        itemCloud.setOnClickListener { tryPlaying() }
        ivActionBtn?.setOnClickListener { tryPlaying() }
    }

    private fun setInfoNotDownloadingFile() {
        infoTextView?.text = getFileSize()
    }

    @SuppressLint("SetTextI18n")
    private fun setInfoForIdleState(duration: Int) {
        infoTextView?.text = getDurationString(duration) + ", " + getFileSize()
    }

    private fun setInfoForPlaying(position: Int, duration: Int) {
        infoTextView?.text =
            getPositionString(position) + " " + "/" + " " + getDurationString(duration) + ", " + getFileSize()
    }

    /**
     * Maps transfer state to the action icon alone; DONE keeps whatever icon is already shown.
     */
    private fun setButtonIconByState(state: FileTransferState) {
        when (state) {
            FileTransferState.IDLE -> {
                ivActionBtn?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        VCEngine.appInfo().appCtx,
                        R.drawable.ic_download
                    )
                )
            }

            FileTransferState.WAITING,
            FileTransferState.RUN_DOWNLOAD,
            FileTransferState.RUN_UPLOAD -> {
                ivActionBtn?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        VCEngine.appInfo().appCtx,
                        com.prilavel.media.R.drawable.ic_downlod_stop
                    )
                )
            }

            FileTransferState.ERROR -> {
                ivActionBtn?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        VCEngine.appInfo().appCtx,
                        com.prilavel.media.R.drawable.ic_download_failed
                    )
                )
            }

            FileTransferState.DONE -> {}
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setOnSeekBarChangeListener() {
        playSeekBar?.setOnTouchListener(null)
        playSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                AppLogger.d("ExoPlayer", "onStartTrackingTouch")
                actionSuspend?.invoke(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                AppLogger.d("ExoPlayer", "onStopTrackingTouch")
                actionSuspend?.invoke(false)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    AppLogger.d("ExoPlayer", "onProgressChanged fromUser")
                    actionSeekTo?.invoke(playSeekBar!!.progress.toLong())
                }
            }

        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun removeOnSeekBarChangeListener() {
        // The listener is removed together with the blocker below, so neither drags nor their
        // callbacks reach the player.
        playSeekBar?.setOnSeekBarChangeListener(null)
        // Consume all touches so the seek bar cannot be dragged while inactive
        playSeekBar?.setOnTouchListener { _, _ -> true }
    }

    /**
     * Applies the subclass colours to the text and seek bar first, then the base theme.
     */
    override fun setTheme() {
        infoTextView?.setTextColor(secondaryTextColor)
        playSeekBar?.progressTintList = ColorStateList.valueOf(primaryColor)
        playSeekBar?.progressBackgroundTintList = ColorStateList.valueOf(secondaryTextColor)
        playSeekBar?.thumbTintList = ColorStateList.valueOf(primaryColor)
        super<ChatItemViewHolder>.setTheme()
    }

    private fun setPlayIcon() {
        ivActionBtn?.setImageDrawable(
            AppCompatResources.getDrawable(
                VCEngine.appInfo().appCtx,
                R.drawable.ic_play
            )
        )

    }

    private fun setPauseIcon() {
        ivActionBtn?.setImageDrawable(
            AppCompatResources.getDrawable(
                VCEngine.appInfo().appCtx,
                R.drawable.ic_pause
            )
        )
    }

    /**
     * Returns false when the binding adapter is missing or is not a ChatItemsListAdapter.
     */
    private fun isSelectedState(): Boolean {
        bindingAdapter.let { chatItemsListAdapter ->
            if (chatItemsListAdapter is ChatItemsListAdapter) {
                return chatItemsListAdapter.isSelectedState()
            }
        }
        return false
    }

    /**
     * Detaches file listeners, cancels any spinner animation and unregisters from the player by
     * item id. After this the holder can be bound to another item without stale callbacks.
     */
    override fun unBind() {
        fileHolder.let {
            it?.detachListeners()
        }
        fileHolder = null
        progressBar?.let {
            it.animation?.cancel()
            it.animation = null
        }
        isBoundToPlayer = false
        jniChatItem?.id?.let {
            AudioMessagePlayerStorage.unBindUi(it, this)
        }
    }

    private fun getFileSize(): String {
        return fileItem.getFileSize()
    }

    private fun tryPlaying() {
        // Plays only when selection mode is off and a local file exists; the actual start is
        // delegated to the actionPlay lambda.
        if (canPlay() && fileHolder?.file?.absolutePath != null) {
            actionPlay?.let { play -> play() }
        }
    }

    /**
     * The cast throws if the bound chat item is not a ChatItemFile.
     */
    val fileItem: ChatItemFile
        get() = chatItem as ChatItemFile
}
