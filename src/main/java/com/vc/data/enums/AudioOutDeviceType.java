package com.vc.data.enums;

import com.prilavel.media.R;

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
    TYPE_USB_HEADSET(22),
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

    /**
     * The device's icon while sound goes to it.
     */
    public int getIcon() {
        switch (this) {
            case QUIET_SPEAKER: return R.drawable.ic_conf_second_level_quiet_speaker_on_normal;
            case WIRED_HEADSET: return R.drawable.ic_conf_second_level_wired_headset_on_normal;
            case WIRED_HEADPHONES: return R.drawable.ic_conf_second_level_wired_headphones_on_normal;
            case BLUETOOTH_HEADSET: return R.drawable.ic_conf_second_level_bluetooth_headset_on_normal;
            case BLUETOOTH_HEADPHONES: return R.drawable.ic_conf_second_level_bluetooth_headphones_on_normal;
            case TYPE_HDMI: return R.drawable.ic_conf_second_level_wired_hdmi_on_normal;
            case TYPE_USB_DEVICE:
            case TYPE_USB_ACCESSORY: return R.drawable.ic_conf_second_level_wired_usb_on_normal;
            case TYPE_DOCK: return R.drawable.ic_conf_second_level_wired_dock_sound_on_normal;
            default: return R.drawable.ic_conf_second_level_speakerphone_on_normal;
        }
    }

    /**
     * The device's icon while the sound is off.
     */
    public int getIconMute() {
        switch (this) {
            case QUIET_SPEAKER: return R.drawable.ic_conf_second_level_quiet_speaker_off_normal;
            case WIRED_HEADSET: return R.drawable.ic_conf_second_level_wired_headset_off_normal;
            case WIRED_HEADPHONES: return R.drawable.ic_conf_second_level_wired_headphones_off_normal;
            case BLUETOOTH_HEADSET: return R.drawable.ic_conf_second_level_bluetooth_headset_off_normal;
            case BLUETOOTH_HEADPHONES: return R.drawable.ic_conf_second_level_bluetooth_headphones_off_normal;
            case TYPE_HDMI: return R.drawable.ic_conf_second_level_wired_hdmi_off_normal;
            case TYPE_USB_DEVICE:
            case TYPE_USB_ACCESSORY: return R.drawable.ic_conf_second_level_wired_usb_off_normal;
            case TYPE_DOCK: return R.drawable.ic_conf_second_level_wired_dock_sound_off_normal;
            default: return R.drawable.ic_conf_second_level_speakerphone_off_normal;
        }
    }

    /**
     * The icon of the button that opens the device list: wired headsets and headphones have one
     * with an arrow, other devices show their own icon.
     */
    public int getIconWithArrow() {
        switch (this) {
            case WIRED_HEADSET: return R.drawable.ic_headset_mic_arrow;
            case WIRED_HEADPHONES: return R.drawable.ic_headphones_arrow;
            default: return getIcon();
        }
    }
}
