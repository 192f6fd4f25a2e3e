/*
 * A Camera2 device marked as HDMI input, reusing VideoDeviceAPI2 with the given manager and id and
 * changing only the device type and fallback name.
 */
package com.vc.hwlib.video;

import android.hardware.camera2.CameraManager;

import com.prilavel.media.R;
import com.vc.hwlib.DeviceInfo;
import com.vc.model.VCEngine;

public class HDMIinAPI2 extends VideoDeviceAPI2 {

    private static final String LOG_TAG = HDMIinAPI2.class.getSimpleName();

    public HDMIinAPI2(CameraManager manager, String id) {
        super(manager, id);
        // Assigned after super(), so it replaces whatever type the base constructor set.
        m_DeviceType = VideoDeviceType.HDMI;
    }

    @Override
    protected String getReserveName() {
        // On the PrilaVel025 board the name comes from a string resource; elsewhere it is the
        // fixed "HDMI IN".
        if ( DeviceInfo.IsVideoBarPrilaVel025() ) {
            return VCEngine.appInfo().getAppCtx().getString( R.string.video_device_screen_capture );
        } else {
            return "HDMI IN";
        }
    }
}
