package com.vc.gui.logic;

import unnamed.BackPressCallback;
import unnamed.HostActivity;

/**
 * Routes back presses from a HostActivity to its OnBackPressedActivityAction.
 */
public class OnBackPressedForActivity {


    public static void setOnBackPressed (final HostActivity activity) {
        BackPressCallback callback = new  BackPressCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ((OnBackPressedActivityAction)activity).onBackPressedAction(this);
            }
        };
        activity.getOnBackPressedDispatcher ().addCallback(activity, callback);
    }

    // Temporarily disables the callback so the dispatcher falls back to the default back handling.
    public static void defaultOnBackPressed (BackPressCallback callback, HostActivity activity) {
        callback.setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        callback.setEnabled(true);
    }

}
