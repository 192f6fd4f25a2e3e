/*
 * Gives the app one place to reach contact data, conference state and native calls. Contact
 * lookups go through the contacts manager. They fall back to the peer id, an empty string, null or
 * BAD_STATUS when the peer is unknown. Conference queries read static FSM state, and actions such
 * as podium, invite, kick and logout are passed on to the JNI manager. A single shared instance is
 * reached through getInstance.
 */
package com.vc.utils;

import android.graphics.Bitmap;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.PhoneDescription;
import com.vc.data.contacts.PhoneInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.RejectCause;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventLocalLogout;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.Participant;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.SessionInfo;

import java.util.ArrayList;

import unnamed.AppContextProvider;
import unnamed.ContactsManagerProvider;
import unnamed.JniManagerProvider;

/**
 * Manager lookups go through protected getters, so a subclass can supply other contacts or JNI
 * managers.
 */
public class LibUtils {
    public static LibUtils getInstance() {
        return InstanceHolder.getInstance();
    }

    public void blockUser(String peerId) {
        getContactsManager().BlockUser(peerId, 1);
    }

    public void changePassword(String name, String oldPass, String newPass, boolean rememberMe) {
        // The flag sent to the native call is the opposite of rememberMe.
        getJniManager().ChangePassword(name, oldPass, newPass, !rememberMe);
    }

    /**
     * Null when the peer is unknown or has no avatar; otherwise the rounded or plain bitmap,
     * depending on circled.
     */
    public Bitmap getAvatar(String peerId, boolean circled) {
        ContactInfo ci = getContactsManager().GetContact(peerId);
        Bitmap result = null;
        if (ci == null) {

        } else if (!ci.HasAvatar()) {

        } else if (circled) {
            result = ci.GetRoundedBitmap();
        } else {
            result = ci.GetBitmap();
        }
        return result;
    }

    public String getCompany(String peerId) {
        ContactInfo ci = getContactsManager().GetContact(peerId);

        return ci == null ? "" : ci.GetCompany();

    }

    /**
     * Title order: chat data title, then a non-empty conference name from the call info, then the
     * localized "conference" string. An empty chat title also ends up with that fallback.
     */
    public String getConferenceName(ABPeerItem abPeerItem) {

        String chatTitle;

        if (abPeerItem.getChatData() != null) {

            chatTitle = abPeerItem.getChatData().title;

        } else if (abPeerItem.getCallInfo() != null
                && abPeerItem.getCallInfo().getM_conferenceName() != null
                && !abPeerItem.getCallInfo().getM_conferenceName().isEmpty()) {

            chatTitle = abPeerItem.getCallInfo().getM_conferenceName();

        } else
            chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference);

        if (chatTitle.isEmpty())
            chatTitle = VCEngine.appInfo().getAppCtx().getString(R.string.conference);

