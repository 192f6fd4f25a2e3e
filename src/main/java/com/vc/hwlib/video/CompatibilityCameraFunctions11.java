/*
 * Camera compatibility variant marked for API 11; it inherits the base functions and replaces
 * setPreviewTexture with one that only logs an error and leaves the camera untouched.
 */
package com.vc.hwlib.video;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CompatibilityCameraFunctions11 extends CustomCameraCommand.CompatibilityCameraFunctionsBaseImpl {
	private final static String TAG = CompatibilityCameraFunctions11.class.getSimpleName();

	@Override
	public void setPreviewTexture(Camera camera, CameraPreviewHolder<?> holder) {
		Log.e(TAG, "Not implemented!");
	}
}
