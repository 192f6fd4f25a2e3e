package com.vc.interfaces;

/**
 * Keeps the screen's on/off state for the engine.
 */
public interface IPowerStateHelper {
    void updateScreenStateInfo();
    void updateScreenStateInfo(boolean fromBroadcast);
}
