/*
 * Same camera functions as the API 14 variant, except that starting the preview also turns off the
 * shutter sound, using the Camera method added in API 17.
 */
package com.vc.hwlib.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.FaceDetectionListener;
import android.os.Build;
import android.util.Log;

import com.vc.utils.log.TraceHelper;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CompatibilityCameraFunctions17 implements CustomCameraCommand.CompatibilityCameraFunctions {
	private final static String TAG = CompatibilityCameraFunctions17.class.getSimpleName();

	@Override
	public void setPreviewTexture(Camera camera, CameraPreviewHolder<?> holder) {
		TraceHelper.printTraceMethodNameIfNeed();
		if (holder != null) {
			Object tex = holder.getPreviewTexture();
			if (tex != null && (tex instanceof SurfaceTexture)) {
				try {
					camera.setPreviewTexture((SurfaceTexture) tex);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setFaceDetectionListener(Camera camera, Object listener) {
		camera.setFaceDetectionListener((FaceDetectionListener)listener);
	}

	@Override
	public void startFaceDetection(Camera camera) {
		camera.startFaceDetection();
	}

	@Override
	public void stopFaceDetection(Camera camera) {
		camera.stopFaceDetection();
	}

	@Override
	public Boolean setPreviewTextureAndStart(Camera camera, CameraPreviewHolder<?> holder) {
		TraceHelper.printTraceMethodNameIfNeed();
		Object tex;
		// The assignment inside the condition runs only when the holder is non-null, so tex is set
		// whenever the else branch is reached.
		if ((holder == null || (tex = holder.getPreviewTexture()) == null || !(tex instanceof SurfaceTexture))) {
			Log.e(TAG, "Impossible start camera preview");
		} else {
			try {
				camera.setPreviewTexture((SurfaceTexture) tex);
				// Called after the texture is set and before startPreview; its boolean result is
				// ignored.
				camera.enableShutterSound(false);
				camera.startPreview();
				return Boolean.TRUE;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return Boolean.FALSE;
	}
}
