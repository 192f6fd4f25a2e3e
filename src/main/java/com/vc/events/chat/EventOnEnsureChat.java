/*
 * Wraps one personal chat context object, stored as given in a final field.
 */
package com.vc.events.chat;

import com.vc.jnilib.chat.JniPersonalContext;

public class EventOnEnsureChat {

    public final JniPersonalContext ChatCtx;

    public EventOnEnsureChat(JniPersonalContext chatCtx) {
        ChatCtx = chatCtx;
    }
}
