/*
 * Event that carries the local draft that has just been added to a chat.
 */
package com.vc.intent.chat;

import com.vc.data.chat.DraftLocal;

public class EventOnChatDraftAdded {

    public final DraftLocal draftLocal;

    public EventOnChatDraftAdded(final DraftLocal draftLocal) {
        this.draftLocal = draftLocal;
    }
}
