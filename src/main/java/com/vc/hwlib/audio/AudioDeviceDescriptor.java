/*
 * Describes one audio input or output device for the app, built from Android's AudioDeviceInfo,
 * from a USB device, or from a pair of type enums alone. The nested DevParams derives sample rate,
 * stereo support, echo-cancel need and a description from the system info. The descriptor adds
 * in/out types, a communication-device flag and an optional complementary partner, the other half
 * of the same physical device. Equality and updateFrom rest on the system-info comparison in
 * DevParams, and DeviceUUID derives a text identifier from the types and a CRC32 of the
 * description.
 */
package com.vc.hwlib.audio;

import android.hardware.usb.UsbDevice;
import android.media.AudioDeviceInfo;
import android.os.Build;

import com.prilavel.media.R;
import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.model.VCEngine;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import com.vc.hwlib.InfoHub;

public
final class AudioDeviceDescriptor
{
    /**
     * AudioDeviceInfo with parameters allows to implement several methods automatically for different Android
     */
    public static class DevParams {
        private final static int SAMPLE_RATE_DEFAULT_PLAYER = 48000;
        private final static int SAMPLE_RATE_DEFAULT_RECORDER = 48000;
        private final static int BT_SAMPLE_RATE_PLAYER = 16000;
        private final static int BT_SAMPLE_RATE_RECORDER = 8000;
        private final static int MAX_SAMPLE_RATE = 48000;
        /**
         * Fields get defaults first and are then derived from the system info. Example: a
         * Bluetooth SCO input on API 30 that reports no rates gets 8000 Hz, and such an output
         * gets 16000 Hz.
         */
        DevParams(AudioDeviceInfo si) {
            m_sysParams = si;
            sampleRate = SAMPLE_RATE_DEFAULT_PLAYER;
            supportStereo = false;
            echoCancelRequired = false;
            description = EmptyDescr;
            isSCO = false;

            // An empty rate array leaves the starting rate in place.
            int[] scoSampleRates = si.getSampleRates();
            isSCO = (si.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
            boolean isAndroidS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
            final boolean bluetoothLegacy = isSCO && !isAndroidS;
            final boolean useNativeRates = (scoSampleRates.length > 0);

            if (si.isSource()) {
                echoCancelRequired = AudioDeviceConstants.isEchoCancelRequiredOnInput(si.getType());
                // Inputs use 8000 Hz only for SCO before API 31 with no reported rates; every
                // other input starts at 48000.
                sampleRate = bluetoothLegacy && !useNativeRates ? BT_SAMPLE_RATE_RECORDER : SAMPLE_RATE_DEFAULT_PLAYER;
            } else if (si.isSink()) {
                echoCancelRequired = AudioDeviceConstants.isEchoCancelRequiredOnOutput(si.getType());
                // Outputs follow the same rule with 16000 Hz. A device that is neither source nor
                // sink keeps 48000.
                sampleRate = bluetoothLegacy && !useNativeRates  ? BT_SAMPLE_RATE_PLAYER : SAMPLE_RATE_DEFAULT_PLAYER;
            }

            // Picks the last reported rate, in array order, that does not exceed the starting
            // rate: {8000, 44100, 96000} gives 44100, but {48000, 16000} gives 16000. If none
            // fits, the starting rate stays. Legacy SCO that reports rates skips this step and
            // keeps 48000.
            if (useNativeRates && !bluetoothLegacy) {
                int sRate = sampleRate;
                for (int rate : scoSampleRates) {
                    if (rate <= sRate) {
                        sampleRate = rate;
                    }
                }
            }

            int[] sampleChannels = si.getChannelCounts();
            // Stereo is set only when some reported channel count is exactly 2.
            for (int ch : sampleChannels) {
                if (ch == 2) {
                    supportStereo = true;
                    break;
                }
            }
            description = new StringBuilder(si.getProductName()).toString();
            // Wired headsets get a null description, so getDescription falls back to the type name
            // and equals compares them by system info alone.
            if (si.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                description = null;
            }
        }
        /**
         * No system info: isOk is false and getSystemId returns 0.
         */
        DevParams() {
            m_sysParams = null;
            sampleRate = SAMPLE_RATE_DEFAULT_PLAYER;
            supportStereo = false;
            echoCancelRequired = false;
            description = EmptyDescr;
            isSCO = false;
            m_devId = 0;
        }
        /**
         * Carries only an id, which getSystemId returns because there is no system info.
         */
        DevParams(int id) {
            m_sysParams = null;
            sampleRate = SAMPLE_RATE_DEFAULT_PLAYER;
            supportStereo = false;
            echoCancelRequired = false;
            description = EmptyDescr;
            isSCO = false;
            m_devId = id;
        }

        /**
         * Used for USB devices: the name becomes the description and the id becomes the system id.
         */
        DevParams(String str, int id) {
            m_sysParams = null;
            sampleRate = SAMPLE_RATE_DEFAULT_PLAYER;
            supportStereo = false;
            echoCancelRequired = false;
            description = str;
            isSCO = false;
            m_devId = id;
        }

        /**
         * Check two devices has the same AudioDeviceInfo params
         */
        static boolean haveSameSysParams(DevParams p1, DevParams p2) {
            // p2 is the source side, so the result is not symmetric: if p2 has no system info, the
            // answer is true whatever p1 holds.
            return p1.sameSysParams(p2);
        }

        private AudioDeviceInfo m_sysParams;
        private int             m_devId;

        public AudioDeviceInfo getSysParams() {
            return m_sysParams;
        }

        public final int getSystemId() {
            // System info, when present, takes precedence over the stored id.
            if (m_sysParams == null) {
                return m_devId;
            } else {
                return m_sysParams.getId();
            }
        }

        public final boolean isOk() {
            // True only when built from an AudioDeviceInfo or after updateFrom installed one.
            return (m_sysParams != null);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("sys_id=");
            AudioDeviceInfo info = getSysParams();
            if (info != null) {
                sb.append(info.getId());
                sb.append(' ');
            } else {
                sb.append("<not set> ");
            }

            sb.append(" sample rate ");
            sb.append(sampleRate);

            if (supportStereo) {
                sb.append(", supports stereo.");
            } else {
                sb.append(", mono.");
            }

            return sb.toString();
        }

        /**
         * Update info to new one
         */
        public final boolean updateFrom(DevParams source) {
            // Only the system info is replaced; rate, stereo, echo-cancel and description keep
            // their constructed values. Returns true only when a different, non-null
            // AudioDeviceInfo was taken.
            if (!sameSysParams(source)) {
                AudioDeviceInfo si = source.m_sysParams;
                if ((si != null)) {
                    m_sysParams = si;
                    return true;
                }
            }
            return false;
        }

        public int sampleRate;
        public boolean supportStereo;
        public boolean echoCancelRequired;
        public String description;
        public boolean isSCO;
        public boolean m_parametersValid = false;

        /**
         * Compare AudioDeviceInfo
         */
        private boolean sameSysParams(DevParams p) {
            boolean result = true;

            // A source without system info counts as equal. With one, this side must also have one
            // or it counts as different.
            if (p.m_sysParams != null) {
                // Devices match only when type, id and both direction flags all agree.
                result = (m_sysParams != null) && (
                        (m_sysParams.getType() == p.m_sysParams.getType())
                                && (m_sysParams.getId() == p.m_sysParams.getId())
                                && (m_sysParams.isSink() == p.m_sysParams.isSink())
                                && (m_sysParams.isSource() == p.m_sysParams.isSource())
                );
            }
            return result;
        }
    }

