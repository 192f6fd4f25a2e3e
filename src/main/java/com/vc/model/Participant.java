/*
 * Holds one conference participant's state: peer and conference ids, role, leader type, podium
 * flag, pin state and device status. setInfo sets all of these from integer codes, and role and
 * leader type also have their own setters. The mute, camera and receive queries read the current
 * DeviceStatus.
 */
package com.vc.model;

import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeaderType;
import com.vc.jnilib.data.DeviceStatus;

public class Participant {

    private final String mConferenceSID;
    private final String mPeerId;
    private JniParticipantRole mRole = JniParticipantRole.PR_COMMON;
    private LeaderType mLeaderType = LeaderType.LT_COMMON;
    private boolean flagOnPodium = false;
    private boolean mPinned = false;

    private DeviceStatus devStatus = new DeviceStatus();

    public Participant(String peerId, String confSID) {
        mPeerId = peerId;

        // A null conference id is stored as an empty string, so getConferenceSID never returns
        // null.
        if (confSID == null) confSID = "";
        mConferenceSID = confSID;
    }

    public String getConferenceSID() {
        return mConferenceSID;
    }

    public LeaderType getLeaderType() {
        return mLeaderType;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public boolean getPinned() {
        return mPinned;
    }

    public JniParticipantRole getRole() {
        return mRole;
    }

    public boolean isCameraDisabled() {
        return devStatus.HasNoVideo();
    }

    public boolean isLeader() {
        return mLeaderType != LeaderType.LT_COMMON;
    }

    public boolean isModerator() {
        return mLeaderType == LeaderType.LT_MODERATOR;
    }

    public boolean isMuted() {
        return devStatus.HasNoAudio();
    }

    /**
     * Podium and reporter roles are always on the podium, but a leader is only when the podium
     * flag is set. For example, PR_LEADER with fp false is off the podium.
     */
    public boolean isOnPodium() {
        return mRole == JniParticipantRole.PR_PODIUM
                || mRole == JniParticipantRole.PR_REPORTER
                || ((mRole == JniParticipantRole.PR_LEADER) && flagOnPodium);
    }

    public boolean isOperator() {
        return mLeaderType == LeaderType.LT_OPERATOR;
    }

    public boolean isOwner() {
        return mLeaderType == LeaderType.LT_OWNER;
    }

    /**
     * Receiving is the inverse of the filter flag: FilterAudio true means audio is not received.
     */
    public boolean isReceiveAudio() {
        return !devStatus.FilterAudio;
    }

    public boolean isReceiveVideo() {
        return !devStatus.FilterVideo;
    }

    public void setInfo(int role, int type, boolean fp, boolean pinned, DeviceStatus devStatus) {
        mRole = JniParticipantRole.FromInt(role);
        mLeaderType = LeaderType.getLeaderTypeByIndex(type);
        flagOnPodium = fp;

        // The given DeviceStatus replaces the default instance by reference.
        this.devStatus = devStatus;

        mPinned = pinned;
    }

    public void setLeaderType(LeaderType leaderType) {
        mLeaderType = leaderType;
    }

    public void setRole(JniParticipantRole role) {
        mRole = role;
    }
}
