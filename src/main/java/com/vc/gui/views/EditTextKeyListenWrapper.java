/*
 * Turns the end-call and F7 keys of an EditText into backspace keys, and Escape into a key that
 * hides the keyboard. A press and release removes the last character when the key comes up.
 * Holding the key, so that a second down event arrives before any up, clears the whole field. One
 * field keeps the previous key action so the listener can tell these two cases apart.
 */
package com.vc.gui.views;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextKeyListenWrapper {
    private final EditText editText;
    private InputMethodManager imm;
    /**
     * Action of the previous end-call/F7 event, or -1 when there was none; the next down event is
     * compared with it.
     */
    private int lastKeyEventAction = -1;

    public EditTextKeyListenWrapper(EditText editText) {
        this.editText = editText;
        setOnKeyListener();
    }

    public EditTextKeyListenWrapper(EditText editText, InputMethodManager imm) {
        this.editText = editText;
        this.imm = imm;
        setOnKeyListener();
    }

    private void setOnKeyListener() {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL || event.getKeyCode() == KeyEvent.KEYCODE_F7) {
                    if (editText.getText().length() > 0) {
                        Editable text = editText.getText();
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                // Two downs in a row with no up between them mean the key is
                                // auto-repeating, so the field is emptied: DOWN then DOWN clears,
                                // while DOWN then UP deletes one character.
                                if (lastKeyEventAction == event.getAction()) {
                                    text.clear();
                                    lastKeyEventAction = -1;
                                }
                                break;

                            case KeyEvent.ACTION_UP:
                                text.delete(text.length() - 1, text.length());
                                lastKeyEventAction = event.getAction();
                                break;
                        }
                        editText.setText(text);
                        editText.setSelection(text.length());
                    }
                    // Runs even when the field is empty and overwrites the -1 set after a clear,
                    // so each further repeated down keeps clearing; these keys are always
                    // consumed.
                    lastKeyEventAction = event.getAction();
                    return true;
                }
                else {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                        if (imm != null && imm.isAcceptingText()) //hide keyboard
                        {
                            hideKb();
                        }
                    }
                }
                // Escape is not consumed, so the EditText still gets its default handling.
                return false;
            }
        });
    }

    public void hideKb() {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void openKb() {
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
