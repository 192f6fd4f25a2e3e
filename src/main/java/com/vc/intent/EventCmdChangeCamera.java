/*
 * Carries a camera id and the cause of a change, deriving the enable flag from the id.
 */
package com.vc.intent;

import com.vc.jnilib.data.DeviceConfig;

public class EventCmdChangeCamera {
    public static final String NONE = "none";

    public String id = "";
    public boolean enable = true;
    public DeviceConfig.DeviceChangingCause cause = DeviceConfig.DeviceChangingCause.UNKNOWN;

    public EventCmdChangeCamera(String id, DeviceConfig.DeviceChangingCause cause) {
        this.id = id;
        // Only the exact id "none" disables: "none" gives false, while "None" or "" gives true; a
        // null id throws.
        enable = !id.equals(NONE);
        this.cause = cause;
    }
}
