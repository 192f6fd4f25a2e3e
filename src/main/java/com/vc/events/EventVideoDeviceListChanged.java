/*
 * Pairs a device list with a current index. The constructor keeps the caller's list reference
 * rather than copying it.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

import java.util.ArrayList;

public class EventVideoDeviceListChanged {
    public ArrayList<VideoDevice> devices;
    public int currentIndex;

    public EventVideoDeviceListChanged(ArrayList<VideoDevice> devices, int currentIndex) {
        this.devices = devices;
        this.currentIndex = currentIndex;
    }
}
