/*
 * Connects an Activity to a screen-projection presenter for the screen-capture permission flow.
 * requestMediaProjection creates a session and launches the presenter's capture intent. The
 * outcome arrives in onScreenCapturingConfirmed or onScreenCapturingDenied, which either configure
 * and open the session or close it. As a lifecycle observer it drops its Activity on destroy, so a
 * delayed hide then does nothing.
 */
package com.vc.screen_capture;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;
import com.vc.screen_capture.interfaces.ScreenCaptureContract;

import unnamed.DebugLogger;

public class ScreenCaptureViewDelegate implements ScreenCaptureContract.View, DefaultLifecycleObserver {
    private Activity mActivity;
    /**
     * Must be set through setPresenter before any capture request or result is handled.
     */
    private ScreenCaptureContract.Projection mPresenter;

    public ScreenCaptureViewDelegate(Activity activity) {
        mActivity = activity;
    }

    public static void moveTaskToBackFor(ScreenCaptureViewDelegate delegate) {
        delegate.hideActivity();
    }

    @Nullable
    private ScreenCaptureContract.Projection getPresenter() {
        // Logs an error and returns null when no presenter has been set.
        if (mPresenter != null) return mPresenter;

        DebugLogger.logError("You must set a presenter!");
        return null;
    }

    private void hideActivity() {
        if (mActivity != null) {
            // The true argument moves the whole task to the back even when this activity is not
            // its root.
            mActivity.moveTaskToBack(true);
        }
    }

    void clearActivityReference() {
        mActivity = null;
    }

    @Override
    public void disableCameraUsage() {
        VideoDeviceManager.Instance().SetScreenSharingMode(true);
    }

    @Override
    public void enableCameraUsage() {
        VideoDeviceManager.Instance().SetScreenSharingMode(false);
    }

    @Override
    public void moveTaskToBack() {
        // The hide runs 1500 ms later on the engine handler, after the activity may already be
        // destroyed, which is why hideActivity checks for null.
        VCEngine.getHandler().postDelayed(() -> moveTaskToBackFor(this), 1500);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Clearing the reference makes a pending delayed hide a no-op and stops the delegate from
        // holding a destroyed Activity.
        clearActivityReference();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onScreenCapturingConfirmed(int requestCode, int resultCode, Intent data) {
        // The session gets the permission result before it is opened. Screen-sharing mode is
        // switched on in between, so the camera is out of use by the time the session opens.
        getPresenter().configureSession(resultCode, data);
        disableCameraUsage();
        getPresenter().openSession();
    }

    @Override
    public void onScreenCapturingDenied() {
        // Nothing is shared, so the requested session goes back to idle.
        getPresenter().closeSession();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void requestMediaProjection() {
        getPresenter().createNewSession();
        // Request code 1 identifies this capture-permission request when the result comes back to
        // the Activity.
        mActivity.startActivityForResult(getPresenter().createCaptureIntent(), 1);
    }

    @Override
    public void setPresenter(ScreenCaptureContract.Projection presentation) {
        mPresenter = presentation;
    }
}
