package com.vc.screen_capture;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import androidx.core.content.ContextCompat;

import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;
import com.vc.screen_capture.interfaces.ScreenCaptureContract;
import com.vc.utils.log.AppLogger;

/**
 * The one screen sharing session. createNewSession marks a request; after the user's consent
 * configureSession keeps the result and openSession starts ScreenCaptureService, which runs in
 * the foreground as media projection and hands the projection back to onProjectionReady; then the
 * ScreenCaptor sends the screen. closeSession stops it all and gives the camera back.
 */
public enum ScreenCapturePresenter implements ScreenCaptureContract.Projection {
    INSTANCE;

    private enum State { IDLE, REQUESTED, CONFIGURED, RUNNING }

    private static final String TAG = "ScreenCapturePresenter";

    private ScreenCaptureContract.View mView;
    private State mState = State.IDLE;
    private int mResultCode;
    private Intent mResultData;
    private ScreenCaptor mCaptor;

    public static ScreenCapturePresenter getInstance() {
        return INSTANCE;
    }

    private static Context appCtx() {
        return VCEngine.appInfo().getAppCtx();
    }

    public void setView(ScreenCaptureContract.View view) {
        mView = view;
    }

    public void dropView() {
        mView = null;
    }

    public synchronized boolean isIdle() {
        return mState == State.IDLE;
    }

    @Override
    public synchronized void createNewSession() {
        if (mState != State.IDLE) {
            closeSession();
        }
        mState = State.REQUESTED;
    }

    @Override
    public Intent createCaptureIntent() {
        MediaProjectionManager manager = (MediaProjectionManager) appCtx().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return manager.createScreenCaptureIntent();
    }

    @Override
    public synchronized void configureSession(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
        mState = State.CONFIGURED;
    }

    @Override
    public synchronized void openSession() {
        if (mState != State.CONFIGURED) {
            AppLogger.w(TAG, "openSession in " + mState);
            return;
        }
        ContextCompat.startForegroundService(appCtx(), ScreenCaptureService.Companion.startIntent(appCtx(), mResultCode, mResultData));
    }

    /** Called by ScreenCaptureService once it is in the foreground. */
    synchronized void onProjectionReady(MediaProjection projection) {
        if (mState != State.CONFIGURED || projection == null) {
            AppLogger.w(TAG, "No projection to start in " + mState);
            return;
        }
        mCaptor = new ScreenCaptor(projection);
        mCaptor.start();
        mState = State.RUNNING;
        if (mView != null) {
            mView.moveTaskToBack();
        }
    }

    @Override
    public synchronized void closeSession() {
        if (mCaptor != null) {
            mCaptor.stop();
            mCaptor = null;
        }
        boolean wasSharing = mState == State.RUNNING || mState == State.CONFIGURED;
        mState = State.IDLE;
        mResultData = null;
        appCtx().stopService(new Intent(appCtx(), ScreenCaptureService.class));
        if (wasSharing) {
            if (mView != null) {
                mView.enableCameraUsage();
            } else {
                VideoDeviceManager.Instance().SetScreenSharingMode(false);
            }
        }
    }

    /** After a phone call the engine gets the screen's capture mode again. */
    public synchronized void phoneCallEnded() {
        if (mCaptor != null) {
            mCaptor.updateJNIFormat();
        }
    }
}
