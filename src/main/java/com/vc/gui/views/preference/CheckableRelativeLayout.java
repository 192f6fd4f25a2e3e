/*
 * A RelativeLayout that satisfies Checkable by passing its checked state to a CheckedTextView
 * among its direct children, so code that checks or toggles the row drives that inner view.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout
        implements Checkable {

    private CheckedTextView _checkbox;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are scanned, and the last CheckedTextView found wins. With none,
        // isChecked reports false and setChecked and toggle do nothing.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof CheckedTextView) {
                _checkbox = (CheckedTextView) view;
            }
        }
    }

    @Override
    public boolean isChecked() {
        return _checkbox != null && _checkbox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if (_checkbox != null) {
            _checkbox.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (_checkbox != null)
            _checkbox.toggle();
    }
}
