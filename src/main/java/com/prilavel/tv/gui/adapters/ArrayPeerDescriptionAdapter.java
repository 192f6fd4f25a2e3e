/*
 * A Leanback object adapter that keeps its own list of peer items instead of the parent's storage,
 * overriding add, get, size and clear to use it. Single adds notify observers of one inserted row.
 * The onItemRange methods let callers that change the list through getItems or setData report
 * those changes themselves.
 */
package com.prilavel.tv.gui.adapters;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PresenterSelector;

import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Object adapter backed by a list of peer items.
 */
public class ArrayPeerDescriptionAdapter extends ArrayObjectAdapter {

    private ArrayList<ABPeerItem> mItems = new ArrayList<>();

    public ArrayPeerDescriptionAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    @Override
    public void add(Object item) {
        // Appends by inserting at the current size, so single appends also go through the
        // positional add and its notification.
        add(mItems.size(), item);
    }

    @Override
    public void add(int position, Object item) {
        // The cast means any item that is not an ABPeerItem throws ClassCastException.
        mItems.add(position, (ABPeerItem) item);
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void addAll(int position, Collection collection) {
        if (collection.size() == 0) return;
        mItems.addAll(position, collection);
    }

    @Override
    public void clear() {
        if (mItems.size() == 0) return;
        mItems.clear();
    }

    @Override
    public Object get(int position) {
        return mItems.get(position);
    }

    public ArrayList<ABPeerItem> getItems() {
        return mItems;
    }

    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void setData(ArrayList<ABPeerItem> items) {
        // Keeps the caller's list itself rather than a copy.
        mItems = items;
    }

    @Override
    public int size() {
        return mItems.size();
    }
}
