/*
 * Declares the audio operations the rest of the app calls: starting native audio, taking and
 * giving back the hardware render and capture paths, routing sound to an output device, and
 * reading or setting microphone, ringer and headset state. Changes in recording and playback
 * frequency come in through two callbacks. The interface holds no state itself, so every caller
 * works through whichever implementation it is handed.
 */
package com.vc.interfaces;

import com.vc.data.enums.AudioDeviceState;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.AudioRenderType;
import com.vc.data.enums.HeadsetType;
import com.vc.data.AudioTask;
import java.util.List;

/**
 * Audio routing, capture and render as the rest of the app sees them.
 */
public interface IAudioManager {
    /**
     * This overload also takes a flag for checking echo cancellation, and the next one omits it.
     */
    void initNativeAudio(AudioRenderType audioRenderType, boolean checkEchoCancel);
    void initNativeAudio(AudioRenderType audioRenderType);
    void hardwareAudioRenderAcquire();
    void hardwareAudioRenderRelease();
    void hardwareAudioCaptureAcquire();
    void hardwareAudioCaptureRelease();
    void switchAudio();
    void scoStateChanged(int state);
    void releaseAudioTask();
    void runAudioTask();
    void setAudioTask(AudioTask audioTask);
    void setFaceProximity(boolean enough);
    boolean isLineBad();
    String getBuiltInEchoCancellationProperty();
    String mapLowLatencyAndProAudioValuesToString();
    boolean isBuiltInEchoCancellation();
    boolean getMicrophoneState();
    void setMicrophoneState(boolean enable);
    void setHeadsetStates(HeadsetType wired, HeadsetType btAudio);
    void setWiredHeadset(HeadsetType state);
    void setBtHeadset(HeadsetType state);
    int getRingerMode();
    void setRingerMode(int val);
    AudioDevicesManager.AudioSelectInfo getAudioSelectInfo();
    boolean isAudioHeadSetPresents();
    boolean isSwitchAudioAvailable();
    List<AudioOutDevice> getEnableAudioOutDevices();
    AudioOutDevice getAudioOut();
    AudioDeviceState getAudioDeviceState();
    boolean isNativeAudio();
    void onAudioRecordingFrequencyChanged(int frequency);
    void onAudioPlayerFrequencyChanged(int frequency);
}
