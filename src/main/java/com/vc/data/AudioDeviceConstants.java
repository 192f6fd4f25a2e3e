/*
 * Sorts Android audio device type codes, plus app-defined codes, into display names, recording
 * sources and capability flags, and defines the input/output pairs audio can be routed through.
 * Each classifier is a switch over the type int whose default decides every code not listed. An
 * unknown type therefore gets true from the two echo-cancel checks and false from every other
 * boolean check. DevicePairVariant couples an input and an output type with a description string,
 * an AudioManager mode and stream values, and maps stored integers back to pairs by declaration
 * position.
 */
package com.vc.data;

import static android.media.AudioDeviceInfo.TYPE_AUX_LINE;
import static android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;
import static android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
import static android.media.AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
import static android.media.AudioDeviceInfo.TYPE_BUILTIN_MIC;
import static android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
import static android.media.AudioDeviceInfo.TYPE_BUS;
import static android.media.AudioDeviceInfo.TYPE_DOCK;
import static android.media.AudioDeviceInfo.TYPE_FM;
import static android.media.AudioDeviceInfo.TYPE_FM_TUNER;
import static android.media.AudioDeviceInfo.TYPE_HDMI;
import static android.media.AudioDeviceInfo.TYPE_HDMI_ARC;
import static android.media.AudioDeviceInfo.TYPE_IP;
import static android.media.AudioDeviceInfo.TYPE_LINE_ANALOG;
import static android.media.AudioDeviceInfo.TYPE_LINE_DIGITAL;
import static android.media.AudioDeviceInfo.TYPE_TELEPHONY;
import static android.media.AudioDeviceInfo.TYPE_TV_TUNER;
import static android.media.AudioDeviceInfo.TYPE_USB_ACCESSORY;
import static android.media.AudioDeviceInfo.TYPE_USB_DEVICE;
import static android.media.AudioDeviceInfo.TYPE_USB_HEADSET;
import static android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES;
import static android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET;
import static android.media.AudioManager.MODE_CURRENT;
import static android.media.AudioManager.MODE_IN_COMMUNICATION;
import static android.media.AudioManager.MODE_NORMAL;

import android.media.MediaRecorder.AudioSource;

import com.prilavel.media.R;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.model.VCEngine;

import com.vc.utils.ConfigurationHelper;

public class AudioDeviceConstants {

    /**
     * TYPE_USB_CAM and TYPE_MIRACAST sit as case labels beside the AudioDeviceInfo values, so
     * neither may equal any of those values or the switches fail to compile.
     */
    public static final int TYPE_NONEXISTENT = 200;
    public static final int TYPE_USB_CAM = 101;
    public static final int TYPE_MIRACAST = 100;

    /**
     * Returns the localized name of the device type.
     */
    public static String TypeToString(int device) {
        // Starts at the unknown-type string, so any code without a case, such as 0 or
        // TYPE_NONEXISTENT, gets that name.
        int nameId = R.string.type_unknown;
        switch (device) {
            case TYPE_BUILTIN_SPEAKER:
                nameId = R.string.type_builtin_speaker;
                break;
            case TYPE_WIRED_HEADPHONES:
                nameId = R.string.type_wired_headphones;
                break;
            case TYPE_BLUETOOTH_SCO:
                nameId = R.string.type_bt_headset;
                break;
            case TYPE_BLUETOOTH_A2DP:
                nameId = R.string.type_bt_a2dp;
                break;
            case TYPE_TELEPHONY:
                nameId = R.string.type_telephony;
                break;
            case TYPE_AUX_LINE:
                nameId = R.string.type_aux_line;
                break;
            case TYPE_HDMI:
                nameId = R.string.type_hdmi;
                break;
            case TYPE_USB_ACCESSORY:
                nameId = R.string.type_usb_accessory;
                break;
            case TYPE_DOCK:
                nameId = R.string.type_dock;
                break;
            case TYPE_FM:
                nameId = R.string.type_fm;
                break;
            case TYPE_BUILTIN_MIC:
                nameId = R.string.type_builtin_mic;
                break;
            case TYPE_FM_TUNER:
                nameId = R.string.type_fm_tuner;
                break;
            case TYPE_TV_TUNER:
                nameId = R.string.type_tv_tuner;
                break;
            case TYPE_LINE_ANALOG:
                nameId = R.string.type_line_analog;
                break;
            case TYPE_LINE_DIGITAL:
                nameId = R.string.type_line_digital;
                break;
            case TYPE_USB_DEVICE:
                nameId = R.string.type_usb_device;
                break;
            case TYPE_IP:
                nameId = R.string.type_ip;
                break;
            case TYPE_BUS:
                nameId = R.string.type_external_bus;
                break;
            case TYPE_USB_HEADSET:
                nameId = R.string.type_usb_headset;
                break;
            case TYPE_HDMI_ARC:
                nameId = R.string.type_hdmi_arc;
                break;
            case TYPE_BUILTIN_EARPIECE:
                nameId = R.string.type_earphone_speaker;
                break;
            case TYPE_WIRED_HEADSET:
                nameId = R.string.type_wired_headset;
                break;
            case TYPE_USB_CAM:
                nameId = R.string.type_usb_camera;
                break;
            case TYPE_MIRACAST:
                nameId = R.string.type_miracast;
                break;
        }

        // Looked up through the engine's application context, so the engine must already be set up
        // when a name is requested.
        return VCEngine.appInfo().getAppCtx().getString(nameId);
    }

