package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.startup.InitializationProvider;

import com.prilavel.videochat.R;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** The in-call screen the app starts for a call, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private static final SessionManager SESSIONS = SessionManager.INSTANCE;

    /** Alice calls Bob; once he answers, the app's session observer starts the call screen, which shows. */
    static Call inCall() throws Exception {
        // A device creates the manifest's providers as the process starts; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(InitializationProvider.class);
        SignedInApp.start("alice@video.test", "alice-secret");
        ContactActions.makeCallConfirm(RuntimeEnvironment.getApplication(), "bob@video.test", false, true);
        SignedInApp.await(SESSIONS::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            shown = next;
        }
        assertEquals(com.prilavel.gui.activities.Call.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
    }

    /** The call ends with the test, as the engine's session outlives the app's process here. */
    @After
    public void hangup() throws Exception {
        SESSIONS.hangupCurrentSession();
        SignedInApp.await(SESSIONS::isIdle);
    }

    /** The footer's hang-up ends the call in the engine, and the screen closes on the idle session. */
    @Test
    public void hangupEndsTheCallAndClosesTheScreen() throws Exception {
        Call call = inCall();
        call.findViewById(R.id.hangup).performClick();
        SignedInApp.await(call::isFinishing);
        assertTrue(SESSIONS.isIdle());
    }

    /** With the camera allowed and one camera on the device, the footer's camera button turns the video off. */
    @Test
    public void cameraButtonTurnsVideoOff() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new android.util.Size(640, 480)).build());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("0", front);
        Call call = inCall();
        assertTrue(VideoDeviceManager.Instance().m_VideoEnabled);
        call.findViewById(R.id.cam).performClick();
        SignedInApp.await(() -> !VideoDeviceManager.Instance().m_VideoEnabled);
    }
}
