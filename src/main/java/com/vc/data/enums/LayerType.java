package com.vc.data.enums;

/**
 * Layer type of a view, as View.setLayerType takes it.
 */
public enum LayerType {
    NONE,
    SOFTWARE,
    HARDWARE;

    /**
     * The View.LAYER_TYPE_* value, which follows the order above.
     */
    public int getId() {
        return ordinal();
    }
}
