/*
 * Immutable holder pairing a chat id with a draft string and its time, all set once in the
 * constructor.
 */
package com.vc.data.chat;

public class DraftLocal {
    public final String chatId;
    public final String draftStr;
    public final long time;

    public DraftLocal(String chatId, String draftStr, long time) {
        this.chatId = chatId;
        this.draftStr = draftStr;
        this.time = time;
    }
}
