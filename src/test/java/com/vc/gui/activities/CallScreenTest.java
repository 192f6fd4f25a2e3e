package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.view.View;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;


import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.fragments.ConferencePageFragment;
import com.vc.gui.dialogs.ToneDialingDialogFragment;
import com.vc.data.conference.ParticipantsStorage;
import com.prilavel.service.callBackgroundServices.IncomingCallService;
import com.prilavel.videochat.R;
import com.vc.app.App;
import com.vc.gui.dialogs.HangupDialogFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import standin.engine.EngineServer;

/** The in-call screen the app starts for a call, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallScreenTest {
    private static final SessionManager SESSIONS = SessionManager.INSTANCE;

    /** The device's microphone and speaker, as Android reports them to the app's audio manager. */
    static void deviceAudio() {
        // The app's audio manager is a process object: Robolectric keeps it, with the first test's AudioManager.
        ShadowAudioManager audio = shadowOf(((PrilavelAudioManager.AudioDevicesManager)
                ReflectionHelpers.getField(PrilavelAudioManager.INSTANCE, "deviceManager")).getSystemAudioManager());
        audio.setInputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 1)));
        audio.setOutputDevices(List.of(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2)));
    }

    /** The microphone on, as a new process starts: the app's audio manager keeps an earlier test's mute. */
    private static void micOn() {
        PrilavelAudioManager.Instance().muteRecorder(false, DeviceConfig.DeviceChangingCause.USER);
    }

    /** A device whose port has the role (1 a source, 2 a sink), rate and channel that Robolectric's builder leaves out. */
    public static AudioDeviceInfo device(int type, int role) {
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        Object port = ReflectionHelpers.getField(device, "mPort");
        ReflectionHelpers.setField(port, "mRole", role);
        // A source's port holds the input form of its type (AudioSystem.DEVICE_IN_BUILTIN_MIC), which the builder leaves out.
        if (type == AudioDeviceInfo.TYPE_BUILTIN_MIC) ReflectionHelpers.setField(port, "mType", 0x80000004);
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

    /**
     * The next activity the app started, through this test's app or through the app context the engine keeps: VCEngine
     * is created once per JVM, so in a later test its context is the first test's app, whose starts that app records.
     */
    private static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Object thread = ReflectionHelpers.getField(((ContextWrapper) App.getAppContext()).getBaseContext(), "mMainThread");
        Instrumentation kept = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        return next != null ? next : ReflectionHelpers.callInstanceMethod(Shadow.extract(kept), "getNextStartedActivity");
    }

    /** Builds the activities the app starts, in turn (each may start the next), until the call screen is among them. */
    public static Call callScreenStarted() throws Exception {
        Call[] call = new Call[1];
        SignedInApp.await(() -> {
            for (Intent next; (next = nextStarted()) != null; ) {
                Activity shown = Robolectric.buildActivity(
                        ReflectionHelpers.loadClass(CallScreenTest.class.getClassLoader(), next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                if (shown instanceof Call) call[0] = (Call) shown;
            }
            return call[0] != null;
        });
        return call[0];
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
        MainScreen.tapOn(call.findViewById(R.id.hangup));
        SignedInApp.await(call::isFinishing);
        assertTrue(SESSIONS.isIdle());
    }

    /** The call takes exclusive focus from notification sounds and gives it back once hung up. */
    @Test
    public void hangupGivesNotificationSoundsTheirFocusBack() throws Exception {
        Call call = inCall();
        ShadowAudioManager audio = shadowOf(((PrilavelAudioManager.AudioDevicesManager)
                ReflectionHelpers.getField(PrilavelAudioManager.INSTANCE, "deviceManager")).getSystemAudioManager());
        SignedInApp.await(() -> audio.getLastAudioFocusRequest() != null
                && audio.getLastAudioFocusRequest().durationHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        android.media.AudioFocusRequest notificationsMuted = audio.getLastAudioFocusRequest().audioFocusRequest;
        MainScreen.tapOn(call.findViewById(R.id.hangup));
        SignedInApp.await(() -> SESSIONS.isIdle() && audio.getLastAbandonedAudioFocusRequest() == notificationsMuted);
    }

    /** Back in Bob's call asks whether to end it: the dialog's Cancel keeps the call; asked again, its Hangup ends it. */
    @Test
    public void backAsksBeforeEndingTheCall() throws Exception {
        Call call = inCall();
        MainScreen.tapOn(back(call).findViewById(R.id.cancel_button));
        SignedInApp.await(() -> call.getSupportFragmentManager().findFragmentByTag(HangupDialogFragment.HANGUP_DIALOG_TAG) == null);
        assertTrue(SESSIONS.isConference());
        MainScreen.tapOn(back(call).findViewById(R.id.positive_button));
        SignedInApp.await(() -> SESSIONS.isIdle() && call.isFinishing());
    }

    /** In Bob's room 4321, which alice doesn't lead, Back asks whether to leave it: the dialog's positive button leaves. */
    @Test
    public void backLeavesAConferenceAliceDoesNotLead() throws Exception {
        Call call = AboutConferenceTest.joined("alice@video.test", "alice-secret", "4321").get();
        MainScreen.tapOn(back(call).findViewById(R.id.positive_button));
        SignedInApp.await(() -> SESSIONS.isIdle() && call.isFinishing());
    }

    /**
     * Back in Bob's call asks whether to end it, and while it asks the phone switches to its dark theme, which the call
     * screen takes by starting over: it comes back with the dialog, which still asks to end the call.
     */
    @Test
    public void hangupDialogStaysWhenTheCallScreenStartsOver() throws Exception {
        ActivityController<Call> screen = ReflectionHelpers.getField(shadowOf(inCall()), "controller");
        back(screen.get());
        RuntimeEnvironment.setQualifiers("+night");
        screen.recreate();
        MainScreen.idle();
        View dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(HangupDialogFragment.HANGUP_DIALOG_TAG)).requireDialog().getWindow().getDecorView();
        assertEquals(screen.get().getString(com.prilavel.media.R.string.end_p2p), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    /** The system Back pressed on the call screen: the window of the hang-up dialog it opens. */
    private static View back(Call call) {
        call.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        call.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        MainScreen.idle();
        return ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag(HangupDialogFragment.HANGUP_DIALOG_TAG)).requireDialog().getWindow().getDecorView();
    }

    /** In a video call with Bob the panels slide away five seconds after the last touch; a tap on the video brings them back, and hang-up then ends the call. */
    @Test
    public void tapOnTheVideoBringsThePanelsBack() throws Exception {
        Call call = inCall();
        View hangup = call.findViewById(R.id.hangup);
        SignedInApp.await(() -> onScreen(hangup));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SignedInApp.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return !onScreen(hangup); });
        MainScreen.tapOn(call.findViewById(R.id.vg_call));
        SignedInApp.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return onScreen(hangup); });
        MainScreen.tapOn(hangup);
        SignedInApp.await(call::isFinishing);
        assertTrue(SESSIONS.isIdle());
    }

    /** Whether the view lies wholly inside its window, where a finger reaches it. */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** Allows the camera and gives the device one front camera, "0": the camera service that holds it. */
    private static CameraManager frontCameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new android.util.Size(640, 480)).build());
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", front);
        return cameras;
    }

    /** With the camera allowed and one camera on the device, the footer's camera button turns the video off. */
    @Test
    public void cameraButtonTurnsVideoOff() throws Exception {
        frontCameraAllowed();
        Call call = inCall();
        assertTrue(VideoDeviceManager.Instance().m_VideoEnabled);
        MainScreen.tapOn(call.findViewById(R.id.cam));
        SignedInApp.await(() -> !VideoDeviceManager.Instance().m_VideoEnabled);
    }

    /**
     * A camera the camera service no longer has when the camera button turns video back on (an external one unplugged
     * while video was off) fails to open; the button then still turns video off and the camera stops.
     */
    @Test
    public void cameraButtonTurnsVideoOffAfterTheCameraFailedToOpen() throws Exception {
        CameraManager cameras = frontCameraAllowed();
        Call call = inCall();
        SignedInApp.await(() -> (boolean) ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "GetCurrentVideoDeviceRunning"));
        MainScreen.tapOn(call.findViewById(R.id.cam));
        SignedInApp.await(() -> !(boolean) ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "GetCurrentVideoDeviceRunning"));
        shadowOf(cameras).removeCamera("0");
        MainScreen.tapOn(call.findViewById(R.id.cam));
        SignedInApp.await(() -> VideoDeviceManager.Instance().m_VideoEnabled);
        MainScreen.tapOn(call.findViewById(R.id.cam));
        SignedInApp.await(() -> !VideoDeviceManager.Instance().m_VideoEnabled
                && !(boolean) ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "GetCurrentVideoDeviceRunning"));
    }

    /** In a video call with Bob the running camera is disconnected (another app takes it): its open/close lock is then free once, not twice. */
    @Test
    public void aDisconnectedCameraFreesItsLockOnce() throws Exception {
        CameraManager cameras = frontCameraAllowed();
        inCall();
        SignedInApp.await(() -> ReflectionHelpers.getField(VideoDeviceManager.Instance(), "m_CurrentDevice") != null);
        Object camera = ReflectionHelpers.getField(VideoDeviceManager.Instance(), "m_CurrentDevice");
        java.util.concurrent.Semaphore lock = ReflectionHelpers.getField(camera, "m_CameraOpenCloseLock");
        SignedInApp.await(() -> ReflectionHelpers.getField(camera, "m_PreviewSession") != null && lock.availablePermits() == 1);
        shadowOf(cameras).triggerDisconnect();
        SignedInApp.await(() -> !(boolean) ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "GetCurrentVideoDeviceRunning"));
        assertEquals(1, lock.availablePermits());
    }

    /** With the microphone allowed, the footer's mic button mutes it, in the app and for the engine. */
    @Test
    public void micButtonMutesTheMicrophone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        micOn();
        Call call = inCall();
        assertFalse(PrilavelAudioManager.Instance().getMuteMicrophone().getValue());
        MainScreen.tapOn(call.findViewById(R.id.mic));
        SignedInApp.await(() -> PrilavelAudioManager.Instance().getMuteMicrophone().getValue() && !EngineServer.get().micOn());
    }

    /** The footer's speaker button opens the list of the audio outputs to choose from, whose rows name their devices. */
    @Test
    public void speakerButtonOpensTheAudioOutputs() throws Exception {
        Call call = inCall();
        String speaker = call.getString(com.prilavel.media.R.string.loud_speaker); // the microphone and loud speaker's pair
        SignedInApp.await(() -> ((ConferenceAudioView) call.findViewById(R.id.conference_audio_view)).getPairsCount() > 0);
        assertFalse(AppStart.texts(call).contains(speaker));
        MainScreen.tapOn(call.findViewById(R.id.speaker));
        MainScreen.idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.audio_list).getVisibility());
        assertTrue(AppStart.texts(call).contains(speaker));
    }

    /** Alice calls Dave, who is offline, from his profile: the outgoing call page's mic switch mutes her, its Cancel ends the call and the screen closes. */
    @Test
    public void cancelEndsAnOutgoingCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        micOn();
        Call call = videoCallFromSearch("dave", "Dave Stone");
        MainScreen.tapOn(call.findViewById(R.id.switch_sound_btn));
        SignedInApp.await(() -> !EngineServer.get().micOn());
        MainScreen.tapOn(call.findViewById(R.id.btnCancel));
        SignedInApp.await(call::isFinishing);
        assertTrue(SESSIONS.isIdle());
    }

    /** Alice, signed in, finds the peer by the contacts' search and video-calls him from his profile: the call screen, naming him. */
    private static Call videoCallFromSearch(String query, String name) throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_contacts);
        SignedInApp.await(() -> AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2"))); // the contacts' group header
        main.getMaterialToolbar().getMenu().performIdentifierAction(R.id.search, 0);
        MainScreen.idle();
        ((EditText) main.findViewById(R.id.search_edit_text)).setText(query);
        MainScreen.idle(); // the typing pause the search waits for
        SignedInApp.await(() -> AppStart.texts(main).contains(name));
        MainScreen.click(main.getWindow().getDecorView(), name);
        SignedInApp.await(() -> main.findViewById(R.id.btn_video_call) != null);
        main.findViewById(R.id.btn_video_call).performClick();
        Call call = callScreenStarted();
        assertTrue(AppStart.texts(call).contains(name));
        return call;
    }

    /** Alice calls Frank, online but never picking up: the outgoing call page says his device rings ("Outgoing video call", not "Connection"). */
    @Test
    public void anUnansweredCallShowsRinging() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Call call = videoCallFromSearch("frank", "Frank Hill");
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(call).contains(call.getString(com.prilavel.media.R.string.outgoing_video_call)); });
        assertFalse(AppStart.texts(call).contains(call.getString(com.prilavel.media.R.string.title_connection)));
    }

    /** During Bob's call Carol calls: the call screen's Hold and accept holds Bob and answers her; Bob's held call, opened from the held calls' block, resumes him by Return to session, holding Carol in turn. */
    @Test
    public void holdAndAcceptASecondCallThenResumeTheFirst() throws Exception {
        Call call = inCall();
        EngineServer.get().peerCalls("carol@video.test");
        String holdAndAccept = call.getString(com.prilavel.media.R.string.hold_and_accept);
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(call).contains(holdAndAccept); });
        assertTrue(MainScreen.tap(call.getWindow().getDecorView(), holdAndAccept));
        SignedInApp.await(() -> SESSIONS.isConference() && "carol@video.test".equals(SESSIONS.getInterlocutorId()) && SESSIONS.getHoldList().getValue().size() == 1);
        String onHold = call.getString(com.prilavel.media.R.string.calls_on_hold, 1); // the held calls' block, closed
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(call).contains(onHold); });
        assertTrue(MainScreen.tap(call.getWindow().getDecorView(), onHold));
        String resume = call.getString(com.prilavel.media.R.string.return_to_session);
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(call).contains(resume); });
        assertTrue(MainScreen.tap(call.getWindow().getDecorView(), resume));
        SignedInApp.await(() -> SESSIONS.isConference() && "bob@video.test".equals(SESSIONS.getInterlocutorId())
                && SESSIONS.getHoldList().getValue().stream().anyMatch(held -> "carol@video.test".equals(held.getSessionCache().getPeerID())));
    }

    /** Bob puts alice's call on hold: her call screen shows that he holds it, and the block goes when he resumes. */
    @Test
    public void bobsHoldShowsUntilHeResumes() throws Exception {
        Call call = inCall();
        String held = call.getString(com.prilavel.media.R.string.interlocutor_hold);
        assertTrue(EngineServer.get().peerHolds("bob@video.test", true));
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(call).contains(held); });
        assertTrue(EngineServer.get().peerHolds("bob@video.test", false));
        SignedInApp.await(() -> { MainScreen.idle(); return !AppStart.texts(call).contains(held); });
    }

    /** In Bob's call, the more menu's Transfer call, given Carol's id, hands his call to her: alice's call ends and Bob's goes on with Carol. */
    @Test
    public void transferHandsTheCallToAnotherAccount() throws Exception {
        Call call = inCall();
        EngineServer.get().peerAnswers("carol@video.test", "accept");
        MainScreen.tapOn(call.findViewById(R.id.settings_btn));
        MainScreen.idle();
        MainScreen.tapOn(MainScreen.find(call.findViewById(R.id.more_list), "Transfer call"));
        MainScreen.idle();
        android.app.AlertDialog asked = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        editText(asked.getWindow().getDecorView()).setText("carol@video.test");
        MainScreen.tapOn(asked.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        SignedInApp.await(() -> SESSIONS.isIdle() && call.isFinishing());
        assertEquals(java.util.Set.of("carol@video.test"), EngineServer.get().inCallWith("bob@video.test"));
    }

    /** In a call with Bob, More → Tone dialing: its keys 5, # and 0, tapped, reach Bob in that order. */
    @Test
    public void toneKeysReachThePeer() throws Exception {
        View keys = toneDialingKeys();
        for (int key : new int[] {R.id.dialerButton5, R.id.dialerButtonSharp, R.id.dialerButton0}) MainScreen.tapOn(keys.findViewById(key));
        assertEquals(List.of("#dtmf:5", "#dtmf:#", "#dtmf:0"), EngineServer.get().commands("bob@video.test"));
    }

    /** In a call with Bob, More → Tone dialing: a press on key 0 that the dialog takes back (a scroll's cancel) sends Bob nothing, even after the long-press time. */
    @Test
    public void aCancelledToneKeyPressSendsNothing() throws Exception {
        View key = toneDialingKeys().findViewById(R.id.dialerButton0);
        int[] at = new int[2];
        key.getLocationInWindow(at);
        float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        key.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        key.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the long-press time
        MainScreen.idle();
        assertEquals(List.of(), EngineServer.get().commands("bob@video.test"));
    }

    /**
     * In a video call with Bob, More → Tone dialing, and while its keyboard shows the phone switches to its dark theme,
     * which the call screen takes by starting over: it comes back with the keyboard, still for Bob.
     */
    @Test
    public void toneDialingStaysWhenTheCallScreenStartsOver() throws Exception {
        ActivityController<Call> screen = ReflectionHelpers.getField(shadowOf((Call) toneDialingKeys().getContext()), "controller"); // the keys are inflated in the call screen
        RuntimeEnvironment.setQualifiers("+night");
        screen.recreate();
        MainScreen.idle();
        View dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(ToneDialingDialogFragment.TONE_DIALOG_TAG)).requireDialog().getWindow().getDecorView();
        assertEquals(screen.get().getString(com.prilavel.media.R.string.tone_dialing_hint, "Bob Lane"), ((TextView) dialog.findViewById(R.id.tone_hint)).getText().toString());
    }

    /** In a video call with Bob, More → Tone dialing: the dialog's keyboard. */
    private static View toneDialingKeys() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        SignedInApp.freshParticipantsStore(); // the More list's tone dialing finds the peer there
        Call call = videoCallFromSearch("bob", "Bob Lane");
        SignedInApp.await(() -> { MainScreen.idle(); return ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith("bob@video.test/")); });
        MainScreen.tapOn(call.findViewById(R.id.settings_btn));
        MainScreen.idle();
        MainScreen.tapOn(MainScreen.find(call.findViewById(R.id.more_list), call.getString(com.prilavel.media.R.string.menu_tone_dialing)));
        MainScreen.idle();
        View keys = ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag(ToneDialingDialogFragment.TONE_DIALOG_TAG)).requireDialog().findViewById(R.id.dialerKeyBoard);
        return keys;
    }

    /** The first text field in the window's views, else null. */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Bob calls alice, signed in: the notification his ringing call shows. */
    private static Notification bobRings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        MainScreen.signedIn();
        EngineServer.get().peerCalls("bob@video.test");
        SignedInApp.await(() -> SESSIONS.getCurrentInvite() != null && SESSIONS.isReceiveCall()); // the invitation set, then the session ringing
        // The ringing invitation starts the incoming call service, built here as the system would.
        Robolectric.buildService(IncomingCallService.class, new Intent(RuntimeEnvironment.getApplication(), IncomingCallService.class))
                .create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getAllNotifications().stream().filter(n -> n.fullScreenIntent != null).findFirst().get();
    }

    /** Bob calls: his call's notification opens the incoming call page, whose Accept, swiped towards Reject, answers and shows the call. */
    @Test
    public void swipedAcceptAnswersAnIncomingCall() throws Exception {
        Call call = Robolectric.buildActivity(Call.class, shadowOf(bobRings().fullScreenIntent).getSavedIntent()).setup().get();
        MainScreen.idle();
        assertTrue(AppStart.texts(call).contains("Bob Lane"));
        View accept = call.findViewById(R.id.btnAccept);
        float from = accept.getLeft() + accept.getWidth() / 2f, to = from - 2 * accept.getWidth();
        long now = SystemClock.uptimeMillis();
        accept.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 0, 0));
        accept.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to, 0, 0));
        accept.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, to, 0, 0));
        SignedInApp.await(SESSIONS::isConference);
        SignedInApp.await(() -> call.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ConferencePageFragment && f.isVisible()));
    }

    /** Answer on bob's ringing notification, while the accept still waits behind a slow engine's work, opens the call with no crash. */
    @Test
    public void notificationAnswerOpensTheCallWhileTheAcceptIsOnItsWay() throws Exception {
        Notification.Action answer = Arrays.stream(bobRings().actions).filter(a -> "Answer".contentEquals(a.title)).findFirst().get();
        CountDownLatch slow = new CountDownLatch(1); // the session's queue busy a moment
        ReflectionHelpers.<ExecutorService>getStaticField(SessionManager.class, "queueExecutor").execute(() -> { try { slow.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { } });
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shadowOf(answer.actionIntent).getSavedIntent()).setup().get();
        MainScreen.idle();
        assertTrue(SESSIONS.isReceiveCall()); // the screen is up while the call still rings
        slow.countDown();
        SignedInApp.await(() -> call.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ConferencePageFragment && f.isVisible()));
    }
}
