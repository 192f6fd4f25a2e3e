/*
 * Builds a hidden send bar for selected files. Construction inflates the layout and keeps
 * references to the send button and the count label. Callers attach the click handler and push the
 * count. The count is shown through a formatted string resource rather than as a bare number.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.SendSelectedView;

public class FileSendPanel extends RelativeLayout implements ThemeChangeListener, SendSelectedView {
    private View rootView;
    private TextView tvCount;
    private RelativeLayout btnSend;

    public FileSendPanel(Context context) {
        super(context);
        init();
    }

    public FileSendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileSendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts hidden, so a caller must make it visible; the view lookups depend on the inflation
     * just before them.
     */
    private void init() {
        setVisibility(GONE);
        rootView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.file_send_panel_layout, this);
        btnSend = rootView.findViewById(R.id.btn_send);
        tvCount = rootView.findViewById(R.id.tv_count);
    }

    @Override
    public void setClickListener(OnClickListener onClickListener) {
        // The whole send layout, not just an icon, receives the click.
        btnSend.setOnClickListener(onClickListener);
    }

    @Override
    public void showCount(int count) {
        // The count is formatted into send_with_count_str as text, e.g. 3 is passed in as "3".
        tvCount.setText(getResources().getString(R.string.send_with_count_str, String.valueOf(count)));
    }
}
