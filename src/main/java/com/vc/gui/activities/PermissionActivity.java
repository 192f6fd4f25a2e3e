/*
 * Makes a call only after asking for the runtime permissions it needs. onCreateImpl reads the
 * audio-only flag from the intent and collects the permissions still denied: microphone always,
 * camera only for video calls. It then either requests them or calls makeCall at once. After the
 * request, onRequestPermissionsResult tells the audio or video manager about each grant and calls
 * makeCall whether or not every permission was granted. makeCall starts the call for the PEER_ID
 * extra and finishes the activity.
 */
package com.vc.gui.activities;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;

import java.util.ArrayList;


public class PermissionActivity extends TCBaseActivity {
    /**
     * Request code checked in onRequestPermissionsResult; other codes are ignored.
     */
    private static final int REPEATED_AUDIO_REQUEST = 5533;
    public static final String PEER_ID = "peerID";
    public static final String IS_AUDIO_CALL = "audioCall";
    /**
     * Read in onCreateImpl before any permission check and reused by makeCall. It defaults to
     * false, meaning a video call, when the extra is absent.
     */
    boolean isAudioCall;

    /**
     * Public and always true here, so the permission branch runs unless a subclass overrides this
     * method.
     */
    public boolean isNeedCheckPermission() {
        return true;
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {

        // When no check is needed, isAudioCall is never read from the intent, so makeCall uses its
        // default of false.
        if (!isNeedCheckPermission()) {
            makeCall();
        } else {
            final Intent intent = getIntent();
            isAudioCall = intent.getBooleanExtra(IS_AUDIO_CALL, false);

            final ArrayList<String> permissions = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED)
                permissions.add(Manifest.permission.RECORD_AUDIO);

            // The camera is requested only for video calls, so an audio call with a denied camera
            // still goes ahead.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) && !isAudioCall)
                permissions.add(Manifest.permission.CAMERA);

            if (!permissions.isEmpty())
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REPEATED_AUDIO_REQUEST);
            else
                makeCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted, so no call is made.
        if (permissions.length == 0)
            return;

        switch (requestCode) {
            case REPEATED_AUDIO_REQUEST: {
                // Only granted entries are reported, each to its own manager: the microphone to
                // the audio manager, the camera to VideoDeviceManager. Denied entries are skipped.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) continue;

                    if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        PrilavelAudioManager.INSTANCE.recordPermissionGranted(true);
                    }else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        VideoDeviceManager.Instance().SetCameraPermission(true);
                    }
                }
                // Runs even when some permissions were denied.
                makeCall();
                break;
            }
        }
    }

    /**
     * The final true is passed to ContactActions.makeCall. The activity finishes right after, so
     * it stays off the back stack.
     */
    private void makeCall() {
        ContactActions.makeCall(VCEngine.appInfo().getAppCtx(), getIntent().getStringExtra(PEER_ID), isAudioCall, true);
        finish();
    }

}
