/*
 * Reports that a video device stopped, together with the cause of the change. The UNKNOWN default
 * is always overwritten by the constructor argument, even when that argument is null.
 */
package com.vc.events;

import com.vc.hwlib.video.VideoDevice;
import com.vc.jnilib.data.DeviceConfig;

public class EventVideoDeviceStopped {
    public VideoDevice device;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    public EventVideoDeviceStopped(VideoDevice device, DeviceConfig.DeviceChangingCause cause) {
        this.device = device;
        this.cause = cause;
    }
}
