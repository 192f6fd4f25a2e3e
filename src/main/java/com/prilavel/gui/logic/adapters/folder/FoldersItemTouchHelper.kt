/*
 * Lets the user reorder folder rows by vertical drag, with swiping disabled. Each accepted move
 * only tells the adapter to animate the row; the net move is reported once, when the drag ends in
 * clearView, through callback with the start and final positions. Any move that touches the
 * all-chats folder is refused and shows a snackbar.
 */
package com.prilavel.gui.logic.adapters.folder

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.prilavel.media.R
import com.vc.gui.views.SnackBar

class FoldersItemTouchHelper(
    private val context: Context,
    private val adapter: FoldersListAdapter,
    val callback: (Int, Int) -> Unit
) : ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
    /**
     * Set on the first accepted move of a drag and kept until clearView resets it, while
     * lastPosition follows every accepted target.
     */
    private var originalPosition = NO_POSITION
    private var lastPosition = NO_POSITION

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {

        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        val fromFolder = adapter.currentList[fromPosition]
        val toFolder = adapter.currentList[toPosition]

        return if (fromFolder.isAllChatsFolder() || toFolder.isAllChatsFolder()) {
            SnackBar.Builder(context)
                .setDrawable(com.prilavel.videochat.R.drawable.pro_no_license)
                .setText(R.string.error_drag_folder)
                .build()
                .show()

            false
        } else {

            if (originalPosition == NO_POSITION) {
                originalPosition = fromPosition
            }

            lastPosition = toPosition

            adapter.notifyItemMoved(fromPosition, toPosition)

            true
        }

    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // Reports only a real net change: dragging a row from 2 to 3 and then to 4 calls
        // callback(2, 4), while dragging 2 to 3 and back to 2 calls nothing.
        if (originalPosition != NO_POSITION && lastPosition != NO_POSITION &&
            originalPosition != lastPosition
        ) {
            callback.invoke(originalPosition, lastPosition)
        }
        originalPosition = NO_POSITION
        lastPosition = NO_POSITION
    }
})
