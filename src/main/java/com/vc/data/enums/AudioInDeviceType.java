/*
 * Maps native integer device codes to input-device constants and pairs some inputs with an output
 * device. Each constant's constructor records itself in Holder's map under its code, and find
 * looks codes up in that map. Four constants override getOutputDevice; all others return
 * AudioOutDevice.NONEXISTENT.
 */
package com.vc.data.enums;

import com.vc.utils.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

public enum AudioInDeviceType {
    BLUETOOTH_HEADSET(7) {
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.BLUETOOTH_HEADSET;
        }
    },
    TYPE_BUILTIN_MIC(15),
    WIRED_HEADSET(3) {
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.WIRED_HEADSET;
        }
    },
    TYPE_USB_ACCESSORY(12),
    TYPE_USB_DEVICE(11),
    TYPE_USB_HEADSET(22){
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.TYPE_USB_HEADSET;
        }
    },
    TYPE_HDMI_ARC(10) {
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.TYPE_HDMI;
        }
    },
    TYPE_IP(20),
    TYPE_BUS(21),
    TYPE_DOCK(13),
    TYPE_LINE_DIGITAL(6),
    TYPE_LINE_ANALOG(5),
    USB_CAM(101),
    TYPE_FM_TUNER(16),
    TYPE_TV_TUNER(17),
    TYPE_TELEPHONY(18),
    TYPE_UNKNOWN(0),
    NONEXISTENT(200);

    private int value;

    AudioInDeviceType(int value) {
        this.value = value;
        // Runs once for each constant during enum initialisation. If two constants shared a code,
        // the later one would replace the earlier in the map.
        Holder.valueMap.put(value, this);
    }

    /**
     * For example, find(3) returns WIRED_HEADSET. A code with no constant, such as 999, logs an
     * error and returns NONEXISTENT instead of null.
     */
    public static AudioInDeviceType find(int nativeValue) {
        AudioInDeviceType audioInDeviceType = Holder.valueMap.get(nativeValue);
        if (audioInDeviceType == null) {
            AppLogger.e("AudioInDeviceType", "Unsupported type " + nativeValue);
            return AudioInDeviceType.NONEXISTENT;
        }
        return audioInDeviceType;
    }

    // separate holder so the map exists before the enum constructors run
    private static class Holder {
        static Map<Integer, AudioInDeviceType> valueMap = new HashMap<>();
    }

    /**
     * Default for inputs with no paired output. BLUETOOTH_HEADSET, WIRED_HEADSET, TYPE_USB_HEADSET
     * and TYPE_HDMI_ARC override it.
     */
    public AudioOutDevice getOutputDevice() {
        return AudioOutDevice.NONEXISTENT;
    }

    /**
     * Returns the native code that find accepts, so find(x.toInt()) gives x back.
     */
    public int toInt() {
        return value;
    }
}
