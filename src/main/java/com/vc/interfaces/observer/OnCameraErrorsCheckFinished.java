package com.vc.interfaces.observer;

import com.vc.data.CameraError;

import java.util.ArrayList;

public interface OnCameraErrorsCheckFinished {
    /**
     * Called once a camera check has run, with the errors it found (possibly none).
     */
    void onCameraErrorsCheckFinished(ArrayList<CameraError> errors);
}
