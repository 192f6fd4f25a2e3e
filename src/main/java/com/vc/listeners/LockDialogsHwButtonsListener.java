/*
 * Dialog key listener that consumes the Menu and Search hardware keys and lets every other key
 * through by returning false. Every key event passing through is logged at error level, including
 * both key-down and key-up events.
 */
package com.vc.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.vc.utils.log.AppLogger;

public class LockDialogsHwButtonsListener implements DialogInterface.OnKeyListener {
    private static final String TAG = LockDialogsHwButtonsListener.class.getSimpleName();

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_SEARCH;
        AppLogger.e(TAG, "Dialog key pressed = " + keyCode + " consumed = " + result);
        return result;
    }
}
