package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

/**
 * This event is posted when the capture of a video device has begun.
 *
 */
public class EventVideoDeviceCaptureBegun {
    /**
     * The device whose capture began.
     */
    public VideoDevice device;

    public EventVideoDeviceCaptureBegun(VideoDevice device) {
        this.device = device;
    }
}
