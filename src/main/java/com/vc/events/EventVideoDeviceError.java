/*
 * Carries a video device together with an integer error code as one mutable event object.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

public class EventVideoDeviceError {
    public VideoDevice device;
    public int error;
    public EventVideoDeviceError(VideoDevice device, int error) {
        this.device = device;
        this.error = error;
    }
}
