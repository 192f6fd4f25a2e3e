/*
 * Holds the settings for one sound to play: the resource and stream type, how many times it loops,
 * and flags for speaker, call, ringing, Bluetooth and vibration.
 */
package com.vc.data;

public class AudioTask {
    
    public final int resId;
    public final int streamtype;
    public final int loopCount;
    /** A sound file to play instead of resId; null plays resId. */
    public String path;
    public boolean turnOffSpeaker;
    public boolean audioCall;
    public boolean incoming;
    public boolean ringing;
    public boolean playOnBluetooth;
    public boolean vibrate;
    
    /**
     * Uses a loopCount of 0.
     */
    public AudioTask(int resId, int streamtype) {
        this.resId = resId;
        this.streamtype = streamtype;
        this.loopCount = 0;
    }
    
    public AudioTask(int resId, int streamtype, int loopCount) {
        this.resId = resId;
        this.streamtype = streamtype;
        this.loopCount = loopCount;
    }
}
