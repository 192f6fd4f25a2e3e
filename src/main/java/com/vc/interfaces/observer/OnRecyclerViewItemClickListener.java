package com.vc.interfaces.observer;

import android.view.View;

/**
 * Hears a click on an item of a RecyclerView: the clicked view, its adapter position and an id.
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClicked(View view, int position, long id);

    boolean onItemLongClicked(View view, int position, long id);
}