    /**
     * Word {@code description()} returned by devices that does not supply the description.
     */
    private final static String EmptyDescr = "<no description>";

    static final String TAG = AudioDeviceDescriptor.class.getSimpleName();

    /**
     * NONEXISTENT marks a missing direction; isInput and isOutput test against it.
     */
    public AudioInDeviceType m_typeIn;
    public AudioOutDeviceType  m_typeOut;

    private final DevParams m_params;

    /**
     * Other half of the same physical device, linked by setComplementary; null when there is none.
     */
    private AudioDeviceDescriptor m_complementaryDevice = null;

    /**
     * {@code true}, if device is a Communication Device.
     */
    private boolean mComDevice = false;

    public boolean IsCommunicationDevice() {
        return mComDevice;
    }

    public void SetCommunicationDevice(boolean value) {
        mComDevice = value;
    }

    // compares two devices as system device entities
    private final boolean sameSysParams(AudioDeviceDescriptor source) {
        DevParams p1 = getParams();
        DevParams p2 = source.getParams();
        return DevParams.haveSameSysParams(p1, p2);
    }

    /**
     * Compares two devices as system device entities
     *
     * @param otherObject other device to be compared with this object.
     * @return is two devices equal
     */
    @Override
    public boolean equals(Object otherObject) {
        boolean result = false;
        if (otherObject != null) {
            // An exact class match is required, so null and objects of other classes are never
            // equal.
            if (otherObject.getClass().equals(AudioDeviceDescriptor.class)) {
                AudioDeviceDescriptor descriptor = (AudioDeviceDescriptor) otherObject;
                // Identity is checked first; otherwise both type enums must match and the system
                // info must agree, with the other descriptor as the source side.
                result = this == descriptor;
                if (!result && m_typeIn == descriptor.m_typeIn && m_typeOut == descriptor.m_typeOut) {
                    result = sameSysParams(descriptor);
                    if (!result) {
                        return false;
                    }
                    String desc1 = m_params.description;
                    boolean isNull1 = desc1 == null;
                    String desc2 = descriptor.m_params.description;
                    boolean isNull2 = desc2 == null;

                    // One null description against a non-null one means different; two null
                    // descriptions mean equal.
                    if (isNull1 != isNull2) {
                        return false;
                    }

                    if (isNull1) {
                        return true;
                    }

                    result = desc1.equals(desc2);
                }
            }
        }
        return result;
    }

