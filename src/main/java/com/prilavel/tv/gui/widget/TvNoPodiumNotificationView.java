/*
 * Notice view with a message line: show makes both visible and hides only the message after three
 * seconds, and hide removes the whole view. Each call first clears the pending task on this view's
 * own main-thread handler, so a second show restarts the three-second timer.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.prilavel.videochat.R;

public class TvNoPodiumNotificationView extends LinearLayoutCompat {

    /**
     * Milliseconds until the message text hides after show.
     */
    private final int HIDE_MSG_TEXT_DELAY = 3000;

    private TextView tvMsg;

    private Handler handler;

    private View view;

    public TvNoPodiumNotificationView(@NonNull Context context) {
        super(context);
        init();
    }

    public TvNoPodiumNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvNoPodiumNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new Handler(Looper.getMainLooper());
        view = LayoutInflater.from(getContext()).inflate(R.layout.tv_no_podium_notification_view_layout, this);
        tvMsg = view.findViewById(R.id.tv_msg);
    }

    private void hideMessage() {
        if (tvMsg != null) {
            tvMsg.setVisibility(GONE);
        }
    }

    public void hide() {
        // Cancels any pending message hide so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        view.setVisibility(GONE);
    }

    public void show() {
        handler.removeCallbacksAndMessages(null);
        view.setVisibility(VISIBLE);
        // The message is made visible again here because an earlier timer may have hidden it.
        tvMsg.setVisibility(VISIBLE);
        handler.postDelayed(this::hideMessage, HIDE_MSG_TEXT_DELAY);
    }
}
