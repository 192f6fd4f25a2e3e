package com.vc.gui.activities;

import androidx.lifecycle.Lifecycle;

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
}
