package com.vc.interfaces;

import android.content.Intent;
import com.vc.hwlib.BatteryHelper.BatteryState;

/**
 * Battery state kept from the system's battery broadcasts.
 */
public interface IBatteryHelper extends IManagers {
    BatteryState getState();
    void update(Intent intent);
    boolean isLowMode();
}
