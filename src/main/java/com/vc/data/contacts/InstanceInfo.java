/*
 * Holds one participant's live state in a conference, bound to a fixed ContactInfo. That state
 * covers role, leader type, video source, device status, render mode and flags such as podium,
 * pinned, waiting room, guest and on hold. The constructor and every setter are private, and only
 * getters are public; setters that take an int convert it through the matching enum's FromInt. Id
 * and display name come from the contact. The real id is kept separately and, together with FSM's
 * conference owner, decides ownership.
 */
package com.vc.data.contacts;

import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeaderType;
import com.vc.data.enums.LeruaStatus;
import com.vc.jnilib.FSM;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.jnilib.data.PeerSlotRenderMode;
import com.vc.jnilib.data.VideoSourceType;

public final class InstanceInfo {

    /**
     * Never reassigned; GetId and GetDisplayName read through it.
     */
    private final ContactInfo mContact;

    /**
     * Kept non-null by MakeNonNull in the constructor and in SetRealId; IsOwner relies on this
     * when it calls equals on it.
     */
    private String mRealId;
    /**
     * These defaults describe a plain participant until setters change them: LS_NONE Lerua status,
     * unknown video source, equal role, common leader, full render mode and every flag off.
     */
    private LeruaStatus mLStatus = LeruaStatus.LS_NONE;
    private VideoSourceType mVideoSource = VideoSourceType.VST_UNKNOWN;
    private DeviceStatus mDeviceStatus = new DeviceStatus();
    private JniParticipantRole mRole = JniParticipantRole.PR_EQUAL;
    private LeaderType mLeaderType = LeaderType.LT_COMMON;
    private boolean mOnPodium = false;
    private boolean mPinned = false;
    private boolean mBroadcasting = false;
    private boolean mDataTrack = false;
    private boolean mOperator = false;
    private boolean mOwner = false;
    private boolean mInWaitingRoom = false;
    private boolean mTranslator = false;
    private boolean mStopContentAbility = false;
    private boolean mSlideShow = false;
    private boolean mDesktopSharing = false;
    private boolean mGuest = false;
    private boolean mPortrait = false;
    private boolean mOnHold = false;
    private PeerSlotRenderMode mRenderMode = PeerSlotRenderMode.AM_FULL;

    private InstanceInfo(ContactInfo contact, String realId) {
        mContact = contact;
        mRealId = MakeNonNull(realId);
    }

    /**
     * Maps null to an empty string and passes any other value through.
     */
    private String MakeNonNull(String param) {
        return (param == null) ? "" : param;
    }

    private void SetBroadcast(boolean value) {
        mBroadcasting = value;
    }

    private void SetDataTrack(boolean value) {
        mDataTrack = value;
    }

    private void SetDesktopSharing(boolean value) {
        mDesktopSharing = value;
    }

    /**
     * A null status is ignored and the previous one kept, so GetDeviceStatus never returns null.
     */
    private void SetDeviceStatus(DeviceStatus status) {
        if (status != null) {
            mDeviceStatus = status;
        }
    }

    private void SetGuest(boolean value) {
        mGuest = value;
    }

    /**
     * Stores whatever FromInt returns; GetLStatus still maps a null result to LS_NONE.
     */
    private void SetLStatus(int value) {
        mLStatus = LeruaStatus.FromInt(value);
    }

    private void SetLeaderType(int value) {
        mLeaderType = LeaderType.FromInt(value);
    }

    private void SetOnHold(boolean value) {
        mOnHold = value;
    }

    private void SetOnPodium(boolean value) {
        mOnPodium = value;
    }

    private void SetOperator(boolean value) {
        mOperator = value;
    }

    private void SetOwner(boolean value) {
        mOwner = value;
    }

    private void SetPinned(boolean value) {
        mPinned = value;
    }

    private void SetPortrait(boolean value) {
        mPortrait = value;
    }

    private void SetRealId(String value) {
        mRealId = MakeNonNull(value);
    }

    /**
     * Converts the raw int through PeerSlotRenderMode.FromInt; SetRole, SetLeaderType and
     * SetVideoType convert the same way through their own enums.
     */
    private void SetRenderMode(int value) {
        mRenderMode = PeerSlotRenderMode.FromInt(value);
    }

    private void SetRole(int value) {
        mRole = JniParticipantRole.FromInt(value);
    }

    private void SetSlideShow(boolean value) {
        mSlideShow = value;
    }

    private void SetStopContentAbility(boolean value) {
        mStopContentAbility = value;
    }

    private void SetTranslator(boolean value) {
        mTranslator = value;
    }

    private void SetVideoType(int value) {
        mVideoSource = VideoSourceType.FromInt(value);
    }

    private void SetWaitingRoom(boolean value) {
        mInWaitingRoom = value;
    }

    public ContactInfo GetContact() {
        return mContact;
    }

    public boolean GetDataTrack() {
        return mDataTrack;
    }

    public DeviceStatus GetDeviceStatus() {
        return mDeviceStatus;
    }

    public String GetDisplayName() {
        return mContact.GetDisplayName();
    }

    public String GetId() {
        return mContact.GetId();
    }

    /**
     * Falls back to LS_NONE if the stored value is null.
     */
    public LeruaStatus GetLStatus() {
        return (mLStatus == null) ? LeruaStatus.LS_NONE : mLStatus;
    }

    public LeaderType GetLeaderType() {
        return mLeaderType;
    }

    public boolean GetPortrait() {
        return mPortrait;
    }

    public String GetRealId() {
        return mRealId;
    }

    public PeerSlotRenderMode GetRenderMode() {
        return mRenderMode;
    }

    public JniParticipantRole GetRole() {
        return mRole;
    }

    public boolean GetStopContentAbility() {
        return mStopContentAbility;
    }

    public VideoSourceType GetVideoSource() {
        return mVideoSource;
    }

    public boolean InWaitingRoom() {
        return mInWaitingRoom;
    }

    public boolean IsBroadcasting() {
        return mBroadcasting;
    }

    public boolean IsGuest() {
        return mGuest;
    }

    /**
     * Any leader type other than LT_COMMON counts as a leader.
     */
    public boolean IsLeader() {
        return mLeaderType != LeaderType.LT_COMMON;
    }

    public boolean IsOnHold() {
        return mOnHold;
    }

    public boolean IsOnPodium() {
        return mOnPodium;
    }

    public boolean IsOperator() {
        return mOperator;
    }

    /**
     * True when the owner flag was set, or when the real id equals the conference owner FSM
     * reports at the moment of the call, so ownership can change without any setter.
     */
    public boolean IsOwner() {
        return mOwner || mRealId.equals(FSM.GetConferenceOwner());
    }

    public boolean IsPinned() {
        return mPinned;
    }

    public boolean IsTranslator() {
        return mTranslator;
    }

    public boolean SharesDesktop() {
        return mDesktopSharing;
    }

    public boolean ShowingSlides() {
        return mSlideShow;
    }
}
