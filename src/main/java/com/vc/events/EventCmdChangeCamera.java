/*
 * Command to switch the camera by id, with the change cause.
 */
package com.vc.events;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdChangeCamera {
    public static final String NONE = "none";

    public String id = "";
    public boolean enable = true;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

    public EventCmdChangeCamera(final String id, final DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        // Derived, not passed: an id equal to NONE gives false, any other id true; a null id
        // throws here.
        enable = !this.id.equals(NONE);
        this.cause = cause;
    }
}
