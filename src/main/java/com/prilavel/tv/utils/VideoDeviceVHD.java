/*
 * Camera2 video device that always reports PTZ support and forwards pan, tilt, zoom and stop
 * commands to the single TCPTZControl instance held in a field.
 */
package com.prilavel.tv.utils;

import android.hardware.camera2.CameraManager;

import com.prilavel.libs.TCPTZControl;
import com.prilavel.media.R;
import com.vc.hwlib.video.VideoDeviceAPI2;
import com.vc.model.VCEngine;

public class VideoDeviceVHD extends VideoDeviceAPI2 {

    private final TCPTZControl tcptzControl = TCPTZControl.getInstance();

    public VideoDeviceVHD(CameraManager cameraManager, String camID) {
        super(cameraManager, camID);
    }

    @Override
    public boolean HasPTZ() {
        return(true);
    }

    @Override
    public void PTZStop() {
        // Stops both rotation and zoom, because pan or tilt and zoom are started by separate calls
        // and each has its own stop.
        tcptzControl.stopRotation();
        tcptzControl.zoomStop();
    }

    @Override
    public void Pan(boolean isLeft) {
        if (isLeft) {
            tcptzControl.leftRotation();
        } else {
            tcptzControl.rightRotation();
        }
    }

    @Override
    public void SetDefaultPTZ() {
        // Resets the view by recalling preset "0" on the controller.
        tcptzControl.callPresetPosition("0");
    }

    @Override
    public void Tilt(boolean isUp) {
        if (isUp) {
            tcptzControl.upwardRotation();
        } else {
            tcptzControl.downwardRotation();
        }
    }

    @Override
    public void Zoom(boolean isIn) {
        // The direction is passed straight through; the matching stop call is zoomStop in PTZStop.
        tcptzControl.zoomStart(isIn);
    }

    @Override
    protected String getReserveName() {
        // Reads the name from the app context's string resources on every call.
        return VCEngine.appInfo().getAppCtx().getString(R.string.video_device_type_main);
    }
}
