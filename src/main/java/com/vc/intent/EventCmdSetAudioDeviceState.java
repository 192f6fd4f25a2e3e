/*
 * Carries a device id, an input flag, a volume, a mute flag and a cause, and records whether the
 * id targets any device.
 */
package com.vc.intent;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdSetAudioDeviceState {

    public static final String ANY = "any";

    public String id = "";
    public boolean input;
    public int volume = 0;
    public boolean mute = false;
    public boolean anyDevice = false;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

    public EventCmdSetAudioDeviceState(String id, boolean input, int volume,
                                       boolean mute, DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        this.input = input;
        this.volume = volume;
        this.mute = mute;
        // True only for the exact string "any": "any" gives true and "ANY" gives false. The id
        // must be non-null, since equals is called on it.
        anyDevice = id.equals(ANY);
        this.cause = cause;
    }
}
