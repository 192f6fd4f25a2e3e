/*
 * Base for call screens that holds the current call type policy and a camera permission launcher.
 * When the permission request returns true, the type becomes VIDEO, the video device manager is
 * told the camera is allowed, and an EventSetCallMode with cause AUTO is posted on the default
 * EventBus. A denial leaves everything unchanged.
 */
package com.vc.gui.fragments;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;

import com.vc.data.enums.CallTypePolicy;
import com.vc.events.EventSetCallMode;
import com.vc.gui.activities.Call;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import org.greenrobot.eventbus.EventBus;
import unnamed.PermissionHelper;

public abstract class CallFragment extends CtlAppStateFragment {
    protected CallTypePolicy callType;

    protected Call activity;

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    protected ActivityResultLauncher<String> mVideoPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean o) {
            if (o) {
                callType = CallTypePolicy.VIDEO;
                VideoDeviceManager.Instance().SetCameraPermission(true);
                EventBus.getDefault().post(new EventSetCallMode(callType, DeviceConfig.DeviceChangingCause.AUTO));
            }
        }
    });

    protected boolean isAudioPolicy() {
        return CallTypePolicy.AUDIO == callType;
    }

    public boolean isCameraPermissionGranted() {
        // Any result other than -1 counts as granted.
        return PermissionHelper.checkSelfPermission(Manifest.permission.CAMERA) != -1;
    }
}
