package com.vc.data.enums;

/**
 * Who may record this user on video.
 */
public enum AllowedVideoRecordingType {
    NEVER,
    ALWAYS,
    ONLY_FROM_MY_CONTACTS,
    BY_REQUEST
}
