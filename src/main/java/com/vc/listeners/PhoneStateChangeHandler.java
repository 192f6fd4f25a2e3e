/*
 * Watches telephony call states so that a phone call can suspend the conference's video. Going
 * off-hook during a conference sets the static hold flag, posts a sticky
 * EventPhoneStateChanged(true), saves the ScreenSharing flag and pauses video capture. Returning
 * to idle from another state reverses this: it restores screen-sharing mode, then either hands
 * over to ScreenCapturePresenter or resumes capture. compareAndSet on the hold flag makes each
 * side run once per phone call. The last reported state is kept for getState and the idle checks.
 */
package com.vc.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vc.events.EventPhoneStateChanged;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoneStateChangeHandler extends PhoneStateListener {
    private final static String TAG = "PhoneStateChangeHandler";
    private static PhoneStateChangeHandler INSTANCE;
    private static final AtomicBoolean isHold = new AtomicBoolean(false);
    private final AtomicInteger mPhoneStateHolder = new AtomicInteger(TelephonyManager.CALL_STATE_IDLE);

    public static boolean ScreenSharing = false;
    private boolean m_prevScreenSharingState = false;

    private static ScheduledExecutorService executorService;

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        AppLogger.i(TAG,"state is "+state);
        // RINGING has no case; it is only stored, so a ringing call that is never answered pauses
        // nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                onCallStarted();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Repeated IDLE reports are ignored. For example, OFFHOOK (2) then IDLE (0) calls
                // onCallEnded once, while a second IDLE finds 0 stored and does nothing.
                if (mPhoneStateHolder.get() != state)
                    onCallEnded();
                break;
        }

        mPhoneStateHolder.set(state);
        super.onCallStateChanged(state, phoneNumber);
    }

    public void onCallStarted() {
        if (VCEngine.getManagers().getAppLogic().getConferenceManager().isConference()) {
            // Only the caller that flips false to true posts the event and pauses. A second
            // OFFHOOK report therefore does not overwrite the saved sharing flag.
            if (isHold.compareAndSet(false, true)) {
                EventBus.getDefault().postSticky(new EventPhoneStateChanged(true));
                m_prevScreenSharingState = ScreenSharing;
                VideoDeviceManager.Instance().PauseVideoCapture();
            }
        }
    }

    public void onCallEnded() {
        // This also stops idle reports that follow ringing alone, since isHold was never set in
        // that case.
        if (isHold.compareAndSet(true, false)) {
            EventBus.getDefault().postSticky(new EventPhoneStateChanged(false));
            VCEngine.getManagers().getAppLogic().getJniManager().SetScreenSharingMode(m_prevScreenSharingState);
            VideoDeviceManager.Instance().SetScreenSharingMode(m_prevScreenSharingState);
            if (m_prevScreenSharingState) {
                ScreenCapturePresenter.getInstance().phoneCallEnded();
            } else {
                VideoDeviceManager.Instance().ResumeVideoCapture();
            }
        }
    }

    public static boolean isHold() {
        return isHold.get();
    }

    public static PhoneStateChangeHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PhoneStateChangeHandler();
        }

        return INSTANCE;
    }

    public int getState() {
        return mPhoneStateHolder.get();
    }

    public boolean isCallStateIdle() {
        return mPhoneStateHolder.get() == TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Changes only the stored state; isHold and video capture are untouched. A following IDLE
     * report then no longer calls onCallEnded.
     */
    public void resetToIdle() {
        mPhoneStateHolder.set(TelephonyManager.CALL_STATE_IDLE);
    }
}
