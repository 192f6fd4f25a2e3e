/*
 * Holds the admin and participant identifiers for an action on a chat participant, as an extension
 * info object.
 */
package com.vc.jnilib.chat;

public class JniChatParticipantAction extends JniExtInfo{

    public String admin;
    public String participant;

    JniChatParticipantAction(String admin, String participant) {
        this.admin = admin;
        this.participant = participant;
    }
}
