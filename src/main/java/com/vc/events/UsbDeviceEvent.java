/*
 * An immutable event carrying one attached flag, read through isAttached().
 */
package com.vc.events;

public class UsbDeviceEvent {

    private final boolean isAttached;

    public UsbDeviceEvent(boolean isAttached) {
        this.isAttached = isAttached;
    }

    public boolean isAttached() {
        return isAttached;
    }
}
