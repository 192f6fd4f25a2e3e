/*
 * Event carrying one public boolean telling whether save mode is enabled.
 */
package com.vc.events;

public class EventPowerMode {

    public boolean SaveModeEnabled;

    public EventPowerMode(boolean saveModeEnabled) {
        SaveModeEnabled = saveModeEnabled;
    }
}
