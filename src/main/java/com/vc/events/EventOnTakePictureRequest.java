/*
 * Carries a setVideoOff flag in a public final field.
 */
package com.vc.events;

public class EventOnTakePictureRequest {
    public final boolean setVideoOff;

    public EventOnTakePictureRequest(boolean setVideoOff) {
        this.setVideoOff = setVideoOff;
    }
}
