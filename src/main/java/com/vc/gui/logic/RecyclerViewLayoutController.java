/*
 * Keeps the RecyclerView's bottom margin equal to the current height of a bottom view, so the list
 * is not covered, and restores the scroll position after each resize. A scroll listener records
 * the first fully visible item each time the scroll state changes. A global layout listener on the
 * bottom view compares the list's measured height and the bottom view's height with those from the
 * previous pass. When either differs, it resets the margin and scrolls back to the recorded item.
 * setFirstPosition makes the next resize scroll to the top item.
 */
package com.vc.gui.logic;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLayoutController {
    /**
     * List height seen on the last layout pass. Starting at 0 makes the first pass with a measured
     * list trigger a margin update.
     */
    int defaulHeight = 0;
    /**
     * Item to scroll back to after a resize. It is shared between the scroll listener and the
     * layout listener.
     */
    int position = 0;
    private RecyclerView recyclerView;
    private View bottomView;
    private final int bottomHeightDef;
    /**
     * Holds the bottom view height seen on the last layout pass, although the constructor seeds it
     * with the list's measured height.
     */
    private int bottomMarginDef;
    private ViewGroup.MarginLayoutParams bottomLayoutParams;
    private LinearLayoutManager mLayoutManager;
    private Rect rect;

    public RecyclerViewLayoutController(RecyclerView recyclerView, View bottomView) {
        this.bottomLayoutParams =  (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        this.recyclerView = recyclerView;
        this.bottomView = bottomView;
        this.bottomHeightDef = bottomView.getMinimumHeight();
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        bottomMarginDef = recyclerView.getMeasuredHeight();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // This is NO_POSITION when no item is completely visible, and the layout listener
                // then skips resizing.
                position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
        });

        ViewTreeObserver viewTreeObserver = bottomView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(() -> {
                if (position != RecyclerView.NO_POSITION) {
                    // Updating the stored sizes before setLayoutParams means the layout pass this
                    // call triggers finds equal values and stops, instead of resizing again and
                    // again.
                    if(defaulHeight != recyclerView.getMeasuredHeight() || bottomMarginDef != bottomView.getHeight()) {
                        defaulHeight = recyclerView.getMeasuredHeight();
                        bottomMarginDef = bottomView.getHeight();
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                        marginParams.bottomMargin = bottomView.getHeight();
                        recyclerView.setLayoutParams(marginParams);
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
        }
    }

    /**
     * Used to make the next resize scroll to item 0 instead of the last recorded position.
     */
    public void setFirstPosition() {
        this.position = 0;
    }
}
