package com.vc.data.enums;

/**
 * Audio output device types keyed by their platform (AudioDeviceInfo) codes; find maps a code back to its constant.
 */
public enum AudioOutDeviceType {
    QUIET_SPEAKER(1),
    SPEAKERPHONE(2),
    WIRED_HEADSET(3),
    WIRED_HEADPHONES(4),
    TYPE_LINE_ANALOG(5),
    TYPE_LINE_DIGITAL(6),
    BLUETOOTH_HEADSET(7),
    BLUETOOTH_HEADPHONES(8),
    TYPE_HDMI(9),
    TYPE_USB_DEVICE(11),
    TYPE_USB_ACCESSORY(12),
    TYPE_DOCK(13),
    TYPE_FM(14),
    TYPE_TELEPHONY(18),
    TYPE_AUX_LINE(19),
    TYPE_IP(20),
    TYPE_BUS(21),
    TYPE_UNKNOWN(0),
    NONEXISTENT(200);

    private final int value;

    AudioOutDeviceType(int value) {
        this.value = value;
    }

    /**
     * Unknown codes map to NONEXISTENT, so callers never get null.
     */
    public static AudioOutDeviceType find(int nativeValue) {
        for (AudioOutDeviceType type : values()) {
            if (type.value == nativeValue) {
                return type;
            }
        }
        return NONEXISTENT;
    }

    public int toInt() {
        return value;
    }
}
