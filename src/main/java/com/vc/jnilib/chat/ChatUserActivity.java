/*
 * Pairs a peer id with an activity type decoded by ActivityType.FromInt from the integer given to
 * the private constructor.
 */
package com.vc.jnilib.chat;

public class ChatUserActivity {
    public final String peerId;
    public final JniChatTypes.ActivityType activity;

    private ChatUserActivity(String peerId, int activity) {
        this.peerId = peerId;
        this.activity = JniChatTypes.ActivityType.FromInt(activity);
    }
}
