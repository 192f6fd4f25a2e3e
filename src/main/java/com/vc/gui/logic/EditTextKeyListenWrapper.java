/*
 * Adds key handling and soft-keyboard tracking to one EditText for hardware keys and remote
 * controls. The constructor installs a key listener and, when a parent view is given, a layout
 * listener that sets isKeyboardShowing from how much of the root view the visible window frame
 * leaves uncovered. The key listener reads that flag to decide whether back closes the keyboard
 * and whether A opens it. Delete-like keys edit the text directly, arrow and back presses go to an
 * optional navigation listener, and in Android TV mode the rest go to RemoteControllerKeyboard.
 */
package com.vc.gui.logic;

import android.graphics.Rect;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.remote_controller.RemoteControllerKeyboard;

public class EditTextKeyListenWrapper {

    private final static String TAG = "EditTextKeyListenWrapper";
    private final EditText editText;
    private final View parentView;
    private final InputMethodManager imm;
    /**
     * Action of the previous delete-key event, or -1 after a clear; used to spot a repeated
     * ACTION_DOWN.
     */
    private int lastKeyEventAction = -1;
    private boolean isKeyboardShowing;
    private OnKeyNavigationListener keyNavigationListener;
    private RemoteControllerKeyboard controller;

    public EditTextKeyListenWrapper(EditText editText, InputMethodManager manager, View parentView) {
        this.editText = editText;
        this.parentView = parentView;
        this.imm = manager;
        controller = new RemoteControllerKeyboard(editText);
        setOnKeyListener();
        setKeyboardListener();
    }

    private void setKeyboardListener() {
        if (parentView != null) {
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                parentView.getWindowVisibleDisplayFrame(r);

                int screenHeight = parentView.getRootView().getHeight();

                double keypadHeight = screenHeight - r.bottom;


                // The keyboard counts as showing when more than 15% of the root height lies below
                // the visible frame; for example, a 2000 px root with the frame ending at 1400 px
                // gives 600 > 300, so it is showing.
                if (keypadHeight > screenHeight * 0.15) {
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                    }
                } else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                    }
                }
            });
        }
    }

    private void setOnKeyListener() {
        editText.setOnKeyListener((view, keyCode, keyEvent) -> {
            AppLogger.i(TAG, "KeyEvent - " + (keyEvent.getAction() == KeyEvent.ACTION_DOWN ? "ACTION_DOWN" : "ACTION_UP") + ", code " + keyCode);
            // ENDCALL and F7 act as backspace and are always consumed. Each ACTION_UP removes the
            // last character; a second ACTION_DOWN with no ACTION_UP between them, as a held key
            // sends, finds lastKeyEventAction already DOWN and clears the whole text.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENDCALL || keyEvent.getKeyCode() == KeyEvent.KEYCODE_F7) {
                if (editText.getText().length() > 0) {
                    Editable str = editText.getText();
                    switch (keyEvent.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            if (lastKeyEventAction == keyEvent.getAction()) {
                                str.clear();
                                lastKeyEventAction = -1;
                            }
                            break;
                        case KeyEvent.ACTION_UP:
                            str.delete(str.length() - 1, str.length());
                            lastKeyEventAction = keyEvent.getAction();
                            break;
                    }
                    // Writing the text back and moving the selection to its end leaves the caret
                    // after the edit.
                    editText.setText(str);
                    editText.setSelection(str.length());
                }
                lastKeyEventAction = keyEvent.getAction();
                return true;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                    || keyEvent.getKeyCode() == KeyEvent.KEYCODE_B) {
                // Back, Escape and B are consumed only to close a showing keyboard; otherwise they
                // fall through to the navigation listener.
                if (isKeyboardShowing && imm != null && imm.isAcceptingText()) {
                    hideKb();
                    return true;
                }
            } else if ((!isKeyboardShowing && keyEvent.getKeyCode() == KeyEvent.KEYCODE_A) || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // The keyboard opens 50 ms after ACTION_DOWN and the event is not consumed, so it
                // still reaches the code below.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    VCEngine.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openKb();
                        }
                    }, 50);
                }
            }
            // Arrow and back presses return the listener's own result, and only on ACTION_DOWN.
            if (keyNavigationListener != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) return keyNavigationListener.onClickBack();
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return keyNavigationListener.onClickRigth();
                else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) return keyNavigationListener.onClickLeft();
                else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) return keyNavigationListener.onClickUp();
                else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) return keyNavigationListener.onClickDown();
            }
            // Other keys go to the remote-control keyboard only in Android TV mode; elsewhere they
            // are left to the view.
            return ConfigurationHelper.isAndroidTvMode() && controller.setKeyboardHelper(keyEvent);

        });
    }

    /**
     * Both this and openKb need the InputMethodManager given to the constructor to be non-null.
     */
    public void hideKb() {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void openKb() {
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void setKeyNavigationListener(OnKeyNavigationListener listener) {
        this.keyNavigationListener = listener;
    }


    public interface OnKeyNavigationListener {
        boolean onClickRigth();

        boolean onClickLeft();

        boolean onClickUp();

        boolean onClickDown();

        boolean onClickBack();
    }
}
