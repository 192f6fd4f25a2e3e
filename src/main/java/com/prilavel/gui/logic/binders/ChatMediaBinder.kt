/*
 * Binds a chat file item to a square media tile, showing the full image once the transfer is
 * complete and a preview otherwise. bind tags the root view with the item id and picks the
 * original or preview path by torrent status; in the preview case it also registers a download
 * listener that swaps in the full image when the file reaches the Origin state. Decoding runs on
 * an IO coroutine scope, and results go into two caches keyed by id. Every UI update re-checks the
 * root tag on the main thread, so a recycled view never shows another item's bitmap.
 */
package com.prilavel.gui.logic.binders

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewTreeObserver
import com.prilavel.videochat.databinding.ProfileMediaItemBinding
import com.vc.data.chat.Files.FileStateListener
import com.vc.data.chat.Files.LocalFileWrapper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.FileTransferJni
import com.vc.jnilib.chat.JniChatItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object ChatMediaBinder : ThemeChangeListener {

    /**
     * Nothing here cancels this scope, so decodes finish even after the view is rebound; the tag
     * check is what discards their stale results.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val previewCache = ConcurrentHashMap<String, Bitmap>()
    /**
     * Whenever an id lands here it is removed from previewCache, so showPreviewImage misses the
     * preview and falls through to this full image.
     */
    private val originalCache = ConcurrentHashMap<String, Bitmap>()


    /**
     * Accepts a file path or raw bytes; any other type, including null, yields null, as does data
     * BitmapFactory cannot decode.
     */
    private suspend fun decodeBitmap(source: Any?): Bitmap? = withContext(Dispatchers.IO) {
        when (source) {
            is String -> BitmapFactory.decodeFile(source)
            is ByteArray -> BitmapFactory.decodeByteArray(source, 0, source.size)
            else -> null
        }
    }

    private fun makeSquare(binding: ProfileMediaItemBinding) {
        if (binding.root.viewTreeObserver.isAlive) {
            // Waits for the first pre-draw, when measuredWidth is known, then sets height to that
            // width; the listener removes itself first, so it runs once per bind.
            binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    binding.root.viewTreeObserver.removeOnPreDrawListener(this)
                    if (binding.root.isAttachedToWindow && binding.root.measuredWidth > 0) {
                        val params = binding.root.layoutParams
                        params.height = binding.root.measuredWidth
                        binding.root.layoutParams = params
                    }
                    return true
                }
            })
        }
    }

    private fun showPreviewImage(binding: ProfileMediaItemBinding, item: ChatFileItem) {
        val id = item.jniChatItem.id

        // The tag check skips views that were rebound to another item in the meantime.
        previewCache[id]?.let {
            if (binding.root.tag == id) {
                binding.ivMedia.setImageBitmap(it)
            }
            return
        }

        originalCache[id]?.let {
            if (binding.root.tag == id) {
                binding.ivMedia.setImageBitmap(it)
            }
            return
        }

        // A failed decode caches nothing, so the next bind of this item tries again.
        scope.launch {
            val bitmap = decodeBitmap(item.file.Preview)

            bitmap?.let {
                previewCache[id] = it

                withContext(Dispatchers.Main) {
                    if (binding.root.tag == id) {
                        binding.ivMedia.setImageBitmap(it)
                    }
                }
            }
        }
    }

    private fun showOriginalImage(binding: ProfileMediaItemBinding, item: ChatFileItem) {
        val id = item.jniChatItem.id

        originalCache[id]?.let {
            if (binding.root.tag == id) {
                binding.ivMedia.setImageBitmap(it)
            }
            return
        }

        scope.launch {
            // Resolves the downloaded file's path by id; if decoding yields null the tile stays
            // blank from the clearing in bind.
            val path = FileTransferJni.GetFilePath(id)
            val bitmap = decodeBitmap(path)

            bitmap?.let {
                originalCache[id] = it
                previewCache.remove(id)

                withContext(Dispatchers.Main) {
                    if (binding.root.tag == id) {
                        binding.ivMedia.setImageBitmap(it)
                    }
                }
            }
        }
    }

    private fun setupDownloadListener(binding: ProfileMediaItemBinding, item: ChatFileItem) {
        item.fileHolder?.attachListeners({ wrapper -> onDownloadStateChanged(item, binding, wrapper) }, null)
    }

    fun bind(binding: ProfileMediaItemBinding, item: ChatFileItem, onItemClick: ((JniChatItem) -> Unit)? = null) {
        val id = item.jniChatItem.id
        // The tag marks which item owns this view, and every async callback compares against it,
        // so it must be set before any load starts.
        binding.root.tag = id

        makeSquare(binding)

        // Clears the previous item's bitmap so a recycled view shows nothing while the new one
        // loads.
        binding.ivMedia.setImageBitmap(null)

        if (FileTransferJni.GetFileTorrentStatus(id) == FileTransferJni.TorrentStatus.download_complete) {
            showOriginalImage(binding, item)
        } else {
            showPreviewImage(binding, item)
            setupDownloadListener(binding, item)
        }

        setupClickListener(binding, item, onItemClick)

        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            // Dropping the tag on detach makes any decode still in flight skip this view.
            override fun onViewDetachedFromWindow(v: View) {
                binding.root.tag = null
                binding.root.removeOnAttachStateChangeListener(this)
            }
        })
    }

    private fun setupClickListener(binding: ProfileMediaItemBinding, item: ChatFileItem, onItemClick: ((JniChatItem) -> Unit)?) {
        binding.root.setOnClickListener(View.OnClickListener {
            onItemClick?.invoke(item.jniChatItem)
        })
    }

    private fun onDownloadStateChanged(item: ChatFileItem, binding: ProfileMediaItemBinding, wrapper: LocalFileWrapper?) {
        // Only the Origin state triggers a reload; other states are ignored and the listener stays
        // attached.
        if (wrapper != null && wrapper.fileState == FileStateListener.State.Origin) {
            val path = wrapper.file.path

            scope.launch {
                val bitmap = decodeBitmap(path)

                if (bitmap != null) {
                    val id = item.jniChatItem.id
                    originalCache[id] = bitmap
                    previewCache.remove(id)
                    withContext(Dispatchers.Main) {
                        if (binding.root.tag == id) {
                            binding.ivMedia.setImageBitmap(bitmap)
                        }
                        // Detaching after the swap stops later notifications for this file from
                        // decoding it again.
                        item.fileHolder?.detachListeners()
                    }
                }
            }
        }
    }

    /**
     * Decodes already running may refill the caches after this returns.
     */
    fun clear() {
        previewCache.clear()
        originalCache.clear()
    }
}
