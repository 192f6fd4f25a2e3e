/*
 * Shows a chat message status icon, choosing a drawable and tint color for each ChatItemStatus and
 * building the tinted drawable through the app's GUI helper.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;

public class ChatItemStatusView extends AppCompatImageView implements ThemeChangeListener {

    public ChatItemStatusView(Context context) {
        super(context);
    }

    public ChatItemStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemStatus(ChatItemStatus status) {
        // When the chat state reads 1 the view is hidden, yet the drawable below is still set, and
        // nothing here makes the view visible again.
        if (JniChatManager.getChatState() == 1) {
            setVisibility(GONE);
        }
        int drawableId = -1;
        int color = -1;

        // A null status throws NullPointerException here; a status without a case leaves both
        // values at -1 for getDrawable.
        switch (status) {
            case Delivered:
                drawableId = R.drawable.ic_msg_send;
                color = getPrimaryColor();
                break;
            case Read:
                drawableId = R.drawable.ic_msg_read;
                color = getPrimaryColor();
                break;
            case Waiting:
                drawableId = R.drawable.ic_waiting_chat;
                color = getFourthAccentColor();
                break;
        }
        setImageDrawable(VCEngine.appInfo().getGuiHelper().getDrawable(drawableId, color));
    }
}
