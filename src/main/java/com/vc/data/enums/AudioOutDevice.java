package com.vc.data.enums;

/**
 * Audio output the user can pick.
 */
public enum AudioOutDevice {
    SPEAKERPHONE,
    EARPIECE,
    WIRED_HEADSET,
    BLUETOOTH_HEADSET,
    TYPE_USB_HEADSET,
    TYPE_HDMI,
    NONEXISTENT
}
