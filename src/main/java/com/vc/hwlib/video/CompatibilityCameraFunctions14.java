/*
 * Camera functions for API 14 and up that call Camera directly: they attach the holder's
 * SurfaceTexture as the preview target, optionally start the preview, and pass face-detection
 * calls straight through.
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

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CompatibilityCameraFunctions14 implements CustomCameraCommand.CompatibilityCameraFunctions {
	private final static String TAG = CompatibilityCameraFunctions14.class.getSimpleName();

	@Override
	public void setPreviewTexture(Camera camera, CameraPreviewHolder<?> holder) {
		TraceHelper.printTraceMethodNameIfNeed();
		if (holder != null) {
			Object tex = holder.getPreviewTexture();
			// The holder exposes its texture as Object, so anything that is not a SurfaceTexture
			// is skipped without a message; an IOException is only printed.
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
		// The listener must be a FaceDetectionListener, or the cast throws ClassCastException.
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

	/**
	 * Returns TRUE only when the texture is attached and startPreview returns; a missing holder or
	 * texture is logged and gives FALSE.
	 */
	@Override
	public Boolean setPreviewTextureAndStart(Camera camera, CameraPreviewHolder<?> holder) {
		TraceHelper.printTraceMethodNameIfNeed();
		Object tex;
		if (holder != null && (tex = holder.getPreviewTexture()) != null && tex instanceof SurfaceTexture) {
			try {
				camera.setPreviewTexture((SurfaceTexture) tex);
				camera.startPreview();
				return Boolean.TRUE;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "Impossible start camera preview");
		}
		return Boolean.FALSE;
	}
}
