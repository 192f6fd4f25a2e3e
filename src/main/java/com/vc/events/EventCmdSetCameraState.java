/*
 * Command to mute or unmute the camera named by id, recording the change cause; the constructor
 * overwrites every field default.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdSetCameraState {
    public String id = "";
    public boolean mute = false;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

    public EventCmdSetCameraState(final String id, final boolean mute, final DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        this.mute = mute;
        this.cause = cause;
    }
}
