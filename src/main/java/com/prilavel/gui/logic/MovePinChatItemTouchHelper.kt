/*
 * Lets the user reorder a folder's pinned chats by drag, with swiping disabled. The callback keeps
 * drags within the pinned rows, taking the last pinned index for the folder from
 * PinnedChatsStorage and shifting it by one when an archive row sits at position 0. Each accepted
 * move first updates the storage, with list positions converted to pinned indices, and then moves
 * the row in the adapter. isAttached reports whether the helper is currently bound to a
 * RecyclerView.
 */
package com.prilavel.gui.logic

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vc.data.PinnedChatsStorage

class MovePinChatItemTouchHelper(
    val folderId: String,
    val isArchiveExists: Boolean
) : ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(3, 0) {

    /**
     * First and latest positions of the current drag; clearView resets them to -1 when the drag
     * ends.
     */
    private var fromPosition = -1
    private var toPosition = -1

    // The archive row, when present, occupies position 0 and shifts pinned chats by one
    private fun canMovePinItem(position: Int): Boolean {
        val min = if (isArchiveExists) 1 else 0
        val max = if (isArchiveExists) {
            PinnedChatsStorage.getPinnedChatsInFolderIndices(folderId)?.last?.plus(1)
        } else {
            PinnedChatsStorage.getPinnedChatsInFolderIndices(folderId)?.last
        }
        // Example with an archive row and pinned indices ending at 2: max is 3, so positions 1 to
        // 3 may take part in a move and position 0 may not.
        return min <= position && position <= max!!
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        fromPosition = -1
        toPosition = -1
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // The archive row itself never gets drag flags.
        if (isArchiveExists && viewHolder.bindingAdapterPosition == 0) return 0

        val maxRestrictedItemIndex = if (isArchiveExists) {
            PinnedChatsStorage.getPinnedChatsInFolderIndices(folderId)?.last?.plus(1)
        } else {
            PinnedChatsStorage.getPinnedChatsInFolderIndices(folderId)?.last
        }

        return if (viewHolder.bindingAdapterPosition > maxRestrictedItemIndex!!) 0 else super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPos = viewHolder.bindingAdapterPosition
        val toPos = target.bindingAdapterPosition
        if (!canMovePinItem(fromPos) || !canMovePinItem(toPos)) return false

        if (fromPosition == -1) {
            fromPosition = fromPos
        }
        toPosition = toPos
        if (isArchiveExists) {
            // Subtracting one converts list positions to pinned indices; for example, a drag from
            // row 2 to row 1 moves pinned chat 1 to index 0.
            PinnedChatsStorage.movePinnedChat(folderId, fromPos - 1, toPos - 1)
        } else {
            PinnedChatsStorage.movePinnedChat(folderId, fromPos, toPos)
        }

        recyclerView.adapter?.notifyItemMoved(fromPos, toPos)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}) {

    var isAttached = false
        private set

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // Passing null detaches the helper, so the flag returns to false.
        isAttached = recyclerView != null
    }
}
