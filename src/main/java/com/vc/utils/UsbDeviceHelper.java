/*
 * Tells whether a USB device exposes an interface of a given USB class, with shortcuts for audio,
 * communication and video classes.
 */
package com.vc.utils;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

public class UsbDeviceHelper {

    /**интерфейс класс 1 - usb audio **/
    static public boolean HasAudioInterface(UsbDevice dev){
        return UsbHasInterface(dev, 1);
    }

    /**интерфейс класс 2 -  usb communication**/
    static public boolean HasCommInterface(UsbDevice dev){
        return UsbHasInterface(dev, 2);
    }

    /**интерфейс класс 14 -  usb video**/
    static public boolean HasVideoInterface(UsbDevice dev){
        return UsbHasInterface(dev, 14);
    }

    /**
     * A null device gives false. Otherwise interfaces are checked in index order and the first
     * with a matching class returns true, so one matching interface is enough.
     */
    static public boolean UsbHasInterface(UsbDevice dev, int interface_class){
        if (dev == null)
            return false;

        for (int i = 0; i < dev.getInterfaceCount(); i++){
            UsbInterface  interf = dev.getInterface(i);
            if (interf.getInterfaceClass() == interface_class)
                return true;
        }
        return false;
    }

}
