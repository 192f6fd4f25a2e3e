package com.prilavel.gui.activities;

import android.os.Bundle;

import com.prilavel.media.R;
import com.vc.events.EventRemoteDisplayServiceStopped;
import com.vc.gui.activities.CastSender;
import com.vc.gui.activities.TCBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen the phone shows while a remote display session casts the call; it closes when the
 * session stops or fails.
 */
public class CastSenderActivity extends TCBaseActivity implements CastSender
{
    @Override
    protected void onCreateImpl(Bundle bundle)
    {
        setContentView(R.layout.cast_activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRemoteDisplayServiceStopped event)
    {
        finish();
    }
}
