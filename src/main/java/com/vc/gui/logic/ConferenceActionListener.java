/*
 * Callbacks for actions chosen on a conference participant, each given that participant's user id.
 */
package com.vc.gui.logic;

public interface ConferenceActionListener {
    void onSendMessageClicked(String userId);

    void onShowUserInfoClicked(String userId);

    void onKickUserClicked(String userId);

    void onInviteToPodiumClicked(String userId);

    void onRemoveFromPodiumClicked(String userId);

    void onInviteAgain(String userId);
}
