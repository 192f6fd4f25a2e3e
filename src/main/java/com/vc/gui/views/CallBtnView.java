/*
 * Wraps an inflated call button layout of an icon, a circle and a call count text, and tints the
 * icon with the theme's primary color. init inflates the layout, caches the three children, adds
 * it to fill this view and applies the tint through setTheme; the getters hand the children out
 * for callers to change directly.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class CallBtnView extends RelativeLayout implements ThemeChangeListener {

    private ImageView icon;
    private ImageView circle;
    private TextView tvCallCount;

    public CallBtnView(Context context) {
        super(context);
        init();
    }

    public CallBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageView getCircle() {
        return circle;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTvCallCount() {
        return tvCallCount;
    }

    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.call_btn_view, this, false);
        tvCallCount = v.findViewById(R.id.callCount);
        circle = v.findViewById(R.id.circle);
        icon = v.findViewById(R.id.call_btn);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        addView(v, lp);

        setTheme();
    }

    public void setIconImage(int res) {
        icon.setImageResource(res);
    }

    @Override
    public void setTheme() {
        // getPrimaryColor comes through ThemeChangeListener; setTheme must run again after a theme
        // change for the icon to pick up the new color.
        icon.setColorFilter(getPrimaryColor());
    }
}
