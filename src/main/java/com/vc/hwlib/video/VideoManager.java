/*
 * Implements IVideoManager as a front over two camera managers, one for Camera API 1 and one for
 * API 2, and forwards most calls to whichever is selected. The choice is kept in a static field
 * and recomputed at construction, on configuration change and on camera switch. The camera-enabled
 * flag lives in CameraStateHolder. Each change of that flag posts EventCameraStateChanged, and
 * hardware states are pushed through SendStatesToJniHelper. The proximity flag is stored here and
 * also triggers a state push.
 */
package com.vc.hwlib.video;

import android.os.Build;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.events.EventCameraStateChanged;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.utils.log.TraceHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoManager implements IVideoManager {
    public final static String TAG = VideoManager.class.getSimpleName();
    private final static boolean PRINT_LOG = false;

    private final SendStatesToJniHelper hwParamsSender;

    /**
     * True only when the front camera was running and the face was close enough at the last
     * setFaceProximity call.
     */
    private final AtomicBoolean mIsProximityEnabled = new AtomicBoolean(false);

    /**
     * Static and replaced by every selectAppropriateCameraApi call, so callers holding an old
     * manager may hold a different one from the current choice.
     */
    private static ICameraManager mCameraManager;

    private VideoManager() {
        hwParamsSender = new SendStatesToJniHelper();
        selectAppropriateCameraApi();
    }

    /**
     * API 2 requires Lollipop or later and isNonLegacy returning true; every other case selects
     * API 1.
     */
    private static void selectAppropriateCameraApi() {
        boolean legacy = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isNonLegacy()) {
            legacy = false;
        }
        if (legacy) {
            mCameraManager = CameraAPI1Manager.getInstance();
            Log.i(TAG, "Camera1API selected");
        } else {
            mCameraManager = CameraAPI2Manager.getInstance();
            Log.i(TAG, "Camera2API selected");
        }
    }

    /**
     * The SHIELD always counts as non-legacy. Sony E5823 and Huawei BLN-L21 never do, and for them
     * the hardware level is not queried. Any other device counts as non-legacy unless
     * CameraAPI2Manager reports legacy hardware.
     */
    private static boolean isNonLegacy() {
        return DeviceList.isNvidiaShield() ||
                ((!DeviceList.isSony_E5823() && !DeviceList.isHuaweiBLN_L21()) && !CameraAPI2Manager.isCameraHasLegacyHardwareLevel());
    }

    @Override
    public int getCameraApiVersion(boolean configurationChanged) {
        if (configurationChanged) {
            Log.i(TAG, "configurationChanged");
            selectAppropriateCameraApi();
        }
        // Returns -1 if the manager is of neither known type.
        int api = -1;
        if (mCameraManager instanceof CameraAPI1Manager) {
            api = 1;
        } else if (mCameraManager instanceof CameraAPI2Manager) {
            api = 2;
        }
        return api;
    }

    @Override
    public void switchCamera() {
        // The camera id is updated on the current manager before the API choice is recomputed. The
        // switch command then goes to the newly selected manager, and only when the camera is
        // enabled.
        mCameraManager.updateCameraId();
        selectAppropriateCameraApi();
        if (isCameraEnabled()) {
            mCameraManager.commandSwitchCamera();
        }
    }

    @Override
    public void changeVideoCaptureMode(int mask) {
        mCameraManager.changeVideoCaptureMode(mask);
    }

    @Override
    public void resetPreviousVideoCaptureMode() {
        mCameraManager.clearCameraSettings();
    }

    public static VideoManager getInstance() {
        return VideoManagerHolder.VIDEO_MANAGER_INSTANCE;
    }

    @Override
    public void hardwareCameraCaptureRelease() {
        App.getManagers().getHardware().getVideo().releaseCameraDataHandling();
    }

    @Override
    public void hardwareCameraCaptureAcquire(Camera1APIPreviewHolder<?> holder) {
        TraceHelper.printTraceMethodName(App.getConfig().isDebug);
        // The camera is prepared only while the conference manager is not idle; otherwise the call
        // does nothing.
        if (!App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            mCameraManager.commandPrepareCamera(holder);
        }
    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        return (CameraPreviewParameters) mCameraManager.getCameraPreviewParameters();
    }

    @Override
    public ICameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public boolean isExternalCameraUsed() {
        return getCameraManager().isExternalCameraUsed();
    }

    @Override
    public void releaseCameraErrorsSender() {
    }

    @Override
    public boolean isCameraEnabled() {
        return CameraStateHolder.getInstance().isCameraEnabled();
    }

    /**
     * The change event is always posted, while update decides whether the new state is also sent
     * through the JNI helper.
     */
    @Override
    public void setCameraState(boolean enabled, boolean update) {
        if (App.getConfig().isDebug)
            Log.e(TAG, "set video out enabled = " + enabled);

        CameraStateHolder.getInstance().setCameraState(enabled);
        notifyCameraStateChanged();
        if (update) {
            updateCameraStateInfo();
        }
    }

    private void notifyCameraStateChanged() {
        EventBus.getDefault().post(new EventCameraStateChanged());
    }

    @Override
    public void updateCameraStateInfo() {
        hwParamsSender.sendHardwareStates();
    }

    @Override
    public int getCurrentCameraId() {
        int cameraId = mCameraManager.getCameraId();
        Log.i(TAG, "Current Camera Id = " + String.valueOf(cameraId));
        return cameraId;
    }

    @Override
    public boolean isUseCameraSetDisplayOrientation() {
        return mCameraManager.isNeedCameraDataRotation();
    }

    @Override
    public void releaseCameraDataHandling() {
    }

    @Override
    public void setFaceProximity(boolean enough) {
        // Proximity counts only for the front camera, so enough=true with the back camera stores
        // false. Hardware states are sent in every case.
        boolean isFrontCameraRun = mCameraManager.isFrontCameraRun();
        mIsProximityEnabled.set(isFrontCameraRun && enough);

        updateCameraStateInfo();
    }

    @Override
    public boolean isWaitForCameraStart() {
        return mCameraManager.isWaitForCameraStart();
    }

    @Override
    public void setWaitForCameraStart(boolean isWait) {
        mCameraManager.setWaitForCameraStart(isWait);
    }

    @Override
    public boolean isFrontCameraRunned() {
        return mCameraManager.isFrontCameraRun();
    }

    @Override
    public boolean isSupportVideoFlash() {
        return mCameraManager.isSupportVideoFlash();
    }

    @Override
    public boolean isProximityNear() {
        return mIsProximityEnabled.get();
    }

    private static class VideoManagerHolder {
        public static final VideoManager VIDEO_MANAGER_INSTANCE = new VideoManager();
    }

    /**
     * Process-wide camera-enabled flag that starts as true.
     */
    public static class CameraStateHolder {
        private boolean isEnabled = true;

        private CameraStateHolder() { }

        public static CameraStateHolder getInstance() {
            return CameraStateHolder.SingletonHolder.INSTANCE;
        }

        boolean isCameraEnabled() {
            return isEnabled;
        }

        public void setCameraState(boolean state) {
            isEnabled = state;
        }

        private static class SingletonHolder {
            private static CameraStateHolder INSTANCE = new CameraStateHolder();
        }
    }
}
