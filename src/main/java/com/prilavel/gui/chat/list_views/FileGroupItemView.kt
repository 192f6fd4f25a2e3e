/*
 * Shows one file message in the chat list. bind fills in the name and size text, then registers
 * this view as both the file state listener and the transfer progress listener on the item's file
 * holder from ChatFileManager, but only once the view has a nonzero width. After that, the
 * holder's callbacks drive the action view. onFileUpdate picks a preview image or a file icon with
 * a tinted ring. onTransferStateChanged sets the state icon and starts or stops the spinning
 * progress ring. onProgressChanged and onTotalSizeChange fill that ring. unBind detaches the
 * listeners, clears the ring and images, and drops the binding.
 */
package com.prilavel.gui.chat.list_views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilavel.gui.chat.AsyncLoader
import com.prilavel.gui.chat.DescriptionItemFile
import com.prilavel.gui.chat.FilePreview
import com.prilavel.gui.chat.TransferStateIcons
import com.prilavel.media.R
import com.prilavel.videochat.databinding.ChatFileGroupViewBinding
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.FileStateListener.State
import com.vc.data.chat.Files.LocalFileWrapper
import com.vc.data.chat.Files.TransferProcessListener
import com.vc.data.enums.FileTransferState
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniFileInfo
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.log.AppLogger
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.appcompat.content.res.AppCompatResources

/**
 * The same instance is passed as both arguments to attachListeners, so the two listener interfaces
 * share this view's state.
 */
