/*
 * Extends the chat bottom toolbar for remote-control use: init attaches editor-action and key
 * listeners to the inherited message field. The Done action moves focus to the send button when
 * there is text, and otherwise clears the field and hides the keyboard. D-pad up moves the cursor
 * up a line, or on the first line hands focus upward through the IRequestChangeFocusListener.
 * D-pad right on an empty field hands focus to the right, and other keys go to a
 * RemoteControllerKeyboard.
 */
package com.prilavel.gui.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.prilavel.media.R;
import com.prilavel.tv.interfaces.IRequestChangeFocusListener;
import com.vc.gui.views.ChatBottomToolBar;
import com.vc.hwlib.DeviceInfo;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.remote_controller.RemoteControllerKeyboard;

public class TvChatBottomToolbar extends ChatBottomToolBar {

    private IRequestChangeFocusListener requestChangeFocusListener;

    public TvChatBottomToolbar(Context context) {
        super(context);
        init();
    }

    public TvChatBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only this constructor also forces the inherited mView visible.
        mView.setVisibility(View.VISIBLE);
    }

    public TvChatBottomToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void getToMessageOrUpperLine(EditText etChatMsg) {
        int position = etChatMsg.getSelectionStart();
        Layout layout = etChatMsg.getLayout();
        if (layout != null) {
            int lineNumber = layout.getLineForOffset(position);
            if (lineNumber > 0) {
                // reposition one line above
                float offsetX = layout.getPrimaryHorizontal(position);
                int newPosition = layout.getOffsetForHorizontal(--lineNumber, offsetX);
                etChatMsg.setSelection(Math.min(layout.getLineEnd(lineNumber), newPosition));
            } else {
                // Reached only from the key listener, which has already checked that the listener
                // is non-null.
                requestChangeFocusListener.switchFocusUp();
            }
        }
    }

    private void init() {

        EditText etChatMsg = mView.findViewById(R.id.et_chat_message);
        RemoteControllerKeyboard remoteControllerKeyboard = new RemoteControllerKeyboard(etChatMsg);

        etChatMsg.setOnEditorActionListener((v, actionId, event) -> {

            // On devices matched by the DeviceInfo check, IME_NULL is treated as Done.
            if (DeviceInfo.isMinrray() && actionId == EditorInfo.IME_NULL) {
                actionId = EditorInfo.IME_ACTION_DONE;
            }

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!etChatMsg.getText().toString().isEmpty()) {
                    btnSendMsg.requestFocus(200);
                } else {
                    etChatMsg.requestFocus();
                    etChatMsg.setText("");
                    SoftKeyboardUtils.hideSoftKeyboard(etChatMsg);
                }
                // Done is always consumed, with or without text.
                return true;
            }

            return false;
        });

        etChatMsg.setOnKeyListener((view, keyCode, keyEvent) -> {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && etChatMsg.getText().toString().isEmpty()
                    && requestChangeFocusListener != null) {
                requestChangeFocusListener.switchFocusRight();
                return true;
            }
            // Up is consumed on key-down whenever a listener is set, even when
            // getToMessageOrUpperLine finds no layout; key-up events fall through to the helper
            // below.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && requestChangeFocusListener != null) {
                getToMessageOrUpperLine(etChatMsg);
                return true;
            }

            // The helper's result decides whether the event is consumed.
            return remoteControllerKeyboard.setKeyboardHelper(keyEvent);
        });
    }

    @Override
    public void setTheme() {
    }

    public EditText getETChatMsg() {
        // Looks the field up again on each call; it is the same view that init wired.
        return mView.findViewById(R.id.et_chat_message);
    }

    public void setRequestChangeFocusListener(IRequestChangeFocusListener listener) {
        this.requestChangeFocusListener = listener;
    }
}
