package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.prilavel.media.databinding.ActivitySplashBinding;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

public class Splash extends TCBaseActivity
{
    protected final static String TAG = Splash.class.getSimpleName();

    /**
     * Always YES, so the splash never defers to the urgent-activity check in the base class.
     */
    @Override
    protected Apps2LcMap getAppStateApplicability(Lifecycle.Event _event)
    {
        return Apps2LcMap.YES;
    }

    /**
     * Shows the logo, then routes on: the switcher's own decision (a signed-in engine goes on to the
     * main screen), else the login screen.
     */
    @Override
    protected void onCreateImpl(Bundle bundle)
    {
        setContentView(ActivitySplashBinding.inflate(getLayoutInflater()).getRoot());
        if (!ActivitySwitcher.showUrgentActivity(this, TAG))
        {
            startActivity(new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN)));
            finish();
        }
    }
}
