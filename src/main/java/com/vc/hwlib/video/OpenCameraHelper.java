/*
 * Opens a camera by index, checked against CameraInfoHelper's count; an out-of-range index is
 * logged and gives null.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;
import android.util.Log;

public class OpenCameraHelper {
	private static final String TAG = OpenCameraHelper.class.getSimpleName();
	
	public static Camera openCamera(int number) {
        Camera result = null;
        
        int numberOfCameras = CameraInfoHelper.getNumberOfCameras();
        // With 2 cameras only 0 and 1 pass; 2 returns null.
        if ( number >= 0 && number < numberOfCameras) {
            result = Camera.open(number);
        } else {
        	Log.e(TAG, "FAILED: openCamera number "+number+". Number of cameras = "+numberOfCameras);
        }
        
        return result;
    }
}
