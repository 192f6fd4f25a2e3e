package com.vc.gui.views.zoom_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for pages of zoomable images: a pinch on a page can leave the pager with a pointer
 * index it no longer knows, which ViewPager reports with IllegalArgumentException; such an event
 * is not intercepted, so the page keeps it.
 */
public class ViewPagerForZoom extends ViewPager {

    public ViewPagerForZoom(Context context) {
        super(context);
    }

    public ViewPagerForZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