    /**
     * Picks a MediaRecorder source for a device type. Unlisted types get DEFAULT, for example
     * TYPE_BLUETOOTH_A2DP and TYPE_WIRED_HEADPHONES, which are output-only here.
     */
    public static int getAudioSource(int src) {
        switch (src) {
            case TYPE_BUILTIN_MIC:
                return AudioSource.MIC;
            case TYPE_USB_CAM:
                return AudioSource.CAMCORDER;
            case TYPE_WIRED_HEADSET:
            case TYPE_LINE_ANALOG:
            case TYPE_LINE_DIGITAL:
            case TYPE_BLUETOOTH_SCO:
            case TYPE_HDMI_ARC:
            case TYPE_USB_DEVICE:
            case TYPE_USB_ACCESSORY:
            case TYPE_DOCK:
            case TYPE_FM_TUNER:
            case TYPE_TV_TUNER:
            case TYPE_TELEPHONY:
            case TYPE_IP:
            case TYPE_BUS:
            case TYPE_USB_HEADSET:
                return AudioSource.VOICE_COMMUNICATION;
            default:
                return AudioSource.DEFAULT;
        }
    }

    /**
     * SCO and A2DP both count, so this is true for output-only A2DP speakers as well.
     */
    public static boolean isBlueTooth(int selectedDeviceType) {
        switch (selectedDeviceType) {
            case TYPE_BLUETOOTH_SCO:
            case TYPE_BLUETOOTH_A2DP:
                return true;
            default:
                return false;
        }
    }

    /**
     * Types that can play sound; TYPE_BUILTIN_MIC, TYPE_FM, the two tuners and the USB camera code
     * all return false.
     */
    public static boolean isOutput(int selectedDeviceType) {
        switch (selectedDeviceType) {
            case TYPE_BUILTIN_EARPIECE:
            case TYPE_BUILTIN_SPEAKER:
            case TYPE_WIRED_HEADSET:
            case TYPE_WIRED_HEADPHONES:
            case TYPE_LINE_ANALOG:
            case TYPE_LINE_DIGITAL:
            case TYPE_BLUETOOTH_SCO:
            case TYPE_BLUETOOTH_A2DP:
            case TYPE_HDMI:
            case TYPE_HDMI_ARC:
            case TYPE_USB_DEVICE:
            case TYPE_USB_ACCESSORY:
            case TYPE_DOCK:
            case TYPE_TELEPHONY:
            case TYPE_AUX_LINE:
            case TYPE_IP:
            case TYPE_BUS:
            case TYPE_USB_HEADSET:
            case TYPE_MIRACAST:
                return true;
            default:
                return false;
        }
    }

