package com.vc.gui.logic;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.ComponentActivity;

/**
 * Routes back presses from a ComponentActivity to its OnBackPressedActivityAction.
 */
public class OnBackPressedForActivity {


    public static void setOnBackPressed (final ComponentActivity activity) {
        OnBackPressedCallback callback = new  OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ((OnBackPressedActivityAction)activity).onBackPressedAction(this);
            }
        };
        activity.getOnBackPressedDispatcher ().addCallback(activity, callback);
    }

    // Temporarily disables the callback so the dispatcher falls back to the default back handling.
    public static void defaultOnBackPressed (OnBackPressedCallback callback, ComponentActivity activity) {
        callback.setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        callback.setEnabled(true);
    }

}
