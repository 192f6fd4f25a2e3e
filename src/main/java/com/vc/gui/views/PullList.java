/*
 * Vertical layout wrapping a single list view that adds pull-past-the-edge feedback. Move events
 * on the list are sampled into short histories of finger positions. A pull starts when the finger
 * keeps moving away from an edge that is fully in view. The whole layout is then scrolled by the
 * averaged distance. On release it is eased back to zero in halving steps. Touch events the pull
 * logic does not consume go to the listener given to setOnTouchListener.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.prilavel.videochat.R;

import java.lang.reflect.Field;

public class PullList extends LinearLayout{
    private static final String TAG = PullList.class.getSimpleName();
    /**
     * Length of the rolling windows of recent touch positions used for averaging and direction
     * checks.
     */
    private static final int EVENT_COUNT = 3;

    private SafeTouchListView listView;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnTouchListener onTouchListener;
    private BaseAdapter adapter;

    /**
     * Finger Y where a downward pull was detected; -1 means no pull is in progress. startBottomY
     * works the same way for upward pulls.
     */
    private float startTopY = -1;
    private float startBottomY = -1;

    private Handler handler = new Handler();

    /**
     * Rolling histories of the last three move events, oldest first; a zero entry means the slot
     * has not been filled since the last reset.
     */
    private float[] lastTopYs = new float[EVENT_COUNT];
    private float[] lastBottomYs = new float[EVENT_COUNT];

    private OnTouchListener listViewOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            return onListViewTouch(view, event);
        }
    };

    private Runnable hideHeaderRunnable = new Runnable() {
        public void run() {
            hideHeader();
        }
    };

    private Runnable hideFooterRunnable = new Runnable() {
        public void run() {
            hideFooter();
        }
    };

    public PullList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullList(Context context) {
        this(context, null);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (adapter == null)
            listView.setAdapter(null);
        else
            listView.setAdapter(this.adapter);
        resetDisplacement();
    }

    public SafeTouchListView getListView() {
        return listView;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void setSelectionFromTop(int position, int y) {
        listView.setSelectionFromTop(position, y);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // The wrapper reads the field at click time, so clearing it in onDestroy turns later
        // clicks into no-ops.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public int getFirstVisiblePosition(){
       return listView.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition(){
        return listView.getLastVisiblePosition();
    }

    /**
     * Drops the list view, adapter and click listener; every delegating method needs the list
     * view, so this belongs at the end of the view's use.
     */
    public void onDestroy() {
        listView = null;
        if (adapter != null) adapter = null;
        onItemClickListener = null;
    }

    /**
     * Resets the current header offset to zero.
     */
    public void setRefreshed() {
        // Header scroll is the negated scrollY, so a pulled-down layout gives a positive value
        // here.
        int topMargin = getHeaderScroll();

        if (topMargin != 0) {
            setHeaderScroll(0);
        }
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void addHeaderView(View v) {
        listView.addHeaderView(v);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public boolean isListViewShown() {
        return listView.isShown();
    }

    public View getListViewChildAt(int index) {
        return listView.getChildAt(index);
    }

    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lpWidthWrap = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        // getAdapter is overridden so the list always reports the adapter stored in this layout.
        listView = new SafeTouchListView(context, attrs) {
            public BaseAdapter getAdapter() {
                return adapter == null ? null : adapter;
            }
        };

        listView.setId(R.id.pl_contact_tab_pull_list);
        listView.setOnTouchListener(listViewOnTouchListener);

        LayoutParams lpAll = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        addView(listView, lpAll);
    }

    private boolean onListViewTouch(View view, MotionEvent event) {
        boolean result = false;

        // On release or cancel the histories and start points are reset, and any leftover scroll
        // is animated back: negative scrollY is a header pull, positive is a footer pull.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                initializeYsHistory();
                startTopY  = -1;
                startBottomY = -1;

                if (PullList.this.getScrollY() < 0) {
                    handler.post(hideHeaderRunnable);
                } else if (PullList.this.getScrollY() > 0) {
                    handler.post(hideFooterRunnable);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateEventStates(event);
                try {
                    boolean isPullingDownToRefresh = isPullingDownToRefresh();
                    boolean isPullingUpToRefresh = isPullingUpToRefresh();
                    if (isPullingDownToRefresh || isPullingUpToRefresh) {
                        try {
                            // When a pull is detected, the list's private fast scroller is read by
                            // reflection; if its state field equals 3, the move is ignored. If the
                            // lookup fails, the pull logic carries on.
                            Field scrollerField = AbsListView.class.getDeclaredField("mFastScroller");
                            scrollerField.setAccessible(true);
                            Object scrollerClassInsatance = scrollerField.get(listView);
                            Field mStateField = scrollerClassInsatance.getClass().getDeclaredField("mState");
                            mStateField.setAccessible(true);
                            Object mState = mStateField.get(scrollerClassInsatance);
                            if (((Integer) mState).intValue() == 3) {
                                return result;
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "Could not get fast scroller state");
                            e.printStackTrace();
                        }
                    }

                    // The first move that qualifies as a pull only records its Y and returns false
                    // without reaching onTouchListener; later moves apply the pull and consume the
                    // event.
                    if (isPullingDownToRefresh && startTopY == -1) {
                        if (startTopY == -1) {
                            startTopY = event.getY();
                        }
                        return result;
                    } else if (isPullingUpToRefresh && startBottomY == -1) {
                        if (startBottomY == -1) {
                            startBottomY = event.getY();
                        }
                        return result;
                    } else if (!listView.isPressed() && startTopY != -1) {
                        pullDown(event, startTopY);
                        return true;
                    } else if (!listView.isPressed() && startBottomY != -1) {
                        pullUp(event, startBottomY);
                        return true;
                    }
                } catch (Exception ex) {
                    Log.e("Could not get view focus", "Very frequent touches to reproduce?");
                }
                break;
        }

        if (onTouchListener != null) {
            result = onTouchListener.onTouch(view, event);
        }

        return result;
    }

    /**
     * Clears all pull state and scrolls the layout back to its rest position; setAdapter calls it
     * so a new adapter starts unshifted.
     */
    public void resetDisplacement() {
        initializeYsHistory();
        startTopY  = -1;
        startBottomY = -1;
        setHeaderScroll(0);
    }

    private void pullDown(MotionEvent event, float firstY) {
        // Example: with list top 0, recent Ys 100, 110, 120 and startTopY 100, the average is 110,
        // so the header scrolls by 10 pixels. Negative distances clamp to 0.
        float averageY = average(lastTopYs);
        int height = (int)Math.max(averageY - firstY, 0);
        setHeaderScroll(height);
    }

    private void pullUp(MotionEvent event, float lastY) {
        float averageY = average(lastBottomYs);
        // Bottom history holds bottom - y, so it grows as the finger moves up. Example: bottom 800
        // and startBottomY 700 give a base of 100; Ys of 690, 680 and 670 average 120, so the
        // footer scrolls by 20.
        int height = (int)Math.max(averageY - (listView.getBottom() - lastY), 0);
        setFooterScroll(height);
    }

    private void setHeaderScroll(int y) {
        // Scrolling the whole layout to a negative Y moves the list down, exposing space above it.
        scrollTo(0, -y);
    }

    private void setFooterScroll(int y) {
        scrollTo(0, y);
    }

    private int getHeaderScroll() {
        return -getScrollY();
    }

    private int getFooterScroll() {
        return getScrollY();
    }

    private float average(float[] ysArray) {
        float avg = 0;

        // Divides by EVENT_COUNT even when some slots are still 0, so early averages are pulled
        // toward zero.
        for (int i = 0; i < EVENT_COUNT; i++) {
            avg += ysArray[i];
        }

        avg /= EVENT_COUNT;
        return avg;
    }

    private void initializeYsHistory() {
        for (int i = 0; i < EVENT_COUNT; i++) {
            lastTopYs[i] = 0;
            lastBottomYs[i] = 0;
        }
    }

    private void updateEventStates(MotionEvent event) {

        // Shifts the window one slot toward the start and puts the newest sample last; each sample
        // is offset by the list's position within this layout.
        for (int i = 0; i < EVENT_COUNT - 1; i++) {
            lastTopYs[i] = lastTopYs[i + 1];
            lastBottomYs[i] = lastBottomYs[i + 1];
        }

        float y = event.getY();
        int top = listView.getTop();
        int bottom = listView.getBottom();

        lastTopYs[EVENT_COUNT - 1] = top + y;
        lastBottomYs[EVENT_COUNT - 1] = bottom - y;
    }

    private boolean isPullingDownToRefresh() {
        boolean isIncremental = isTopIncremental();
        boolean isFirstVisible = isFirstVisible();
        // Pulls need at least one adapter item, so an empty or missing adapter never starts one.
        boolean hasListItems = adapter != null && adapter.getCount() > 0;

        return isIncremental && isFirstVisible && hasListItems;
    }

    private boolean isPullingUpToRefresh() {
        // isBottomIncremental is true when bottom - y grows, meaning the finger is moving up.
        boolean isDecremental = isBottomIncremental();
        boolean isLastVisible = isLastVisible();
        boolean hasListItems = adapter != null && adapter.getCount() > 0;

        return isDecremental && isLastVisible && hasListItems;
    }


    private boolean isFirstVisible() {
        boolean result = true;

        // An empty list counts as showing its first item. Otherwise the first item must be
        // position 0 with its top aligned to the list's getTop.
        if (listView.getCount() != 0) {
            if (listView.getFirstVisiblePosition() == 0) {
                result = listView.getChildAt(0).getTop() == listView.getTop();
            } else {
                result = false;
            }
        }

        return result;
    }

    private boolean isLastVisible(){
        boolean result = true;
        // An empty list counts as showing its last item. Otherwise the last item must be visible
        // with its child's bottom aligned to the list's getBottom.
        if(listView.getCount() != 0){
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if(lastVisiblePosition == (listView.getCount() - 1)){
                result = (listView.getChildAt(listView.getChildCount()-1).getBottom() == listView.getBottom());
            }else{
                result = false;
            }
        }

        return result;

    }

    private boolean isTopIncremental() {
        return isIncremental(0, EVENT_COUNT - 1, lastTopYs);
    }

    private boolean isBottomIncremental() {
        return isIncremental(0, EVENT_COUNT - 1, lastBottomYs);
    }

    private boolean isIncremental(int from, int to, float[] ysArray) {
        // True only when the oldest and newest samples are both filled and the newest is more than
        // 10 pixels larger. Example: 100, 105, 115 qualifies, but 100, 105, 108 does not.
        return ysArray[from] != 0 && ysArray[to] != 0 &&
                ysArray[from] < ysArray[to] && Math.abs(ysArray[from] - ysArray[to]) > 10;
    }

    private void hideHeader() {
        int padding = getHeaderScroll();
        if (padding != 0) {
            // Halves the offset every 20 ms and snaps to 0 below 2. Example: 10 → 5 → 3 → 2 → 0,
            // after which the next run finds 0 and stops rescheduling.
            int newPadding = padding - padding/2;

            if (newPadding < 2) {
                newPadding = 0;
            }

            setHeaderScroll(newPadding);
            handler.postDelayed(hideHeaderRunnable, 20);
        }
    }

    private void hideFooter() {
        int padding = getFooterScroll();

        if (padding != 0) {
            // Same halving as hideHeader, applied to a positive footer scroll.
            int newPadding = padding - padding/2;

            if (newPadding < 2) {
                newPadding = 0;
            }

            setFooterScroll(newPadding);
            handler.postDelayed(hideFooterRunnable, 20);
        }
    }

    public void setDividerHeight(int dividerHeight) {
        listView.setDividerHeight(dividerHeight);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }
}
