/*
 * Animates a view's size from one width and height to another over 170 milliseconds by rewriting
 * its layout params on each frame and requesting layout, instead of scaling the drawing.
 */
package com.vc.gui.views.slideshow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import unnamed.ArgChecks;

public class ResizeAnimation extends Animation {
    private final float mToHeight;
    private final float mToWidth;
    private final float mFromHeight;
    private final float mFromWidth;

    private final View mView;

    public ResizeAnimation (View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        mToHeight = toHeight;
        mToWidth = toWidth;
        mFromHeight = fromHeight;
        mFromWidth = fromWidth;
        mView = v;
        setDuration(170);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each frame derives height and width through ArgChecks.lerp from the start value, the end
        // value and the interpolated time.
        float height = ArgChecks.lerp(mToHeight, mFromHeight, interpolatedTime, mFromHeight);
        float width = ArgChecks.lerp(mToWidth, mFromWidth, interpolatedTime, mFromWidth);
        // The view must sit in a RelativeLayout, or this cast throws ClassCastException; sizes are
        // truncated to whole pixels.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        p.height = (int) height;
        p.width = (int) width;
        mView.requestLayout();
    }
}
