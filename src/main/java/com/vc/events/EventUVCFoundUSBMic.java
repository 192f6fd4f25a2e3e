package com.vc.events;

import android.hardware.usb.UsbDevice;

/**
 * This event is posted if the uvc has found a mic that is an usb device.
 */
public class EventUVCFoundUSBMic {

    public UsbDevice Device;

    public EventUVCFoundUSBMic(UsbDevice device) {
        Device = device;
    }
}
