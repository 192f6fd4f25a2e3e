package com.vc.data.enums;

/**
 * A headset plugged in or paired: none, headphones (no microphone) or headset.
 */
public enum HeadsetType {
    NONE,
    HEADPHONES,
    HEADSET
}