    public AudioDeviceDescriptor(AudioInDeviceType tIn, AudioOutDeviceType tOut) {
        m_typeIn = tIn;
        m_typeOut = tOut;
        // Type-only descriptor with no system info, so its id is 0.
        m_params = new DevParams();
    }

    public AudioDeviceDescriptor(UsbDevice device) {
        // USB devices become input-only descriptors, with the device name as description and the
        // USB device id as system id.
        m_params = new DevParams(device.getDeviceName(), device.getDeviceId());
        m_typeIn = AudioInDeviceType.TYPE_USB_DEVICE;
        m_typeOut = AudioOutDeviceType.NONEXISTENT;
    }

    public AudioDeviceDescriptor() {
        m_typeIn = AudioInDeviceType.NONEXISTENT;
        m_typeOut = AudioOutDeviceType.NONEXISTENT;
        m_params = new DevParams();
    }

    final public AudioDeviceDescriptor getComplementary() {
        return m_complementaryDevice;
    }

    public final String getDescription() {
        // For a device with both directions, the input type wins. The type value is matched
        // against AudioDeviceInfo constants, and the three built-in types get localized strings,
        // with a TV-specific speaker label in Android TV mode.
        int audioDevice = isInput() ? m_typeIn.toInt() : m_typeOut.toInt();
        switch (audioDevice) {
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER: {
                boolean atvMode = InfoHub.isAndroidTV();
                return VCEngine.appInfo().getAppCtx().getString(atvMode
                        ? R.string.loud_speaker_tv
                        : R.string.loud_speaker);
            }
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return VCEngine.appInfo().getAppCtx().getString(R.string.ear_speaker);
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return VCEngine.appInfo().getAppCtx().getString(R.string.builtin_mic);
            default: {
                String description = m_params.description;
                // Other types use the stored description, or the type name when it is null, as for
                // wired headsets.
                return (null != description) ? description: AudioDeviceConstants.TypeToString(audioDevice);
            }
        }
    }

    public final int getId() {
        return m_params.getSystemId();
    }

    final public int getRate() {
        return m_params.sampleRate;
    }

    final public int getType() {
        // The input type takes precedence for a two-way device, as in getDescription.
        return isInput() ? m_typeIn.toInt() : m_typeOut.toInt();
    }


    final public AudioInDeviceType getTypeIn() {
        return m_typeIn;
    }

    final public AudioOutDeviceType getTypeOut() {
        return m_typeOut;
    }

    // extended constructor, defines identity of device
    public AudioDeviceDescriptor(AudioDeviceInfo deviceInfo) {
        boolean isSource = deviceInfo.isSource();
        boolean isSink = deviceInfo.isSink();
        int deviceType = deviceInfo.getType();
        // Each direction gets a type only if the system device works in that direction; the other
        // stays NONEXISTENT.
        m_typeIn = isSource ? AudioInDeviceType.find(deviceType) : AudioInDeviceType.NONEXISTENT;
        m_typeOut = isSink ? AudioOutDeviceType.find(deviceType) : AudioOutDeviceType.NONEXISTENT;
        m_params = new DevParams(deviceInfo);
    }

