package com.vc.data.enums;

/**
 * Whether the recording indication of a conference is shown; the code is the ordinal.
 */
public enum RecIndication {
    OFF,
    ON
}
