package com.vc.hwlib.conference_presenters_abs;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.hwlib.audio.PrilavelAudioManager;

/**
 * Base of the call screens' presenters. Its static part answers what every call screen asks of the
 * call in progress: the audio manager and who stands on the podium.
 */
public abstract class CallAbsPresenter {

    public static PrilavelAudioManager getAudioManager() {
        return PrilavelAudioManager.INSTANCE;
    }

    /**
     * True when the peer is among the conference's interlocutors with a podium role.
     */
    public static boolean isOnPodium(String peerId) {
        PeerConference peer = MyProfile.getConferenceInterlocutors().findPeerById(peerId);
        return peer != null && peer.isOnPodium();
    }
}
