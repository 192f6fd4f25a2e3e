/*
 * Types characters into an EditText from remote-control keys on one device model.
 * setKeyboardHelper checks the device, remapKeyCode turns mapped key-down events into a character
 * code via a shared RemoteControllerKeyPress, and that character either replaces the one before
 * the cursor or is inserted, depending on RemoteControllerKeyPress.isEnd().
 */
package com.vc.utils.remote_controller_utils;

import android.view.KeyEvent;
import android.widget.EditText;

import com.vc.hwlib.DeviceInfo;
import com.vc.utils.remote_controller.RemoteControllerKeyPress;

public class RemoteControllerKeyboard {
    public static final int KEYCODE_STOP = 306;
    /**
     * Static, so every RemoteControllerKeyboard shares this one instance.
     */
    private static final RemoteControllerKeyPress helper = new RemoteControllerKeyPress();
    private final EditText editText;

    public RemoteControllerKeyboard(EditText editText) {
        this.editText = editText;
    }

    private boolean isCorrectDevice() {
        return DeviceInfo.IsVideoBarPrilaVel025();
    }

    /**
     * Returns null for key-up events or unmapped codes; otherwise the new event's action field
     * holds KEYCODE_STOP as a marker that setKeyboardHelper checks.
     */
    private KeyEvent remapKeyCode(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && RemoteControllerKeyPress.keyMap.containsKey(event.getKeyCode())) {
            int mappedKeyCode = helper.handleKeyPress(event.getKeyCode());
            return new KeyEvent(KEYCODE_STOP, mappedKeyCode);
        }
        return null;
    }

    public boolean setKeyboardHelper(KeyEvent event) {

        if (isCorrectDevice()) {
            KeyEvent remappedKeyEvent = remapKeyCode(event);

            if (remappedKeyEvent != null && remappedKeyEvent.getAction() == KEYCODE_STOP) {
                int unicodeCode = remappedKeyEvent.getUnicodeChar();
                char[] chars = {(char) unicodeCode};
                // While the key sequence is not finished, the previously typed character is replaced
                if (!RemoteControllerKeyPress.isEnd()) {
                    // For text "ab" with the cursor at 2, range 1..2 is replaced; empty text gives
                    // range 0..0.
                    editText.getText().replace((editText.getText().toString().isEmpty() ? 0 : editText.getSelectionStart() - 1), (!editText.getText().toString().isEmpty() ? editText.getSelectionStart() : 0), String.valueOf(chars));
                } else {
                    editText.getText().insert(editText.getSelectionStart(), String.valueOf(chars));
                }
            }
            // True for any mapped code, including key-up events, which typed nothing.
            return RemoteControllerKeyPress.keyMap.containsKey(event.getKeyCode());
        }
        return false;
    }

}
