/*
 * Chooses the video device object for a camera name. When DeviceInfo.IsVideoBarPrilaVel025 is
 * true, name "0" maps to a VideoDeviceVHD. Name "1" maps to an HDMIinAPI2 only while HDMIListener
 * reports an HDMI camera connected. Every other case on that device returns null, and on any other
 * device the decision is left to the base class.
 */
package com.prilavel.tv.gui.fragments;

import com.prilavel.tv.utils.VideoDeviceVHD;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.video.Camera2Wrapper;
import com.vc.hwlib.video.HDMIListener;
import com.vc.hwlib.video.HDMIinAPI2;
import com.vc.hwlib.video.VideoDevice;

public class CheckVideoDevice extends com.vc.hwlib.video.CheckVideoDevice {

    @Override
    public VideoDevice checkVideoDevice(String devname, String[] devlist, Camera2Wrapper cam2Base, boolean renew) {

        cam2Base.GetCameraFacing(devname);


        if (DeviceInfo.IsVideoBarPrilaVel025()) {
            //we have 2 devices: 0 - first camera, 1 - HDMI In
            if (devname.equals("0")) {  //First camera
                return new VideoDeviceVHD(cam2Base.GetCameraManager(), devname);
            } else if (devname.equals("1")) {
                boolean hdmiCameraConnected = HDMIListener.GetHDMICameraConnected();
                if (hdmiCameraConnected){
                    return new HDMIinAPI2(cam2Base.GetCameraManager(), devname);
                }
            }

            return null;
        }



        return super.checkVideoDevice(devname, devlist, cam2Base, renew);
    }
}
