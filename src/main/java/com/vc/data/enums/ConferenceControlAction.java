package com.vc.data.enums;

/**
 * Enumerates conference control actions, distinguished by name and ordinal only.
 */
public enum ConferenceControlAction {
    NOTHING,
    CLOSE_CONFERENCE,
    REFRESH,
    UPDATE_SYSTEM_UI_PANEL,
}
