/*
 * Defers creation wholly to TCBaseActivity and never assigns the protected container field itself.
 */
package com.vc.gui.activities;

import android.os.Bundle;
import android.view.ViewGroup;

public class ActivityConferenceActions extends TCBaseActivity {
    protected ViewGroup container;


    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
    }

}
