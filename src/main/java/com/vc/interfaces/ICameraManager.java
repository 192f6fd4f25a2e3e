/*
 * Declares camera control in two kinds of method. Each command method returns a boolean, while the
 * others read or set camera state, prepare a preview target, and react to the app going into the
 * background or coming back.
 */
package com.vc.interfaces;

import android.view.TextureView;

import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraPreviewParameters;

/**
 * Runs camera commands one after another, as CameraAPI1Manager (the manager VideoManager picks) offers them.
 */
public interface ICameraManager {
    boolean commandSetFlashlightMode(boolean enable);
    boolean isIdle();
    boolean isExternalCameraUsed();
    CameraPreviewParameters getCameraPreviewParameters();
    /**
     * Paired with the setter below, which sets the same wait flag that this reads.
     */
    boolean isWaitForCameraStart();
    void setWaitForCameraStart(boolean wait);
    boolean isSupportVideoFlash();
    int[] getCameraAntibandingParams();
    boolean isNeedCameraDataRotation();
    boolean isFrontCameraRun();
    boolean commandUpdateDisplayOrientation();
    boolean commandChangeDefaultCamera();
    int getCameraId();
    boolean commandStopCamera();
    void updateCameraId();
    void changeVideoCaptureMode(int mode);
    void clearCameraSettings();
    void prepareTextureView(TextureView textureView);
    String getStringCamerasInfo();
    boolean commandSwitchCamera();
    /**
     * One overload prepares the camera with a Camera1APIPreviewHolder of any type, and the other
     * takes no holder.
     */
    boolean commandPrepareCamera(Camera1APIPreviewHolder<?> holder);
    boolean commandPrepareCamera();
    void initAvailableCameraParams();
    int getNumberOfCameras();
    void onRunInBackground();
    void onBackForeground();
    boolean isFlashlightModeEnabled();
}
