/*
 * Describes one conference participant as reported through the JNI layer: its id, raw role code,
 * media flags and device status. It also holds UI-side state such as reaction status, display
 * group and search match. Identity is the peer id alone, since equals and hashCode ignore role,
 * flags and request markers. ConferencePeerStorage relies on this to find and remove requests by
 * id. The natural order puts leaders first.
 */
package com.vc.data.contacts;

import engine.AudioEngine;

import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.LeruaStatus;
import com.vc.jnilib.data.DeviceStatus;
import com.vc.model.SearchMatch;
import com.vc.utils.log.AppLogger;

import java.util.Objects;

public class PeerConference implements Cloneable, Comparable<PeerConference> {
    private static final String TAG = PeerConference.class.getSimpleName();
    /**
     * Request and presence markers set by ConferencePeerStorage; they are public and play no part
     * in equals.
     */
    public boolean prPending = false;
    public boolean prNotInConference = false;
    public boolean prRequestPodium = false;

    private String PeerId;
    /**
     * Raw role code; getRole converts it to JniParticipantRole on each call.
     */
    private int Role;
    private boolean Broadcast;
    private boolean SlideShowFlag;
    private boolean DesktopSharingFlag;
    private boolean DataTrackEnabled;
    /**
     * Starts as an empty status so the short constructors also give a non-null getDeviceStatus.
     */
    private DeviceStatus DevStatus = new DeviceStatus();
    private LeruaStatus leruaStatus = LeruaStatus.LS_NONE;
    private PeerGroupConference group;
    private SearchMatch searchMatch;

    public PeerConference() {
    }

    public PeerConference(String peerId) {
        PeerId = peerId;
    }

    public PeerConference(String peerId, int role) {
        PeerId = peerId;
        Role = role;
    }

    /**
     * Full constructor, also used by clone; group, reaction, search match and request markers keep
     * their defaults.
     */
    public PeerConference(String peerId, int role, boolean broadcast, boolean slideShowFlag, boolean desktopSharingFlag, boolean dataTrackEnabled, DeviceStatus devStatus) {
        super();
        PeerId = peerId;
        Role = role;
        Broadcast = broadcast;
        SlideShowFlag = slideShowFlag;
        DesktopSharingFlag = desktopSharingFlag;
        DataTrackEnabled = dataTrackEnabled;
        DevStatus = devStatus;
        if (devStatus == null)
            DevStatus = new DeviceStatus();
    }

    /**
     * Replaces every JNI field, and the peer id too, from devStatus. devStatus is dereferenced, so
     * it must not be null. Changing the id also changes equals and hashCode results.
     */
    public void Update(int role, boolean broadcast, boolean slideShowFlag, boolean desktopSharingFlag, boolean dataTrackEnabled, DeviceStatus devStatus) {
        Role = role;
        Broadcast = broadcast;
        SlideShowFlag = slideShowFlag;
        DesktopSharingFlag = desktopSharingFlag;
        DataTrackEnabled = dataTrackEnabled;
        DevStatus = devStatus;
        PeerId = devStatus.PeerId;
        AppLogger.d(TAG, "DeviceStatus: " + devStatus);
    }

    /**
     * Compares peer ids only, so a pending entry equals a podium request or participant with the
     * same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PeerConference that = (PeerConference) o;
        return Objects.equals(PeerId, that.PeerId);
    }

    public DeviceStatus getDeviceStatus() {
        return DevStatus;
    }

    public PeerGroupConference getGroup() {
        return group;
    }

    public LeruaStatus getLeruaStatus() {
        return leruaStatus;
    }

    /**
     * The id after AudioEngine.RemoveInstance, the same normalisation ConferencePeerStorage.update
     * uses to match peers across lists.
     */
    public String getNormalizedPeerId() {
        return AudioEngine.getInstance().RemoveInstance(PeerId);
    }

    public String getPeerId() {
        return PeerId;
    }

    public JniParticipantRole getRole() {
        return JniParticipantRole.FromInt(Role);
    }

    public SearchMatch getSearchMatch() {
        return searchMatch;
    }

    public void setSearchMatch(SearchMatch match) {
        searchMatch = match;
    }

    /**
     * Hashes only the id, in line with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(PeerId);
    }

    public boolean isBroadcast() {
        return Broadcast;
    }

    public boolean isDataTrackEnabled() {
        return DataTrackEnabled;
    }

    public boolean isDesktopSharingFlag() {
        return DesktopSharingFlag;
    }

    public boolean isLeader() {
        return getRole() == JniParticipantRole.PR_LEADER;
    }

    /**
     * Reporters count as on the podium as well as the podium role.
     */
    public boolean isOnPodium() {
        JniParticipantRole role = getRole();
        return role == JniParticipantRole.PR_PODIUM || role == JniParticipantRole.PR_REPORTER;
    }

    public boolean isSlideShowFlag() {
        return SlideShowFlag;
    }

    public void setDevStatus(DeviceStatus devStatus) {
        DevStatus = devStatus;
    }

    public void setGroup(PeerGroupConference group) {
        this.group = group;
    }

    public void setLeruaStatus(LeruaStatus leruaStatus) {
        this.leruaStatus = leruaStatus;
    }

    public void setPeerId(String peerId) {
        PeerId = peerId;
    }

    public void setRole(int role) {
        Role = role;
    }

    @Override
    public String toString() {
        return "PeerConference [PeerId=" + PeerId + ", Role=" + getRole() + " " + Role + ", Broadcast=" + Broadcast + ", SlideShowFlag=" + SlideShowFlag + ", DesktopSharingFlag=" + DesktopSharingFlag + ", DataTrackEnabled=" + DataTrackEnabled + ", DevStatus=" + DevStatus + "]";
    }

    @Override
    public PeerConference clone() {
        // The copy shares the same DeviceStatus reference, and its request markers, reaction,
        // group and search match start at defaults.
        return new PeerConference(PeerId, Role, Broadcast, SlideShowFlag, DesktopSharingFlag, DataTrackEnabled, DevStatus);
    }

    /**
     * Leaders come first, then lower role ordinals, then peer id. When both peers are leaders,
     * they are ordered by peer id.
     */
    @Override
    public int compareTo(PeerConference another) {
        if (another.getRole() == JniParticipantRole.PR_LEADER && getRole() != JniParticipantRole.PR_LEADER)
            return 1;

        if (getRole() == JniParticipantRole.PR_LEADER && another.getRole() != JniParticipantRole.PR_LEADER)
            return -1;

        // Reached when neither or both peers are leaders; for example, role ordinals 2 and 3 give
        // -1.
        if (getRole().ordinal() < another.getRole().ordinal())
            return -1;

        if (getRole().ordinal() > another.getRole().ordinal())
            return 1;

        // Plain String ordering, which is case-sensitive, so "B" sorts before "a".
        return getPeerId().compareTo(another.getPeerId());
    }

    /**
     * Implemented by objects that can hand out the PeerConference they hold.
     */
    public interface PeerConferenceSource {
        PeerConference getPeerConference();
    }
}