    /**
     * Several types are in both this list and isOutput, for example TYPE_WIRED_HEADSET and
     * TYPE_BLUETOOTH_SCO, while TYPE_BLUETOOTH_A2DP and TYPE_WIRED_HEADPHONES are output only.
     */
    public static boolean isInput(int selectedDeviceType) {
        switch(selectedDeviceType) {
            case TYPE_BUILTIN_MIC:
            case TYPE_WIRED_HEADSET:
            case TYPE_LINE_ANALOG:
            case TYPE_LINE_DIGITAL:
            case TYPE_BLUETOOTH_SCO:
            case TYPE_HDMI_ARC:
            case TYPE_USB_DEVICE:
            case TYPE_USB_ACCESSORY:
            case TYPE_DOCK:
            case TYPE_IP:
            case TYPE_BUS:
            case TYPE_USB_HEADSET:
            case TYPE_TELEPHONY:
            case TYPE_TV_TUNER:
            case TYPE_USB_CAM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Lists the outputs that need no echo cancelling; through the default, every other code needs
     * it, including TYPE_BUILTIN_SPEAKER, TYPE_BLUETOOTH_A2DP and unknown types.
     */
    public static boolean isEchoCancelRequiredOnOutput(int selectedDeviceType) {
        switch(selectedDeviceType){
            case TYPE_MIRACAST:
            case TYPE_WIRED_HEADSET:
            case TYPE_WIRED_HEADPHONES:
            case TYPE_LINE_ANALOG:
            case TYPE_LINE_DIGITAL:
            case TYPE_FM:
            case TYPE_AUX_LINE:
            case TYPE_IP:
            case TYPE_BUS:
            case TYPE_TELEPHONY:
            case TYPE_USB_HEADSET:
            case TYPE_BUILTIN_EARPIECE:
                return false;
            default:
                return true;
        }
    }

    /**
     * The switch has only a default, so every type yields 0.
     */
    public static int getInternalDelay(int selectedDeviceType) {
        switch(selectedDeviceType){
            default:
                return 0;
        }
    }

    /**
     * Only the six listed sources skip echo cancelling; TYPE_BUILTIN_MIC, for example, returns
     * true.
     */
    public static boolean isEchoCancelRequiredOnInput(int selectedDeviceType) {
        switch(selectedDeviceType){
            case TYPE_MIRACAST:
            case TYPE_FM_TUNER:
            case TYPE_TV_TUNER:
            case TYPE_TELEPHONY:
            case TYPE_IP:
            case TYPE_BUS:
                return false;
            default:
                return true;
        }
    }


    /**
     * Besides the built-in speaker, earpiece and mic, the FM types, the TV tuner and
     * TYPE_TELEPHONY also count as embedded.
     */
    public static boolean isEmbedded(int selectedDeviceType) {
        switch (selectedDeviceType) {
            case TYPE_BUILTIN_EARPIECE:
            case TYPE_BUILTIN_SPEAKER:
            case TYPE_FM:
            case TYPE_FM_TUNER:
            case TYPE_BUILTIN_MIC:
            case TYPE_TV_TUNER:
            case TYPE_TELEPHONY:
                return true;
            default:
                return false;
        }
    }

    /**
     * Cable-connected types, USB and HDMI included; Bluetooth and built-in types return false.
     */
    public static boolean isWired(int selectedDeviceType) {
        switch (selectedDeviceType) {
            case TYPE_WIRED_HEADSET:
            case TYPE_WIRED_HEADPHONES:
            case TYPE_LINE_ANALOG:
            case TYPE_LINE_DIGITAL:
            case TYPE_AUX_LINE:
            case TYPE_USB_ACCESSORY:
            case TYPE_DOCK:
            case TYPE_USB_HEADSET:
            case TYPE_USB_CAM:
            case TYPE_HDMI_ARC:
            case TYPE_USB_DEVICE:
            case TYPE_HDMI:
                return true;
            default:
                return false;
        }
    }

    /**
     * Three types count: USB headset, Bluetooth SCO and wired headset; TYPE_WIRED_HEADPHONES does
     * not.
     */
    public static boolean isHeadset(int selectedDeviceType) {
        switch (selectedDeviceType){
            case TYPE_USB_HEADSET:
            case TYPE_BLUETOOTH_SCO:
            case TYPE_WIRED_HEADSET:
                return true;
            default:
                return false;
        }
    }

    /**
     * Includes the app-defined TYPE_USB_CAM code alongside the three platform USB types.
     */
    public static boolean isUsb(int selectedDeviceType) {
        switch (selectedDeviceType){
            case TYPE_USB_HEADSET:
            case TYPE_USB_ACCESSORY:
            case TYPE_USB_DEVICE:
            case TYPE_USB_CAM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Listed types return true from inside the switch; all others, such as TYPE_DOCK or
     * TYPE_TELEPHONY, fall through to false.
     */
    public static boolean usableInPhone(int selectedDeviceType) {
        switch(selectedDeviceType){
            case TYPE_BUILTIN_EARPIECE:
            case TYPE_BUILTIN_SPEAKER:
            case TYPE_WIRED_HEADSET:
            case TYPE_WIRED_HEADPHONES:
            case TYPE_LINE_ANALOG:
            case TYPE_LINE_DIGITAL:
            case TYPE_BLUETOOTH_SCO:
            case TYPE_BLUETOOTH_A2DP:
            case TYPE_HDMI:
            case TYPE_HDMI_ARC:
            case TYPE_USB_DEVICE:
            case TYPE_USB_ACCESSORY:
            case TYPE_AUX_LINE:
            case TYPE_USB_HEADSET:
            case TYPE_BUILTIN_MIC:
            case TYPE_USB_CAM:
                return true;
        }
        return false;
    }

    /**
     * FromInt indexes the constants by declaration position, so adding or reordering constants
     * changes which pair a stored integer selects.
     */
    public enum DevicePairVariant {
        /**
         * The fully specified constants use MODE_IN_COMMUNICATION with stream values 0 and 0,
         * SYSTEM_DEFAULT uses MODE_CURRENT with 5 and 5, and the shorter constructors give
         * MODE_NORMAL with 3 and 3.
         */
        BUILTIN_MIC_AND_LOUD_SPEAKER(TYPE_BUILTIN_MIC, TYPE_BUILTIN_SPEAKER, R.string.loud_speaker, MODE_IN_COMMUNICATION, 0, 0),
        BUILTIN_MIC_AND_QUIET_SPEAKER(TYPE_BUILTIN_MIC, TYPE_BUILTIN_EARPIECE, R.string.ear_speaker, MODE_IN_COMMUNICATION, 0, 0),
        BT_MIC_AND_SPEAKER(TYPE_BLUETOOTH_SCO, TYPE_BLUETOOTH_SCO, 0, MODE_IN_COMMUNICATION, 0, 0),
        HEADSET_MIC_AND_SPEAKER(TYPE_WIRED_HEADSET, TYPE_WIRED_HEADSET, R.string.headset_mic, MODE_IN_COMMUNICATION, 0, 0),
        USB_MIC_AND_SPEAKER(TYPE_USB_DEVICE, TYPE_USB_DEVICE, R.string.headset_mic, MODE_IN_COMMUNICATION, 0, 0),
        USB_HEADSET(TYPE_USB_HEADSET, TYPE_USB_HEADSET, R.string.headset_mic, MODE_IN_COMMUNICATION, 0, 0),
        DOCK_AND_USB_SPEAKER(TYPE_DOCK, TYPE_USB_HEADSET, 0, MODE_IN_COMMUNICATION, 0, 0),
        DOCK_AND_DOCK(TYPE_DOCK, TYPE_DOCK, 0, MODE_IN_COMMUNICATION, 0, 0),
        SYSTEM_DEFAULT(0, 0, R.string.default_audio, MODE_CURRENT, 5, 5),
        BUILTIN_MIC_AND_HDMI(TYPE_BUILTIN_MIC, TYPE_HDMI),
        BUILTIN_MIC_AND_LINEOUT(TYPE_BUILTIN_MIC, TYPE_LINE_ANALOG),
        DOCK_AND_HDMI(TYPE_DOCK, TYPE_HDMI),
        BUILTIN_MIC_AND_HEADSET_SPEAKER(TYPE_BUILTIN_MIC, TYPE_WIRED_HEADSET),
        BUILTIN_MIC_AND_USB_SPEAKER(TYPE_BUILTIN_MIC, TYPE_USB_HEADSET, R.string.headset),
        DOCK_AND_BT_SPEAKER(TYPE_DOCK, TYPE_BLUETOOTH_A2DP),
        DOCK_AND_HDMI_ARC(TYPE_DOCK, TYPE_HDMI_ARC),
        USB_MIC_AND_HEADSET_SPEAKER(TYPE_USB_DEVICE, TYPE_USB_HEADSET),
        USB_MIC_AND_LOUD_SPEAKER(TYPE_USB_DEVICE, TYPE_BUILTIN_SPEAKER),
        USB_MIC_AND_QUIET_SPEAKER(TYPE_USB_DEVICE, TYPE_BUILTIN_EARPIECE),
        USB_MIC_AND_HDMI(TYPE_USB_DEVICE, TYPE_HDMI),
        /**
         * Type codes 0 and 0 match no case in TypeToString, so UNKNOWN, like SYSTEM_DEFAULT,
         * prints the unknown-type name.
         */
        UNKNOWN(0, 0);

        /**
         * values() builds a new array on every call, so it is taken once here for FromInt.
         */
        private static final DevicePairVariant[] cache = values();

        public final int TYPE_INPUT_DEVICE;
        public final int TYPE_OUTPUT_DEVICE;
        /**
         * Not final because CorrectDescription may replace it during construction.
         */
        public int description;
        public final int mode;
        public final AudioInDeviceType INPUT_DEVICE;
        public final AudioOutDeviceType OUTPUT_DEVICE;
        public final int inputStream;
        public final int outputStream;

        /**
         * Short form for pairs with no description: MODE_NORMAL with stream values 3 and 3.
         */
        DevicePairVariant(int inputDeviceId, int outputDeviceId) {
            this(inputDeviceId, outputDeviceId, 0, MODE_NORMAL, 3, 3);
        }

        DevicePairVariant(int inputDeviceId, int outputDeviceId, int description) {
            this(inputDeviceId, outputDeviceId, description, MODE_NORMAL, 3, 3);
        }

        /**
         * Argument order is outputStream before inputStream, while the fields are declared the
         * other way round.
         */
        DevicePairVariant(int inputDeviceId, int outputDeviceId, int description, int mode, int outputStream, int inputStream) {
            this.description = description;
            this.mode = mode;
            this.outputStream = outputStream;
            this.inputStream = inputStream;
            TYPE_INPUT_DEVICE = inputDeviceId;
            TYPE_OUTPUT_DEVICE = outputDeviceId;
            INPUT_DEVICE = AudioInDeviceType.find(inputDeviceId);
            OUTPUT_DEVICE = AudioOutDeviceType.find(outputDeviceId);
            // Runs once per constant when the enum class is initialized, so the TV check reflects
            // the configuration at that moment only.
            CorrectDescription();
        }

        private void CorrectDescription() {
            // Only the loud-speaker label changes: in Android TV mode BUILTIN_MIC_AND_LOUD_SPEAKER
            // gets the TV string instead.
            if ((description == R.string.loud_speaker) && ConfigurationHelper.isAndroidTvMode()) {
                description = R.string.inout_tv;
            }
        }

        /**
         * 0 gives BUILTIN_MIC_AND_LOUD_SPEAKER, 8 gives SYSTEM_DEFAULT and 20 gives UNKNOWN;
         * out-of-range values such as -1 or 21 fall back to BUILTIN_MIC_AND_LOUD_SPEAKER.
         */
        public static DevicePairVariant FromInt(int val) {
            if (val >= 0 && val < cache.length) {
                return cache[val];
            } else {
                return BUILTIN_MIC_AND_LOUD_SPEAKER;
            }
        }

        /**
         * True for BUILTIN_MIC_AND_QUIET_SPEAKER and USB_MIC_AND_QUIET_SPEAKER.
         */
        public boolean HasEarSpeaker() {
            return (TYPE_OUTPUT_DEVICE == TYPE_BUILTIN_EARPIECE);
        }

        /**
         * True for BUILTIN_MIC_AND_LOUD_SPEAKER and USB_MIC_AND_LOUD_SPEAKER.
         */
        public boolean HasLoudSpeaker() {
            return (TYPE_OUTPUT_DEVICE == TYPE_BUILTIN_SPEAKER);
        }

        /**
         * True for the eight constants declared before SYSTEM_DEFAULT; SYSTEM_DEFAULT has
         * MODE_CURRENT and the later ones MODE_NORMAL.
         */
        public boolean ModeInCommunication() {
            return (mode == MODE_IN_COMMUNICATION);
        }

        @Override
        public String toString() {
            // A pair on one device prints a single name, as HEADSET_MIC_AND_SPEAKER does; a mixed
            // pair prints input, a slash, then output, so BUILTIN_MIC_AND_HDMI shows the built-in
            // mic name, "/" and the HDMI name.
            return (TYPE_INPUT_DEVICE == TYPE_OUTPUT_DEVICE)
                    ? AudioDeviceConstants.TypeToString(TYPE_INPUT_DEVICE)
                    : AudioDeviceConstants.TypeToString(TYPE_INPUT_DEVICE)
                    + "/"
                    + AudioDeviceConstants.TypeToString(TYPE_OUTPUT_DEVICE);
        }

    }


}
