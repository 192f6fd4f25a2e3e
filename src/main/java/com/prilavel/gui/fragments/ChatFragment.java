/*
 * Adapts the shared chat screen to optional launch arguments: a layout-mode index that can pin the
 * screen to the top half of the display, and a background color. onCreateView inflates the layout
 * and applies the chosen mode, and onConfigurationChanged applies it again so the size follows the
 * new screen dimensions. initViews binds the inherited widget fields and starts the page-indicator
 * child fragment.
 */
package com.prilavel.gui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;
import com.vc.data.enums.LayoutMode;
import com.vc.gui.fragments.SegmentIndicatorFragment;
import com.vc.gui.views.HorizontialListView;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.utils.log.TraceHelper;

public class ChatFragment extends com.vc.gui.fragments.ChatFragment {

    private LayoutMode mLayoutMode = LayoutMode.DEFAULT;
    private static final boolean PRINT_LOG = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        // Bundle.getInt returns 0 for a missing key, so an absent argument and an absent bundle
        // both select the first LayoutMode constant.
        int layoutModeIndex = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            layoutModeIndex = arguments.getInt("LAYOUT_MODE");
        }
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // An out-of-range index, such as -1, leaves mLayoutMode at DEFAULT and skips
        // updateLayoutParams, so the inflated params stay untouched.
        if (layoutModeIndex >= 0 && layoutModeIndex < LayoutMode.values().length) {
            mLayoutMode = LayoutMode.values()[layoutModeIndex]; //update layout mode if it was set
            updateLayoutParams(view);
        }
        return view;
    }

    /**
     * Only TOP_HALF changes anything; every other mode keeps the params from the layout. The
     * height comes from the real screen size, so a 1920-pixel-tall screen gives the root 960
     * pixels anchored to the parent's top.
     */
    private void updateLayoutParams(View root) {
        switch (mLayoutMode) {
            case TOP_HALF: {
                int screenHeightCenter = DeviceScreenInfo.getRialSize().y / 2;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = screenHeightCenter;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                root.setLayoutParams(layoutParams);
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onConfigurationChanged(newConfig);
        // Reapplied after rotation because the half-height value was computed for the previous
        // orientation.
        updateLayoutParams((ViewGroup) getView());
    }

    @Override
    protected void initViews(View root) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        // A color of 0 means no override, so the layout's own background is kept.
        int bgColor = 0;
        if (getArguments() != null) {
            bgColor = getArguments().getInt("bg_color");
        }
        rootLayout = root.findViewById(R.id.rl_chat_root_layout);
        if (bgColor != 0) {
            rootLayout.setBackgroundColor(bgColor);
        }
        etMsg = (EditText) root.findViewById(R.id.et_chat_message);
        btnSendSpam = (Button) root.findViewById(R.id.btn_chat_message_send_spammer);
        imageUserStatus = (ImageView) root.findViewById(R.id.chat_user_status);
        btnSend = (ImageButton) root.findViewById(R.id.btn_chat_message_send);
        chatUserName = (TextView) root.findViewById(R.id.chat_user_name);
        btnUnread = (TextView) root.findViewById(R.id.btnUnreadChat);
        mViewPager = (ViewPager) root.findViewById(R.id.vp_chat_pages);
        hlvSmiles = (HorizontialListView) root.findViewById(R.id.hlw_smiles);
        // The callback refreshes the indicators only once the child fragment has started.
        indicatorsFragment = SegmentIndicatorFragment.runFragment(getChildFragmentManager(), R.id.ll_chat_page_indicator_fragement, new OnFragmentStartListener() {
            @Override
            public void onFragmentStart() {
                updateIndicators();
            }
        });
    }
}
