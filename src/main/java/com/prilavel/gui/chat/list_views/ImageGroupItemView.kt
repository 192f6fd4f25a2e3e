/*
 * A square chat cell showing one image of a group, with a progress ring, a transfer-state icon and
 * a selection checkbox. bind stores the chat item and, once the view has been laid out with a
 * non-zero width, registers the view as both listeners on that item's file holder from
 * ChatFileManager; unBind detaches it and drops the binding. The holder's callbacks then drive the
 * UI. onFileUpdate picks between the full image and the embedded preview, each decoded on an IO
 * coroutine. onTransferStateChanged and onProgressChanged manage the icon, the bar and a rotation
 * that stands in while progress is at or below progressForAnimation.
 */
package com.prilavel.gui.chat.list_views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.prilavel.gui.chat.AsyncLoader
import com.prilavel.gui.chat.FilePreview
import com.prilavel.gui.chat.TransferStateIcons
import com.prilavel.media.R
import com.prilavel.videochat.databinding.ChatImageGroupViewBinding
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.IFileHolder
import com.vc.data.chat.Files.LocalFileWrapper
import com.vc.data.chat.Files.TransferProcessListener
import com.vc.data.enums.FileTransferState
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniFileInfo
import com.vc.model.VCEngine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import androidx.core.graphics.drawable.RoundedBitmapDrawable

class ImageGroupItemView : ConstraintLayout, FileStateListener, TransferProcessListener, UnBindingViewHolder, SelectedView {
	var binding: ChatImageGroupViewBinding?                               = null
	var jniChatItem: JniChatItem?                                         = null
		private set
	private val imageLoader: AsyncLoader                                  = AsyncLoader()
	private val transferStateIcons: TransferStateIcons                    = TransferStateIcons()
	/**
	 * Placeholder progress value the bar shows while the rotation runs; real progress replaces it
	 * only once it is larger.
	 */
	private var progressForAnimation: Int                                 = 5

	/**
	 * Reads the whole local file into memory and builds a rounded drawable at the image view's
	 * current width with no corner radius. It is read only inside setImageAsync's IO task, where
	 * any exception becomes null.
	 */
	private val originalImage: RoundedBitmapDrawable get() {
		val fileHolder: IFileHolder = ChatFileManager.getInstance().getFileHolder(jniChatItem)
		return FilePreview().getRoundedPreview(fileHolder.getFile().readBytes(), binding!!.imageView.width, 0f)
	}

	/**
	 * Built from the preview bytes carried in the item's file info, with a 15 corner radius. It
	 * yields null while the image view has no width yet or when there is no data.
	 */
	private val preview: Drawable? get() {
		val fileInfo: JniFileInfo? = jniChatItem?.GetFileInfo()
		val width: Int = binding?.imageView?.width ?: 0
		if (width == 0) return null
		return fileInfo?.data?.let { FilePreview().getRoundedPreview(it, width, 15f) }
	}

