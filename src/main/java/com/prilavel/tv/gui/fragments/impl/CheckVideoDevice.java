package com.prilavel.tv.gui.fragments.impl;

import com.prilavel.tv.utils.VideoDeviceVHD;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.video.Camera2Wrapper;
import com.vc.hwlib.video.HDMIListener;
import com.vc.hwlib.video.HDMIinAPI2;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceType;

/**
 * On the PrilaVel 025 video bar, the front camera is wrapped as VideoDeviceVHD. A back camera with
 * id "1" is used as HDMI input only while an HDMI camera is connected. Any other back camera gives
 * null, so it is not offered.
 */
public class CheckVideoDevice extends com.vc.hwlib.video.CheckVideoDevice {
    @Override
    public VideoDevice checkVideoDevice(String cameraId, String[] idCamera, Camera2Wrapper c2,
                                        boolean inputToOutputBind) {

        VideoDeviceType cameraType = c2.GetCameraFacing(cameraId);
        if (DeviceInfo.IsVideoBarPrilaVel025()) {
            if (cameraType == VideoDeviceType.FRONT) {
                return new VideoDeviceVHD(c2.GetCameraManager(), cameraId);
            } else if (cameraType == VideoDeviceType.BACK) {
                if (cameraId.equals("1") && HDMIListener.GetHDMICameraConnected()) {
                    return new HDMIinAPI2(c2.GetCameraManager(), cameraId);
                } else {
                    return null;
                }
            }
        }

        // Other devices and other facings use the default check.
        return super.checkVideoDevice(cameraId, idCamera, c2, inputToOutputBind);
    }
}
