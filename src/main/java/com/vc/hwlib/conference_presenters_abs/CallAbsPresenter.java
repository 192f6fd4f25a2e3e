package com.vc.hwlib.conference_presenters_abs;

import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.JniParticipantRole;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.instances.InviteData;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Base of the call screens' presenters. Its static part answers what every call screen asks of the
 * call in progress: the audio manager and who stands on the podium.
 */
public abstract class CallAbsPresenter {

    public static PrilavelAudioManager getAudioManager() {
        return PrilavelAudioManager.INSTANCE;
    }

    /**
     * True when the peer's conference state (its instance info) has it on the podium.
     */
    public static boolean isOnPodium(String peerId) {
        return LibUtils.getInstance().getParticipantInfo(peerId).isOnPodium();
    }

    /** Starts delivering the call's events to the presenter's subscriber methods. */
    protected void bindToEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unbindFromEvents() {
        EventBus.getDefault().unregister(this);
    }

    /** Accepts the incoming invite that the call screen shows. */
    protected void accept() {
        InviteData invite = SessionManager.INSTANCE.getCurrentInvite();
        SessionManager.INSTANCE.acceptInvite(invite != null ? invite.getPeerID() : null);
    }

    public void sayReplica(boolean start) {
        LibUtils.getInstance().sayReplica(start);
    }

    public void hangup(boolean makeActiveAutomatically) {
        LibUtils.getInstance().hangup(makeActiveAutomatically);
    }

    public void goOnPodium() {
        LibUtils.getInstance().goOnPodium();
    }

    public void leavePodium() {
        LibUtils.getInstance().leavePodium();
    }

    /** The contacts the call screen offers to invite. */
    public abstract ArrayList<ABPeerItem> getContactsList();

    /** The call screen's answers to what happens in the call. */
    public abstract void onHangup();

    public abstract void onInviteRequest(String peerName);

    public abstract void onPodiumLeave(String peerId);

    public abstract void onPodiumRequest(String peerId, JniParticipantRole role);

    public abstract void onSayReplica(String text, boolean finished);

    public abstract void switchFlashLight(boolean enable);
}
