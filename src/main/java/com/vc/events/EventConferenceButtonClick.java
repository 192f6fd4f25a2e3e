/*
 * Describes a conference button action as an int code from the ACTION constants, with an optional
 * Android KeyEvent and two flags callers may set after construction: self-view visibility and the
 * microphone state at press time.
 */
package com.vc.events;

import android.view.KeyEvent;

public class EventConferenceButtonClick {
    public static final int ACTION_TYPE_SWITCH_MICROPHONE_STATE = 0;
    public static final int ACTION_TYPE_SWITCH_CAMERA_STATE = 1;
    public static final int ACTION_TYPE_ADD_PARTICIPANTS = 2;
    public static final int ACTION_TYPE_HANGUP_BTN_PRESSED = 3;
    public static final int ACTION_SHOW_REPLICA_SECOND_LEVEL_DIALOG = 4;
    /**
     * No constant uses 5: the codes jump from 4 to 6, and each remaining value is distinct.
     */
    public static final int ACTION_SHOW_CHANGE_LAYOUT_SECOND_LEVEL_DIALOG = 6;
    public static final int ACTION_GO_ON_PODIUM = 7;
    public static final int ACTION_LEAVE_PODIUM = 8;
    public static final int ACTION_SPEAKER_BTN_PRESSED = 9;
    public static final int ACTION_SWITCH_CAMERA_PRESSED = 10;
    public static final int ACTION_OPEN_SETTINGS = 11;
    public static final int ACTION_OPEN_CHAT = 12;
    public static final int ACTION_SHOW_ROLE_CONFERENCE_MENU = 13;
    public static final int ACTION_SPEAKER_BTN_LONG_PRESSED = 14;
    public static final int ACTION_SELFVIEW_BTN_PRESSED = 15;
    public static final int ACTION_SPEAKER_MUTE_PRESSED = 16;
    public static final int ACTION_PTZ_BTN_PRESSED = 17;

    private int eventType;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private KeyEvent keyEvent;
    /**
     * Defaults to false until setSelfviewVisible is called; neither constructor sets it.
     */
    private boolean mSelfviewVisible;
    /**
     * For the microphone switch: whether the microphone was on when the button was pressed.
     */
    private boolean mMicEnabled;

    public EventConferenceButtonClick(final int eventType, final KeyEvent keyEvent) {
        this.eventType = eventType;
        this.keyEvent = keyEvent;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isSelfviewVisible() {
        return mSelfviewVisible;
    }

    public void setSelfviewVisible(boolean selfviewVisible) {
        this.mSelfviewVisible = selfviewVisible;
    }

    public boolean isMicEnabled() {
        return mMicEnabled;
    }

    public void setMicEnabled(boolean micEnabled) {
        this.mMicEnabled = micEnabled;
    }

    /**
     * Builds an event with no key event; both flags start false.
     */
    public EventConferenceButtonClick(int eventType) {
        this.eventType = eventType;
    }
}
