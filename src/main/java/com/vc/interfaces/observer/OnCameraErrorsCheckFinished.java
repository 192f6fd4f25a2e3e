package com.vc.interfaces.observer;

import com.vc.data.CameraError;

import java.util.ArrayList;

public interface OnCameraErrorsCheckFinished {
	/**
	 * Called on the main thread with the camera errors collected during one check.
	 */
	void onCameraErrorsCheckFinished(ArrayList<CameraError> errors);
}
