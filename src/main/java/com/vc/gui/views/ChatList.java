/*
 * Chat message list that moves to its last item whenever its size changes or scrollBottom is
 * called.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;

public class ChatList extends SafeTouchListView {
    private static final boolean PRINT_LOG = false;

    public ChatList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatList(Context context) {
        super(context);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollBottom();
    }

    public void scrollBottom() {
        // Removing a pending run first keeps at most one scroll queued, however often this is
        // called.
        removeCallbacks(mScrollBottomRunnable);
        post(mScrollBottomRunnable);
    }

    private final Runnable mScrollBottomRunnable = new Runnable() {

        @Override
        public void run() {
            int last = getCount() - 1;
            // A count of 0 or 1 gives last ≤ 0, so nothing is selected in those cases.
            if (last > 0) {
                setSelection(last);
            }
        }
    };
}
