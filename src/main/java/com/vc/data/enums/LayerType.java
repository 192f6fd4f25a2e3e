package com.vc.data.enums;

/**
 * Layer type of a view, as View.setLayerType takes it.
 */
public enum LayerType {
    NONE,
    SOFTWARE,
    HARDWARE
}
