/*
 * Shows the onboarding layout and consumes the BACK and gamepad B keys, so neither can leave this
 * screen; all other keys dispatch normally.
 */
package com.prilavel.tv.gui.activities;

import android.os.Bundle;
import android.view.KeyEvent;


import com.prilavel.videochat.R;

public class OnboardingTvActivity extends TvBaseActivity {

    /**
     * Preference key that LeanBackActivity reads from default shared preferences to decide whether
     * to open onboarding.
     */
    public static final String COMPLETED_ONBOARDING = "completed_onboarding";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B || event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setContentView(R.layout.tv_onboarding);
    }
}
