package com.vc.data.enums;

/**
 * Whether a call starts with video: always, never, or ask; the preference keeps the ordinal's text.
 */
public enum AllowShowVideoTypes {
    ALWAYS,
    NEVER,
    ASK;

    public int toInt() {
        return ordinal();
    }

    /**
     * The ordinal as text, the form the preference keeps.
     */
    @Override
    public String toString() {
        return String.valueOf(ordinal());
    }
}
