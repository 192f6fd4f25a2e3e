/*
 * Declares a single no-argument callback for chat focus changes.
 */
package com.prilavel.tv.interfaces;

public interface TvChatFocus {
    void onChatFocusChange();
}
