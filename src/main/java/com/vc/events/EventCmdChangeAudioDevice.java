/*
 * Command naming an audio device by id, with a flag true for input devices and the cause of the
 * change, all in publicly writable fields.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdChangeAudioDevice {
    public String id = "";
    public boolean input;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    public EventCmdChangeAudioDevice(final String id, final boolean input, final DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        this.input = input;
        this.cause = cause;
    }
}
