/*
 * Runs a TV onboarding screen that plays two frame animations and waits for one of two buttons.
 * Either button stores a completion flag in the default shared preferences and then finishes the
 * activity. The configure button also posts an EventReloadPages after a delay, carrying the
 * settings menu index. That index is static state: onViewCreated sets it from the client rights,
 * and the delayed event reads it later. initViews, called from onCreateView, must bind the image
 * fields before onViewCreated sets their drawables.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.prilavel.videochat.R;
import com.vc.events.EventReloadPages;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;

public class TvOnboardingFragment extends Fragment implements View.OnClickListener {
    private ImageView mContentView;
    private ImageView mBottomContent;
    // Settings page position in the menu; shifted by one when calls to mobile numbers are allowed
    private static int SETTINGS_FRAGMENT_MENU_INDEX;

    /**
     * Queues the animation start on the main thread, and onDestroyView clears that queue.
     */
    private final Handler mOnBoardingHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so the delayed callback needs no fragment instance; it reads the index as it stands
     * when the callback runs.
     */
    private static void sendReloadPagesEvent() {
        EventBus.getDefault().post(new EventReloadPages(SETTINGS_FRAGMENT_MENU_INDEX));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_tv_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentView.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(),
                R.drawable.tv_onboarding_animation));
        mBottomContent.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(),
                R.drawable.tv_onboarding_bottom_content_animation));
        // Posted instead of called directly, so the animations start on a later main-loop pass
        // after view setup finishes.
        mOnBoardingHandler.post(() -> startAnimations(this));
        // For example, with null rights or callToMobileNumbers false the index is 5; with
        // callToMobileNumbers true it is 6.
        SETTINGS_FRAGMENT_MENU_INDEX = ClientRights.currentRights() != null && ClientRights.currentRights().callToMobileNumbers ? 6 : 5;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The casts depend on the drawables set in onViewCreated being AnimationDrawable resources;
     * any other type throws ClassCastException.
     */
    private static void startAnimations(TvOnboardingFragment fragment) {
        ((AnimationDrawable) fragment.mContentView.getDrawable()).start();
        ((AnimationDrawable) fragment.mBottomContent.getDrawable()).start();
    }

    private void initViews(View view) {
        mContentView = view.findViewById(R.id.contentView);
        mBottomContent = view.findViewById(R.id.bottomContent);
        Button buttonConfigure = view.findViewById(R.id.configureButton);
        buttonConfigure.setOnClickListener(this);
        Button buttonSkip = view.findViewById(R.id.skipButton);
        buttonSkip.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Runs before the id check, so both buttons mark onboarding as completed.
        markOnboardingAsShown();

        int id = v.getId();
        if (id == R.id.configureButton) {
            // Uses the engine's handler instead of mOnBoardingHandler, so onDestroyView does not
            // cancel this event; it fires 200 ms later, after finish has been requested.
            VCEngine.getHandler().postDelayed(
                    () -> sendReloadPagesEvent(),
                    200);
            requireActivity().finish();
        } else if (id == R.id.skipButton) {
            requireActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, including an animation start
        // that has not run yet.
        mOnBoardingHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void markOnboardingAsShown() {
        // apply() commits the edit to memory at once and writes it to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putBoolean("completed_onboarding", true).apply();
    }
}
