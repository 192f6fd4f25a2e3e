/*
 * Hosts the dialer details screen full-screen in landscape. Every key event is remapped, and
 * key-down events also go to a single D-pad listener. On back, if the dialer fragment is on top,
 * the entered phone number goes back to the caller as a RESULT_OK extra under PHONE_NUMBER_KEY. A
 * local logout event finishes the activity, but it is only received while the activity is resumed.
 */
package com.prilavel.tv.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilavel.tv.gui.fragments.impl.detail_fragments.DialerDetailsTvFragment;
import com.prilavel.videochat.R;
import com.vc.events.EventLocalLogout;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.utils.KeyEventRemapHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialerDetailsActivity extends TvBaseActivity implements OnBackPressedActivityAction {
    public static final String PHONE_NUMBER_KEY = "PHONE_NUMBER_KEY";
    /**
     * Holds one listener; each call to setOnDpadKeyListener replaces the previous one.
     * dispatchKeyEvent calls it on every key-down, so it has to be set before keys arrive.
     */
    private OnDpadKeyListener mListener;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The remapped event goes to both the listener and super, so both see the same key code;
        // key-up events reach only super.
        KeyEvent remappedEvent = KeyEventRemapHelper.remap(event);

        if (remappedEvent.getAction() == KeyEvent.ACTION_DOWN) {
            mListener.onKeyDown(remappedEvent);
        }

        return super.dispatchKeyEvent(remappedEvent);
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback callback) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only the first fragment in the manager is checked; if it is the dialer fragment, back
        // returns the number and finishes instead of running the default back handling.
        Fragment fragment = fragmentManager.getFragments().get(0);

        if (fragment instanceof DialerDetailsTvFragment) {
            String phone = ((DialerDetailsTvFragment) fragment).getEnteredPhoneNumber();
            Intent intent = new Intent();
            intent.putExtra(PHONE_NUMBER_KEY, phone);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        OnBackPressedForActivity.defaultOnBackPressed(callback, this);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        OnBackPressedForActivity.setOnBackPressed(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreateImpl(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialer_tv_activity);
    }

    /**
     * Sticky delivery means a logout posted while this activity was paused is still delivered when
     * it registers again in onResumeImpl, so it finishes then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventLocalLogout event) {
        finish();
    }

    @Override
    public void onPauseImpl() {
        // The isRegistered checks keep register and unregister paired across repeated pause/resume
        // cycles, since EventBus rejects a second register of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResumeImpl() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setOnDpadKeyListener(OnDpadKeyListener listener) {
        this.mListener = listener;
    }
}
