/*
 * Shows an on-air or off-air podium label with an optional status image, or hides itself. Each
 * public method sets the whole view's visibility first, then the text and indicator.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.prilavel.media.R;

public class TvOnPodiumNotificationView extends LinearLayoutCompat {
    private View view;
    private TextView tvMsg;
    private ImageView onAirStatus;

    public TvOnPodiumNotificationView(Context context) {
        super(context);
        init();
    }

    public TvOnPodiumNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvOnPodiumNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout here and returns the root, so
        // hide() hides the whole widget.
        view = LayoutInflater.from(getContext()).inflate(com.prilavel.videochat.R.layout.podium_state_layout, this);

        // The text id comes from the media module's R and the image id from the videochat R.
        tvMsg = view.findViewById(R.id.status_text);
        onAirStatus = view.findViewById(com.prilavel.videochat.R.id.status_view);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void showOffAir() {
        view.setVisibility(View.VISIBLE);
        tvMsg.setText(R.string.off_air);
        // Off-air hides only the indicator image. The label stays visible with the off-air text.
        onAirStatus.setVisibility(View.GONE);
    }

    public void showOnAir() {
        view.setVisibility(View.VISIBLE);
        tvMsg.setText(R.string.on_air);
        onAirStatus.setVisibility(View.VISIBLE);
    }
}
