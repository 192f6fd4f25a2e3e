/*
 * Changes how RecyclerView animates item changes. For the item types listed here it skips the
 * default crossfade and ends the change at once. File items are the exception: they still animate
 * when their download icon or progress bar visibility differs between the old and new holder.
 * Every other view type falls through to DefaultItemAnimator unchanged.
 */
package com.prilavel.gui.fragments.groupchat.view.animator

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.fragments.groupchat.model.types.GroupChatItemType
import com.prilavel.videochat.R

class GroupChatItemAnimator : DefaultItemAnimator() {

    /**
     * Holds view type values (each type's order), compared against itemViewType below.
     */
    private val disableAnimArray = arrayOf(
        GroupChatItemType.FILE_ITEM.order,
        GroupChatItemType.TAB_ITEM.order,
        GroupChatItemType.ACTION_BUTTON.order,
        GroupChatItemType.SWITCHERS_ITEM.order
    )

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo
    ): Boolean {

        // Only the old holder's type decides suppression, so a change from a listed type to any
        // other type is also not animated.
        if (oldHolder.itemViewType in disableAnimArray) {
            if (oldHolder.itemViewType == GroupChatItemType.FILE_ITEM.order
                && newHolder.itemViewType == GroupChatItemType.FILE_ITEM.order
            ) {
                // File items still animate when the download icon or progress bar visibility changes
                val pbOldVisibility = oldHolder.itemView.findViewById<ImageView>(R.id.iv_download).visibility
                val pbNewVisibility = newHolder.itemView.findViewById<ImageView>(R.id.iv_download).visibility
                val ivOldVisibility = oldHolder.itemView.findViewById<ProgressBar>(R.id.pb_download).visibility
                val ivNewVisibility = newHolder.itemView.findViewById<ProgressBar>(R.id.pb_download).visibility
                // If the old and new holders show the same visibility for both views, control
                // drops to the immediate finish below.
                if (pbOldVisibility != pbNewVisibility || ivOldVisibility != ivNewVisibility) {
                    return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
                }
            }

            // Both holders must be reported finished so the animator's bookkeeping completes; the
            // boolean marks which one is the old item. Returning false means no pending animation
            // needs to be run.
            dispatchChangeFinished(oldHolder, true)
            dispatchChangeFinished(newHolder, false)
            return false
        } else {
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
        }

    }

}