	/**
	 * Attaches this view as listener of the item's file holder once the view has a width.
	 *
	 * @param jniChatItem
	 */
	fun bind(jniChatItem: JniChatItem) {
		this.jniChatItem = jniChatItem

		// Drawables are sized to the view width, so listeners are attached only when a settled
		// layout exists; otherwise this waits for the next layout pass.
		if (isLaidOut && !isLayoutRequested) {
			if (width > 0) {
				val fileHolder: IFileHolder? = ChatFileManager.getInstance().getFileHolder(jniChatItem)
				if (fileHolder != null)
					fileHolder.attachListeners(this, this)

			}
		} else addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
			override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
				// One-shot listener: it removes itself first so later layout passes do not attach
				// again.
				view.removeOnLayoutChangeListener(this)
				// The identity check skips attaching if the view was rebound to another item
				// before this layout happened.
				if (width > 0 && this@ImageGroupItemView.jniChatItem === jniChatItem) {
					val fileHolder: IFileHolder? = ChatFileManager.getInstance().getFileHolder(jniChatItem)
					if (fileHolder != null)
						fileHolder.attachListeners(this@ImageGroupItemView, this@ImageGroupItemView)
				}
			}
		})
	}

	/**
	 * Detaching first stops holder callbacks from reaching this view. Clearing the drawables lets
	 * their bitmaps go, and the null binding makes later binding?. calls do nothing.
	 */
	override fun unBind() {
		val fileHolder: IFileHolder? = ChatFileManager.getInstance().getFileHolder(jniChatItem)
		if (fileHolder != null)
			fileHolder.detachListeners()

		stopAnimation()

		binding?.imageView?.setImageDrawable(null)
		binding?.chatFileActionView?.imageViewIcon?.setImageDrawable(null)
		binding?.chatFileActionView?.imageViewFile?.setImageDrawable(null)
		binding = null
	}

	//TransferProcessListener
	override fun onTotalSizeChange(totalSize: Int) {
		// Zero or negative sizes keep the previous maximum.
		if (totalSize > 0)
			binding?.chatFileActionView?.downloadProgress?.max = totalSize
	}

	override fun onProgressChanged(progress: Int) {
		val progressBar: ProgressBar? = binding?.chatFileActionView?.downloadProgress
		// While spinning, progress at or below the placeholder is ignored. For example, 3 leaves
		// the bar at 5, while 6 stops the rotation and shows 6.
		if (isAnimationRun() && progress > progressForAnimation) {
			stopAnimation()
			progressBar?.progress = progress
		} else if (!isAnimationRun()) {
			progressBar?.progress = progress
		}
	}

	// FileStateListener
	override fun onFileUpdate(wrapper: LocalFileWrapper) {
		when (wrapper.fileState) {
			// Origin hides the action controls and loads the full image; None and Preview show
			// them and load the preview.
			FileStateListener.State.Origin -> {
				setActionButtonVisible(false)
				binding?.chatFileActionView?.downloadProgress?.clearAnimation()
				setImageAsync()
			}

			FileStateListener.State.None,
			FileStateListener.State.Preview -> {
				setActionButtonVisible(true)
				setPreviewAsync()
			}

			else -> throw NoWhenBranchMatchedException()
		}
	}

	override fun onTransferStateChanged(state: FileTransferState) {
		// The icon is updated for every state before the state-specific handling below.
		setIconByState(state)

		when (state) {
			FileTransferState.WAITING -> runAnimation()

			// An upload also shows the original image. The spinner starts only if the bar has not
			// passed the placeholder.
			FileTransferState.RUN_UPLOAD -> {
				setImageAsync()
				if (binding?.chatFileActionView?.downloadProgress?.progress!! <= progressForAnimation)
					runAnimation()
			}

			FileTransferState.RUN_DOWNLOAD -> {
				if (binding?.chatFileActionView?.downloadProgress?.progress!! <= progressForAnimation)
					runAnimation()
			}

			// IDLE and DONE reset the bar and stop spinning; ERROR leaves both as they are.
			FileTransferState.IDLE,
			FileTransferState.DONE -> {
				binding?.chatFileActionView?.downloadProgress?.progress = 0
				stopAnimation()
			}

			FileTransferState.ERROR -> {}

			else -> throw NoWhenBranchMatchedException()
		}
	}

	private fun setIconByState(state: FileTransferState) {
		val drawable: Drawable? = transferStateIcons.makeIcon(state)
		binding?.chatFileActionView?.imageViewIcon?.setImageDrawable(drawable)
	}

	// Loads the original image off the main thread and shows it when the scope is still active
	private fun setImageAsync() {
		if (binding != null) {
			val v: View? = binding!!.imageView
			if (v != null) {
				// The scope is tied to the image view's attach state: detaching cancels it, so a
				// removed or recycled view does not get a late image.
				val scope = CoroutineScope(Dispatchers.Main)
				val listener = object : View.OnAttachStateChangeListener {
					override fun onViewAttachedToWindow(view: View) {}

					override fun onViewDetachedFromWindow(view: View) {
						scope.cancel()
					}
				}

				v.addOnAttachStateChangeListener(listener)
				scope.launch {

					// The image is built on Dispatchers.IO, away from the main thread; failures become null
					// so that nothing is drawn instead of crashing.
					val imageTask: Deferred<RoundedBitmapDrawable?> = async(Dispatchers.IO) {
						try {
							originalImage
						} catch (e: Exception) {
							e.printStackTrace()
							null
						}
					}

					// Skips applying the result if the scope was cancelled meanwhile; a
					// cancellation during await lands in the CancellationException branch.
					if (isActive) {
						try {
							val image: RoundedBitmapDrawable? = imageTask.await()
							image?.let {
								binding?.imageView?.setImageDrawable(image)
							}
						} catch (e: CancellationException) {
							// The view detached while loading; nothing is shown.
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}

					// Runs after the result is applied, so the attach listener lives only as long
					// as this load.
					v.removeOnAttachStateChangeListener(listener)
				}
			}
		}
	}

	/**
	 * Same flow as setImageAsync but for the preview; cancellation is caught by the general
	 * Exception branch, since CancellationException is an Exception subclass.
	 */
	private fun setPreviewAsync() {
		if (binding != null) {
			val v: View? = binding!!.imageView
			if (v != null) {
				val scope = CoroutineScope(Dispatchers.Main)
				val listener = object : View.OnAttachStateChangeListener {
					override fun onViewAttachedToWindow(view: View) {}

					override fun onViewDetachedFromWindow(view: View) {
						scope.cancel()
					}
				}
				v.addOnAttachStateChangeListener(listener)

				scope.launch {

					val imageTask: Deferred<Drawable?> = async(Dispatchers.IO) {
						try {
							preview
						} catch (e: Exception) {
							e.printStackTrace()
							null
						}
					}

					if (isActive) {
						try {
							val image: Drawable? = imageTask.await()
							image?.let {
								binding?.imageView?.setImageDrawable(image)
							}
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}

					v.removeOnAttachStateChangeListener(listener)
				}
			}
		}
	}

	private fun setActionButtonVisible(visible: Boolean) {
		binding?.chatFileActionView?.imageViewFile?.setVisibility(if (visible) View.VISIBLE else View.GONE)
		binding?.chatFileActionView?.downloadProgress?.setVisibility(if (visible) View.VISIBLE else View.GONE)
	}

	private fun isAnimationRun(): Boolean {
		val progress: ProgressBar? = binding?.chatFileActionView?.downloadProgress
		return progress?.isAnimating == true
	}

	/**
	 * Sets the placeholder progress and clears any earlier animation so restarts do not stack,
	 * then starts the rotation loaded with the application context.
	 */
	private fun runAnimation() {
		binding?.chatFileActionView?.downloadProgress?.setProgress(progressForAnimation)
		binding?.chatFileActionView?.downloadProgress?.clearAnimation()

		val animation: Animation =
				      AnimationUtils.loadAnimation(VCEngine.appInfo().appCtx, R.anim.rotate)
		binding?.chatFileActionView?.downloadProgress?.startAnimation(animation)
	}

	private fun stopAnimation() {
		binding?.chatFileActionView?.downloadProgress?.clearAnimation()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		init()
	}

	// Usual constructor
	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		// The width spec is passed as both dimensions, so the height follows the width and the
		// cell stays square.
		setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
	}

	override fun setSelected(selected: Boolean, isAnimationNeed: Boolean) {
		binding?.cbSelect?.isChecked = selected
		// The checkbox fades in over 300 ms only when it becomes selected and animation is
		// requested; deselection just unchecks it.
		if (selected && isAnimationNeed) {
			binding?.cbSelect?.alpha = 0f
			binding?.cbSelect?.animate()?.alpha(1f)?.setDuration(300)?.start()
		}
	}

	override fun setSelectedCheckBoxVisibility(visible: Boolean) {
		// INVISIBLE rather than GONE keeps the checkbox's layout space.
		binding?.cbSelect?.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
	}

	private fun init() {
		// Every constructor calls this, so binding is set from construction until unBind.
		binding = ChatImageGroupViewBinding.inflate(LayoutInflater.from(VCEngine.appInfo().appCtx), this, true)
	}
}
