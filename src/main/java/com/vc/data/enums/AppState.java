package com.vc.data.enums;

/**
 * State of the app as a whole; NORMAL once it has started and runs.
 */
public enum AppState {
    NONE,
    STARTING,
    NORMAL,
    STOPPING
}
