/*
 * Receives three notifications: a window close, a boolean native toggle, and a web-command
 * callback object.
 */
package com.vc.interfaces.observer;

import com.vc.gui.logic.web.WebCommandsHandler;

public interface ChromeClientCallback {

    void onCloseWindow();

    void onJsToggle(boolean areNative);

    void onTCWebCallback(WebCommandsHandler.TCWebCallback callback);

}
