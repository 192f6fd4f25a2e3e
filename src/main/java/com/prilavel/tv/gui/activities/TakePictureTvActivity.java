/*
 * Shows a live camera preview on TV with capture and cancel buttons, passing captured frames to
 * TakePictureTvPresenter. init wires up the views, button animators and EventBus registration in
 * onCreateImpl. onResumeImpl then binds the presenter, starts the preview and requests the video
 * state from VideoDeviceManager. A sticky EventVideoManagerState, delivered on the main thread,
 * decides whether the preview appears or the capture button is disabled and the no-camera message
 * shown. When the camera-off preference is set, video is disabled on pause and enabled again on
 * resume.
 */
package com.prilavel.tv.gui.activities;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavel.tv.presenters.impl.TakePictureTvPresenter;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventVideoManagerState;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TakePictureTvActivity extends TvBaseActivity implements View.OnClickListener {

    /**
     * Alpha of the capture button while pressed; it goes back to sUnSelectedAlpha DELAY_TIME
     * milliseconds later.
     */
    private static final float sSelectedAlpha = 0.6f;
    private static final float sUnSelectedAlpha = 1.0f;
    private static final int DELAY_TIME = 300;
    final PreferencesManager preferencesManager = PreferencesManager.getInstance();
    private TakePictureTvPresenter mPresenter;
    private View transparentWindow;
    private GFXSelfviewSurface mCameraView;
    private TextView mCancelBtn;
    private TextView mTakePicBtn;
    /**
     * Bound to the main looper, so the delayed alpha reset and window resize run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView tvNoCameraMsg;
    /**
     * Device count from the last EventVideoManagerState; zero makes the no-camera message visible.
     */
    private int camerasCount = 0;
    /**
     * Makes the transparent window square by copying its measured height into its width, so a
     * height of 480 px gives a width of 480. It reads getHeight, so it only works after layout.
     */
    private final Runnable mChangetransparentWindowSize = new Runnable() {
        @Override
        public void run() {
            if (transparentWindow != null) {
                ViewGroup.LayoutParams params = transparentWindow.getLayoutParams();
                params.width = transparentWindow.getHeight();
                transparentWindow.setLayoutParams(params);
            }
        }
    };

    private void init() {
        // Each button gets its own animator instance, loaded from the same resource.
        StateListAnimator cancellAnimattor = AnimatorInflater.loadStateListAnimator(getBaseContext(), com.prilavel.videochat.R.animator.lift_on_animation);
        StateListAnimator captureAnimattor = AnimatorInflater.loadStateListAnimator(getBaseContext(), com.prilavel.videochat.R.animator.lift_on_animation);

        mPresenter = new TakePictureTvPresenter();
        transparentWindow = findViewById(com.prilavel.videochat.R.id.transparent_window);
        mCameraView = findViewById(com.prilavel.videochat.R.id.cameraView);

        mCancelBtn = findViewById(com.prilavel.videochat.R.id.btn_cancel_take_picture);
        mCancelBtn.setOnClickListener(this);
        mCancelBtn.setStateListAnimator(cancellAnimattor);

        mTakePicBtn = findViewById(com.prilavel.videochat.R.id.btn_take_a_picture);
        mTakePicBtn.setOnClickListener(this);
        mTakePicBtn.setStateListAnimator(captureAnimattor);

        tvNoCameraMsg = findViewById(com.prilavel.videochat.R.id.tv_msg_no_camera);

        // Registered last, once all views are found, because a pending sticky event can be
        // delivered during registration and updateRenderSurface uses those views.
        EventBus.getDefault().register(this);
    }

    private static void resetAlpha(View v) {
        v.setAlpha(sUnSelectedAlpha);
    }

    private void resizeTransparentWindow() {
        mChangetransparentWindowSize.run();
    }

    private void updateRenderSurface(boolean cameraAccessed) {
        // While capturing, the preview is shown and focus goes to capture. Otherwise the surface
        // is destroyed, capture is disabled and focus moves to cancel.
        if (cameraAccessed) {
            mCameraView.show(true);
            tvNoCameraMsg.setVisibility(View.GONE);
            mTakePicBtn.setEnabled(true);
            mTakePicBtn.requestFocus();
        } else {
            mCameraView.destroy();
            // The message is VISIBLE only with zero devices; otherwise it is INVISIBLE and still
            // takes up its layout space.
            tvNoCameraMsg.setVisibility(camerasCount == 0 ? View.VISIBLE : View.INVISIBLE);
            mTakePicBtn.setEnabled(false);
            mCancelBtn.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == com.prilavel.videochat.R.id.btn_take_a_picture) {
            view.setAlpha(sSelectedAlpha);
            // Reads the current preview frame from the surface for the presenter, while the button
            // keeps the pressed alpha for 300 ms.
            mPresenter.TakeImage(mCameraView.getBitmap());
            mHandler.postDelayed(() -> resetAlpha(view), DELAY_TIME);
        } else if (id == com.prilavel.videochat.R.id.btn_cancel_take_picture) {
            // The preview is stopped before the activity closes.
            mPresenter.stopPreview();
            finish();
        }
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(com.prilavel.videochat.R.layout.activity_tv_take_picture);
        init();

        VideoDeviceManager.Instance().CheckUSBDevicesAccess();
    }

    @Override
    protected void onDestroyImpl() {
        // Teardown order: the event bus first, then the presenter's preview and binding, then the
        // camera surface.
        EventBus.getDefault().unregister(this);
        mPresenter.stopPreview();
        mPresenter.unbind();
        mCameraView.destroy();
        super.onDestroyImpl();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventVideoManagerState(EventVideoManagerState event) {
        camerasCount = event.VideoDevicesCount;
        updateRenderSurface(event.CurrentDeviceCapturing);
        // Removed once handled, so a later registration does not replay this old state.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
        // With the camera-off preference on, video is switched off while paused and switched back
        // on in onResumeImpl.
        if (preferencesManager.isTurnCameraOff()) {
            VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.AUTO);
        }
    }

    @Override
    protected void onResumeImpl() {
        mCameraView.setModeFull();
        mPresenter.setView(this);
        // The 20 ms delay gives the window a laid-out height before it is copied into the width.
        mHandler.postDelayed(() -> resizeTransparentWindow(), 20);
        // Opening this screen clears the first-login flag for the current profile id.
        if (preferencesManager.isFirstLogin(MyProfile.GetInfo().GetId())) {
            preferencesManager.putIsFirstLogin(MyProfile.GetInfo().GetId(), false);
        }
        mPresenter.runPreview();
        VideoDeviceManager.Instance().RequestVideoState();
        if (preferencesManager.isTurnCameraOff()) {
            VideoDeviceManager.Instance().SetVideoEnabled(true, DeviceConfig.DeviceChangingCause.AUTO);
        }
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
    }
}
