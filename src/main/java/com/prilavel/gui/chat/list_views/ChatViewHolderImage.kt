/*
 * A chat list view holder for image messages: it shows a stub image, loads the preview and the
 * full image off the main thread, and reflects file-transfer state in an action icon and a
 * progress bar. bindViews fetches the file holder for the chat item and registers this holder as
 * its state and progress listener, after which onFileUpdate, onTransferStateChanged,
 * onProgressChanged and onTotalSizeChange drive the views. Image loads decode on the IO
 * dispatcher, apply results on the main dispatcher, and are cancelled if the item view detaches
 * first. unBind detaches the file holder listeners and drops the progress animation before the
 * holder is reused. File-group items are displayed through their first file.
 */
package com.prilavel.gui.chat.list_views

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.prilavel.gui.model.chat.listitems.ChatItemImage
import com.prilavel.gui.model.chat.listitems.ChatItemType
import com.prilavel.media.R
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.IFileHolder
import com.vc.data.chat.Files.LocalFileWrapper
import com.vc.data.chat.Files.TransferProcessListener
import com.vc.data.enums.FileTransferState
import com.vc.model.VCEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import androidx.appcompat.content.res.AppCompatResources

open class ChatViewHolderImage(
    view: View,
    val clickListener: ItemClickListener?,
    val fileClickListener: FileClickListener?,
    listener: ChatItemViewHolder.ReplyClickListener?
) :
    ChatItemViewHolder(view, clickListener, listener),
    FileStateListener,
    TransferProcessListener,
    UnBindingViewHolder,
    ChatItemViewHolder.ItemKeyListener {

    protected var imageView: ImageView? = null
    private var backgroundView: ImageView? = null
    private var ivActionBtn: ImageView? = null
    private var fileHolder: IFileHolder? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set while the rotate animation runs; onProgressChanged uses it to decide whether real
     * progress may replace the spinner.
     */
    private var isAnimate = false
    /**
     * Progress value shown while spinning, and also the threshold real progress must pass to stop
     * the spin.
     */
    private var progressForAnimation = 5

    /**
     * Builds a new item from the group's first file on each call, picking the outgoing or incoming
     * image type from the chat item's isMy flag; an empty group makes the index lookup throw.
     */
    private fun getChatImageItemFromGroup(group: ChatItemFilesGroup): ChatItemImage {
        return ChatItemImage(
            group.fileItems[0], group.isP2PItem,
            if (group.jniChatItem.isMy) ChatItemType.ImageOut
            else ChatItemType.ImageIn
        )
    }

    /**
     * Sets a small fixed progress so the spinning bar shows an arc, then restarts the rotate
     * animation; nothing happens if the bar was not found.
     */
    private fun runAnimation() {
        progressBar?.let {
            it.progress = progressForAnimation
            it.clearAnimation()
            val appCtx = VCEngine.appInfo().appCtx
            val animation: Animation =
                AnimationUtils.loadAnimation(appCtx, R.anim.rotate)
            it.startAnimation(animation)
            isAnimate = true
        }
    }

    /**
     * The action icon and the progress bar are always shown or hidden together.
     */
    private fun setActionButtonVisible(isVisible: Boolean) {
        ivActionBtn?.visibility = when (isVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        progressBar?.visibility = when (isVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun setButtonIconByState(state: FileTransferState) {
        when (state) {
            FileTransferState.WAITING,
            FileTransferState.RUN_UPLOAD,
            FileTransferState.RUN_DOWNLOAD -> ivActionBtn?.setImageDrawable(
                AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, R.drawable.ic_downlod_stop)
            )
            FileTransferState.IDLE -> ivActionBtn?.setImageDrawable(
                AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, R.drawable.ic_download)
            )
            FileTransferState.ERROR -> ivActionBtn?.setImageDrawable(
                AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, R.drawable.ic_download_failed)
            )
            // A finished transfer hides the icon and bar instead of swapping the icon.
            FileTransferState.DONE -> setActionButtonVisible(false)
        }
    }

    protected fun setImage(drawable: Drawable?) {
        imageView?.setImageDrawable(drawable)
    }

    /**
     * The detach listener cancels the load if the row leaves the window before decoding ends;
     * loadJob is a var so the listener sees the job assigned below.
     */
    private fun setImageAsync() {
        var loadJob: Job? = null
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                loadJob?.cancel()
                itemView.removeOnAttachStateChangeListener(this)
            }
        }

        itemView.addOnAttachStateChangeListener(attachListener)

        loadJob = CoroutineScope(Dispatchers.Main).launch {
            val bitmapDef: Deferred<Drawable?> = async(Dispatchers.IO) {
                try {
                    chatItemImage.image
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            // Cancellation while awaiting surfaces as an exception caught below, so a detached row
            // never receives the image.
            if (isActive) {
                try {
                    val bmp: Drawable? = bitmapDef.await()

                    if (bmp != null) setImage(bmp)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Unregisters on normal completion so listeners do not pile up across repeated loads.
            itemView.removeOnAttachStateChangeListener(attachListener)
        }
    }

    /**
     * Same cancel-on-detach pattern as setImageAsync, but the decoded preview becomes the
     * background of backgroundView rather than the image content.
     */
    private fun setPreviewAsync() {
        var loadJob: Job? = null
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                loadJob?.cancel()
                itemView.removeOnAttachStateChangeListener(this)
            }
        }

        itemView.addOnAttachStateChangeListener(attachListener)

        loadJob = CoroutineScope(Dispatchers.Main).launch {
            val bitmapDef: Deferred<Drawable?> = async(Dispatchers.IO) {
                try {
                    chatItemImage.preview
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            if (isActive) {
                try {
                    val bmp: Drawable? = bitmapDef.await()
                    if (bmp != null) backgroundView?.background = bmp
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            itemView.removeOnAttachStateChangeListener(attachListener)
        }
    }

    /**
     * The file holder is attached first so state callbacks can reach the views; the stub is set
     * right away while the preview loads behind it.
     */
    override fun bindViews() {
        super.bindViews()
        fileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
        fileHolder?.attachListeners(this, this)
        setPreviewAsync()
        imageView?.setImageDrawable(chatItemImage.stubImage)
        bindItemMode()
        // Transparent images drop the bubble and tail backgrounds, and clear the tail outline so
        // no shadow is drawn around the empty bubble.
        if (chatItemImage.isTransparent) {
            itemCloud.background = null
            tail.background = null
            tail.outlineProvider = null
        }
    }

    // Runs backgroundTask on the IO dispatcher and passes its result, or null on failure, to result on the main dispatcher.
    fun <T> doAsync(
        view: View,
        backgroundTask: (CoroutineScope) -> T,
        result: (T?) -> Unit
    ) {
        // Unlike the image loaders, detaching here only unregisters the listener; the task keeps
        // running and result is still invoked.
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
            }
        }

        view.addOnAttachStateChangeListener(attachListener)

        CoroutineScope(Dispatchers.Main).launch {
            val bitmapDef: Deferred<T?> = async(Dispatchers.IO) {
                try {
                    backgroundTask.invoke(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            if (isActive) {
                try {
                    result.invoke(bitmapDef.await())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            view.removeOnAttachStateChangeListener(attachListener)
        }
    }

    /**
     * Recomputed on every access; a chatItem that is neither an image nor a files group makes the
     * cast throw.
     */
    protected val chatItemImage: ChatItemImage
        get() = (if (chatItem is ChatItemImage) chatItem
        else getChatImageItemFromGroup(chatItem as ChatItemFilesGroup)) as ChatItemImage

    /**
     * Resets views and animation flags so a recycled holder starts clean, then hands off to the
     * base class last.
     */
    override fun initUi() {
        imageView = itemView.findViewById(com.prilavel.videochat.R.id.image_view)
        backgroundView = itemView.findViewById(com.prilavel.videochat.R.id.im_background)
        ivActionBtn = itemView.findViewById(com.prilavel.videochat.R.id.image_view_icon)
        progressBar = itemView.findViewById(com.prilavel.videochat.R.id.download_progress)
        imageView?.let {
            it.isClickable = false
            it.setImageDrawable(null)
            it.setOnClickListener { fileClickListener?.onFileClick(jniChatItem) }
        }

        backgroundView?.background = null
        ivActionBtn?.setImageDrawable(null)
        isAnimate = false
        progressBar?.clearAnimation()
        // A long click is reported only when the file holder says the file is downloaded, but it
        // is always consumed by returning true.
        itemClickListener?.let { listener ->
            imageView?.setOnLongClickListener {
                    if (fileHolder?.isDownload() == true) {
                        chatItem?.let { ci -> listener.onChatItemLongClick(ci) }
                    }
                    true
            }
        }
        super.initUi()
    }

    override fun onFileUpdate(wrapper: LocalFileWrapper) {
        // Without the original file the action button is shown; once the original is available it
        // is hidden and the full image is loaded.
        when (wrapper.fileState) {
            FileStateListener.State.None, FileStateListener.State.Preview -> {
                setActionButtonVisible(true)

            }
            FileStateListener.State.Origin -> {
                setActionButtonVisible(false)
                setImageAsync()
            }
        }
    }

    /**
     * Keyboard activation behaves like tapping the image.
     */
    override fun onItemKey() {
        fileClickListener?.onFileClick(jniChatItem)
    }

    /**
     * With the spinner running at 5, an update of 3 is ignored and an update of 12 stops the spin
     * and shows 12; without a spinner every value is shown directly.
     */
    override fun onProgressChanged(progress: Int) {
        progressBar?.apply {
            if (isAnimate && progress > progressForAnimation) {
                clearAnimation()
                this.progress = progress
                isAnimate = false
            } else if (!isAnimate) {
                this.progress = progress
            }
        }
    }

    override fun onTotalSizeChange(size: Int) {
        // Zero or negative sizes are skipped, keeping the previous maximum so progress never
        // divides against an empty range.
        if (size > 0) progressBar?.max = size
    }

    /**
     * The icon is updated first; DONE also hides the button and bar through setButtonIconByState.
     */
    override fun onTransferStateChanged(state: FileTransferState) {
        setButtonIconByState(state)
        when (state) {
            FileTransferState.WAITING -> {
                runAnimation()
            }
            // Starting an upload loads the full image, and the spinner runs only while progress
            // has not passed the spin threshold.
            FileTransferState.RUN_UPLOAD -> {
                setImageAsync()
                progressBar?.let {
                    if (it.progress <= progressForAnimation) runAnimation()
                }
            }
            FileTransferState.RUN_DOWNLOAD -> {
                progressBar?.let {
                    if (it.progress <= progressForAnimation) runAnimation()
                }
            }
            // Idle and finished transfers reset progress to zero and stop any spin so a later
            // transfer starts from scratch.
            FileTransferState.IDLE, FileTransferState.DONE -> {
                isAnimate = false
                progressBar?.progress = 0
                progressBar?.clearAnimation()
            }
            FileTransferState.ERROR -> {
            }
        }
    }

    override fun setTimeTextColor() {
        tvItemTime.setTextColor(VCEngine.appInfo().appCtx.getColor(R.color.TextWhiteColor))
    }

    /**
     * Detaches the file holder callbacks so a reused holder is not updated by the previous item's
     * transfer, and cancels and clears the bar's animation.
     */
    override fun unBind() {
        fileHolder?.detachListeners()
        progressBar?.let {
            it.animation?.cancel()
            it.animation = null
        }
    }

    /**
     * Java-visible factory that forwards all listeners to the constructor unchanged.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            view: View,
            clickListener: ItemClickListener?,
            fileClickListener: FileClickListener?,
            replyListener: ChatItemViewHolder.ReplyClickListener?
        ): ChatViewHolderImage {
            return ChatViewHolderImage(view, clickListener, fileClickListener, replyListener)
        }
    }
}
