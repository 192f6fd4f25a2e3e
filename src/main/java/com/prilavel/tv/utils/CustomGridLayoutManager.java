/*
 * A GridLayoutManager that keeps focus from leaving the grid sideways at its attached edges. It
 * also catches an IndexOutOfBoundsException thrown during layout and logs it, so the layout pass
 * does not crash.
 */
package com.prilavel.tv.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int currentPos = getPosition(focused);
        // Right on the last attached child returns the focused view, so focus stays put. Left on
        // the first attached child also stays put, unless that child is adapter position 0; there
        // the normal search may move focus out of the grid.
        boolean toNext = direction == View.FOCUS_RIGHT && getChildAt(getChildCount() - 1) == focused ||
                direction == View.FOCUS_LEFT && getChildAt(0) == focused && currentPos != 0;
        if (toNext) {
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the pass ends in whatever state super left it, and only a
        // log line records it.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "Inconsistency detected");
        }
    }
}
