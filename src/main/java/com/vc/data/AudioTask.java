package com.vc.data;

/**
 * Immutable description of one sound to play: resource, audio stream type and loop count.
 */
public class AudioTask {
    
    public final int resId;
    public final int streamtype;
    public final int loopCount;
    
    /**
     * Uses a loop count of 0.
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
