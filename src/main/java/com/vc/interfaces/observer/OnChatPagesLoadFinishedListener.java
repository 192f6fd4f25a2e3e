package com.vc.interfaces.observer;

/**
 * Told when the chat pages finished loading.
 */
public interface OnChatPagesLoadFinishedListener {

    void onLoadFinished(boolean success);
}
