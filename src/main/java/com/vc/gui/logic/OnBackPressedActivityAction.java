package com.vc.gui.logic;

import androidx.activity.OnBackPressedCallback;

/**
 * Activities implement this to receive back presses routed by OnBackPressedForActivity, along with
 * the active callback.
 */
public interface OnBackPressedActivityAction {
    void onBackPressedAction(OnBackPressedCallback callback);
}
