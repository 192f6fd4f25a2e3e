package com.vc.data.enums;

/**
 * How the camera preview is shown before a conference.
 */
public enum CameraPreviewState {
    DEFAULT,
    SHOWN,
    HIDDEN
}
