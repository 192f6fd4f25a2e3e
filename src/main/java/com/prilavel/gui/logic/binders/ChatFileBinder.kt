/*
 * Binds one chat file row: it sets up tap, long-press and text and spinner colours on a
 * FileItemLayoutBinding, and watches a not-yet-downloaded item's transfer. A shared map keyed
 * weakly by item records downloads seen reaching RUN_DOWNLOAD. A later DONE removes that entry and
 * passes the row position to onItemDownloadStateChanged, and clear() empties the map.
 */
package com.prilavel.gui.logic.binders

import android.content.ActivityNotFoundException
import android.graphics.PorterDuff
import android.os.Build
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.utils.StoragePermission
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FileItemLayoutBinding
import com.vc.data.chat.Files.TransferProcessListener
import com.vc.data.enums.FileTransferState
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatTypes
import com.vc.utils.FileManager
import com.vc.utils.convertvalues.MeasurementsHelper

import java.util.Collections
import java.util.WeakHashMap

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

object ChatFileBinder : ThemeChangeListener {

    /**
     * Weak keys let an item leave the map once nothing else references it; the synchronized
     * wrapper locks each get, put and remove.
     */
    private val downloadingFiles = Collections.synchronizedMap(WeakHashMap<Any, Boolean>())

    fun bind(
        binding: FileItemLayoutBinding,
        item: ChatFileItem,
        position: Int,
        onMediaClick: ((JniChatItem) -> Unit)? = null,
        onPopupAction: (() -> Unit)? = null,
        permission: StoragePermission? = null,
        onItemDownloadStateChanged: ((Int) -> Unit)? = null
    ) {
        // Comparing with false sends a null state (no file holder) to the else branch, so it gets
        // the same 8dp margin as a downloaded file.
        if (item.isDownload == false) {
            (binding.tvFileInfo.layoutParams as ConstraintLayout.LayoutParams).apply {
                (this).marginStart = 0
                // Assigning the params back is what applies the changed margin to the view.
                binding.tvFileInfo.layoutParams = this
            }
            // Remembers items whose download was started so the caller is notified once it finishes
            item.fileHolder?.attachListeners(null, object : TransferProcessListener {
                override fun onTransferStateChanged(state: FileTransferState?) {
                    if (state == FileTransferState.RUN_DOWNLOAD) {
                        // Only downloads seen starting here are tracked, and a repeated
                        // RUN_DOWNLOAD leaves the single entry as it is.
                        if (!downloadingFiles.containsKey(item)) {
                            downloadingFiles[item] = true
                        }
                    } else if (state == FileTransferState.DONE) {
                        // A DONE without a recorded start, such as a file already on disk, finds
                        // no entry and notifies nobody.
                        if (downloadingFiles.containsKey(item)) {
                            downloadingFiles.remove(item)
                            // The position reported is the one captured when this row was bound.
                            onItemDownloadStateChanged?.invoke(position)
                        }
                    }
                }

                override fun onProgressChanged(progress: Int) { /*do nothing*/
                }
                override fun onTotalSizeChange(totalSize: Int) { /*do nothing*/
                }
            })
            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) { /*do nothing*/
                }

                override fun onViewDetachedFromWindow(view: View) {
                    binding.root.removeOnAttachStateChangeListener(this)
                }
            })
        } else {
            disableDownloadIcon(binding)
        }

        binding.run {
            // Images and videos go to the caller, other downloaded files open in an external app
            root.setOnClickListener { view ->
                if (item.fileHolder?.isDownload == true) {
                    // Image and video items go to onMediaClick; every other type is opened through
                    // FileManager.
                    when (ChatManagerHelper.considerAsType(item.jniChatItem)) {
                        JniChatTypes.ItemType.ITImage, JniChatTypes.ItemType.ITVideo -> onMediaClick?.invoke(item.jniChatItem)
                        else -> {
                            try {
                                FileManager.openForView(
                                    item.fileHolder?.file
                                )
                            } catch (e: ActivityNotFoundException) {
                                // If no installed app can view the file, a snackbar reports it
                                // instead of the exception escaping the click.
                                view.context?.let { context ->
                                    SnackBar.Builder(context)
                                        .setDrawable(R.drawable.pro_no_license)
                                        ?.setText(com.prilavel.media.R.string.no_suitable_application)
                                        ?.setBottomMargin(0)
                                        ?.build()
                                        ?.show()
                                }
                            }
                        }
                    }
                } else {
                        // Swaps the download icon for the progress bar before asking the holder to
                        // fetch the file.
                        ivDownload.visibility = View.GONE
                        pbDownload.visibility = View.VISIBLE
                        item.fileHolder?.requestTransferFile()
                }
            }

            root.setOnLongClickListener { view ->
                PopupFactory.show(PopupType.FILE, view, item, permission) { onPopupAction?.invoke() }
                // Returning true consumes the long press, so no click fires after the popup.
                true
            }

            pbDownload.apply {
                // From API 29 the current drawable gets a blend-mode SRC_IN filter. Older versions
                // tint the indeterminate drawable with PorterDuff SRC_IN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    this.currentDrawable?.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
                } else {
                    this.indeterminateDrawable?.setColorFilter(
                        primaryColor,
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
            tvFileName.setTextColor(primaryTextColor)
            tvFileInfo.setTextColor(secondaryTextColor)
        }
    }

    /**
     * Restores the 8dp start margin that the not-downloaded branch sets to 0.
     */
    private fun disableDownloadIcon(binding: FileItemLayoutBinding) {
        (binding.tvFileInfo.layoutParams as ConstraintLayout.LayoutParams).apply {
            (this).marginStart = MeasurementsHelper.dpToPx(8)
            binding.tvFileInfo.layoutParams = this
        }
    }

    /**
     * Drops every pending download record, so no later DONE reports a download started before this
     * call.
     */
    fun clear() {
        downloadingFiles.clear()
    }
}
