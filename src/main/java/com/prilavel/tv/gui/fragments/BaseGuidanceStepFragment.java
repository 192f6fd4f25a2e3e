/*
 * Builds a guidance step screen from a title, an image and a container that holds one child
 * fragment, filled in by each subclass in configureViews. onCreateView inflates the layout and
 * binds the views, then calls configureViews, so subclasses can already call setTitle,
 * setGuidanceImage, loadFragment and setSettingsContainerMargin there. The container's width
 * switches between a narrow width taken from the screen width and headersFragmentWight, which a
 * subclass must assign before expanding. On non-tablet configurations each tap on the root view
 * runs a shell key command, alternating between two commands.
 */
package com.prilavel.tv.gui.fragments;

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

import androidx.fragment.app.P_2;
import androidx.fragment.app.p_2;
import androidx.lifecycle.r_2;

import com.prilavel.videochat.R;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.io.IOException;

public abstract class BaseGuidanceStepFragment extends p_2 {
    private ImageView mGuidancePic;
    private TextView mTitle;
    public FrameLayout mFragmentContainer;
    /**
     * Tracks which of the two key commands the next tap sends; it flips only after a command
     * starts without an IOException.
     */
    private boolean isFragmentOpen = false;
    /**
     * Width of the expanded container; it stays 0 until a subclass assigns it.
     */
    public int headersFragmentWight;
    private static final int ANIM_HIDE_CONTAINER_DURATION = 100;

    abstract protected void configureViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_guidance_step_fragment, container, false);
        initViews(view);
        if (!ConfigurationHelper.isTablet(VCEngine.appInfo().getAppCtx())) {
            initRitchKeyEventSender(view);
        }
        return view;
    }

    protected void setGuidanceImage(int imageRes) {
        mGuidancePic.setImageResource(imageRes);
    }

    protected void setTitle(String title) {
        mTitle.setText(title);
    }

    private void initViews(View view) {
        mTitle = view.findViewById(R.id.title);
        mGuidancePic = view.findViewById(R.id.img);
        mFragmentContainer = view.findViewById(R.id.fragment_container);
        // Runs last, so the subclass sees all three views already bound.
        configureViews();
    }

    protected void loadFragment(p_2 fragment) {
        // In any lifecycle state other than RESUMED the call is silently dropped and the fragment
        // is not placed.
        if (requireActivity().getLifecycle().b() == r_2.b_2.RESUMED) {
            final P_2 transaction = getParentFragmentManager().o();
            transaction.m(mFragmentContainer.getId(), fragment, null);
            transaction.h();
        }
    }

    protected void removeFragment(p_2 fragment) {
        // Same RESUMED check as loadFragment; in any other state nothing is removed.
        if (requireActivity().getLifecycle().b() == r_2.b_2.RESUMED) {
            P_2 transaction = getParentFragmentManager().o();
            transaction.l(fragment);
            transaction.h();
        }
    }

    private void initRitchKeyEventSender(View rootView) {
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            String left = "input keyevent 21";
            String right = "input keyevent 22";
            // While false the tap sends the command held in right, so taps alternate, starting
            // with that one.
            String keyCommand = isFragmentOpen ? left : right;
            try {
                Process process = Runtime.getRuntime().exec(keyCommand);
                isFragmentOpen = !isFragmentOpen;
                // All three process streams are closed at once, so the command's output is never
                // read.
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        });
    }

    protected void setSettingsContainerMargin(boolean isCollapsed, boolean isAnimated) {
        // The narrow width is the screen width divided by 2.4, truncated: a 1920-pixel-wide
        // display gives 800.
        int minimumWidth = (int) (getResources().getDisplayMetrics().widthPixels / 2.4);
        final int maximumWidth = headersFragmentWight;
        final View mView = mFragmentContainer;
        if (mView != null) {
            // The container's layout params must be LinearLayout.LayoutParams, or the cast throws
            // ClassCastException.
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            if (isCollapsed) {
                layoutParams.width = minimumWidth;
                mView.setLayoutParams(layoutParams);
            } else if (!isAnimated) {
                layoutParams.width = maximumWidth;
                mView.setLayoutParams(layoutParams);
            } else {
                // Animates from the narrow width up to the full width over 100 ms, whatever width
                // the container has right now.
                final ValueAnimator slideAnimator = ValueAnimator.ofInt(minimumWidth, maximumWidth);
                slideAnimator.setDuration(ANIM_HIDE_CONTAINER_DURATION);
                slideAnimator.setInterpolator(new LinearInterpolator());
                slideAnimator.addUpdateListener(animation -> {
                    layoutParams.width = (int) animation.getAnimatedValue();
                    mFragmentContainer.setLayoutParams(layoutParams);
                });
                slideAnimator.start();
            }
        }
    }
}
