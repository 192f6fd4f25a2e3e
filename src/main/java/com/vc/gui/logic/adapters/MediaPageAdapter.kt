/*
 * Supplies ViewPager pages for a list of media, building either a zoomable image page or a video
 * player page for each position. Images are decoded off the main thread, scaled down when larger
 * than the screen and rotated by their EXIF degree. A chat item with no local path first shows a
 * placeholder, and a download is requested; listeners then swap in the original once it arrives.
 * Players and zoom attachers are kept by page position, and the host must call onPageSelected so
 * the selected player gets the shared controls and lifecycle.
 */
package com.vc.gui.logic.adapters

import androidx.lifecycle.Lifecycle
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.Files.FileDownloadQueueManager
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.TransferProcessListener
import com.vc.data.enums.FileTransferState
import com.vc.gui.logic.ImageSwipeController
import com.vc.gui.logic.view.BitmapCreator
import com.vc.gui.logic.view.DownloadView
import com.vc.gui.views.TCVideoPlayer
import com.vc.gui.views.video_player.VideoControls
import com.vc.gui.views.zoom_image.ZoomImageAttacher
import com.vc.gui.views.zoom_image.ZoomImageView
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniFileInfo
import com.vc.model.Media
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.graphics.ExifReader
import java.io.File
import java.util.Objects
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPageAdapter(
		private val mContext: Context,
		private val lifecycle: Lifecycle,
		private val medias: ArrayList<Media>,
		private var dialogFragment: DialogFragment?,
		private val videoControls: VideoControls,
) : PagerAdapter() {
	
	private var onClickListener: View.OnClickListener? = null
	
	/**
	 * Players keyed by page position. initVideoPlayer adds entries and destroyItem removes them.
	 */
	private val videoPlayers = SparseArray<TCVideoPlayer>()
	private val zoomImageAttachers = SparseArray<ZoomImageAttacher>()
	/**
	 * Selected page. It starts at 0 and only onPageSelected changes it.
	 */
	var position: Int = 0
		private set
	
	private val scope = CoroutineScope(Dispatchers.Default)
	
	internal fun createBitmapFromPath(path: String): Bitmap? {
		val bmOptions = BitmapFactory.Options()
		// The bounds-only pass reads the image size without allocating pixels.
		bmOptions.inJustDecodeBounds = true
		BitmapFactory.decodeFile(path, bmOptions)
		val imageH = bmOptions.outHeight
		val imageW = bmOptions.outWidth
		
		// A file whose size cannot be read reports non-positive dimensions, so null is returned
		// before a full decode is attempted.
		if (imageH <= 0 || imageW <= 0) {
			return null
		}
		
		// A full decode happens only when height is at most four screen heights and width is at
		// most the screen width. On a 1080x1920 screen, a 1000x7000 image is decoded fully, since
		// 7000 is within 7680. A 1200x800 image goes through createBitmapLimitedSide with limit
		// max(1920, 1080) = 1920.
		val bitmap = VCEngine.appInfo().appCtx.resources.displayMetrics.let { metrics ->
			if (imageH > metrics.heightPixels * 4 || imageW > metrics.widthPixels) {
				BitmapCreator.createBitmapLimitedSide(path,
						max(metrics.heightPixels, metrics.widthPixels),
						imageW,
						imageH
				)
			} else BitmapFactory.decodeFile(path)
		}
		
		// Rotation happens after decoding, so the returned width and height match the displayed
		// orientation.
		val exifDegree = ExifReader.getExifDegree(File(path))
		return if (exifDegree != 0) bitmap?.let { BitmapCreator.getRotatedBimap(it, exifDegree.toFloat()) }
		else bitmap
	}
	
	/**
	 * Registers the new player at pos, replacing any earlier entry for that position.
	 */
	private fun initVideoPlayer(context: Context, pos: Int): TCVideoPlayer =
			TCVideoPlayer(context)
					.apply { setVideoPath(medias[pos].path) }
					.also { videoPlayers.put(pos, it) }
	
	/**
	 * True only when the stored player, or a view inside it, carries the "TCVideoPlayer" tag.
	 */
	private fun isVideoPlayerExist(pos: Int): Boolean = videoPlayers[pos]?.findViewWithTag<TCVideoPlayer>("TCVideoPlayer") != null
	
	/**
	 * viewAttacherProvider is a lambda because instantiateItem creates the attacher only after
	 * this call. Reading it later yields the assigned attacher.
	 */
	internal fun setupDownloadListener(
			item: JniChatItem,
			imageView: ZoomImageView,
			downloadView: DownloadView,
			viewAttacherProvider: () -> ZoomImageAttacher?
	) {
		val stateListener = FileStateListener { wrapper ->
			if (wrapper?.fileState == FileStateListener.State.Origin) {
				val path = wrapper.file.path
				if (!path.isNullOrEmpty()) {
					scope.launch {
						val bmp = createBitmapFromPath(path)
						withContext(Dispatchers.Main) {
							// If the page was detached while decoding, the bitmap is recycled
							// instead of shown.
							if (imageView.isAttachedToWindow) bmp?.let {
								imageView.setImageBitmap(bmp)
								downloadView.visibility = View.GONE
								viewAttacherProvider()?.apply {
									update(true)
									// The minimum scale is recomputed because the original's size
									// differs from the placeholder's.
									setMinScale(calculateScale(bmp.width, bmp.height))
								}
							} else bmp?.recycle()
						}
					}
				}
			}
		}
		
		val progressListener = object : TransferProcessListener {
			override fun onTransferStateChanged(state: FileTransferState) {}
			
			override fun onProgressChanged(process: Int) {
				scope.launch { downloadView.setProgressBarProcess(process) }
			}
			
			override fun onTotalSizeChange(totalSize: Int) {}
		}
		ChatFileManager.getInstance().getFileHolder(item).attachListeners(stateListener, progressListener)
	}
	
	/**
	 * Unbinds and releases the selected page's player. Pages built afterwards pass a null dialog
	 * to ImageSwipeController and skip video screen sizing.
	 */
	fun deleteDialogFragment() {
		if (isVideoPlayerExist(position)) {
			(videoPlayers[position])
					?.findViewWithTag<TCVideoPlayer>("TCVideoPlayer")
					?.apply {
						unbindControls()
						release()
					}
		}
		dialogFragment = null
	}
	
	/**
	 * Players are paused here, not released. The cast holds because both branches of
	 * instantiateItem return a View.
	 */
	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		if (`object` is TCVideoPlayer) {
			`object`.pausePlay()
			videoPlayers.remove(position)
		}
		zoomImageAttachers.remove(position)
		container.removeView(`object` as View)
	}
	
	/**
	 * Runs backgroundTask on IO and result on Main, tied to the view's attachment. Detaching
	 * cancels the scope, so no result is delivered to a detached view.
	 */
	fun <T> View.doAsync(backgroundTask: CoroutineScope.() -> T?, result: T?.() -> Unit) {
		val dynamicsViewExtensionScope = CoroutineScope(Dispatchers.Main)
		val listener = object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(view: View) {}
			override fun onViewDetachedFromWindow(paramView: View) {
				dynamicsViewExtensionScope.cancel()
				this@doAsync.removeOnAttachStateChangeListener(this)
			}
		}
		addOnAttachStateChangeListener(listener)
		dynamicsViewExtensionScope.launch {
			async(Dispatchers.IO) {
				// Any exception becomes a null result.
				try {
					backgroundTask()
				} catch (e: Exception) {
					e.printStackTrace()
					null
				}
			}
					.also { deferred ->
						// deliver the result only while the scope is still active
						if (isActive)
							try {
								result(deferred.await())
							} catch (e: Exception) {
								e.printStackTrace()
							}
						// The listener is dropped after delivery so the view does not keep it.
						removeOnAttachStateChangeListener(listener)
					}
		}
	}
	
	
	override fun getCount(): Int = medias.size
	
	/**
	 * With an empty list, medias[0] throws IndexOutOfBoundsException.
	 */
	fun getCurrentMedia(): Media? = medias[position]
	
	override fun instantiateItem(itemContainer: ViewGroup, position: Int): Any {
		val media = medias[position]
		val path = medias[position]?.path
		
		if (medias[position]?.isImage == true) {
			
			val rootImageLayout = FrameLayout(itemContainer.context).apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) }
			
			val imageView = ZoomImageView(itemContainer.context)
					.apply { layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) }
			
			// Visible from the start only when there is no local file to show.
			val downloadView = DownloadView(mContext)
					.apply { visibility = if (path.isNullOrEmpty()) View.VISIBLE else View.GONE }
			
			rootImageLayout.apply {
				addView(imageView)
				addView(downloadView)
			}.also { itemContainer.addView(it) }
			
			var attacher: ZoomImageAttacher? = null
			
			// load preview
			val placeHolder = if (media is JniChatItem) (media.extInfo as? JniFileInfo)?.data?.let {
				// The placeholder is a 48dp square built on the main thread before the async load
				// starts.
				BitmapCreator.getSquareBitmapFile(it, MeasurementsHelper.dpToPx(48))
			} else null
			
			imageView.doAsync({
				return@doAsync try {
					if (!path.isNullOrEmpty()) {
						downloadView.post { downloadView.visibility = View.GONE }
						createBitmapFromPath(path)
					} else {
						// Non-chat media without a path yields the placeholder, which is null for
						// them.
						val item = media as? JniChatItem ?: return@doAsync placeHolder
						downloadView.setCancelDownloadCallback { FileDownloadQueueManager.stopDownload(item.id) }
						downloadView.setDownloadCallback { FileDownloadQueueManager.requestDownload(item.id) }
						setupDownloadListener(item, imageView, downloadView) { attacher }
						FileDownloadQueueManager.requestDownload(item.id)
						placeHolder
					}
				} catch (e: Exception) {
					e.printStackTrace()
					null
				}
			}) {
				// A null result leaves the image view empty.
				this?.let { bitmap ->
					imageView.setImageBitmap(bitmap)
					// The result runs in a later main-thread dispatch, after instantiateItem has
					// already assigned attacher.
					attacher?.apply {
						update(true)
						setMinScale(calculateScale(bitmap.width, bitmap.height))
					}
				}
			}
			
			attacher = ZoomImageAttacher(imageView).apply {
				setOnClickListener(this@MediaPageAdapter.onClickListener)
				update(true)
			}.also { attacher -> attacher.update(true) }
			
			// Kept so onPageSelected can reset this page's zoom.
			zoomImageAttachers.put(position, attacher)
			ImageSwipeController(
					mContext,
					Objects.requireNonNull(imageView.rootView as ViewGroup),
					imageView,
					attacher!!,
					dialogFragment
			)
			
			// The selected image page hides the shared video controls.
			if (this.position == position) videoControls.hideControls()
			return rootImageLayout
		} else {
			val videoPlayer = initVideoPlayer(mContext, position)
			itemContainer.addView(videoPlayer)
			// Only the selected page's player gets the controls, and it is sized to the dialog's
			// root view height and width.
			if (this.position == position) {
				videoPlayer.bindControls(videoControls, position)
				dialogFragment?.requireView()?.apply { videoPlayer.updateVideoScreen(height, width) }
			}
			return videoPlayer
		}
	}
	
	override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
	
	/**
	 * Does nothing when the position is unchanged. Otherwise the old player leaves the lifecycle
	 * and controls before the new page takes them.
	 */
	fun onPageSelected(position: Int) {
		if (this.position != position) {
			if (isVideoPlayerExist(this.position)) {
				val oldVideo = videoPlayers[this.position]
				oldVideo?.removeLifeCycle(lifecycle)
				oldVideo?.unbindControls()
			}
			this.position = position
			getCurrentMedia().let {
				// A null media or a video shows the controls.
				if (it != null && it.isImage)
					videoControls.hideControls()
				else {
					videoControls.showControls()
					if (isVideoPlayerExist(this.position)) (videoPlayers[position])
							?.findViewWithTag<TCVideoPlayer>("TCVideoPlayer")
							?.apply {
								setLifeCycle(lifecycle)
								bindControls(videoControls, position)
							}
				}
			}
			// Resets the newly selected image to minimum scale about the centre of its display
			// rect.
			zoomImageAttachers[this.position]?.apply {
				displayRect?.apply {
					setMinScale(centerX(), centerY(), false)
				}
			}
		}
	}
	
	/**
	 * Only pages instantiated afterwards get this listener, since each attacher reads it when
	 * created.
	 */
	fun setClickListener(onClickListener: View.OnClickListener?) {
		this.onClickListener = onClickListener
	}
	
}
