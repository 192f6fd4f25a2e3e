package com.vc.interfaces.observer;

import com.vc.data.CameraError;

import java.util.ArrayList;

/**
 * Gets the camera errors found by a camera check.
 */
public interface OnCameraErrorsCheckFinished {

    void onCameraErrorsCheckFinished(ArrayList<CameraError> errors);
}
