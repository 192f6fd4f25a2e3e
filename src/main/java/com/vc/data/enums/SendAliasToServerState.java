package com.vc.data.enums;

/**
 * Progress of sending the phone's contacts to the server.
 */
public enum SendAliasToServerState {
    IDLE,
    SENDING,
    TASK_FINISHED,
    TASK_FINISHED_NO_CONTACTS
}
