/*
 * Shows a title, a picture and a frame that hosts one child fragment at a time, and gives
 * subclasses helpers to fill and resize them. onCreateView inflates the layout, looks up the three
 * views and then calls configureViews, so setTitle and setGuidanceImage can be used from there. On
 * devices that are not tablets, each click on the root runs a shell "input keyevent" command that
 * alternates between D-pad right and D-pad left. setSettingsContainerMargin switches the frame's
 * width between a share of the screen width and headersFragmentWight. loadFragment and
 * removeFragment go through the parent fragment manager and act only while the host activity is
 * resumed.
 */
package com.prilavel.tv.gui.fragments.base;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.prilavel.videochat.R;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.io.IOException;

public abstract class BaseGuidanceStepFragment extends Fragment {
    /**
     * Length in milliseconds of the animation that narrows the frame back to headersFragmentWight.
     */
    private static final int ANIM_HIDE_CONTAINER_DURATION = 100;

    private TextView mTitle;
    private ImageView mGuidancePic;
    public FrameLayout mFragmentContainer;
    /**
     * Picks the key for the next click: false sends 22 (right), true sends 21 (left).
     */
    private boolean isFragmentOpen = false;
    /**
     * Width the frame returns to in setSettingsContainerMargin; it stays 0 until something assigns
     * it.
     */
    public int headersFragmentWight;

    private void initRitchKeyEventSender(View rootView) {
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> sendInputKeyEvent(rootView));
    }

    private void sendInputKeyEvent(View rootView) {
        String cmd = isFragmentOpen ? "input keyevent 21" : "input keyevent 22";  //KEYCODE_DPAD_LEFT 21, KEYCODE_DPAD_RIGHT 22
        try {
            // The flag flips only when exec does not throw, so a failed launch sends the same key
            // again on the next click.
            Process process = Runtime.getRuntime().exec(cmd);
            isFragmentOpen = !isFragmentOpen;
            // Nothing is read from or written to the process, so its three streams are closed at
            // once.
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected abstract void configureViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_guidance_step_fragment, container, false);
        initViews(v);

        // The key-sending click listener is installed only when the device is not a tablet.
        if (!ConfigurationHelper.isTablet(VCEngine.appInfo().getAppCtx())) {
            initRitchKeyEventSender(v);
        }

        return v;
    }

    private void initViews(View rootView) {
        mTitle = rootView.findViewById(R.id.title);
        mGuidancePic = rootView.findViewById(R.id.img);
        mFragmentContainer = rootView.findViewById(R.id.fragment_container);
        // Runs after the lookups, so subclasses find all three views already set.
        configureViews();
    }

    protected void setSettingsContainerMargin(boolean isAnimate, boolean withHide) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1920 px wide screen gives 1920 / 2.4 = 800 px.
        int margin = (int) (width / 2.4);

        int originalWight = headersFragmentWight;
        if (mFragmentContainer != null) {
            LinearLayout.LayoutParams leftMarginLayoutParams =
                    (LinearLayout.LayoutParams) mFragmentContainer.getLayoutParams();
            // isAnimate true sets the wide width at once. isAnimate false sets
            // headersFragmentWight at once, or with withHide animates from the wide width to it.
            if (isAnimate) {
                leftMarginLayoutParams.width = margin;
                mFragmentContainer.setLayoutParams(leftMarginLayoutParams);
            } else {
                if (!withHide) {
                    leftMarginLayoutParams.width = originalWight;
                    mFragmentContainer.setLayoutParams(leftMarginLayoutParams);
                } else {
                    ValueAnimator animator = ValueAnimator.ofInt(margin, originalWight);
                    animator.setDuration(ANIM_HIDE_CONTAINER_DURATION);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(animation -> {
                        // The same params object is changed and set again on every frame, so the
                        // new width is applied each time.
                        leftMarginLayoutParams.width = (Integer) animation.getAnimatedValue();
                        mFragmentContainer.setLayoutParams(leftMarginLayoutParams);
                    });
                    animator.start();
                }
            }
        }
    }

    protected void setTitle(String title) {
        mTitle.setText(title);
    }

    protected void setGuidanceImage(@DrawableRes int resourceId) {
        mGuidancePic.setImageResource(resourceId);
    }

    protected void loadFragment(Fragment fragment) {
        // If the activity is not RESUMED, the request is dropped rather than queued.
        if (requireActivity().getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;
        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replaces any fragment already in the frame, so only one child is shown at a time.
        transaction.replace(mFragmentContainer.getId(), fragment, null);
        transaction.commit();
    }

    protected void removeFragment(Fragment fragment) {
        if (requireActivity().getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;
        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
