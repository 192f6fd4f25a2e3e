package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

import com.vc.model.VCEngine;

/**
 * Files chat messages that arrive outside the engine (a push) in the local chat history, unread,
 * so the status-bar query for pending messages counts them.
 */
public class ChatCallback extends ContextWrapper {

    public ChatCallback(Context base) {
        super(base);
    }

    public void OnChatMessageReceived(String peerFrom, String message, String peerTo, long time) {
        VCEngine.getManagers().getData().getChatDbManager()
                .addMsgToHistory(peerFrom, peerTo, message, time, true, false, true, false, "");
    }
}
