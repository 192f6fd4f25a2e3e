package com.vc.interfaces.observer;

/**
 * Told when loading the chat pages has finished; success is false when they could not be loaded.
 */
public interface OnChatPagesLoadFinishedListener {

    void onLoadFinished(boolean success);
}
