package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.vc.utils.log.AppLogger;

/**
 * ListView whose touch and layout passes survive an adapter that changed under them: the
 * exceptions ListView throws when its item count or positions no longer match are logged and the
 * event is dropped, in place of bringing the app down.
 */
public class SafeTouchListView extends ListView {
    private static final String TAG = SafeTouchListView.class.getSimpleName();

    public SafeTouchListView(Context context) {
        super(context);
    }

    public SafeTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalStateException | IndexOutOfBoundsException e) {
            AppLogger.w(TAG, "touch dropped", e);
            return false;
        }
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (IllegalStateException | IndexOutOfBoundsException e) {
            AppLogger.w(TAG, "layout dropped", e);
        }
    }
}
