package com.vc.data.enums;

/**
 * State of the audio devices in use.
 */
public enum AudioDeviceState {
    IDLE,
    CAPTURE,
    RENDER,
    CAPTURE_AND_RENDER
}
