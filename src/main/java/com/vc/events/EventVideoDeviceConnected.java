package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

/**
 * This event is posted when the device is connected or disconnected. If "disconnect" is
 * false then it is considered that the device is connected.
 *
 */
public class EventVideoDeviceConnected {

    public VideoDevice device;
    /**
     * False means connected and true means disconnected, so the class name covers both cases.
     */
    public boolean disconnect;

    public EventVideoDeviceConnected(VideoDevice device, boolean disconnect) {
        this.device = device;
        this.disconnect = disconnect;
    }
}
