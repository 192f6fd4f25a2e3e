package com.vc.screen_capture.interfaces;

import android.content.Intent;

/**
 * Screen sharing: the screen (View) asks the user for a media projection and gives up the camera;
 * the Projection runs the capture session.
 */
public interface ScreenCaptureContract {

    interface View {
        void disableCameraUsage();

        void enableCameraUsage();

        void moveTaskToBack();

        void onScreenCapturingConfirmed(int requestCode, int resultCode, Intent data);

        void onScreenCapturingDenied();

        void requestMediaProjection();

        void setPresenter(Projection presentation);
    }

    interface Projection {
        void createNewSession();

        Intent createCaptureIntent();

        void configureSession(int resultCode, Intent data);

        void openSession();

        void closeSession();
    }
}
