/*
 * Event carrying an access-granted flag, a connect-successful flag and the VideoDevice they refer
 * to, all public and mutable.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;

public class EventUSBDeviceAllowed {
    public boolean AccessGranted;
    public boolean ConnectSuccessful;

    public VideoDevice Device;

    public EventUSBDeviceAllowed(boolean accessGranted, boolean connectSuccessful, VideoDevice device){
        this.AccessGranted = accessGranted;
        this.ConnectSuccessful = connectSuccessful;
        this.Device = device;
    }
}
