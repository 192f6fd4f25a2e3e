/*
 * Carries a camera id, a mute flag and the cause of a change; the constructor overwrites every
 * field default.
 */
package com.vc.intent;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdSetCameraState {
    public String id = "";
    public boolean mute = false;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

    public EventCmdSetCameraState(String id, boolean mute, DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        this.mute = mute;
        this.cause = cause;
    }
}
