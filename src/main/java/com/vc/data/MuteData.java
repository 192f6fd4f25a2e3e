/*
 * Immutable carrier of a single mute flag, set at construction.
 */
package com.vc.data;

public class MuteData {
    public final boolean mute;

    public MuteData(boolean mute) {
        this.mute = mute;
    }
}
