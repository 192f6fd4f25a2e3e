/*
 * Declares the video side of the app: choosing the camera API, switching cameras, changing or
 * resetting the capture mode, taking and releasing capture with a preview holder, and reading
 * camera and proximity state. getCameraManager hands out the ICameraManager that runs camera
 * commands.
 */
package com.vc.interfaces;

import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraPreviewParameters;

/**
 * The camera and video capture as the rest of the app sees them.
 */
public interface IVideoManager {
    int getCameraApiVersion(boolean configurationChanged);
    void switchCamera();
    void changeVideoCaptureMode(int mask);
    void resetPreviousVideoCaptureMode();
    void hardwareCameraCaptureRelease();
    /**
     * Takes a Camera1APIPreviewHolder of any type, as ICameraManager.commandPrepareCamera does.
     */
    void hardwareCameraCaptureAcquire(Camera1APIPreviewHolder<?> holder);
    CameraPreviewParameters getCameraPreviewParameters();
    ICameraManager getCameraManager();
    boolean isExternalCameraUsed();
    void releaseCameraErrorsSender();
    boolean isCameraEnabled();
    void setCameraState(boolean enabled, boolean update);
    void updateCameraStateInfo();
    int getCurrentCameraId();
    boolean isUseCameraSetDisplayOrientation();
    void releaseCameraDataHandling();
    void setFaceProximity(boolean enough);
    boolean isWaitForCameraStart();
    void setWaitForCameraStart(boolean isWait);
    boolean isFrontCameraRunned();
    boolean isSupportVideoFlash();
    boolean isProximityNear();
}
