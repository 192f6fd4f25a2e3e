/*
 * A FrameLayout with no behaviour of its own: the constructors pass through, and the hook methods
 * are empty for subclasses to override.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OverlayConferenceView extends FrameLayout {

    public OverlayConferenceView( @NonNull Context context ) {
        super( context );
    }

    public OverlayConferenceView( @NonNull Context context, @Nullable AttributeSet attrs ) {
        super( context, attrs );
    }

    public OverlayConferenceView( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Attrs and styles passed here are handed on to super and applied.
     */
    public OverlayConferenceView( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes ) {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    /**
     * Each hook does nothing here, so calling any of them, in any order, has no effect unless a
     * subclass overrides it.
     */
    public void onSwitchToInterlocutorVideo() {

    }

    public void onSwitchToPreview() {

    }

    public void onScreenCaptureSwitched( boolean isEnabled ) {

    }

    public void onPause() {

    }

    public void onCanvasActionDown() {

    }
}
