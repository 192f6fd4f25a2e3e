package com.vc.gui.activities;

import android.os.Bundle;

/**
 * Screen shown while there is no network; the brand subclass builds it in initUI.
 */
public class NoNetwork extends TCBaseActivity
{
    @Override
    protected void onCreateImpl(Bundle bundle)
    {
        initUI();
    }

    protected void initUI()
    {
    }
}
