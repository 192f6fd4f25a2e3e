/*
 * A LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException from the base class
 * and prints its stack trace instead of crashing, so that layout pass is abandoned and the app
 * keeps running.
 */
package com.vc.gui.logic.adapters.diff_util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithOutIndexOfBound extends LinearLayoutManager {

    public LinearLayoutManagerWithOutIndexOfBound(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
