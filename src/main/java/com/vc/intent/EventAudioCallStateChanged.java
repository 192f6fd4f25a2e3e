/*
 * Carries the audio-call flag, the video-enable flag and the cause of a device change, all in
 * public mutable fields. Neither constructor sets preserveActiveDevice, so it stays false unless a
 * holder assigns it.
 */
package com.vc.intent;

import com.vc.jnilib.data.DeviceConfig;

public class EventAudioCallStateChanged {

    public boolean videoEnable;
    public boolean isAudioCall = false;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;
    public boolean ignoreVideoEnable = false;
    public boolean preserveActiveDevice = false;

    public EventAudioCallStateChanged(boolean isAudioCall, boolean videoEnable, DeviceConfig.DeviceChangingCause cause) {
        this.videoEnable = videoEnable;
        this.isAudioCall = isAudioCall;
        this.cause = cause;
    }
    /**
     * Takes ignoreVideoEnable as the first boolean, whereas the other constructor leaves it false;
     * so (true, false, true, cause) gives isAudioCall false and videoEnable true.
     */
    public EventAudioCallStateChanged(boolean ignoreVideoEnable, boolean isAudioCall, boolean videoEnable, DeviceConfig.DeviceChangingCause cause) {
        this.ignoreVideoEnable = ignoreVideoEnable;
        this.videoEnable = videoEnable;
        this.isAudioCall = isAudioCall;
        this.cause = cause;
    }
}
