/*
 * Shows a peer's or the user's own profile on TV in landscape, storing the peer id from the intent
 * in a static field. Key events are remapped first. When the screen was opened from the conference
 * menu, back-like keys trigger back dispatch. In a group session, remapped events also go to a
 * registered D-pad listener. Fragments supply that listener, the profile type and a permission
 * observer through setters, and any EventStartConference closes the screen shortly after.
 */
package com.prilavel.tv.gui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.vc.intent.CustomIntent;
import com.vc.events.EventReloadPages;
import com.vc.events.EventStartConference;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.hwlib.DeviceInfo;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.ThreadMode;

import androidx.activity.OnBackPressedCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvUserProfileActivity extends TvBaseActivity implements OnBackPressedActivityAction {
    /**
     * Static, so it holds the peer id of the most recently created instance and outlives it.
     */
    public static String peerId = null;
    public OnDpadKeyListener onDpadKeyListener;
    /**
     * True when the launching intent carries the from_conference_menu extra, whatever its value.
     */
    public boolean mLaunchedFromConferenceInterlocutorsMenu = false;
    private OnPermissionsResultObserver mObserver;
    private boolean isMyProfile;

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KeyEvent remappedEvent = KeyEventRemapHelper.remap(event);

        // B, back and end-call presses run the back dispatcher here, and the event is still
        // dispatched normally below.
        if (mLaunchedFromConferenceInterlocutorsMenu && remappedEvent.getAction() == KeyEvent.ACTION_DOWN)
            if (remappedEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B || remappedEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || remappedEvent.getKeyCode() == KeyEvent.KEYCODE_ENDCALL) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        if (getCurrentFocus() != null) {
            // Outside a group session the listener and menu-key handling are skipped.
            if (!SessionInfo.isGroup()) {
                return super.dispatchKeyEvent(remappedEvent);
            }
            if (onDpadKeyListener != null) {
                onDpadKeyListener.onKeyDown(remappedEvent);
            }
            if (remappedEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // On devices where this DeviceInfo check is true, the menu key posts a page reload
                // event and closes this screen.
                if (DeviceInfo.IsVideoBarPrilaVel025()) {
                    EventBus.getDefault().post(new EventReloadPages(2));
                    finish();
                }
            }
            return super.dispatchKeyEvent(remappedEvent);
        }
        return super.dispatchKeyEvent(remappedEvent);
    }

    public boolean isMyProfile() {
        return isMyProfile;
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback back) {
        // Pages are reloaded on back only when the user's own profile was shown during a group
        // session.
        if (isMyProfile && SessionInfo.isGroup()) {
            EventBus.getDefault().post(new EventReloadPages());
        }
        OnBackPressedForActivity.defaultOnBackPressed(back, this);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        OnBackPressedForActivity.setOnBackPressed(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Intent intent = getIntent();
        peerId = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
        setContentView(com.prilavel.videochat.R.layout.tv_details_activity);

        mLaunchedFromConferenceInterlocutorsMenu = intent.hasExtra("from_conference_menu");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroyImpl() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyImpl();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStartConference eventStartConference) {
        try {
            // The timer's onFinish closes the activity about 100 ms after the conference starts;
            // an exception while creating it is logged, not thrown.
            new CountDownTimer(100L, 100L) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    TvUserProfileActivity.this.finish();
                }
            }.start();
        } catch (Exception ex) {
            AppLogger.e("VideoChat", ex.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The observer, if set, sees the result before the superclass handles it.
        if (mObserver != null) {
            mObserver.onPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setOnDpadKeyListener(OnDpadKeyListener l) {
        onDpadKeyListener = l;
    }

    public void setOnPermissionsResultObserver(OnPermissionsResultObserver listener) {
        mObserver = listener;
    }

    public void setProfileType(boolean isMyProfile) {
        this.isMyProfile = isMyProfile;
    }

    public void unbindDpadListener(OnDpadKeyListener l) {
        // Clears the listener whatever argument is passed.
        onDpadKeyListener = null;
    }

    /**
     * Lets a fragment receive permission results that arrive at this activity.
     */
    public interface OnPermissionsResultObserver {
        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

}
