package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.view.View;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;


import com.prilavel.videochat.R;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;

import java.util.List;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The in-call screen the app starts for a call, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private static final SessionManager SESSIONS = SessionManager.INSTANCE;

    /** The device's microphone and speaker, as Android reports them to the app's audio manager. */
    private static void deviceAudio() {
        // The app's audio manager is a process object: Robolectric keeps it, with the first test's AudioManager.
        ShadowAudioManager audio = shadowOf(((PrilavelAudioManager.AudioDevicesManager)
                ReflectionHelpers.getField(PrilavelAudioManager.INSTANCE, "deviceManager")).getSystemAudioManager());
        audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 1)));
        audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2)));
    }

    /** A device whose port has the role (1 a source, 2 a sink), rate and channel that Robolectric's builder leaves out. */
    private static AudioDeviceInfo device(int type, int role) {
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        Object port = ReflectionHelpers.getField(device, "mPort");
        ReflectionHelpers.setField(port, "mRole", role);
        ReflectionHelpers.setField(port, "mSamplingRates", new int[] {48000});
        ReflectionHelpers.setField(port, "mChannelMasks", new int[] {AudioFormat.CHANNEL_IN_MONO});
        ReflectionHelpers.setField(port, "mChannelIndexMasks", new int[0]);
        return device;
    }

    /** Alice calls Bob; once he answers, the app's session observer starts the call screen, which shows. */
    static Call inCall() throws Exception {
        deviceAudio();
        SignedInApp.start("alice@video.test", "alice-secret");
        ContactActions.makeCallConfirm(RuntimeEnvironment.getApplication(), "bob@video.test", false, true);
        SignedInApp.await(SESSIONS::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next; // the login screen, still alive here, may open the main screen too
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

    /** With the microphone allowed, the footer's mic button mutes it. */
    @Test
    public void micButtonMutesTheMicrophone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Call call = inCall();
        assertFalse(PrilavelAudioManager.Instance().getMuteMicrophone().getValue());
        call.findViewById(R.id.mic).performClick();
        SignedInApp.await(() -> PrilavelAudioManager.Instance().getMuteMicrophone().getValue());
    }

    /** The footer's speaker button opens the list of the audio outputs to choose from. */
    @Test
    public void speakerButtonOpensTheAudioOutputs() throws Exception {
        Call call = inCall();
        call.findViewById(R.id.speaker).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.audio_list).getVisibility());
    }
}
