/*
 * Converts platform audio device types into the app's output device type, and into readable labels
 * for logging. map works on AudioDeviceInfo objects and targets output routing, so input-only or
 * unlisted types fall back to NONEXISTENT. obtainStringType turns a raw integer type into a label,
 * and print logs one line per device using that label.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;

import com.vc.data.enums.AudioOutDeviceType;
import com.vc.utils.log.AppLogger;

public class AudioDeviceInfoMapper {
    /**
     * Each listed platform type maps to exactly one output type. The earpiece maps to the quiet
     * speaker, and Bluetooth SCO and A2DP map to headset and headphones respectively.
     */
    public static AudioOutDeviceType map(AudioDeviceInfo device) {
        switch (device.getType()) {
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:  // Built-in speaker for loudspeaker mode
                return AudioOutDeviceType.SPEAKERPHONE;

            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE: // Built-in earpiece speaker for handset
                return AudioOutDeviceType.QUIET_SPEAKER;

            case AudioDeviceInfo.TYPE_WIRED_HEADSET:    // Device supports both microphone and headphones
                return AudioOutDeviceType.WIRED_HEADSET;

            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES: // device doesn't supports microphone
                return AudioOutDeviceType.WIRED_HEADPHONES;

            case AudioDeviceInfo.TYPE_LINE_ANALOG:
                return AudioOutDeviceType.TYPE_LINE_ANALOG;

            case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                return AudioOutDeviceType.TYPE_LINE_DIGITAL;

            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return AudioOutDeviceType.BLUETOOTH_HEADSET;

            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return AudioOutDeviceType.BLUETOOTH_HEADPHONES;

            case AudioDeviceInfo.TYPE_HDMI:
                return AudioOutDeviceType.TYPE_HDMI;

            case AudioDeviceInfo.TYPE_USB_DEVICE:
                return AudioOutDeviceType.TYPE_USB_DEVICE;

            case AudioDeviceInfo.TYPE_USB_ACCESSORY:
                return AudioOutDeviceType.TYPE_USB_ACCESSORY;

            case AudioDeviceInfo.TYPE_DOCK:
                return AudioOutDeviceType.TYPE_DOCK;

            case AudioDeviceInfo.TYPE_FM:
                return AudioOutDeviceType.TYPE_FM;

            case AudioDeviceInfo.TYPE_TELEPHONY:
                return AudioOutDeviceType.TYPE_TELEPHONY;

            case AudioDeviceInfo.TYPE_AUX_LINE:
                return AudioOutDeviceType.TYPE_AUX_LINE;

            case AudioDeviceInfo.TYPE_IP:
                return AudioOutDeviceType.TYPE_IP;

            case AudioDeviceInfo.TYPE_BUS:
                return AudioOutDeviceType.TYPE_BUS;

            // The built-in microphone and any type not listed above all give NONEXISTENT, so that
            // value also covers input devices.
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:      // This is not an output device
            default:
                return AudioOutDeviceType.NONEXISTENT;
        }

    }

    /**
     * Works on raw integers, so it can label any value. Integers without a case, such as 10, 16,
     * 17 or any negative, return Undefined type.
     */
    public static String obtainStringType(int type) {
        String stringType;
        switch (type) {
            case 0:
                stringType = "TYPE_UNKNOWN";
                break;
            case 1:
                stringType = "BUILTIN_EARPIECE";
                break;
            case 2:
                stringType = "BUILTIN_SPEAKER";
                break;
            case 3:
                stringType = "WIRED_HEADSET";
                break;
            case 4:
                stringType = "WIRED_HEADPHONES";
                break;
            case 5:
                stringType = "LINE_ANALOG";
                break;
            case 6:
                stringType = "LINE_DIGITAL";
                break;
            case 7:
                stringType = "BLUETOOTH_SCO";
                break;
            case 8:
                stringType = "BLUETOOTH_A2DP";
                break;
            case 9:
                stringType = "HDMI";
                break;

            case 11:
                stringType = "USB_DEVICE";
                break;
            case 12:
                stringType = "USB_ACCESSORY";
                break;
            case 13:
                stringType = "DOCK";
                break;
            case 14:
                stringType = "TYPE_FM";
                break;
            case 15:
                stringType = "BUILTIN_MIC"; // seems is not for output
                break;

            case 18:
                stringType = "TELEPHONY";
                break;
            case 19:
                stringType = "AUX_LINE";
                break;
            case 20:
                stringType = "TYPE_IP";
                break;
            case 21:
                stringType = "TYPE_BUS";
                break;

            default:
                stringType = "Undefined type";
                break;
        }
        return stringType;
    }

    /**
     * Logs at info level under a fixed tag, and an empty array logs nothing. Each line combines
     * the label, the device object's own string form and its product name.
     */
    public static void print(AudioDeviceInfo[] devices) {
        for (AudioDeviceInfo audevice : devices) {
            AppLogger.i("AudioDevice", obtainStringType(audevice.getType()) + " , -----" + " " + audevice.toString() + ", device name: " + audevice.getProductName());
        }

    }
}
