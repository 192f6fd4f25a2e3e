/*
 * Computes the differences between two snapshots of call-history peers for RecyclerView's
 * DiffUtil. Items match only when their ids are equal and their last dates are identical, so a
 * peer whose last date changes is handled as a removal plus an insertion rather than as a change.
 * Matched items are then compared on status and notify type, and getChangePayload reports which of
 * those differed as a RedrawType code.
 */
package com.vc.gui.logic.adapters.diff_util;

import androidx.recyclerview.widget.DiffUtil;

import com.vc.data.contacts.PeerDescription;

import java.util.List;

public class CallHistoryDiffUtil extends DiffUtil.Callback {

    private final List<PeerDescription> mOldList;
    private final List<PeerDescription> mNewList;

    public CallHistoryDiffUtil(List<PeerDescription> mOldList, List<PeerDescription> mNewList) {
        this.mOldList = mOldList;
        this.mNewList = mNewList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        PeerDescription oldItem = mOldList.get(oldItemPosition);
        PeerDescription newItem = mNewList.get(newItemPosition);
        // A null entry on either side never matches, so DiffUtil handles it as removed or inserted
        // and never asks for its contents.
        if (oldItem == null || newItem == null) {
            return false;
        }
        boolean isIdEqual = oldItem.getId().equals(newItem.getId());
        boolean isDateEqual = oldItem.getLastDate() == newItem.getLastDate();
        return isIdEqual && isDateEqual;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldList.get(oldItemPosition).getStatus() == mNewList.get(newItemPosition).getStatus()
                && mOldList.get(oldItemPosition).getNotifyType() == mNewList.get(newItemPosition).getNotifyType();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Status takes priority: if both status and notify type changed, only UPDATE_CHILD is
        // returned, and REDRAW_ITEM is the fallback when neither differs.
        if (mOldList.get(oldItemPosition).getStatus() != mNewList.get(newItemPosition).getStatus()) {
            return RedrawType.UPDATE_CHILD;
        } else if (mOldList.get(oldItemPosition).getNotifyType() != mNewList.get(newItemPosition).getNotifyType()) {
            return RedrawType.UPDATE_ANOTHER_CHILD;
        }
        return RedrawType.REDRAW_ITEM;
    }
}
