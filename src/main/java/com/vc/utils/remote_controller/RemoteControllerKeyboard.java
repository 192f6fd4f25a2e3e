/*
 * Turns multi-tap remote presses into text edits of one EditText, only when the DeviceInfo check
 * passes. A mapped key-down goes through the shared static helper. If the press continues a cycle,
 * the character of the resulting key code replaces the character before the cursor; if it starts a
 * new cycle, the character is inserted at the cursor.
 */
package com.vc.utils.remote_controller;

import android.view.KeyEvent;
import android.widget.EditText;

import com.vc.hwlib.DeviceInfo;

public class RemoteControllerKeyboard {
    private final EditText editText;
    private static final RemoteControllerKeyPress helper = new RemoteControllerKeyPress();
    public static final int KEYCODE_STOP = 306; // значение дополнительной KeyEvent для обращения к другой размеченной кнопке

    public RemoteControllerKeyboard(EditText et) {
        editText = et;
    }

    private boolean isCorrectDevice() {
        return DeviceInfo.IsVideoBarPrilaVel025();
    }

    private KeyEvent remapKeyCode(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && RemoteControllerKeyPress.keyMap.containsKey(event.getKeyCode())) {
            int key = helper.handleKeyPress(event.getKeyCode());
            // The KeyEvent(action, code) constructor is used, so KEYCODE_STOP is stored as the
            // action and serves as the marker that setKeyboardHelper checks.
            return new KeyEvent(KEYCODE_STOP, key);
        }
        return null;
    }

    public boolean setKeyboardHelper(KeyEvent event) {
        if (isCorrectDevice()) {
            KeyEvent remap = remapKeyCode(event);
            if (remap != null && remap.getAction() == KEYCODE_STOP) {
                char unicode = (char) remap.getUnicodeChar();
                char[] chars = { unicode };

                if (!RemoteControllerKeyPress.isEnd()) {
                    editText.getText().replace(
                            editText.getText().toString().isEmpty() ? 0 : editText.getSelectionStart() - 1,
                                    (!editText.getText().toString().isEmpty()) ? editText.getSelectionStart() : 0, String.valueOf(chars));
                } else {
                    editText.getText().insert(editText.getSelectionStart(), String.valueOf(chars));
                }
            }

            // Returns true for every mapped key, including key-up events, so those events are
            // reported as consumed too.
            return RemoteControllerKeyPress.keyMap.containsKey(event.getKeyCode());
        }

        return false;
    }
}
