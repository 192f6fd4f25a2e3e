/*
 * Maps native integer codes to VOM states by declaration order.
 */
package com.vc.model;

/**
 * Состояния VOM
 */
public enum VOMState {
    offline,
    v_online;

    private static VOMState[] cache = values();

    /**
     * Any code outside the range falls back to offline. Example: 1 gives v_online, while 2 or -1
     * gives offline.
     */
    public static VOMState FromInt(int value) {
        if (value < 0 || value >= cache.length) {
            return offline;
        } else {
            return cache[value];
        }
    }
}
