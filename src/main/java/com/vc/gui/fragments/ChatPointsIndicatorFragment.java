/*
 * Shows a row of small dots that marks the current chat among all chats, with the current one
 * drawn blue and the rest grey. runFragment puts a new instance into a container through a
 * committed transaction and stores an optional listener that onStart calls. updateIndicators maps
 * the position onto at most ten dots. updateIndicatorViews then rebuilds those dots inside the
 * LinearLayout found in onCreateView.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.utils.log.AppLogger;

public class ChatPointsIndicatorFragment extends Fragment {

    /**
     * Constant switch: while false, lists longer than MAX_INDICATORS_COUNT are scaled down to that
     * many dots instead of one dot per chat.
     */
    private static final boolean showAllIndicators = false;
    private static final int MAX_INDICATORS_COUNT = 10;
    private LinearLayout llChatPointIndicators;
    private OnFragmentStartListener onFragmentStartListener;

    public ChatPointsIndicatorFragment() {
    }

    public static ChatPointsIndicatorFragment runFragment(FragmentManager fm, int id) {
        return runFragment(fm, id, null);
    }

    /**
     * The commit is scheduled, not run at once, so the returned fragment has no view yet and
     * updateIndicators must wait until onCreateView has set llChatPointIndicators.
     */
    public static ChatPointsIndicatorFragment runFragment(FragmentManager fm, int id, OnFragmentStartListener listener) {
        FragmentTransaction ft = fm.beginTransaction();
        ChatPointsIndicatorFragment fragm = new ChatPointsIndicatorFragment();
        fragm.setOnFragmentStartListener(listener);
        ft.replace(id, fragm, null);
        ft.commit();
        return fragm;
    }

    /**
     * Up to ten chats each get their own dot. Beyond that the position is scaled onto ten dots,
     * with the first and last chat pinned to the first and last dot.
     */
    public void updateIndicators(int currentChat, int totalChats) {
        AppLogger.e("updateIndicators", "current=" + currentChat + " total=" + totalChats);
        int currentPosition = currentChat;
        if (showAllIndicators || totalChats <= MAX_INDICATORS_COUNT) {
            updateIndicatorViews(currentPosition, totalChats);
        } else {
            int pointsSpace = MAX_INDICATORS_COUNT - 1;
            if (currentPosition == 0) {
                currentPosition = 0;
            } else if (currentPosition == totalChats - 1) {
                currentPosition = pointsSpace;
            } else {
                // Example with 25 chats and current 12: 12 * 9 / 25 = 108 / 25 = 4 in integer
                // division, so the fifth dot is lit.
                currentPosition = (currentPosition * pointsSpace) / totalChats;

            }

            // Guards against positions outside the list. Current -3 gives -27 / 25 = -1 and
            // becomes 0, while current 30 gives 270 / 25 = 10 and becomes 9.
            if (currentPosition < 0) {
                AppLogger.e("updateIndicators", "Bad current value = " + currentPosition);
                currentPosition = 0;
            } else if (currentPosition > pointsSpace) {
                AppLogger.e("updateIndicators", "Bad current value = " + currentPosition);
                currentPosition = pointsSpace;
            }

            updateIndicatorViews(currentPosition, MAX_INDICATORS_COUNT);
        }
    }

    /**
     * Clears and recreates every dot on each call, so the old highlight never lingers. A
     * currentChat outside 0..totalChats-1 lights no dot.
     */
    private void updateIndicatorViews(int currentChat, int totalChats) {
        AppLogger.e("updateIndicatorViews", "current=" + currentChat + " total=" + totalChats);
        llChatPointIndicators.removeAllViews();
        for (int i = 0; i < totalChats; i++) {
            View indicator = new View(getActivity());
            // Ten-dip square dots with two dip margins on each side, converted to pixels for the
            // current screen density.
            int pointSize = (int) getResources().getDimension(R.dimen.ten_dip);
            int pointSpace = (int) getResources().getDimension(R.dimen.two_dip);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    pointSize, pointSize);
            lp.setMargins(pointSpace, pointSpace, pointSpace, pointSpace);
            lp.gravity = Gravity.CENTER_VERTICAL;
            indicator.setLayoutParams(lp);
            if (currentChat == i) {
                indicator.setBackgroundResource(R.drawable.ic_filled_blue_cirle);
            } else {
                indicator.setBackgroundResource(R.drawable.ic_filled_grey_cirle);
            }
            llChatPointIndicators.addView(indicator);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container argument is ignored and the
        // root's own layout params are not applied from it.
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.points_indicator, null, false);
        llChatPointIndicators = (LinearLayout) v.findViewById(R.id.ll_point_indicators);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is optional, and runFragment(fm, id) passes null.
        if (onFragmentStartListener != null) {
            onFragmentStartListener.onFragmentStart();
        }
    }

    public void setOnFragmentStartListener(OnFragmentStartListener onFragmentStartListener) {
        this.onFragmentStartListener = onFragmentStartListener;
    }
}
