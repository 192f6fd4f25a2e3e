package com.vc.interfaces;

/**
 * The phone's vibration: a pattern for each reason to vibrate.
 */
public interface IVibrationManager {
    enum VibrationType {
        RING,
        EXPERT_MODE_ON,
        EXPERT_MODE_OFF
    }

    void vibrate(VibrationType type);

    void stopVibrate();
}
