package com.vc.gui.activities;

import android.os.Bundle;

/**
 * Carries a log tag; creation only delegates to the base class.
 */
public class ActivityMediaReceiver extends TCBaseActivity {
    private static final String TAG = ActivityMediaReceiver.class.getSimpleName();

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
    }


}
