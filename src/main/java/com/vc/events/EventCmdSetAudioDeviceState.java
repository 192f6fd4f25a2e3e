/*
 * Command setting volume and mute for an audio device chosen by id, with an input flag and the
 * change cause.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdSetAudioDeviceState {
    public static final String ANY = "any";

    public String id = "";
    public int volume = 0;
    public boolean mute = false;
    public boolean anyDevice = false;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    public boolean input;

    public EventCmdSetAudioDeviceState(final String id, final boolean input, final int volume, final boolean mute, final DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        this.input = input;
        this.volume = volume;
        this.mute = mute;
        // anyDevice is true only when id equals ANY; a null id throws NullPointerException here.
        anyDevice = this.id.equals(ANY);
        this.cause = cause;
    }
}
