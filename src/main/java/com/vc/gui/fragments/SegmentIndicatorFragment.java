/*
 * Draws a row of equal-width segments with one highlighted, as a position marker over a sequence
 * of items. A caller places it with runFragment, waits for the start callback, then calls
 * updateIndicators with the current position and the item count. Above ten items the position is
 * scaled onto ten segments. Each update discards and rebuilds every segment view.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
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

public class SegmentIndicatorFragment extends Fragment {
    private static final boolean showAllIndicators = false;

    // upper limit of drawn indicators; with more content the selection is scaled into this range
    private static final int MAX_INDICATORS_COUNT = 10;

    /**
     * Container the segments are added to; it is set in onCreateView, so updateIndicators must not
     * run before the view exists.
     */
    private LinearLayout llIndicators;
    private OnFragmentStartListener onFragmentStartListener;

    public static SegmentIndicatorFragment runFragment(FragmentManager fragmentManager, int frgLayoutId) {
        return runFragment(fragmentManager, frgLayoutId, null);
    }

    /**
     * commit schedules the replace rather than running it, so the returned fragment has no view
     * yet; the listener, fired from onStart, marks when updates can begin.
     */
    public static SegmentIndicatorFragment runFragment(FragmentManager fragmentManager, int frgLayoutId, OnFragmentStartListener onFragmentStartListener) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final SegmentIndicatorFragment segmentIndicatorFragment = new SegmentIndicatorFragment();
        segmentIndicatorFragment.setOnFragmentStartListener(onFragmentStartListener);
        fragmentTransaction.replace(frgLayoutId, segmentIndicatorFragment, null);
        fragmentTransaction.commit();
        return segmentIndicatorFragment;
    }

    public void updateIndicators(int currentVal, int total) {
        AppLogger.e("updateIndicators", "current=" + currentVal + " total=" + total);
        if (total > MAX_INDICATORS_COUNT) {
            //draw only @MAX_INDICATORS_COUNT - indicators and choose right selected indicator
            int selectedIndicatorIndex;
            // The first and last items are pinned to the end segments, so they always show at the
            // edges.
            if (currentVal == 0) {
                selectedIndicatorIndex = 0;
            } else if (currentVal == total - 1) {
                selectedIndicatorIndex = MAX_INDICATORS_COUNT - 1;
            } else {
                // Middle items scale by nine, not ten, so they land in 0..8 and segment 9 is left
                // for the last item; e.g. 12 of 25 gives 108/25 = 4, and 23 of 25 gives 207/25 =
                // 8.
                selectedIndicatorIndex = (currentVal * (MAX_INDICATORS_COUNT - 1)) / total;
            }

            // Out-of-range input is clamped: a current value of -5 with a total of 25 gives -45/25
            // = -1 and becomes 0, and 30 gives 270/25 = 10 and becomes 9.
            if (selectedIndicatorIndex < 0) {
                AppLogger.e("updateIndicators", "Bad current value = " + selectedIndicatorIndex);
                selectedIndicatorIndex = 0;
            } else if (selectedIndicatorIndex > MAX_INDICATORS_COUNT - 1) {
                AppLogger.e("updateIndicators", "Bad current value = " + selectedIndicatorIndex);
                selectedIndicatorIndex = MAX_INDICATORS_COUNT - 1;
            }
            updateIndicatorViews(selectedIndicatorIndex, MAX_INDICATORS_COUNT);
        } else {
            // With ten items or fewer the value is used directly, and an out-of-range value leaves
            // no segment highlighted.
            updateIndicatorViews(currentVal, total);
        }
    }

    private void updateIndicatorViews(int selectedIndex, int total) {
        AppLogger.e("updateIndicatorViews", "current=" + selectedIndex + " total=" + total);
        llIndicators.removeAllViews();
        for (int i = 0; i < total; i++) {
            View indicator = new View(getActivity());
            // Weight 1 with match_parent splits the row evenly among however many segments are
            // drawn.
            indicator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (selectedIndex == i) {
                indicator.setBackgroundResource(R.drawable.bg_linear_segment_selected);
            } else {
                indicator.setBackgroundResource(R.drawable.bg_linear_segment_default);
            }
            llIndicators.addView(indicator);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater lf = LayoutInflater.from(getActivity());
        View v = lf.inflate(R.layout.segment_indicator, null, false);
        llIndicators = v.findViewById(R.id.ll_indicators);

        return v;
    }

    public void onStart() {
        super.onStart();
        if (onFragmentStartListener != null) onFragmentStartListener.onFragmentStart();
    }

    public void setOnFragmentStartListener(OnFragmentStartListener onFragmentStartListener) {
        this.onFragmentStartListener = onFragmentStartListener;
    }

}