        return chatTitle;
    }

    public String getConferenceOwner() {
        return FSM.GetConferenceOwner();
    }

    public int getConferencePeerLimit(int localPeerId) {
        return getJniManager().GetConferencePeerLimit(localPeerId);
    }

    public String getConferenceSID() {
        return FSM.GetConferenceId();
    }

    public GroupConferenceSubType getConferenceSubType() {
        return FSM.GetConferenceSubType();
    }

    public JniConferenceType getConferenceType() {
        return FSM.GetConferenceType();
    }

    protected IContactsManager getContactsManager() {
        return ContactsManagerProvider.get();
    }

    /**
     * Current conference name
     */
    public String getCurrentConferenceName() {
        return FSM.GetConferenceName();
    }

    /**
     * An unknown peer shows its raw peer id rather than an empty name.
     */
    public String getDisplayName(String peerId) {
        ContactInfo ci = this.getContactsManager().GetContact(peerId);
        return ci == null ? peerId : ci.GetDisplayName();
    }

    public String getDisplayNameWithEmoji(String peerId) {
        ContactInfo ci = this.getContactsManager().GetContact(peerId);
        return ci == null ? peerId : ci.GetDisplayNameWithEmoji();
    }

    public String getFirstName(String peerId) {
        ContactInfo ci = getContactsManager().GetContact(peerId);

        return ci == null ? "" : ci.GetFirstName();
    }


    public InstanceInfo getInstanceInfo(String peerId) {
        return this.getContactsManager().GetInstanceInfo(peerId);
    }

    /**
     * The peer's conference state (role, leader type, podium, pin, devices) read from its instance
     * info; a peer with none gives a common participant.
     */
    public Participant getParticipantInfo(String peerId) {
        Participant participant = new Participant(peerId, getConferenceSID());
        InstanceInfo info = getInstanceInfo(peerId);
        if (info != null) {
            // Role and leader type are passed as enum ordinals, so reordering those enum constants
            // changes the values Participant receives.
            participant.setInfo(info.GetRole().ordinal(), info.GetLeaderType().ordinal(), info.IsOnPodium(),
                    info.IsPinned(), info.GetDeviceStatus());
        }
        return participant;
    }

    protected JniMethodConvention getJniManager() {
        return JniManagerProvider.get();
    }

    public String getLastName(String peerId) {
        ContactInfo ci = this.getContactsManager().GetContact(peerId);
        return ci == null ? "" : ci.GetLastName();
    }

    public String getLoginSessionKey(){
        return getJniManager().GetLoginSessionKey();
    }

    /**
     * For a count of 3 this gives the localized participants word, a space, "3/", and then the
     * maximum member count for the current simple conference type.
     */
    public String getParticipantsString(int participantsCount) {
        StringBuilder participantsStringBuilder = new StringBuilder();
        participantsStringBuilder.append(AppContextProvider.get().getString(R.string.participants));
        participantsStringBuilder.append(" ");
        participantsStringBuilder.append(participantsCount);

        return participantsStringBuilder.append("/").append(SessionInfo.maxMemberCount(SessionInfo.conferenceSimpleType())).toString();
    }

    public String getServerAddress() {
        return FSM.GetServerAddress();
    }

    public String getShortPeerId(String fullPeerId) {
        return this.getJniManager().GetShortPeerId(fullPeerId);
    }

    public FullStatus getStatus(String peerId) {
        ContactInfo ci= this.getContactsManager().GetContact(peerId);
        return ci == null ? FullStatus.BAD_STATUS : ci.GetFullStatus();
    }

    public String getTariffName(String peerId) {
        return getJniManager().GetTariffName();
    }

    public byte[] getThumbnail(String peerId, int videoWidth, int videoHeight) {
        return getJniManager().GetThumbnail(peerId, videoWidth, videoHeight);
    }

    /**
     * Adds the peer's phones from its contact card to phones, each as a PhoneDescription; an
     * unknown peer adds none.
     */
    public ArrayList<PhoneDescription> getPhoneList(String peerId, ArrayList<PhoneDescription> phones) {
        ContactInfo contact = getContactsManager().GetContact(peerId);
        if (contact != null) {
            for (PhoneInfo info : contact.GetPhones()) {
                PhoneDescription phone = new PhoneDescription();
                // The phone type is stored as its enum ordinal.
                phone.Update(info.GetUUID(), peerId, info.GetPhone(), info.GetType().ordinal(), info.IsEditable());
                phones.add(phone);
            }
        }
        return phones;
    }

    public void goOnPodium() {
        getJniManager().GotoPodium();
    }

    /**
     * Ends whichever session SessionManager holds as current.
     */
    public void hangup(boolean makeActiveAutomatically) {
        SessionManager.INSTANCE.hangupCurrentSession();
    }

    public void invitePeer(String resourse) {
        getJniManager().InvitePeer(resourse, false);

    }

    public void inviteToPodium(String peerId) {
        getJniManager().InviteToPodium(peerId);
    }

    public boolean isInBanListWithLog(String login) {
        return getJniManager().IsInBanListWithLog(login);
    }

    public void kickFromPodium(String peerId) {
        getJniManager().KickFromPodium(peerId);
    }

    public void kickOff(String peerId, boolean allowRejoin) {
        getJniManager().KickPeer(peerId, allowRejoin);

    }

    public void leavePodium() {
        this.getJniManager().LeaveFromPodium();
    }

    /**
     * The sticky logout event is posted before the native logout, so late subscribers still see
     * it; the native call gets the opposite of restorePassword.
     */
    public void logOut(boolean fast, boolean restorePassword) {
        AsyncEvent.PostSticky(new EventLocalLogout(), true);
        getJniManager().Logout(!restorePassword, fast);
    }

    public void reject(String chatId) {
        getJniManager().RejectPeer(chatId, RejectCause.REJECTED_BY_PARTICIPANT);
    }

    public void sayReplica(boolean olaActivate) {
        getJniManager().SayReplica(olaActivate);
    }

    public void setPeerDisplayName(String peerId, String name) {
        getJniManager().SetPeerDisplayName(peerId, name);
    }

    public void setProximity(boolean on) {
        getJniManager().SetProximity(on);

    }

    public void unblockUser(String peerId) {
        getContactsManager().UnblockUser(peerId);
    }

    /**
     * Holder class: the single instance is built when getInstance is first called, and class
     * initialisation keeps that thread-safe.
     */
    private static class InstanceHolder {
        private static final LibUtils INSTANCE = new LibUtils();

        static LibUtils getInstance() {
            return INSTANCE;
        }
    }


}
