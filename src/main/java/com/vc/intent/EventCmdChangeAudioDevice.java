/*
 * Carries a device id, an input flag and the cause of a change; the constructor overwrites every
 * field default.
 */
package com.vc.intent;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdChangeAudioDevice {
    public String id = "";
    public boolean input;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

    public EventCmdChangeAudioDevice(String id, boolean input, DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        this.input = input;
        this.cause = cause;
    }
}
