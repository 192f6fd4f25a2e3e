/*
 * Immutable event describing a self-view rectangle, the video dimensions, a moving flag and a mode
 * number, with helpers for size and orientation.
 */
package com.vc.events;

import android.graphics.Rect;

import com.vc.hwlib.video.VideoSize;

public class EventSelfviewSize {
	
    public final Rect Rectangle;
    public final int VideoWidth;
    public final int VideoHeight;
    public final boolean Moving;
    public final int SelfviewMode;

    public EventSelfviewSize(Rect rect, int videoWidth, int videoHeight, boolean moving, int selfviewMode) {
        this.Rectangle = rect;
        this.VideoWidth = videoWidth;
        this.VideoHeight = videoHeight;
        Moving = moving;
        this.SelfviewMode = selfviewMode;
    }

    /**
     * Builds a new VideoSize from the rectangle's width and height on each call.
     */
    public VideoSize GetSize(){
        return new VideoSize(Rectangle.width(), Rectangle.height());
    }

    /**
     * True only when strictly taller than wide: 480x640 is portrait, while 640x480 and 500x500 are
     * not.
     */
    public boolean IsVideoPortrait(){
        return VideoWidth < VideoHeight;
    }
}
