/*
 * Call type policy stored as its ordinal text. toString gives "0" to "2", and getType(String)
 * parses it back; non-numbers and out-of-range codes fall back to AUDIO.
 */
package com.vc.data.enums;

public enum CallTypePolicy {
    AUDIO,
    VIDEO,
    ASK_MODE;

    private static final CallTypePolicy[] cache = values();

    public static CallTypePolicy getType(int type) {
        if (type < 0 || type > ASK_MODE.ordinal())
            return AUDIO;
        return cache[type];
    }

    /**
     * Returning the ordinal means that reordering the constants changes every stored value.
     */
    @Override
    public String toString() {
        return String.valueOf(ordinal());
    }

    public static CallTypePolicy getType(String type) {
        try {
            return getType(Integer.parseInt(type));
        } catch (NumberFormatException e) {
            return AUDIO;
        }
    }
}
