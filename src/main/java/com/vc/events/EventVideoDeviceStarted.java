/*
 * Reports that a video device started, with a success flag and the cause of the change. The field
 * defaults (false and UNKNOWN) are always replaced by the constructor arguments, so a null cause
 * stays null.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;
import com.vc.jnilib.data.DeviceConfig;

public class EventVideoDeviceStarted {
    public VideoDevice device;
    public boolean success = false;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    public EventVideoDeviceStarted(VideoDevice device, boolean success, DeviceConfig.DeviceChangingCause cause) {
        this.device = device;
        this.success = success;
        this.cause = cause;
    }
}
