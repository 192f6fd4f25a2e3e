/*
 * Holds draft text with reply and original message ids, taken by the constructor in that order,
 * plus a package-private enum of draft event kinds.
 */
package com.vc.jnilib.chat;

public class JniChatDraft {
    public final String Content;
    public final String OriginalMsgId;
    public final String ReplyMsgId;

    public JniChatDraft(String content, String replyMsgId, String originalId) {
        Content = content;
        ReplyMsgId = replyMsgId;
        OriginalMsgId = originalId;
    }

    enum DraftEvent {
        user_input,
        chat_focus_shift,
        window_focus_shift,
        application_shutdown,
    }
}
