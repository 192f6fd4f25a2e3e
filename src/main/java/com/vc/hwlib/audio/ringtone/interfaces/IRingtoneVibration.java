package com.vc.hwlib.audio.ringtone.interfaces;

/**
 * The vibration patterns of an incoming call.
 */
public interface IRingtoneVibration {
    void defaultVibration();

    boolean hasVibration();

    void longVibration();

    void shortVibration();

    void stopVibrate();

    void vibrateOnlyInTheSilentMode();
}
