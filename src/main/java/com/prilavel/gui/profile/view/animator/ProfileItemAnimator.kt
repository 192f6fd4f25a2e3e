/*
 * Turns off change animations for file, media and tab rows. The one exception is a file row where
 * the visibility of the download icon or the progress bar changed, which still animates. Every
 * other view type gets DefaultItemAnimator's usual change animation.
 */
package com.prilavel.gui.profile.view.animator

import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.prilavel.gui.profile.model.type.ProfileItemType.FILE
import com.prilavel.gui.profile.model.type.ProfileItemType.MEDIA
import com.prilavel.gui.profile.model.type.ProfileItemType.TABS
import com.prilavel.videochat.R

class ProfileItemAnimator : DefaultItemAnimator() {
    /**
     * Holds order numbers rather than enum values, because itemViewType is an integer compared
     * against them.
     */
    private val disableAnimArray = arrayOf(FILE.order, MEDIA.order, TABS.order)

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo
    ): Boolean {
        if (oldHolder.itemViewType in disableAnimArray) {
            // Both holders must be file rows for the download-view lookups below to apply. A row
            // that changes type skips the visibility check.
            if (oldHolder.itemViewType == FILE.order && newHolder.itemViewType == FILE.order) {
                val ivVisibility = oldHolder.itemView.findViewById<ImageView>(R.id.iv_download).visibility
                val ivVisibilityNew = newHolder.itemView.findViewById<ImageView>(R.id.iv_download).visibility
                val pbVisibility = oldHolder.itemView.findViewById<ProgressBar>(R.id.pb_download).visibility
                val pbVisibilityNew = newHolder.itemView.findViewById<ProgressBar>(R.id.pb_download).visibility
                // Example: the icon is hidden and the progress bar appears when a download starts,
                // so the change animates.
                if (ivVisibility != ivVisibilityNew || pbVisibility != pbVisibilityNew) {
                    return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
                }
            }
            // Marking both holders as finished and returning false tells RecyclerView that no
            // animation is pending, so the new row shows at once.
            dispatchChangeFinished(oldHolder, true)
            dispatchChangeFinished(newHolder, false)
            return false
        } else {
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
        }
    }

}
