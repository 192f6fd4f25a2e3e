/*
 * Maps a file transfer state to its status icon, loaded as a drawable from the app context.
 */
package com.prilavel.gui.chat

import android.graphics.drawable.Drawable
import com.prilavel.media.R
import com.vc.data.enums.FileTransferState
import com.vc.model.VCEngine
import androidx.appcompat.content.res.AppCompatResources

class TransferStateIcons {
    fun makeIcon(state: FileTransferState): Drawable? {
        // The when is exhaustive, so a new state forces a choice here. WAITING and both running
        // states share the stop icon, and DONE gets none, so null is returned.
        val iconRes: Int? = when (state) {
            FileTransferState.ERROR -> R.drawable.ic_download_failed
            FileTransferState.WAITING,
            FileTransferState.RUN_DOWNLOAD,
            FileTransferState.RUN_UPLOAD,
            -> R.drawable.ic_downlod_stop
            FileTransferState.IDLE -> R.drawable.ic_download
            FileTransferState.DONE -> null
        }
        return iconRes?.let { resId ->
            AppCompatResources.getDrawable(VCEngine.appInfo().appCtx, resId)
        }
    }
}
