/*
 * Event describing a requested call mode: the call type policy, the device-change cause, and
 * camera and proximity flags. The first two constructors derive EnableCamera from the type; the
 * third takes it explicitly, along with LeaveCameraAsIs.
 */
package com.vc.events;

import com.vc.data.enums.CallTypePolicy;
import com.vc.jnilib.data.DeviceConfig;

public class EventSetCallMode {

    public boolean LeaveCameraAsIs = false;
    public boolean EnableCamera;
    public boolean ProximityChanged = false;

    public CallTypePolicy CallType;

    public DeviceConfig.DeviceChangingCause Cause;

    public EventSetCallMode(CallTypePolicy type, DeviceConfig.DeviceChangingCause cause) {
        CallType = type;
        Cause = cause;
        // Camera is enabled for every policy except AUDIO; passing AUDIO gives false, and any
        // other value gives true.
        EnableCamera = type != CallTypePolicy.AUDIO;
    }

    public EventSetCallMode(boolean proximityChanged, CallTypePolicy type, DeviceConfig.DeviceChangingCause cause) {
        CallType = type;
        Cause = cause;
        EnableCamera = type != CallTypePolicy.AUDIO;
        ProximityChanged = proximityChanged;
    }

    /**
     * This is the only constructor that sets LeaveCameraAsIs; the others leave it false.
     */
    public EventSetCallMode(boolean leaveCameraAsIs, boolean enableCamera, boolean proximityChanged, CallTypePolicy type,
            DeviceConfig.DeviceChangingCause cause) {
        CallType = type;
        Cause = cause;
        LeaveCameraAsIs = leaveCameraAsIs;
        EnableCamera = enableCamera;
        ProximityChanged = proximityChanged;
    }
}
