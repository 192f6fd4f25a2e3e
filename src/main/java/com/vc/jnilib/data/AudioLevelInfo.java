/*
 * Holds one peer's audio level; the package-private constructor takes peer id first, then level.
 */
package com.vc.jnilib.data;

public class AudioLevelInfo {
    public static final int IN_VOICE_LEVEL = 300;

    public int Level;
    public String PeerId;

    AudioLevelInfo(String peerId, int level) {
        PeerId = peerId;
        Level = level;
    }
}
