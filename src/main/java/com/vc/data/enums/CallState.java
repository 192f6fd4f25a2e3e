package com.vc.data.enums;

/**
 * State of the call screen.
 */
public enum CallState {
    IDLE,
    CONNECTION,
    PLACE_CALL,
    PLACE_CALL_FAKE,
    RECEIVE_CALL,
    RECEIVE_CALL_FAKE,
    CONFERENCE
}
