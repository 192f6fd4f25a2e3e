/*
 * Pairs a list of video devices with an index into it, kept in public mutable fields. The
 * constructor stores the caller's list itself, not a copy.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

import java.util.ArrayList;

public class EventVideoDeviceList {
    public ArrayList<VideoDevice> DeviceList;
    public int CurrentIndex;
    public EventVideoDeviceList(ArrayList<VideoDevice> devicelist, int currentindex) {
        DeviceList = devicelist;
        CurrentIndex = currentindex;
    }
}
