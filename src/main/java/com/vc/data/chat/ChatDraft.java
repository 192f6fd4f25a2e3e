/*
 * Mirrors one chat's text draft stored by the native chat manager. The constructor snapshots
 * content, reply id, origin id and time. Update methods write back through JniChatManager only
 * when the draft capability is enabled and the chat is writable. They compare against a fresh
 * native read, not the snapshot, and never refresh the local fields. Only updateWithoutJni changes
 * the local snapshot.
 */
package com.vc.data.chat;

import com.vc.jnilib.chat.ChatCapabilityChecker;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatDraft;
import com.vc.jnilib.chat.JniChatManager;

public class ChatDraft {
    private final String TAG = ChatDraft.class.getSimpleName();
    private String draftText = "";
    private String replyMsgId = "";
    private String originMsgId = "";
    private long draftTime = 0;
    private JniChatDraft jniChatDraft = null;
    public final String chatId;

    public ChatDraft(final String chatId) {
        this.chatId = chatId;
        // With no native draft the fields keep their empty defaults and time 0, so isDraftExists
        // returns false.
        jniChatDraft = getJniChatDraft();
        if (jniChatDraft != null) {
            draftText = jniChatDraft.Content;
            replyMsgId = jniChatDraft.ReplyMsgId;
            originMsgId = jniChatDraft.OriginalMsgId;
            draftTime = JniChatManager.GetInstance().GetChatDraftTime(chatId);
        }
    }

    private JniChatDraft getJniChatDraft() {
        return JniChatManager.GetInstance().GetChatDraft(chatId);
    }

    public void clear() {
        // Writes an empty draft with time 0 under the same capability and write checks; the local
        // snapshot is left unchanged.
        if (ChatCapabilityChecker.INSTANCE.isDraftCapabilityEnabled())
            if (ChatManagerHelper.canWriteToChat(chatId, !ChatManagerHelper.isP2PChat(chatId)))
            JniChatManager.GetInstance().UpdateDraft(chatId, new JniChatDraft("", "", ""), 0);
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public String getOriginMsgId() {
        return originMsgId;
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public boolean isDraftExists() {
        // && binds tighter than ||: true for any non-empty text, or for a reply id together with a
        // positive time. Example: empty text, reply id "x", time 0 gives false.
        return !draftText.isEmpty() || !replyMsgId.isEmpty() && draftTime > 0;
    }

    public void updateDraft(String content, String repliedMessageId, String originMessageId) {
        // A reply without an origin id goes to the two-argument overload. Otherwise the stored
        // draft gets an empty reply id plus the origin id.
        if (!repliedMessageId.isEmpty() && originMessageId.isEmpty()) {
            updateDraft(content, repliedMessageId);
        } else {
            if (ChatCapabilityChecker.INSTANCE.isDraftCapabilityEnabled())
                if (ChatManagerHelper.canWriteToChat(chatId, !ChatManagerHelper.isP2PChat(chatId))) {
                    JniChatDraft jniChatDraft = getJniChatDraft();
                    if (!jniChatDraft.Content.equals(content) || !jniChatDraft.OriginalMsgId.equals(originMessageId))
                        JniChatManager.GetInstance().UpdateDraft(chatId, new JniChatDraft(content, "", originMessageId), 0);
                }
        }
    }

    public void updateWithoutJni(String text, String repliedMessageId) {
        this.draftText = text;
        this.replyMsgId = repliedMessageId;
        // Stamps wall-clock milliseconds, so a non-empty reply id alone is enough to make
        // isDraftExists true.
        this.draftTime = System.currentTimeMillis();
    }

    public void updateDraft(String content, String repliedMessageId) {
        if (ChatCapabilityChecker.INSTANCE.isDraftCapabilityEnabled())
            if (ChatManagerHelper.canWriteToChat(chatId, !ChatManagerHelper.isP2PChat(chatId))) {
                JniChatDraft jniChatDraft = getJniChatDraft();
                // Skips the native write when both content and reply id equal the stored draft's.
                if (!jniChatDraft.Content.equals(content) || !jniChatDraft.ReplyMsgId.equals(repliedMessageId))
                    JniChatManager.GetInstance().UpdateDraft(chatId, new JniChatDraft(content, repliedMessageId,""), 0);
            }
    }
}