class FileGroupItemView : ConstraintLayout, FileStateListener, TransferProcessListener,
    ThemeChangeListener, UnBindingViewHolder, SelectedView {
    /**
     * Set once in init and set to null in unBind. Every view access goes through binding?, so
     * after unBind those calls do nothing.
     */
    var binding: ChatFileGroupViewBinding? = null

    /**
     * Only bind writes this. The layout callback compares it by identity to catch a rebind that
     * happens before layout.
     */
    var jniChatItem: JniChatItem? = null
        private set

    /**
     * runAnimation sets the ring to this value, and onProgressChanged ignores any value up to it.
     * For example, a report of 3 leaves the ring at 5.
     */
    private var progressForAnimation = 5

    private val asyncLoader = AsyncLoader()
    private val transferStateIcons = TransferStateIcons()
    internal val fileDescriptor = DescriptionItemFile()
    internal val filePreview = FilePreview()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Inflates with the application context, not the view's own context, and attaches the
        // layout as children of this ConstraintLayout.
        binding = ChatFileGroupViewBinding.inflate(LayoutInflater.from(VCEngine.appInfo().getAppCtx()), this, true)
        setTheme()
    }

    /**
     * Casting to the non-null JniFileInfo throws if no item is bound or its extInfo is another
     * type, so this may only be read after bind.
     */
    internal val fileInfo: JniFileInfo
        get() = jniChatItem?.extInfo as JniFileInfo

    private fun isAnimationRun(): Boolean {
        val animation: Animation? = binding?.chatFileActionView?.downloadProgress?.animation
        return animation != null && animation.hasStarted()
    }

    private fun runAnimation() {
        // The progress is set before the animation starts, so each restart also resets the arc to
        // progressForAnimation.
        binding?.chatFileActionView?.downloadProgress?.setProgress(progressForAnimation)
        val animation = AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.rotate)
        // The rotation repeats until stopAnimation clears it when the state becomes IDLE, DONE or ERROR,
        // or when the view is unbound.
        animation.repeatCount = Animation.INFINITE
        binding?.chatFileActionView?.downloadProgress?.startAnimation(animation)
    }

    private fun stopAnimation() {
        binding?.chatFileActionView?.downloadProgress?.clearAnimation()
    }

    fun bind(item: JniChatItem) {
        jniChatItem = item

        binding?.tvFileName?.setText(fileInfo.name)

        // The size text is built in the background and then shown in the view
        binding?.tvFileSize?.let {
            with(asyncLoader) {
                // If the work throws, it yields null, and the callback passes that null on as the
                // text.
                it.doAsync({
                    try {
                        fileDescriptor.makeSizeAndExtensionWithDot(fileInfo.size, fileInfo.name)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }) { text ->
                    binding?.tvFileSize?.text = text
                }
            }
        }

        // Before the first layout, or while a layout is pending, the width is not yet final.
        // Attaching is deferred to the next layout pass, and the listener removes itself so it
        // runs only once.
        if (!isLaidOut || isLayoutRequested) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    // A zero width after layout means the view is not shown, so no file holder
                    // listeners are attached; nor are they for an item the view was bound to before.
                    if (width > 0 && jniChatItem === item) {
                        val holder = ChatFileManager.getInstance().getFileHolder(item)
                        holder?.attachListeners(this@FileGroupItemView, this@FileGroupItemView)
                    }
                }
            })
        } else if (width > 0) {
            val holder = ChatFileManager.getInstance().getFileHolder(item)
            holder?.attachListeners(this, this)
        }
    }

    /**
     * Data that is present but empty counts as no preview.
     */
    private fun hasPreview(): Boolean {
        val data = fileInfo.data
        return data != null && data.isNotEmpty()
    }

    private fun hideProgressBackground() {
        binding?.chatFileActionView?.downloadProgress?.setVisibility(GONE)
    }

    internal fun setBackgroundPreview(drawable: Drawable?) {
        binding?.chatFileActionView?.imageViewFile?.setImageDrawable(drawable)
    }

    private fun setIconByState(state: FileTransferState) {
        val icon = transferStateIcons.makeIcon(state)
        AppLogger.i("ChatFileGroupView", "setIconByState " + state.name + ", icon is null " + (icon == null))
        binding?.chatFileActionView?.imageViewIcon?.setImageDrawable(icon)
    }

    private fun setPreviewAsync() {
        val file = fileInfo
        val data = file.data
        val imageView = binding?.chatFileActionView?.imageViewFile

        // Nothing is loaded when there is no preview data or the view has been unbound.
        if (data == null || binding == null || imageView == null) {
            return
        }

        with(asyncLoader) {
            imageView.doAsync({
                try {
                    filePreview.getRoundedPreview(data, MeasurementsHelper.dpToPx(48), 2f)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }) { preview ->
                setBackgroundPreview(preview)
            }
        }
    }

    /**
     * Same as setPreviewAsync but with the darkened rounded preview, which onFileUpdate uses for
     * State.Preview.
     */
    private fun setDarkPreviewAsync() {
        val file = fileInfo
        val data = file.data
        val imageView = binding?.chatFileActionView?.imageViewFile

        if (data == null || binding == null || imageView == null) {
            return
        }

        with(asyncLoader) {
            imageView.doAsync({
                try {
                    filePreview.getRoundedPreviewWithDark(data, MeasurementsHelper.dpToPx(48))
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }) { preview ->
                setBackgroundPreview(preview)
            }
        }
    }

    private fun setFileIcon() {
        val icon = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_chat_item_file_out)
        binding?.chatFileActionView?.imageViewIcon?.setImageDrawable(icon)
    }

    private fun setProgressBackground() {
        val icon = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.download_file_circle_shape_out)
        // SRC_IN keeps the ring shape but repaints it: primaryColor for the user's own messages,
        // firstAccentColor for others.
        icon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            if (jniChatItem?.isMy == true) primaryColor else firstAccentColor, BlendModeCompat.SRC_IN
        )
        binding?.chatFileActionView?.downloadProgress?.background = icon
    }

    override fun onFileUpdate(file: LocalFileWrapper?) {
        if (file == null) {
            return
        }
        AppLogger.i("ChatFileGroupView", "onFileUpdate " + file.fileState)
        // Origin with data shows the rounded preview and hides the ring. Origin without data keeps
        // the ring and shows the generic file icon. Preview shows the darkened preview. None only
        // sets the ring. Any other state throws.
        when (file.fileState) {
            State.Origin -> if (hasPreview()) {
                setPreviewAsync()
                hideProgressBackground()
            } else {
                setProgressBackground()
                setFileIcon()
            }
            State.Preview -> setDarkPreviewAsync()
            State.None -> setProgressBackground()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onProgressChanged(progress: Int) {
        AppLogger.i("ChatFileGroupView", "onProgressChanged $progress")

        // 100 resets the ring to 0 instead of filling it. Otherwise a value is applied only above
        // progressForAnimation: 40 sets 40, 5 is ignored.
        if (progress == 100) {
            binding?.chatFileActionView?.downloadProgress?.progress = 0
        } else if (progress > progressForAnimation) {
            binding?.chatFileActionView?.downloadProgress?.progress = progress
        }
    }

    override fun onTotalSizeChange(size: Int) {
        // Zero or negative sizes are skipped, so the ring keeps its previous maximum.
        if (size <= 0) {
            return
        }
        binding?.chatFileActionView?.downloadProgress?.setMax(size)
    }

    override fun onTransferStateChanged(state: FileTransferState?) {
        if (state == null) {
            return
        }
        Log.i("ChatFileGroupView", "onTransferStateChanged " + state.name)

        setIconByState(state)

        // Each of these states restarts the animation through runAnimation, which resets the arc
        // to progressForAnimation. States outside both groups only change the icon.
        if (
            state == FileTransferState.WAITING || state == FileTransferState.RUN_DOWNLOAD || state == FileTransferState.RUN_UPLOAD
        ) {
            runAnimation()
            return
        }

        // IDLE, DONE and ERROR stop the animation, so a failed transfer does not keep spinning.
        if (state == FileTransferState.IDLE || state == FileTransferState.DONE || state == FileTransferState.ERROR) {
            stopAnimation()
            binding?.chatFileActionView?.downloadProgress?.progress = 0
            return
        }
    }

    override fun setSelectedCheckBoxVisibility(isVisible: Boolean) {
        binding?.cbSelect?.visibility = if (isVisible) VISIBLE else GONE
    }

    override fun setSelected(selected: Boolean, playAnimation: Boolean) {
        binding?.cbSelect?.setChecked(selected)
        if (selected && playAnimation) {
            // The checkbox fades in from fully transparent to opaque over 300 ms, and only when it
            // becomes selected with playAnimation set.
            var target = binding?.cbSelect as View?

            target?.alpha = 0f
            target
                ?.animate()
                ?.alpha(1f)
                ?.setDuration(300)
                ?.start()
        }
    }

    override fun setTheme() {
        binding?.tvFileName?.setTextColor(primaryTextColor)
        binding?.tvFileSize?.setTextColor(secondaryTextColor)
        binding?.btnMenu?.setColorFilter(PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN))
    }

    override fun unBind() {
        // The holder is looked up with the current item, and its listeners are detached before the
        // binding is dropped.
        val holder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
        holder?.detachListeners()
        stopAnimation()

        binding?.chatFileActionView?.downloadProgress?.progress = 0

        binding?.chatFileActionView?.imageViewFile?.setImageDrawable(null)
        binding?.chatFileActionView?.imageViewIcon?.setImageDrawable(null)

        // Async callbacks that finish after this point go through binding? and leave the view
        // untouched.
        binding = null
    }
}
