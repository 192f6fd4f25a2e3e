/*
 * Decides whether a camera found over USB or Camera2 becomes a VideoDevice and of which kind,
 * returning null to leave it out. For Camera2 ids the detected board decides. On the two Minrray
 * boards one id is treated as the HDMI input, shown only while HDMIListener reports it connected
 * or has seen no event yet. Other boards create plain Camera2 devices, optionally dropping
 * EXTERNAL ones.
 */
package com.vc.hwlib.video;

import android.hardware.usb.UsbDevice;

import com.vc.hwlib.DeviceInfo;
import com.vc.utils.log.AppLogger;

public class CheckVideoDevice {

    private final int PRILAVEL_VIDEOBAR_VENDOR_ID = 0x2e7e;
    private final int VHD_T730P_PRODUCT_ID        = 0x401;
    private final int PRILAVEL025_PRODUCT_ID      = 0x402;

    public VideoDevice checkUsbDevice( UsbDevice device ) {
        // USB devices with this vendor and either product id are left out; every other USB device
        // is wrapped as VideoDeviceUSB.
        if ( device.getVendorId() == PRILAVEL_VIDEOBAR_VENDOR_ID && ( device.getProductId() == VHD_T730P_PRODUCT_ID || device.getProductId() == PRILAVEL025_PRODUCT_ID ) ) {
            return null;
        }

        return new VideoDeviceUSB( device );

    }


    public VideoDevice checkVideoDevice( String id, String[] cameras, Camera2Wrapper cameraAPI2, boolean CheckFrontCamera )    {
        int intID = 0;
        try {
            // A non-numeric id leaves intID at 0, so on UT30 it is handled like id "0".
            intID = Integer.parseInt( id );
        } catch ( NumberFormatException nfe ) {
            AppLogger.d( "CheckVideoDevice", "Wrong id format " + id );
        }
        VideoDeviceType deviceType = cameraAPI2.GetCameraFacing( id );
        if ( DeviceInfo.IsMinrrayUT30() ) {
            if ( cameras.length> 1 && intID == 0 ) {                    // with several cameras, id "0" is the HDMI input
                if ( !HDMIListener.isEventReceived() || HDMIListener.GetHDMICameraConnected() ) {
                    return new HDMIinAPI2( cameraAPI2.GetCameraManager(), id );
                } else {
                    return null;
                }
            }
            // On UT30 every other id, and id "0" when it is the only camera, becomes a regular
            // Camera2 device.
            return new VideoDeviceAPI2( cameraAPI2.GetCameraManager(), id );
        } else if ( DeviceInfo.IsMinrrayUT600() ) {
            // On UT600 only this case yields a device; every other id returns null.
            if ( cameras.length > 1 && intID == 1 && deviceType == VideoDeviceType.FRONT ) {        // Connect HDMI as the second camera for Minrray ut600.
                if ( !HDMIListener.isEventReceived() || HDMIListener.GetHDMICameraConnected() ) {    // Do not show this camera if it is not connected
                    return new HDMIinAPI2( cameraAPI2.GetCameraManager(), id );
                }
            }
        } else {
            // With CheckFrontCamera set, cameras reporting EXTERNAL are skipped, including those
            // whose facing lookup failed and fell back to EXTERNAL.
            if ( ! ( CheckFrontCamera &&  deviceType == VideoDeviceType.EXTERNAL ) )
                return new VideoDeviceAPI2( cameraAPI2.GetCameraManager(), id );
        }
        return null;

    }

}
