/*
 * Runs the visible step of starting or stopping screen sharing, chosen by the intent action.
 * onCreate links this activity's ScreenCaptureViewDelegate and the shared ScreenCapturePresenter
 * both ways and makes the delegate a lifecycle observer. ACTION_START_SHARING asks the delegate
 * for media projection, and the answer arrives in onActivityResult. ACTION_STOP_SHARING redirects
 * to the call screen.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.screen_capture.ScreenCaptureService;
import com.vc.screen_capture.ScreenCaptureViewDelegate;

import androidx.appcompat.app.AppCompatActivity;

public class ScreenSharingActivity extends AppCompatActivity {

    public static String ACTION_START_SHARING = "ACTION_START_SHARING";
    public static String ACTION_STOP_SHARING="ACTION_STOP_SHARING";

    private final ScreenCaptureViewDelegate mScreenCaptureView =
            new ScreenCaptureViewDelegate(this);

    private ScreenCapturePresenter mScreenCapturePresenter;

    private void applyScreenCaptureContract(){
        mScreenCapturePresenter.setView(mScreenCaptureView);
        mScreenCaptureView.setPresenter(mScreenCapturePresenter);
    }

    private void configureScreenCapture(){
        mScreenCapturePresenter = ScreenCapturePresenter.INSTANCE;

        applyScreenCaptureContract();

        getLifecycle().addObserver(mScreenCaptureView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled. Approval hands the result data to the delegate and shows
        // a toast. Refusal stops the capture service, reports the denial and closes the activity.
        switch (requestCode){
            // media projection request
            case 1:
            {
                if (resultCode == RESULT_OK) {
                    mScreenCaptureView.onScreenCapturingConfirmed(
                            requestCode,
                            resultCode,
                            data
                    );
                    AlertGenerator.showToast(getString(R.string.video_is_paused_during_screen_sharing));
                } else {
                    VCEngine.appInfo().getAppCtx().stopService(new Intent(
                            VCEngine.appInfo().getAppCtx(),
                            ScreenCaptureService.class));
                    mScreenCaptureView.onScreenCapturingDenied();
                    finish();
                }

            }
            break;

            default: {
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureScreenCapture();

        if (getIntent().getAction().equals(ACTION_START_SHARING)) {
            mScreenCaptureView.requestMediaProjection();
        } else if (getIntent().getAction().equals(ACTION_STOP_SHARING)) {
            VCEngine.appInfo().getGuiHelper().getOverlayViewManager().redirectToCallActivity(false);
        }


    }

    @Override
    protected void onDestroy() {
        if(mScreenCapturePresenter != null) {
            mScreenCapturePresenter.dropView();
        }
        super.onDestroy();
        // Runs after super.onDestroy whatever the outcome, so the capture service is stopped
        // whenever this activity is destroyed.
        VCEngine.appInfo().getAppCtx().stopService(new Intent(VCEngine.appInfo().getAppCtx(), ScreenCaptureService.class));
    }
}