    final public boolean isInput() {
        return m_typeIn != AudioInDeviceType.NONEXISTENT;
    }

    final public boolean isOutput() {
        return m_typeOut != AudioOutDeviceType.NONEXISTENT;
    }

    /**
     * Returns a UUID that identifies a device.
     *
     * @return new object of DeviceUUID
     */
    final public DeviceUUID getUUID() {
        // A new UUID is built on each call, so it reflects the description at that moment.
        return new DeviceUUID();
    }

    /**
     * Returns a flag indicating that this device has the complementary one
     *
     * @return flag indicating availability of complementary device
     */
    final public boolean hasComplementary() {
        return m_complementaryDevice != null;
    }

    /**
     * Checks two devices, is they a pair (from physical point of view).
     *
     * @param device device to be compared with the complementary device.
     * @return is another device complementary.
     */
    final public boolean isComplementary(AudioDeviceDescriptor device) {
        return (m_complementaryDevice != null)
                && (device != null)
                && (m_complementaryDevice.getId() == device.getId());
    }

    public boolean isEmbedded() {
        // Only the output type is checked, so an input-only descriptor is judged by NONEXISTENT.
        return AudioDeviceConstants.isEmbedded(m_typeOut.toInt());
    }

    /**
     * Sets the complementary device.
     * This device and its complementary are the pair devices, from physical point of view.
     *
     * @param targetCompl another device, complementary to this device.
     */
    final public void setComplementary(AudioDeviceDescriptor targetCompl) {
        m_complementaryDevice = targetCompl;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("Id=");
        sb.append(getId());
        sb.append(" descr ");
        sb.append(m_params.description);
        if (isInput())
        {
            sb.append(" in:");
            sb.append(m_typeIn.toString());
            sb.append(" params ");
            sb.append((getParams().toString()));


        }

        if (isOutput())
        {
            sb.append(" out:");
            sb.append(m_typeOut.toString());
            sb.append(" params ");
            sb.append((getParams().toString()));
        }


        return sb.toString();
    }

    public final DevParams getParams() {
        return m_params;
    }

    /**
     * Updates some current parameters from remote description.
     *
     * @param source new description
     */
    public final boolean updateFrom(AudioDeviceDescriptor source) {
        return getParams().updateFrom(source.getParams());
    }

    /**
     * Class describing a special form of UUID for audio devices,
     * built from the device types and a CRC32 of the description.
     */
    public class DeviceUUID {
        private final byte m_header;
        private final long m_nameCrc32;

        /**
         * Gets the reference to the enclosing audio device.
         *
         * @return device this UUID relates to.
         */
        public AudioDeviceDescriptor device() {
            return AudioDeviceDescriptor.this;
        }

        public DeviceUUID() {
            // The header byte is the same for every UUID and becomes its first two hex digits.
            m_header = 0x61;
            CRC32 crc32 = new CRC32();
            // Built-in speaker, earpiece and mic get localized strings from getDescription, so
            // their CRC depends on the app language and on TV mode.
            String descr = getDescription();
            if ((descr == null || descr.isEmpty())) {
                // An empty or null description is replaced by the two type names concatenated, so
                // the CRC input comes from the types instead.
                descr = new StringBuilder(m_typeIn.toString()).append(m_typeOut.toString()).toString();
            }
            byte[] bytes = descr.getBytes(StandardCharsets.UTF_8);
            crc32.update(bytes);
            m_nameCrc32 = crc32.getValue();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("%02x-", m_header));
            // Each direction adds two hex digits of its type, or "ff" when that direction is
            // absent.
            sb.append(isInput() ? String.format("%02x", m_typeIn.toInt()) : "ff");
            sb.append(isOutput() ? String.format("%02x", m_typeOut.toInt()) : "ff");
            // A CRC32 fits in 32 bits, so the first eight of the sixteen digits are zero, and the
            // loop splits the sixteen into four dash-separated groups. Example: input type 15, no
            // output and CRC 0x1234abcd give 61-0fff-0000-0000-1234-abcd.
            String crc = String.format("%016x", m_nameCrc32);
            for (int chunk = 0; chunk < 4; chunk += 1) {
                final int idxLow = chunk * 4;
                final int idxHight = idxLow + 4;
                sb.append('-');
                sb.append(crc.subSequence(idxLow, idxHight));
            }
            return sb.toString();
        }
    }
}
