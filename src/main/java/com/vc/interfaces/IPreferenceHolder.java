/*
 * Typed access to the app's stored settings. These cover the device id, camera antibanding, the
 * audio API, the call type, blocking of calls and messages from unknown sources, saving of audio,
 * and hardware codec use for each format. They also cover preferred coder types, bandwidth, echo
 * cancellation, network and proximity-sensor overrides, video recording and PTZ control. Most
 * settings are a getter and setter pair of the same type, while update takes a whole
 * PreferencesManager at once.
 */
package com.vc.interfaces;

import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.Oboe;
import com.vc.data.enums.PreferredCoderType;
import com.vc.data.preference.PreferencesManager;

public interface IPreferenceHolder {
    void update(PreferencesManager preferencesManager);

    String getUUID();

    void setUUID(String value);

    String getAntibandingParam();

    Oboe.Api getOboeAPI();

    String getPreferredCallType();

    /**
     * Despite the is prefix, this returns a String and its setter takes one, so compare the value
     * as text, not as a boolean.
     */
    String isUseCardBoard();

    void setUseCardBoard(String value);

    boolean isBlockUnknownSourceCall();

    boolean isBlockUnknownSourceMsg();

    boolean isSaveMicrophoneAudio();

    boolean isSaveReceivedAudio();

    boolean isUseCameraSetDisplayOrientation();

    boolean isUseHardwareDecoded_H264();

    boolean isUseHardwareDecoded_VP8();

    boolean isUseHardwareEncoded_H264();

    boolean isUseHardwareEncoded_VP8();

    PreferredCoderType getPreferredEncoderType();

    PreferredCoderType getPreferredDecoderType();

    /**
     * Bandwidth comes as a default input and output pair and a custom input and output pair, with
     * isCustomBandwidth as a separate flag.
     */
    int getDefaultBandwidthInput();

    int getDefaultBandwidthOutput();

    /**
     * The echo cancellation mode is a bare int, and the interface sets no range for it.
     */
    int getEchoCancellationMode();

    boolean isCustomBandwidth();

    int getCustomBandwithInput();

    int getCustomBandwithOutput();

    void setAntibandingParam(String value);

    void setOboeAPI(Oboe.Api value);

    void setPreferredCallType(String value);

    void setBlockUnknownSourceCall(boolean value);

    void setBlockUnknownSourceMsg(boolean value);

    void setSaveMicrophoneAudio(boolean value);

    void setSaveReceivedAudio(boolean value);

    void setUseCameraSetDisplayOrientation(boolean value);

    void setUseHardwareDecoded_H264(boolean value);

    void setUseHardwareDecoded_VP8(boolean value);

    /**
     * The setters matching isUseHardwareEncoded_H264 and isUseHardwareEncoded_VP8 leave Use out of
     * their names.
     */
    void setHardwareEncoded_H264(boolean value);

    void setHardwareEncoded_VP8(boolean value);

    void setDefaultBandwidthInput(int value);

    void setDefaultBandwidthOutput(int value);

    void setCustomBandwidth(boolean value);

    void setCustomBandwithInput(int value);

    void setCustomBandwithOutput(int value);

    /**
     * The setters for getPreferredEncoderType and getPreferredDecoderType are named
     * setPreferedEncoderType and setPreferedDecoderType.
     */
    void setPreferedEncoderType(PreferredCoderType value);

    void setPreferedDecoderType(PreferredCoderType value);

    void setEchoCancellationMode(int value);

    boolean isIgnoreNetworkStates();

    void setIgnoreNetworkStates(boolean value);

    boolean isIgnoreProximitySensor();

    void setIgnoreProximitySensor(boolean value);

    /**
     * Video recording permission is held as an AllowedVideoRecordingType enum value, not as a
     * boolean flag.
     */
    AllowedVideoRecordingType getAllowVideoRecordingType();

    void setAllowVideoRecordingType(AllowedVideoRecordingType value);

    /**
     * The PTZ control setting is held as a String, like the card board setting.
     */
    String getAllowPtzControl();

    void setAllowPtzControl(String value);
}
