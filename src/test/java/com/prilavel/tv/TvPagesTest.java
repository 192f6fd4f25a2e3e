package com.prilavel.tv;

import static com.prilavel.tv.TvStartTest.await;
import static com.prilavel.tv.TvStartTest.signedInStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceInfo;
import android.os.Looper;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.AppStart;
import com.prilavel.gui.ComposeNodes;
import com.prilavel.app.NewProcess;
import com.prilavel.gui.MainScreen;
import com.prilavel.login.presentation.main.view.LoginActivity;
import com.prilavel.service.callBackgroundServices.CallBackgroundServicesHandler;
import com.prilavel.service.callBackgroundServices.IncomingTvCallService;
import com.prilavel.tv.gui.activities.AddUsersTvActivity;
import com.prilavel.tv.gui.activities.ChangeAvatarTvActivity;
import com.prilavel.tv.gui.activities.ConferenceSettingsTvActivity;
import com.prilavel.tv.gui.activities.ConnectToConferenceActivity;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.activities.TVCallActivity;
import com.prilavel.tv.gui.activities.TvMainActivity;
import com.prilavel.tv.gui.activities.TvUserProfileActivity;
import com.prilavel.tv.gui.fragments.ConferenceSettingsTvFragment;
import com.prilavel.tv.gui.fragments.TvAddressBookFragment;
import com.prilavel.tv.gui.fragments.TvCallsHistoryFragment;
import com.prilavel.tv.gui.fragments.chat.chat_lists.TvChatsListFragment;
import com.prilavel.tv.gui.fragments.detail_fragments.TvSettingsFragment;
import com.prilavel.tv.gui.fragments.home.state.DeviceState;
import com.prilavel.tv.gui.widget.TvConferenceButton;
import com.prilavel.tv.gui.widget.TvConferenceFooterView;
import com.prilavel.tv.gui.widget.pref.IconPickerListPreference;
import com.prilavel.tv.presenters.impl.TakePictureTvPresenter;
import com.prilavel.tv.utils.SelectedPeersIdsHolder;
import com.prilavel.tv.video_audio_controllers.TvVideoAudioController;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.Oboe;
import com.vc.gui.activities.CallScreenTest;
import com.vc.gui.activities.WebActivity;
import com.vc.intent.CustomIntent;
import com.vc.jnilib.FSM;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.SignedInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import standin.engine.EngineServer;

