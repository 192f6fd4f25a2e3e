/*
 * Displays an image message in a chat list and mirrors the transfer of its file. bind resets the
 * views, gets the file holder for the current item from ChatFileManager and registers this holder
 * as both file-state and progress listener. It then loads the preview and shows the stub image.
 * Transfer callbacks drive the action button icon and the progress bar, with a rotating animation
 * while progress is near the start. Images load off the main thread through doAsync, tied to the
 * view's attachment. initUi must run before any other view access because it assigns the lateinit
 * fields.
 */
package com.prilavel.gui.logic.adapters.chat

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.prilavel.gui.models.chat.listitems.ChatItem
import com.prilavel.gui.models.chat.listitems.ImageItem
import com.prilavel.media.R as MediaR
import com.prilavel.videochat.R
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.IFileHolder
import com.vc.data.chat.Files.IProcessView
import com.vc.data.chat.Files.LocalFileWrapper
import com.vc.data.enums.FileTransferState
import com.vc.model.VCEngine
import com.vc.utils.ConfigurationHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import androidx.appcompat.content.res.AppCompatResources

/**
 * Shows a single image item in the chat.
 */
internal class ChatItemMediaViewHolder private constructor(
    view: View,
    listener: ChatItemViewHolder.ItemClickListener,
    longClickListener: ChatItemViewHolder.ItemLongClickListener
) : ChatItemViewHolder(view, listener, longClickListener), FileStateListener,
    IProcessView, BindingViewHolder,
    ChatItemViewHolder.ItemKeyListener {

    /**
     * Receives the preview drawable as its background; it is nullable, so every access uses a safe
     * call.
     */
    @JvmField
    var backgroundView: ImageView? = null
    private lateinit var ivActionBtn: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var fileHolder: IFileHolder
    private lateinit var imageView: ImageView
    private lateinit var btnMenu: ImageView
    /**
     * Progress threshold: at or below this value the bar shows a spinning animation instead of
     * real progress. For example, RUN_DOWNLOAD with progress 3 starts the animation, and a later
     * update of 6 replaces it with real progress.
     */
    private var progressForAnimation = 5
    /**
     * Whether the rotate animation is treated as running; onProcessChanged reads it to decide when
     * real progress may replace the animation.
     */
    private var isAnimate = false

    val imageItem: ImageItem
        get() = chatItem as ImageItem

    /**
     * Pins progress at the threshold so the spinning bar shows a small fixed arc, and clears any
     * running animation so the new one starts from the beginning.
     */
    private fun runAnimation() {
        progressBar.apply {
            progress = progressForAnimation
            clearAnimation()
            val mAnimation =
                AnimationUtils.loadAnimation(VCEngine.appInfo().appCtx, MediaR.anim.rotate)
            startAnimation(mAnimation)
        }
        isAnimate = true
    }

    /**
     * The action button and the progress bar are always shown or hidden together.
     */
    private fun setActionButtonVisible(visible: Boolean) {

        ivActionBtn.visibility = if (visible) View.VISIBLE else View.GONE
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * DONE hides the button instead of changing its icon; states not listed leave the current icon
     * untouched.
     */
    private fun setButtonIconByState(state: FileTransferState) {
        when (state) {
            FileTransferState.RUN_UPLOAD,
            FileTransferState.RUN_DOWNLOAD,
            FileTransferState.WAITING -> {
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, MediaR.drawable.ic_downlod_stop))
            }
            FileTransferState.IDLE -> {
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, MediaR.drawable.ic_download))
            }
            FileTransferState.DONE -> {
                setActionButtonVisible(false)
            }
            FileTransferState.ERROR -> {
                ivActionBtn.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, MediaR.drawable.ic_download_failed))
            }
            else -> {

            }
        }
    }

    private fun setClickListeners() {
        // Tapping the bubble downloads or opens the file, depending on the holder's state; a long
        // click goes straight to the base handler.
        itemCloud.setOnClickListener { downloadOrOpenFile(fileHolder) }
        itemCloud.setOnLongClickListener { super.onLongClick(it) }
        btnMenu.setOnClickListener { onClick(it) }
    }

    fun setImage(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }

    /**
     * A null image from the background task leaves the currently shown drawable in place.
     */
    private fun setImageAsync() {
        itemView.doAsync({
            imageItem.image
        }, {
            it?.let(::setImage)
        })
    }

    private fun setPreviewAsync() {
        itemView.doAsync({
            imageItem.preview
        }, {
            it?.let { drawable -> backgroundView?.background = drawable }
        })
    }

    private fun setSizes() {
        // Changes the existing layout params object in place rather than assigning new ones.
        imageView.layoutParams.apply {
            this.width = imageItem.width
            this.height = imageItem.height
        }
    }

    override fun bind(item: ChatItem) {
        // The order matters: initUi assigns the lateinit views used below, and the file holder is
        // fetched again on each bind, so a recycled holder listens to the current item's file.
        super.bind(item)
        initUi()
        fileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
        // Passes this holder twice, once as the file-state listener and once as the progress view.
        fileHolder.attachListeners(this, this)
        setClickListeners()
        setPreviewAsync()
        // The stub image shows at once; the full image replaces it only after onFileUpdate reports
        // Origin or an upload starts.
        imageView.setImageDrawable(imageItem.stubImage)
        setupItemMode()
        setTheme()
    }

    /**
     * Runs [backgroundTask] off the main thread and passes its result to [result] on the main thread.
     * The work is cancelled when the view is detached from the window.
     */
    inline fun <T> View.doAsync(
        crossinline backgroundTask: CoroutineScope.() -> T,
        crossinline result: (T?) -> Unit
    ) {
        // Detaching the view cancels this whole scope, so a result is never delivered to a view
        // that has left the window.
        val job = CoroutineScope(Dispatchers.Main)
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                job.cancel()
                this@doAsync.removeOnAttachStateChangeListener(this)
            }
        }
        this.addOnAttachStateChangeListener(attachListener)
        job.launch {
            val data = async(Dispatchers.Default) {
                try {
                    backgroundTask()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Skips delivery if the scope was cancelled while the background work ran.
            if (isActive) {
                try {
                    result(data.await())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Removes the listener once the work completes, so repeated calls do not pile
            // listeners onto the view.
            this@doAsync.removeOnAttachStateChangeListener(attachListener)
        }
    }

    override fun initUi() {
        super.initUi()
        imageView = itemView.findViewById(R.id.image_view)
        backgroundView = itemView.findViewById(R.id.im_background)
        ivActionBtn = itemView.findViewById(R.id.iv_action_btn)
        progressBar = itemView.findViewById(R.id.download_progress)
        imageView.isClickable = false
        btnMenu = itemView.findViewById(R.id.btn_menu)
        // On Android TV the menu button is hidden; onItemKey provides the key-driven path instead.
        btnMenu.visibility = if (ConfigurationHelper.isAndroidTvMode()) View.GONE else View.VISIBLE
        // Clears drawables and animation state left over from the item this recycled holder showed
        // before.
        imageView.setImageDrawable(null)
        backgroundView?.background = null
        ivActionBtn.setImageDrawable(null)
        isAnimate = false
        progressBar.clearAnimation()
    }

    /**
     * None and Preview show the download button; Origin hides it and loads the full image; other
     * states are ignored.
     */
    override fun onFileUpdate(localFileWrapper: LocalFileWrapper) {
        when (localFileWrapper.fileState) {
            FileStateListener.State.None,
            FileStateListener.State.Preview -> {
                setActionButtonVisible(true)
            }
            FileStateListener.State.Origin -> {
                setActionButtonVisible(false)
                setImageAsync()
            }
            else -> {

            }
        }
    }

    override fun onItemKey() {
        downloadOrOpenFile(fileHolder)
    }

    override fun onProcessChanged(percent: Int) {
        // Example: with the animation running, a percent of 3 changes nothing; 12 stops the
        // animation, shows 12 and clears isAnimate, so later updates apply directly.
        if (isAnimate && percent > progressForAnimation) {
            progressBar.apply {
                clearAnimation()
                progress = percent
            }
            isAnimate = false
        } else if (!isAnimate) {
            progressBar.progress = percent
        }
    }

    override fun onProcessStateChange(state: FileTransferState) {
        // The icon is updated first. WAITING always animates, and RUN_UPLOAD also loads the full
        // image. An upload or download that already passed the threshold keeps its real progress.
        // IDLE and DONE reset the bar to 0 and stop the animation.
        setButtonIconByState(state)
        when (state) {
            FileTransferState.WAITING -> {
                runAnimation()
            }
            FileTransferState.RUN_UPLOAD -> {
                setImageAsync()
                if (progressBar.progress <= progressForAnimation) {
                    runAnimation()
                }
            }
            FileTransferState.RUN_DOWNLOAD -> {
                if (progressBar.progress <= progressForAnimation) {
                    runAnimation()
                }
            }
            FileTransferState.IDLE,
            FileTransferState.DONE -> {
                isAnimate = false
                progressBar.apply {
                    progress = 0
                    clearAnimation()
                }
            }
            else -> {

            }
        }
    }

    override fun onTotalSizeChange(size: Int) {
        // Sizes of zero or below are ignored, so the previous maximum is kept.
        if (size > 0) {
            progressBar.max = size
        }
    }

    override fun setTheme() {
        super.setTheme()
        // The time label is forced to white, overriding the colour applied by the base theme.
        tvItemTime.setTextColor(ContextCompat.getColor(VCEngine.appInfo().appCtx, MediaR.color.TextWhiteColor))
    }

    companion object {
        private const val TAG = "ChatItemMediaViewHolder"

        /**
         * Factory for this holder, since the constructor is private.
         */
        @JvmStatic
        fun newInstance(
            view: View,
            clickListener: ChatItemViewHolder.ItemClickListener,
            longClickListener: ChatItemViewHolder.ItemLongClickListener
        ): ChatItemMediaViewHolder {
            return ChatItemMediaViewHolder(view, clickListener, longClickListener)
        }
    }
}
