package com.prilavel.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioDeviceInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.prilavel.app.AppStart;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.login.domain.server.ServerState;
import com.prilavel.login.presentation.main.view.LoginActivity;
import com.prilavel.login.presentation.main.viewmodel.LoginViewModel;
import com.prilavel.login.presentation.password.view.PasswordFragment;
import com.prilavel.tv.gui.activities.TVCallActivity;
import com.prilavel.tv.gui.activities.TvMainActivity;
import com.prilavel.tv.gui.adapters.TvContactsListItemsAdapter;
import com.prilavel.tv.gui.fragments.TvAddressBookFragment;
import com.prilavel.videochat.R;
import com.vc.gui.activities.CallScreenTest;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.model.LoginManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.utils.ConfigurationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUIModeManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.engine.EngineServer;

/** The app's start on a TV: the UI mode is television before the App is created, as on the device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TvStartTest {

    @Before
    public void onATelevision() {
        television();
    }

    /** The device is a television, as before the App is created. */
    static void television() {
        ReflectionHelpers.setStaticField(ShadowUIModeManager.class, "sharedCurrentModeType",
                Configuration.UI_MODE_TYPE_TELEVISION);
        // isAndroidTvMode keeps its first answer for the process: each test is a new process.
        ReflectionHelpers.setStaticField(ConfigurationHelper.class, "isFirstAndroidTvCheck", true);
        // Frames come only when the clock moves, so the TV screens' running animations let idle() end.
        ShadowChoreographer.setPaused(true);
        tvAudio();
    }

    /**
     * A TV's microphone and its HDMI output, as Android reports them to the app's audio manager; an audio manager that
     * already listens (a process object, with the first test's AudioManager) hears of them as plugged in.
     */
    private static void tvAudio() {
        RuntimeEnvironment.getApplication();
        ShadowAudioManager audio = shadowOf(PrilavelAudioManager.getDevManager().getSystemAudioManager());
        audio.setInputDevices(List.of());
        audio.setOutputDevices(List.of());
        audio.addInputDevice(CallScreenTest.device(AudioDeviceInfo.TYPE_BUILTIN_MIC, 1), true);
        audio.addOutputDevice(CallScreenTest.device(AudioDeviceInfo.TYPE_HDMI, 2), true);
    }

    /**
     * Starts the App (camera and microphone granted), signs the user in as the login screen does, then launches the app.
     * Alice has set no picture: the side bar shows the engine's placeholder avatar for her.
     */
    static Activity signedInStart(String login, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        new LoginManager().loginUser(login, password, false);
        EngineServer.get().idle();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.launch();
    }

    @Test
    public void signedInStartOnATvReachesTheTvMainScreen() throws Exception {
        assertEquals(TvMainActivity.class, signedInStart("alice@video.test", "alice-secret").getClass());
    }

    /** A fresh start with no saved login: the login screen signs in and opens the TV main screen. */
    @Test
    public void freshTvStartSignsInFromTheLoginScreenToTheTvMainScreen() throws Exception {
        Activity login = AppStart.launch();
        assertEquals(LoginActivity.class, login.getClass());
        // The toolbar's server button connects the server; once it is connected the welcome page's sign-in goes on.
        login.findViewById(R.id.btnChangeServer).performClick();
        LoginViewModel model = new ViewModelProvider((FragmentActivity) login).get(LoginViewModel.class);
        await(() -> model.getServerState().getValue() instanceof ServerState.Available);
        loginPage(login).findViewById(R.id.btnLogin).performClick();
        await(() -> loginPage(login).findViewById(R.id.editText) != null);
        enter(login, "alice");
        await(() -> current(login) instanceof PasswordFragment);
        enter(login, "alice-secret");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TvMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(TvMainActivity.class, Robolectric.buildActivity(TvMainActivity.class, next[0]).setup().get().getClass());
    }

    private static Fragment current(Activity login) {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View loginPage(Activity login) {
        return current(login).requireView();
    }

    /** Types into the current login page's field and presses its Next button. */
    private static void enter(Activity login, String text) {
        ((EditText) loginPage(login).findViewById(R.id.editText)).setText(text);
        loginPage(login).findViewById(R.id.btnNext).performClick();
    }

    /**
     * The remote's menu key opens the Contacts page with alice's contacts; the call key on a row calls that peer
     * through the permissions screen, and once he answers the app shows the TV call screen.
     */
    @Test
    public void contactsPageListsTheContactsAndCallsOne() throws Exception {
        FragmentActivity tv = (FragmentActivity) TvPagesTest.start();
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        await(() -> names(tv).equals(List.of("Bob Lane", "Carol Reed")));
        // The Compose window lays out the page's rows as it draws; DOWN reaches Bob's row, whose call key calls him.
        AppStart.screenshot(tv, "tv-contacts.png");
        for (int i = 0; i < 3 && !TvPagesTest.focusedText(tv).contains("Bob Lane"); i++) TvPagesTest.press(tv.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN);
        TvPagesTest.press(tv.getWindow(), KeyEvent.KEYCODE_CALL);
        Activity shown = TvPagesTest.open(); // the permissions screen
        await(SessionManager.INSTANCE::isConference);
        assertEquals("bob@video.test", SessionManager.INSTANCE.getInterlocutorId());
        // The app starts its call screen type, the TV main screen, which puts the TV call screen over itself, once the
        // main thread hears of the conference (the session manager's own thread changes the state first).
        while (!(shown instanceof TVCallActivity)) shown = TvPagesTest.open();
        SessionManager.INSTANCE.hangupCurrentSession();
        await(SessionManager.INSTANCE::isIdle);
    }

    private static TvAddressBookFragment page(FragmentActivity tv) {
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (f instanceof TvAddressBookFragment && f.getView() != null) return (TvAddressBookFragment) f;
        }
        return null;
    }

    /** The names of the rows the Contacts page's list holds. */
    private static List<String> names(FragmentActivity tv) {
        List<String> names = new ArrayList<>();
        TvAddressBookFragment page = page(tv);
        RecyclerView.Adapter<?> rows = page == null ? null
                : ((RecyclerView) page.requireView().findViewById(R.id.sort_contacts_recycler_view)).getAdapter();
        for (int i = 0; rows != null && i < rows.getItemCount(); i++) {
            names.add(((TvContactsListItemsAdapter) rows).getItem(i).getItemDisplayName());
        }
        return names;
    }

    /** Lets the engine, the app's own threads and the main thread's clock run (the TV screens' frames come as it moves) until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