/** The TV main screen's pages beyond Contacts, opened from its side bar, and a call coming in on a TV. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvPagesTest {

    @Before
    public void onATelevision() {
        TvStartTest.television();
    }

    /** Calls from carol and bob that alice declined show on the Calls page, its spinner gone; its search "car" finds carol's call (part of her id), "zz" none. */
    @Test
    public void callsPageListsCallsThatHappenedAndSearchFindsThem() throws Exception {
        Activity tv = start();
        for (String peer : new String[] {"carol@video.test", "bob@video.test"}) {
            EngineServer.get().peerCalls(peer);
            // this peer's call, not the last one still going
            await(() -> SessionManager.INSTANCE.isReceiveCall() && !SessionManager.INSTANCE.getInviteList().getValue().isEmpty());
            SessionManager.INSTANCE.finishCall(false, false);
            // the session idle again, as only an idle session rings for the next call
            await(() -> SessionManager.INSTANCE.getInviteList().getValue().isEmpty()
                    && SessionManager.INSTANCE.getSessionState().getValue() == com.vc.model.session_manager.SessionState.IDLE.INSTANCE);
        }
        click(tv, "Calls");
        await(() -> rows(tv, R.id.sort_contacts_recycler_view).size() == 2 && rows(tv, R.id.sort_contacts_recycler_view).containsAll(List.of("Bob Lane", "Carol Reed")));
        // the page's loading spinner is gone once the calls are listed
        assertEquals(View.GONE, page(tv, TvCallsHistoryFragment.class).requireView().findViewById(R.id.loader).getVisibility());
        tv.findViewById(R.id.search_button).performClick();
        Activity search = open();
        EditText text = search.findViewById(R.id.search_edit_text);
        text.setText("car");
        await(() -> rows(search, R.id.sort_contacts_recycler_view).equals(List.of("Carol Reed")));
        text.setText("zz");
        await(() -> rows(search, R.id.sort_contacts_recycler_view).isEmpty());
    }

    /** The Calls page's dialer button opens the dialer; a typed number is called and the call panel's Cancel ends it with the remote. */
    @Test
    public void dialerCallsATypedNumber() throws Exception {
        Activity tv = start();
        click(tv, "Calls");
        await(() -> tv.findViewById(R.id.dialer_button) != null);
        tv.findViewById(R.id.dialer_button).performClick();
        for (String key : new String[] {"5", "5", "5", "Call"}) {
            click(tv, key);
        }
        await(() -> "#tel:555".equals(SessionManager.INSTANCE.getInterlocutorId()));
        // The app shows its call screen type, the TV main screen, with the outgoing call panel: the focus is on its
        // Cancel, and the centre key ends the call.
        Activity call = open();
        Window panel = panel(call, tv);
        assertEquals(call.getString(com.prilavel.media.R.string.msg_outgoing_call), ((TextView) panel.findViewById(R.id.callType)).getText().toString());
        assertTrue(panel.findViewById(R.id.rejectCallButton).isFocused());
        press(panel, KeyEvent.KEYCODE_DPAD_CENTER);
        await(SessionManager.INSTANCE::isIdle);
    }

    /** The remote's back key on the dialer goes back one step, to the Calls page and its dialer button. */
    @Test
    public void dialerBackKeyReturnsToTheCallsPage() throws Exception {
        Activity tv = start();
        click(tv, "Calls");
        await(() -> tv.findViewById(R.id.dialer_button) != null);
        tv.findViewById(R.id.dialer_button).performClick();
        click(tv, "5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the dialer comes in
        await(() -> focused(tv).contains("Back")); // the dialer puts the focus on its back button
        press(tv.getWindow(), KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pages cross-fade
        await(() -> tv.findViewById(R.id.dialer_button) != null && tv.findViewById(R.id.dialer_button).isShown());
    }

    /** Bob's message makes a chat on the Chats page; opening it shows the message. */
    @Test
    public void chatsPageListsAChatAndOpensIt() throws Exception {
        Activity tv = start();
        EngineServer.get().peerSends("bob@video.test", "Hello from Bob");
        click(tv, "Chats");
        await(() -> rows(tv, R.id.sort_chats_recycler_view).equals(List.of("Bob Lane")));
        // The row's key listener hands the centre key to the page with the row's position.
        page(tv, TvChatsListFragment.class).onChatItemClickKey(null, 0);
        Activity chat = open();
        assertEquals(DetailsTvChatActivity.class, chat.getClass());
        await(() -> AppStart.texts(chat).contains("Hello from Bob"));
    }

    /** Once Bob's chat is listed on the Chats page, its loading spinner is gone. */
    @Test
    public void chatsPageHidesItsSpinnerOnceAChatIsListed() throws Exception {
        Activity tv = start();
        EngineServer.get().peerSends("bob@video.test", "Hello from Bob");
        click(tv, "Chats");
        await(() -> rows(tv, R.id.sort_chats_recycler_view).equals(List.of("Bob Lane")));
        assertEquals(View.GONE, page(tv, TvChatsListFragment.class).requireView().findViewById(R.id.loader).getVisibility());
    }

    /**
     * Frank has no chats: DOWN in the side bar reaches his Chats page, which shows its empty card "Chat history empty"
     * on the window; the remote reaches the card's "Start a chat", whose centre key opens the Contacts page to pick
     * the contact to chat with.
     */
    @Test
    public void chatsPageWithNoChatsStartsAChatWithTheRemote() throws Exception {
        Activity tv = start("frank@video.test", "frank-secret");
        // DOWN in the side bar opens the next page, which fades in over the last one.
        for (int i = 0; i < 8 && page(tv, TvChatsListFragment.class) == null; i++) {
            press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TvChatsListFragment chats = page(tv, TvChatsListFragment.class);
        View[] shown = new View[1];
        await(() -> (shown[0] = withText(chats.requireView(), tv.getString(com.prilavel.media.R.string.chat_history_empty))) != null && shown[0].isShown());
        View empty = shown[0];
        // The Compose window lays out the page as it draws.
        AppStart.screenshot(tv, "tv-chats-empty.png");
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        View window = tv.getWindow().getDecorView();
        assertTrue(at[0] + "," + at[1] + " " + empty.getWidth() + "x" + empty.getHeight(), empty.getWidth() > 0 && empty.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + empty.getWidth() <= window.getWidth() && at[1] + empty.getHeight() <= window.getHeight());
        press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT); // from the side bar into the page
        moveTo(tv.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN, chats.requireView().findViewById(R.id.action_btn));
        press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> page(tv, TvAddressBookFragment.class) != null);
        // in its new chat mode: the contact picked opens a chat with him
        assertTrue(ReflectionHelpers.getField(page(tv, TvAddressBookFragment.class), "isStartNewChat"));
    }

    /**
     * The side bar's own name opens my profile with my name; its avatar button's camera screen takes a picture, and the
     * avatar screen saves it as my avatar and returns to my profile (the camera screen, left for it, keeps no history).
     */
    @Test
    public void myNameOpensMyProfileWhosePictureBecomesMyAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity tv = start();
        click(tv, "Alice Morgan");
        Activity profile = open();
        assertEquals(TvUserProfileActivity.class, profile.getClass());
        await(() -> AppStart.texts(profile).contains("Alice Morgan"));
        profile.findViewById(R.id.changeAvatarBtn).performClick();
        // The screen asks for the camera; the system's permission dialog grants it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        profile.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Activity camera = open();
        // Robolectric has no camera: the test hands a frame to the screen's presenter, as its take button does with the camera's.
        ((TakePictureTvPresenter) ReflectionHelpers.getField(camera, "mPresenter")).TakeImage(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        Activity avatar = open();
        assertEquals(ChangeAvatarTvActivity.class, avatar.getClass());
        avatar.findViewById(R.id.save_btn).performClick();
        await(() -> MyProfile.GetContact().HasAvatar());
        await(avatar::isFinishing);
        assertTrue(camera.isFinishing());
        assertFalse(profile.isFinishing());
    }

    /** My profile's plan row opens the server's account page for me (call_id, and k, the session key). */
    @Test
    public void myProfilesPlanOpensTheAccountPage() throws Exception {
        Activity tv = start();
        click(tv, "Alice Morgan");
        Activity profile = open();
        await(() -> profile.findViewById(R.id.tariff_plan) != null && profile.findViewById(R.id.tariff_plan).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tariff_plan).performClick();
        Intent[] page = new Intent[1];
        await(() -> page[0] != null || (page[0] = nextStarted()) != null);
        assertEquals(WebActivity.class.getName(), page[0].getComponent().getClassName());
        String url = page[0].getStringExtra(CustomIntent.EXTRA_URL);
        assertTrue(url, url.startsWith(FSM.GetProperty("site_url") + "/account?") && url.contains("call_id=alice%40video.test") && url.contains("&k="));
    }

    /** The Settings page's log out signs alice out and the app starts over at the login screen. */
    @Test
    public void settingsPageLogsOut() throws Exception {
        Activity tv = start();
        click(tv, "Settings");
        await(() -> page(tv, TvSettingsFragment.class) != null);
        TvSettingsFragment settings = page(tv, TvSettingsFragment.class);
        settings.findPreference(tv.getString(com.prilavel.media.R.string.pr_category_key_pref_config_advanced_log_out)).performClick();
        assertEquals(LoginActivity.class, open().getClass());
    }

    /**
     * The Settings page's list rows, reached with the remote's arrows and opened with its centre key, offer their
     * choices: the speakers and cameras the TV has, the audio engines, the camera's turn angles and the ringtones; the
     * choice picked and applied with the keys is the one the app then uses.
     */
    @Test
    public void settingsPageListRowsOfferTheirChoicesAndTheChoiceIsUsed() throws Exception {
        camera("0", CameraCharacteristics.LENS_FACING_FRONT);
        camera("1", CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(PrilavelAudioManager.getDevManager().getSystemAudioManager())
                .addOutputDevice(CallScreenTest.device(AudioDeviceInfo.TYPE_LINE_ANALOG, 2), true);
        Activity tv = start();
        click(tv, "Settings");
        await(() -> page(tv, TvSettingsFragment.class) != null);
        TvSettingsFragment settings = page(tv, TvSettingsFragment.class);
        // The page fades in (the nav host's transition) and the remote's keys reach it once shown, when its entry resumes.
        await(() -> androidx.lifecycle.ViewTreeLifecycleOwner.get((View) settings.requireView().getParent()).getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.RESUMED);
        List<String> speakers = choose(tv, settings, com.prilavel.media.R.string.pr_list_available_audio_device_list, 1);
        assertEquals(2, speakers.size());
        await(() -> speakers.get(1).equals(String.valueOf(PrilavelAudioManager.Instance().getActivePairLiveData().getValue())));
        assertEquals(List.of("Default", "OpenSL ES", "AAudio"), choose(tv, settings, com.prilavel.media.R.string.pr_list_key_audio_engine_type, 1));
        assertEquals(Oboe.Api.OpenSLES, PreferencesManager.getInstance().getOboeApi());
        assertEquals(2, choose(tv, settings, com.prilavel.media.R.string.pr_list_available_cameras_list, 1).size());
        await(() -> (int) ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "GetCurrentVideoDeviceIndex") == 1);
        assertEquals(1, PreferencesManager.getInstance().getSavedCameraIndex());
        assertEquals(List.of("0", "90", "180", "270"), choose(tv, settings, com.prilavel.media.R.string.pr_list_key_external_camera_turn_angle, 1));
        assertEquals(90, PreferencesManager.getInstance().getSpecifiedExternalCameraTurnAngle());
        assertEquals(tv.getString(R.string.ringtone_none), choose(tv, settings, com.prilavel.media.R.string.pr_list_ringtone_key, 1).get(1));
        assertEquals(1, RingtoneStorage.getInstance().getRingtoneType());
    }

    /**
     * Moves the focus to the settings row of the key with the arrow keys and opens it with the centre key; in the
     * dialog of choices it opens, the arrows select the choice at that position, the centre key picks it and Apply
     * takes it. Returns the choices the dialog showed.
     */
    private static List<String> choose(Activity tv, PreferenceFragmentCompat settings, int key, int position) throws InterruptedException {
        RecyclerView list = settings.getListView();
        int at = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(tv.getString(key));
        assertTrue(tv.getString(key) + " not on the page", at >= 0);
        for (int i = 0; i < 40; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(at);
            if (row != null && row.itemView.isFocused()) break;
            View focused = tv.getWindow().getDecorView().findFocus();
            View item = focused == null ? null : list.findContainingItemView(focused);
            press(tv.getWindow(), item == null ? KeyEvent.KEYCODE_DPAD_RIGHT
                    : list.getChildAdapterPosition(item) < at ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        }
        assertTrue(tv.getString(key) + " not reached", list.findViewHolderForAdapterPosition(at).itemView.isFocused());
        press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        DialogFragment[] shown = new DialogFragment[1];
        await(() -> (shown[0] = (DialogFragment) ((FragmentActivity) tv).getSupportFragmentManager().findFragmentByTag("ListPreferenceDialog")) != null
                && shown[0].getDialog() != null && shown[0].getDialog().getWindow().getDecorView().isAttachedToWindow());
        Window window = shown[0].requireDialog().getWindow();
        ListView choices = window.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < choices.getCount(); i++) texts.add(String.valueOf(choices.getItemAtPosition(i)));
        moveTo(window, KeyEvent.KEYCODE_DPAD_DOWN, choices); // from the title
        while (choices.getSelectedItemPosition() < position) press(window, KeyEvent.KEYCODE_DPAD_DOWN);
        press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        View apply = MainScreen.find(window.getDecorView(), tv.getString(R.string.apply));
        while (!(apply instanceof android.widget.Button) && !apply.isFocusable()) apply = (View) apply.getParent();
        for (int i = 0; i < 12 && !apply.isFocused(); i++) {
            View focused = window.getDecorView().findFocus();
            int[] from = new int[2], to = new int[2];
            focused.getLocationInWindow(from);
            apply.getLocationInWindow(to);
            press(window, focused == choices || from[1] < to[1] ? KeyEvent.KEYCODE_DPAD_DOWN
                    : from[0] < to[0] ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertTrue("Apply not reached", apply.isFocused());
        press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> !shown[0].isAdded());
        return texts;
    }

    /** A call coming in on a TV: the incoming call service shows the call screen, its call panel answers and the TV call screen shows. */
    @Test
    public void incomingCallShowsTheTvCallScreenAndAnswering() throws Exception {
        Activity tv = start();
        Activity call = ring();
        // The panel puts the focus on Accept: the centre key answers.
        assertTrue(panel(call, tv).findViewById(R.id.acceptCallButton).isFocused());
        press(panel(call, tv), KeyEvent.KEYCODE_DPAD_CENTER);
        await(SessionManager.INSTANCE::isConference);
        assertEquals(TVCallActivity.class, open().getClass());
        // the service's and the accepted call's starts reached the one main screen shown
        assertEquals(1, NewProcess.activities().stream().filter(TvMainActivity.class::isInstance).count());
        SessionManager.INSTANCE.hangupCurrentSession();
        await(SessionManager.INSTANCE::isIdle);
    }

    /** Bob calls; on the call panel RIGHT moves from Accept to Reject, and the centre key declines the call. */
    @Test
    public void incomingCallIsDeclinedWithTheRemote() throws Exception {
        Activity tv = start();
        Activity call = ring();
        assertEquals("Bob Lane", ((TextView) panel(call, tv).findViewById(R.id.userName)).getText().toString());
        press(panel(call, tv), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(panel(call, tv).findViewById(R.id.rejectCallButton).isFocused());
        press(panel(call, tv), KeyEvent.KEYCODE_DPAD_CENTER);
        await(SessionManager.INSTANCE::isIdle);
        assertTrue(SessionManager.INSTANCE.getInviteList().getValue().isEmpty());
    }

    /** Bob calls: the call panel keeps the TV's screen on while it shows, and fades in and out; the end-call key declines. */
    @Test
    public void incomingCallPanelKeepsTheScreenOn() throws Exception {
        Activity tv = start();
        Window panel = panel(ring(), tv);
        WindowManager.LayoutParams shown = ReflectionHelpers.getField(panel.getDecorView().getViewRootImpl(), "mWindowAttributes"); // what the window manager is told
        assertTrue((shown.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(panel.hasFeature(Window.FEATURE_CONTENT_TRANSITIONS));
        assertTrue(panel.getEnterTransition() instanceof Fade && panel.getExitTransition() instanceof Fade);
        press(panel, KeyEvent.KEYCODE_ENDCALL);
        await(SessionManager.INSTANCE::isIdle);
    }

    /** Once the call is answered and the TV call screen shows, the call panel leaves every screen. */
    @Test
    public void answeredCallLeavesNoCallPanel() throws Exception {
        Activity tv = start();
        Activity ringing = ring();
        press(panel(ringing, tv), KeyEvent.KEYCODE_DPAD_CENTER);
        await(SessionManager.INSTANCE::isConference);
        Activity call = open();
        assertEquals(TVCallActivity.class, call.getClass());
        await(() -> {
            for (Activity activity : new Activity[] {tv, ringing, call}) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                    View reject = d == null ? null : d.findViewById(R.id.rejectCallButton);
                    if (reject != null && reject.isAttachedToWindow()) return false;
                }
            }
            return true;
        });
        SessionManager.INSTANCE.hangupCurrentSession();
        await(SessionManager.INSTANCE::isIdle);
    }

    /**
     * In a call the footer takes the focus with DOWN; RIGHT and LEFT move along its buttons, the centre key on the
     * microphone mutes it, and the centre key on hang-up ends the call.
     */
    @Test
    public void callFooterIsWalkedAndHangsUpWithTheRemote() throws Exception {
        Activity tv = start();
        Activity ringing = ring();
        press(panel(ringing, tv), KeyEvent.KEYCODE_DPAD_CENTER);
        await(SessionManager.INSTANCE::isConference);
        TVCallActivity call = (TVCallActivity) open();
        Window screen = call.getWindow();
        await(() -> call.getFooter().getWidth() > 0);
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(String.valueOf(screen.getDecorView().findFocus()), call.getFooter().getButton(TvConferenceFooterView.SELFVIEW_BUTTON_ID).isFocused());
        TvConferenceButton mic = call.getFooter().getButton(TvConferenceFooterView.MIC_BUTTON_ID);
        moveTo(screen, KeyEvent.KEYCODE_DPAD_RIGHT, mic);
        assertTrue(EngineServer.get().micOn());
        // the mic's key mutes once the audio manager has heard of the TV's microphone (announced on its own thread)
        // and only a microphone the TV's mic state holds as on: that state hears of the call's unmuted microphone on a
        // worker thread, and the key on a mic it still holds as off turns it on instead. These waits on other threads let
        // no screen time pass (the panels would hide 10 s after the last key).
        SignedInApp.await(() -> CallAbsPresenter.getAudioManager() != null && CallAbsPresenter.getAudioManager().hasInputDevices()
                && TvVideoAudioController.INSTANCE.getVideoAndAudioState().getValue().getMicrophoneState() == DeviceState.DEVICE_ON);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        SignedInApp.await(() -> !EngineServer.get().micOn());
        moveTo(screen, KeyEvent.KEYCODE_DPAD_RIGHT, call.getFooter().getButton(TvConferenceFooterView.HANGUP_BUTTON_ID));
        moveTo(screen, KeyEvent.KEYCODE_DPAD_LEFT, mic);
        moveTo(screen, KeyEvent.KEYCODE_DPAD_RIGHT, call.getFooter().getButton(TvConferenceFooterView.HANGUP_BUTTON_ID));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        await(SessionManager.INSTANCE::isIdle);
    }

    /**
     * On the Contacts page DOWN reaches Carol Reed's row and the centre key opens her profile, where the focus is on
     * Call: DOWN moves to Chat, whose centre key opens her chat, and back UP on Call the centre key calls her: she
     * rejects it, and once she answers, calling her again shows the TV call screen.
     */
    @Test
    public void contactRowOpensAProfileWhoseCallAndChatWorkWithTheRemote() throws Exception {
        Activity tv = start();
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        await(() -> rows(tv, R.id.sort_contacts_recycler_view).contains("Carol Reed"));
        // The Compose window lays out the page's rows as it draws.
        AppStart.screenshot(tv, "tv-contacts.png");
        for (int i = 0; i < 3 && !focusedText(tv).contains("Carol Reed"); i++) press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focusedText(tv).toString(), focusedText(tv).contains("Carol Reed"));
        press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity profile = open();
        assertEquals(TvUserProfileActivity.class, profile.getClass());
        await(() -> AppStart.texts(profile).contains("Carol Reed"));
        Window page = profile.getWindow();
        await(() -> profile.findViewById(R.id.call_view).isFocused());
        moveTo(page, KeyEvent.KEYCODE_DPAD_DOWN, profile.findViewById(R.id.chat_view));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity chat = open();
        assertEquals(DetailsTvChatActivity.class, chat.getClass());
        moveTo(page, KeyEvent.KEYCODE_DPAD_UP, profile.findViewById(R.id.call_view));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        open(); // the permissions screen on the way to the call
        // Carol declines calls on this server: the call reaches her and comes back rejected.
        String rejected = profile.getString(com.prilavel.media.R.string.msg_call_reject_cause_0);
        await(() -> rejected.equals(ShadowToast.getTextOfLatestToast()));
        await(SessionManager.INSTANCE::isIdle);
        // Once she answers her calls, the centre key on Call again calls her and the TV call screen shows (the
        // session's start of the main screen reaches the shown one as a new intent).
        EngineServer.get().peerAnswers("carol@video.test", "accept");
        moveTo(page, KeyEvent.KEYCODE_DPAD_UP, profile.findViewById(R.id.call_view));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity shown = open();
        await(SessionManager.INSTANCE::isConference);
        while (!(shown instanceof TVCallActivity)) shown = open();
        SessionManager.INSTANCE.hangupCurrentSession();
        await(SessionManager.INSTANCE::isIdle);
    }

    /** My own profile puts the focus on Log out; its centre key and the confirmation's sign me out to the login screen. */
    @Test
    public void myProfileLogsOutWithTheRemote() throws Exception {
        Activity tv = start();
        click(tv, "Alice Morgan");
        Activity profile = open();
        assertEquals(TvUserProfileActivity.class, profile.getClass());
        Window page = profile.getWindow();
        await(() -> profile.findViewById(R.id.my_account_view).isFocused());
        moveTo(page, KeyEvent.KEYCODE_DPAD_DOWN, profile.findViewById(R.id.logout));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        Window[] confirm = new Window[1];
        await(() -> (confirm[0] = dialog(profile)) != null);
        View exit = withText(confirm[0].getDecorView(), profile.getString(com.prilavel.media.R.string.exit_btn));
        press(confirm[0], KeyEvent.KEYCODE_DPAD_DOWN);
        moveTo(confirm[0], KeyEvent.KEYCODE_DPAD_RIGHT, exit);
        // Exit signs out and starts the app over in a cleared task, which ends the main screen before its clock's next
        // second redraws it with the signed-out profile.
        key(confirm[0], KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(LoginActivity.class, open().getClass());
    }

    /** Joining room "conf1" by its id: its page never loads (Robolectric's WebView loads nothing), and after the page loader's 15 s the screen says the conference is not found. */
    @Test
    public void joinByIdOfAPageThatNeverLoadsSaysNotFound() throws Exception {
        Activity tv = start();
        click(tv, JOIN_LABEL);
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = nextStarted()) != null);
        assertEquals(ConnectToConferenceActivity.class.getName(), next[0].getComponent().getClassName());
        // The join page opens over the main screen: not the root of its task.
        ActivityController<ConnectToConferenceActivity> screen = Robolectric.buildActivity(ConnectToConferenceActivity.class, next[0]);
        shadowOf(screen.get()).setIsTaskRoot(false);
        Activity join = screen.setup().get();
        ((EditText) join.findViewById(R.id.et_conference_id)).setText("conf1");
        moveTo(join.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN, join.findViewById(R.id.btn_join_conference));
        press(join.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        String notFound = join.getString(com.prilavel.media.R.string.conference_not_found);
        // The loader's timer runs on real time.
        for (long end = System.currentTimeMillis() + 25000; !notFound.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
    }

    /** On a videobar the remote's digit keys type the room id: 2, 3, then 2 again quickly gives "232", the last 2 not cycling on. */
    @Test
    public void joinByIdOnAVideobarTypesEachDigitKey() throws Exception {
        Activity tv = start();
        click(tv, JOIN_LABEL);
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = nextStarted()) != null);
        ActivityController<ConnectToConferenceActivity> screen = Robolectric.buildActivity(ConnectToConferenceActivity.class, next[0]);
        shadowOf(screen.get()).setIsTaskRoot(false);
        Activity join = screen.setup().get();
        ShadowBuild.setManufacturer("VHD");
        ShadowBuild.setModel("T730P");
        for (int key : new int[] {KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_2}) press(join.getWindow(), key);
        assertEquals("232", ((EditText) join.findViewById(R.id.et_conference_id)).getText().toString());
    }

    static final String JOIN_LABEL = "Join conference";

    /** Bob calls: the incoming call service shows the call panel (a dialog); returns the screen it shows over. */
    private static Activity ring() throws Exception {
        EngineServer.get().peerCalls("bob@video.test");
        // While the invitation rings the app starts the incoming call service; Robolectric runs no started service, so
        // it is built here as the system would.
        await(() -> !CallBackgroundServicesHandler.INSTANCE.serviceNeedStopped(CallBackgroundServicesHandler.INSTANCE.getINCOMING_SERVICE_TYPE()));
        Robolectric.buildService(IncomingTvCallService.class, new Intent(RuntimeEnvironment.getApplication(), IncomingTvCallService.class))
                .create().startCommand(0, 1);
        return open();
    }

    /** The window of the call panel over the screens shown, once it is laid out with Reject (or Cancel) on it. */
    private static Window panel(Activity... shown) throws InterruptedException {
        Window[] panel = new Window[1];
        await(() -> {
            panel[0] = null;
            for (Activity activity : shown) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                    View reject = d == null ? null : d.findViewById(R.id.rejectCallButton);
                    if (reject != null && reject.isAttachedToWindow() && reject.getWidth() > 0) return (panel[0] = d.getWindow()) != null;
                }
            }
            return false;
        });
        return panel[0];
    }

    /** The window of a dialog shown over the screen. */
    private static Window dialog(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (d != null && d.getWindow().getDecorView().isAttachedToWindow()) return d.getWindow();
        }
        return null;
    }

    /** The view showing that text in the window. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Presses the arrow key until the view has the focus (a few presses at most). */
    private static void moveTo(Window window, int keyCode, View target) throws InterruptedException {
        for (int i = 0; i < 12 && !target.isFocused(); i++) press(window, keyCode);
        assertTrue(target + " not reached, focus on " + window.getDecorView().findFocus(), target.isFocused());
    }

    /** The texts of the focused view of the screen. */
    static List<String> focusedText(Activity activity) {
        View focused = activity.getWindow().getDecorView().findFocus();
        return focused == null ? List.of() : AppStart.texts(focused);
    }

    /**
     * A key of the remote on the window, as the system hands it: the window leaves touch mode, the key goes down and up
     * through the window's views, and an arrow key that none of them uses moves the focus in its direction.
     */
    static void press(Window window, int keyCode) throws InterruptedException {
        key(window, keyCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The key as {@link #press} hands it, with no time passing after it. */
    private static void key(Window window, int keyCode) throws InterruptedException {
        View root = window.getDecorView();
        await(root::isAttachedToWindow); // the window's first frame
        ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "ensureTouchMode", ClassParameter.from(boolean.class, false));
        boolean used = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = root.findFocus();
        if (!used && direction != 0) {
            View next = focused == null ? null : focused.focusSearch(direction);
            if (next != null && next != focused) next.requestFocus(direction);
            else if (focused == null) root.restoreDefaultFocus();
        }
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * During a call the footer's settings button opens the conference settings, which list the two cameras: picking
     * the other one switches to it, and echo cancellation's Auto is kept.
     */
    @Test
    public void callFooterSettingsSwitchTheCameraAndEchoCancellation() throws Exception {
        camera("0", CameraCharacteristics.LENS_FACING_FRONT);
        camera("1", CameraCharacteristics.LENS_FACING_BACK);
        Activity tv = start();
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        await(() -> rows(tv, R.id.sort_contacts_recycler_view).contains("Bob Lane"));
        // The Compose window lays out the page's rows as it draws; DOWN reaches Bob's row, whose call key calls him.
        AppStart.screenshot(tv, "tv-contacts.png");
        for (int i = 0; i < 3 && !focusedText(tv).contains("Bob Lane"); i++) press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(tv.getWindow(), KeyEvent.KEYCODE_CALL);
        Activity shown = open(); // the permissions screen, and the TV call screen once bob answers
        await(SessionManager.INSTANCE::isConference);
        while (!(shown instanceof TVCallActivity)) shown = open();
        TVCallActivity call = (TVCallActivity) shown;
        await(() -> call.getFooter().getWidth() > 0);
        press(call.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        moveTo(call.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT, call.findViewById(R.id.tv_settings_btn));
        press(call.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity settings = open();
        assertEquals(ConferenceSettingsTvActivity.class, settings.getClass());
        ListPreference cameras = preference(settings, com.prilavel.media.R.string.pr_list_available_cameras_list);
        await(() -> cameras.getEntryValues().length == 2);
        assertEquals("0", cameras.getValue());
        pick(settings, cameras, 1);
        await(() -> (int) ReflectionHelpers.callInstanceMethod(VideoDeviceManager.Instance(), "GetCurrentVideoDeviceIndex") == 1);
        assertEquals(1, PreferencesManager.getInstance().getSavedCameraIndex());
        pick(settings, preference(settings, com.prilavel.media.R.string.pr_list_tv_conference_echocancellation_setting), 2);
        assertEquals(2, PreferencesManager.getInstance().getEchoCancellerMode());
        SessionManager.INSTANCE.hangupCurrentSession();
        await(SessionManager.INSTANCE::isIdle);
    }

    /**
     * In alice's room the footer's participants button opens the members page, whose add row opens the add-users
     * page: it shows Bob and Carol, and RIGHT into the list, the centre key on each row and DOWN between them pick both.
     */
    @Test
    public void addUsersPageListsTheContactsAndPicksThemWithTheRemote() throws Exception {
        start();
        SignedInApp.freshParticipantsStore();
        SessionManager.INSTANCE.joinByConferenceId("5555", ""); // her room
        await(() -> SessionManager.INSTANCE.isConference()
                && com.vc.data.conference.ParticipantsStorage.INSTANCE.getParticipantsRealId().stream().anyMatch(id -> id.startsWith("alice@video.test/")));
        Activity shown = open();
        while (!(shown instanceof TVCallActivity)) shown = open();
        TVCallActivity call = (TVCallActivity) shown;
        await(() -> call.getFooter().getWidth() > 0);
        press(call.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        moveTo(call.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT, call.getFooter().getButton(TvConferenceFooterView.PARTICIPANT_BUTTON_ID));
        press(call.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity members = open();
        await(() -> members.findViewById(R.id.add_button_container) != null);
        moveTo(members.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN, members.findViewById(R.id.add_button_container));
        press(members.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity add = open();
        assertEquals(AddUsersTvActivity.class, add.getClass());
        await(() -> rows(add, R.id.sort_contacts_recycler_view).equals(List.of("Bob Lane", "Carol Reed")));
        RecyclerView list = add.findViewById(R.id.sort_contacts_recycler_view);
        await(() -> list.getChildCount() == 2 && AppStart.texts(list).containsAll(List.of("Bob Lane", "Carol Reed"))
                && list.getChildAt(1).getHeight() > 0 && list.getChildAt(1).getBottom() <= list.getHeight());
        press(add.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT); // from the header, which hides, to the list's page
        for (int i = 0; i < 3 && !focusedText(add).contains("Bob Lane"); i++) press(add.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(String.valueOf(add.getWindow().getDecorView().findFocus()), focusedText(add).contains("Bob Lane"));
        press(add.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        press(add.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(String.valueOf(add.getWindow().getDecorView().findFocus()), focusedText(add).contains("Carol Reed"));
        press(add.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(java.util.Set.of("bob@video.test", "carol@video.test"), SelectedPeersIdsHolder.getInstance().getSelectedItemsIds());
        SessionManager.INSTANCE.hangupCurrentSession();
        await(SessionManager.INSTANCE::isIdle);
    }

    /**
     * The Conferences page by the remote: New conference, its Conference mode's Symmetric card, then the Autoselect card,
     * which reads the role scheme (4x100), Start conference: the call screen opens on a room that is in voice activation on
     * the server.
     */
    @Test
    public void conferenceMadeInTheAutoModeByTheRemoteIsInVoiceActivation() throws Exception {
        Activity tv = start();
        for (int i = 0; i < 8 && !AppStart.texts(tv).contains("Create new conference"); i++) { // the side bar, down to Conferences
            press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // its page comes in
        }
        focusOn(tv, KeyEvent.KEYCODE_DPAD_RIGHT, "New conference");
        press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> AppStart.texts(tv).contains("Start conference") && !AppStart.texts(tv).contains("Create new conference")); // the new conference's page
        for (String card : List.of("Symmetric", "Autoselect")) { // a slip first, then the Auto card, which takes the role scheme
            focusOn(tv, KeyEvent.KEYCODE_DPAD_DOWN, "Conference mode");
            press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
            await(() -> focused(tv).contains("Autoselect") && !AppStart.texts(tv).contains("Add members")); // the mode page in, the new conference's gone
            AppStart.screenshot(tv, "tv-conference-mode.png"); // the Compose window lays out the cards as it draws
            focusOn(tv, KeyEvent.KEYCODE_DPAD_RIGHT, card);
            press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER); // back on the new conference
            await(() -> AppStart.texts(tv).stream().anyMatch(t -> t.startsWith(card + " (")) && !AppStart.texts(tv).contains("Role conference")); // the mode page gone
        }
        assertTrue(AppStart.texts(tv).toString(), AppStart.texts(tv).containsAll(List.of("Autoselect (4x100)", "0/100")));
        focusOn(tv, KeyEvent.KEYCODE_DPAD_DOWN, "Start conference");
        press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity shown = open();
        while (!(shown instanceof TVCallActivity)) shown = open();
        await(() -> SessionManager.INSTANCE.isConference() && EngineServer.get().voiceActivation());
        SessionManager.INSTANCE.hangupCurrentSession();
        await(SessionManager.INSTANCE::isIdle);
    }

    /** Presses the arrow key until the focused Compose element reads the label (a few presses at most). */
    private static void focusOn(Activity tv, int keyCode, String label) throws InterruptedException {
        for (int i = 0; i < 8 && !focused(tv).contains(label); i++) press(tv.getWindow(), keyCode);
        assertTrue(label + " not reached, focus on " + focused(tv), focused(tv).contains(label));
    }

    private static List<String> focused(Activity tv) {
        return ComposeNodes.INSTANCE.focused(tv.getWindow().getDecorView());
    }

    /** The Contacts page's search button opens the search screen: "Reed" finds Carol, a text that matches nobody finds no one. */
    @Test
    public void contactsSearchFindsAContact() throws Exception {
        Activity tv = start();
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        await(() -> tv.findViewById(R.id.search_button) != null);
        assertEquals(View.GONE, tv.findViewById(R.id.dialer_button).getVisibility());
        tv.findViewById(R.id.search_button).performClick();
        Activity search = open();
        assertEquals(SearchActivity.class, search.getClass());
        EditText text = search.findViewById(R.id.search_edit_text);
        text.setText("Reed");
        await(() -> rows(search, R.id.sort_contacts_recycler_view).equals(List.of("Carol Reed")));
        text.setText("Nobody");
        await(() -> rows(search, R.id.sort_contacts_recycler_view).isEmpty());
    }

    /** On the search screen a text that matches nobody, typed after "Reed" found Carol, says that nothing was found. */
    @Test
    public void contactsSearchSaysNothingFoundAfterAFind() throws Exception {
        Activity tv = start();
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        await(() -> tv.findViewById(R.id.search_button) != null);
        tv.findViewById(R.id.search_button).performClick();
        Activity search = open();
        EditText text = search.findViewById(R.id.search_edit_text);
        text.setText("Reed");
        await(() -> rows(search, R.id.sort_contacts_recycler_view).equals(List.of("Carol Reed")));
        text.setText("Nobody");
        await(() -> AppStart.texts(search).contains(search.getString(R.string.no_search_results)));
    }

    /** A camera on the device, as Android's camera service reports it. */
    private static void camera(String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new android.util.Size(640, 480)).build());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera(id, camera);
    }

    /** The settings screen's preference with that key, once its preference screen shows. */
    private static ListPreference preference(Activity settings, int key) throws InterruptedException {
        await(() -> shown(settings) instanceof PreferenceFragmentCompat);
        return ((PreferenceFragmentCompat) shown(settings)).findPreference(settings.getString(key));
    }

    /** Clicks the list preference, as the remote's centre key does, and the row at that position of the picker it opens. */
    private static void pick(Activity settings, ListPreference list, int position) throws InterruptedException {
        list.performClick();
        RecyclerView[] rows = new RecyclerView[1];
        await(() -> shown(settings) instanceof IconPickerListPreference
                && (rows[0] = shown(settings).requireView().findViewById(android.R.id.list)).findViewHolderForAdapterPosition(position) != null);
        rows[0].findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the conference settings pane shows: its preference screen, or a list's picker over it. */
    private static Fragment shown(Activity settings) {
        List<Fragment> shown = page(settings, ConferenceSettingsTvFragment.class).getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The names of the rows the page's list holds. */
    private static List<String> rows(Activity tv, int listId) {
        RecyclerView list = tv.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((ABPeerItem) ReflectionHelpers.callInstanceMethod(list.getAdapter(), "getItem", ClassParameter.from(int.class, i))).getItemDisplayName());
        }
        return names;
    }

    /** Starts the TV app signed in as alice, dropping any other start it recorded on the way. */
    static Activity start() throws Exception {
        return start("alice@video.test", "alice-secret");
    }

    static Activity start(String login, String password) throws Exception {
        Activity tv = signedInStart(login, password);
        while (nextStarted() != null) {
            // a start on the way to the TV main screen
        }
        screens().put(tv.getClass().getName(), AppStart.shownScreen); // shown: a start that brings it to the front reaches it
        return tv;
    }

    /** Waits until the app starts an activity, builds it and the ones it starts in turn, and returns the last. */
    static Activity open() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = nextStarted()) != null);
        Activity shown = null;
        for (; next[0] != null; next[0] = nextStarted()) {
            // A screen of one instance (the call screen is singleTask), which the app starts again at each step of the
            // call, a start that brings a shown screen to the front (a session's start of the TV main screen) or a
            // clear-top, single-top one (the incoming call service's): the system hands the start to the screen it
            // has, as a new intent.
            String type = next[0].getComponent().getClassName();
            boolean single = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next[0].getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE;
            int top = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            if ((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // A start that clears the task: the system ends the screens in it.
                for (ActivityController<? extends Activity> left : screens().values()) {
                    if (!left.get().isFinishing()) {
                        left.get().finish();
                        left.pause().stop().destroy();
                    }
                }
                screens().clear();
            }
            ActivityController<? extends Activity> screen = screens().get(type);
            if (screen != null && !screen.get().isFinishing() && (single || (next[0].getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
                    || (next[0].getFlags() & top) == top)) screen.newIntent(next[0]);
            else {
                screen = Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class), next[0]).setup();
                screens().put(type, screen);
            }
            shown = screen.get();
            // A screen whose manifest entry says noHistory is finished by the system once the user leaves it for
            // another; Robolectric keeps it.
            for (ActivityController<? extends Activity> left : screens().values()) {
                if (left != screen && !left.get().isFinishing() && (RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(left.get().getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0) {
                    left.get().finish();
                    left.pause().stop().destroy();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    /** The screens the running test's app shows, the latest of each class. */
    private static java.util.Map<String, ActivityController<? extends Activity>> screens() {
        if (screensApp != RuntimeEnvironment.getApplication()) {
            SCREENS.clear();
            screensApp = RuntimeEnvironment.getApplication();
        }
        return SCREENS;
    }

    private static final java.util.Map<String, ActivityController<? extends Activity>> SCREENS = new java.util.HashMap<>();
    private static Object screensApp;

    /** The next activity started through this test's app. */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Fragment> T page(Activity tv, Class<T> type) {
        for (Fragment f : ((FragmentActivity) tv).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Clicks the Compose element labelled so (its text or description), as the remote's centre key on it does. */
    @SuppressWarnings("unchecked")
    private static void click(Activity activity, String label) throws InterruptedException {
        SemanticsNode[] node = new SemanticsNode[1];
        await(() -> {
            ViewRootForTest root = compose(activity.getWindow().getDecorView());
            return (node[0] = root == null ? null : find(root.getSemanticsOwner().getRootSemanticsNode(), label)) != null;
        });
        ((AccessibilityAction<Function0<Boolean>>) node[0].getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
    }

    private static SemanticsNode find(SemanticsNode node, String label) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && (labels(node, SemanticsProperties.INSTANCE.getContentDescription()).contains(label)
                || labels(node, SemanticsProperties.INSTANCE.getText()).contains(label))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, label);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> labels(SemanticsNode node, androidx.compose.ui.semantics.SemanticsPropertyKey<? extends List<?>> key) {
        return node.getConfig().contains(key) ? node.getConfig().get(key).stream().map(String::valueOf).toList() : List.of();
    }

    private static ViewRootForTest compose(View view) {
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewRootForTest found = compose(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
