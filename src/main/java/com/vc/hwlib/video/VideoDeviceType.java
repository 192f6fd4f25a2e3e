package com.vc.hwlib.video;

/**
 * Kind of a video device. The ordinal is what VideoDeviceManager.SetCurrentCamera queues to the
 * native side and what FromInt reads back
 * (null for a number that names no type, so no camera matches it).
 */
public enum VideoDeviceType {
    BACK,
    FRONT,
    EXTERNAL,
    HDMI;

    private static final VideoDeviceType[] cache = values();

    public static VideoDeviceType FromInt(int index) {
        return (index < 0 || index >= cache.length) ? null : cache[index];
    }
}
