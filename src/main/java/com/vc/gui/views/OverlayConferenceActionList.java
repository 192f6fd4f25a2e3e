/*
 * A FrameLayout with no behavior of its own: each of its constructors hands straight to the
 * superclass, so it gives layouts a distinct type that lays out children exactly as FrameLayout
 * does.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OverlayConferenceActionList extends FrameLayout {

    public OverlayConferenceActionList(Context context) {
        super(context);
    }

    public OverlayConferenceActionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayConferenceActionList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    public OverlayConferenceActionList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
