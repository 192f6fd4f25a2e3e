/*
 * Holds a call record built from a CallInfoJni object, exposing peer, timing, direction, state and
 * conference details through getters only. The constructor copies most values and derives the
 * conference id and the duration, and isP2P and isMulti classify the call from its conference
 * type.
 */
package com.vc.intent;

import com.vc.data.enums.JniConferenceType;
import com.vc.jnilib.data.CallInfoJni;

public class CallInfo {
    private boolean isMissedOnRecipientSide;
    private String peerId;
    private long timestamp;
    private long duration;
    private int direction;
    private CallInfoJni.State state;
    private JniConferenceType type;
    private String conferenceName;
    private String conferenceId;

    public CallInfo(CallInfoJni callInfo) {
        this.peerId = callInfo.getPeerId();
        this.timestamp = callInfo.getM_endTime();
        this.direction = callInfo.getDirection();
        this.type = callInfo.getM_confType();
        this.conferenceName = callInfo.getM_conferenceName();
        // The conference call id wins when it is present and non-empty; otherwise the plain
        // conference id is used.
        if (callInfo.getM_conferenceCallId() != null && !callInfo.getM_conferenceCallId().isEmpty()) {
            this.conferenceId = callInfo.getM_conferenceCallId();
        } else {
            this.conferenceId = callInfo.getM_conferenceId();
        }
        this.state = callInfo.getM_state();
        this.isMissedOnRecipientSide = callInfo.isMissedOnRecipientSide();
        // Duration is end minus start in the record's own unit, so a start of 1000 and end of
        // 61000 give 60000; the timestamp above is the end time, not the start.
        this.duration = callInfo.getM_endTime() - callInfo.getM_startTime();
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public int getDirection() {
        return direction;
    }

    public long getDuration() {
        return duration;
    }

    public String getPeerId() {
        return peerId;
    }

    public CallInfoJni.State getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JniConferenceType getType() {
        return type;
    }

    public boolean isMissedOnRecipientSide() {
        return isMissedOnRecipientSide;
    }

    public boolean isMulti() {
        return !isP2P();
    }

    /**
     * Only CT_PRIVATE_DIRECTLY and CT_PRIVATE count as point-to-point; every other type makes
     * isMulti() return true.
     */
    public boolean isP2P() {
        switch (type) {
            case CT_PRIVATE_DIRECTLY:
            case CT_PRIVATE:
                return true;

            default:
                return false;
        }
    }
}
