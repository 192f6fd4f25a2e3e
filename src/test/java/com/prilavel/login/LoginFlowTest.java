package com.prilavel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.login.domain.conference.ConferenceSessionData;
import com.prilavel.login.presentation.authorization.view.AuthServerFragment;
import com.prilavel.login.presentation.login.LoginFragment;
import com.prilavel.login.presentation.main.model.LoginJob;
import com.prilavel.login.presentation.password.view.PasswordFragment;
import com.prilavel.login.presentation.socials.SocialNetworkAdapter;
import com.prilavel.login.presentation.socials.SocialNetworkFragment;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ItemSocialNetworkBinding;
import com.vc.gui.activities.SchemeHelper;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.SignedInApp;
import com.vc.utils.txt.AppName;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.engine.EngineServer;

/** The login screen a fresh start shows, driven through its own fragments against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFlowTest {
    private Activity login;

    @Before
    public void openLoginScreen() throws Exception {
        ConferenceSessionData.INSTANCE.reset(); // a new process holds no conference data (the toolbar's server button stays clickable)
        login = AppStart.launch();
        // The toolbar's server button connects the service the app keeps; the welcome page's login goes on.
        login.findViewById(R.id.btnChangeServer).performClick();
        settle();
        current().requireView().findViewById(R.id.btnLogin).performClick();
        settle();
    }

    private static void settle() {
        for (int i = 0; i < 4; i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Types into the current page's field and presses its Next button. */
    private View enter(String text) {
        View page = current().requireView();
        ((EditText) page.findViewById(R.id.editText)).setText(text);
        page.findViewById(R.id.btnNext).performClick();
        settle();
        return page;
    }

    @Test
    public void loginAndPasswordSignInAndOpenTheMainScreen() {
        assertTrue(current() instanceof LoginFragment);
        enter("alice");
        assertTrue(current() instanceof PasswordFragment);
        enter("alice-secret");
        Intent next = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals(App.getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY).getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndStaysOnThePasswordPage() {
        enter("alice");
        View page = enter("not-the-password");
        assertTrue(current() instanceof PasswordFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error).getVisibility());
        assertEquals(AppName.format(com.prilavel.media.R.string.invalid_videochat_id_or_password),
                ((TextView) page.findViewById(R.id.tvError)).getText().toString());
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nextStaysOffUntilALoginIsTyped() {
        View page = current().requireView();
        EditText field = page.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertFalse(page.findViewById(R.id.btnNext).isEnabled());
        field.setText("   ");
        assertFalse(page.findViewById(R.id.btnNext).isEnabled());
        field.setText("bob");
        assertTrue(page.findViewById(R.id.btnNext).isEnabled());
    }

    /** The login page's sign-in network of that name (its row shows only the network's icon). */
    private static View network(RecyclerView networks, String name) {
        for (int i = 0; i < networks.getChildCount(); i++) {
            View row = networks.getChildAt(i);
            if (name.equals(((ItemSocialNetworkBinding) ((SocialNetworkAdapter.SocialNetworkViewHolder) networks.getChildViewHolder(row)).getBinding()).getSocialNetwork().getName())) return row;
        }
        throw new AssertionError("no " + name + " on the login page");
    }

    /** The login page offers the server's networks: PrilaVel opens the registration page, Google its sign-in page, both on the server's site. */
    @Test
    public void loginPageOffersTheServersNetworks() throws Exception {
        View page = current().requireView();
        RecyclerView networks = page.findViewById(R.id.rvSocialNetworks);
        SignedInApp.await(() -> { MainScreen.idle(); return networks.getChildCount() == 2; });
        TextView label = page.findViewById(R.id.tvSignWith);
        assertEquals(login.getString(com.prilavel.media.R.string.or_sign_in_with), label.getText().toString());
        int[] labelAt = new int[2], networksAt = new int[2];
        label.getLocationInWindow(labelAt);
        networks.getLocationInWindow(networksAt);
        assertTrue(label.getHeight() > 0 && labelAt[1] + label.getHeight() <= networksAt[1]);
        ImageView icon = network(networks, "Google").findViewById(R.id.ivIcon);
        assertTrue(icon.getDrawable() != null && icon.getWidth() > 0);
        String site = FSM.GetProperty("site_url");
        MainScreen.tapOn(network(networks, "PrilaVel"));
        Intent register = shadowOf(login.getApplication()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(Class.forName(register.getComponent().getClassName()).asSubclass(Activity.class), register).setup().get();
        String url = shadowOf((WebView) form.findViewById(com.prilavel.media.R.id.wv_register_enter_register_info)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(site + "/register?"));
        MainScreen.tapOn(network(networks, "Google"));
        settle();
        assertTrue(current() instanceof SocialNetworkFragment);
        assertEquals(site + "/social/gl", shadowOf((WebView) current().requireView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * A sign-in page's way back (an authorize link) with a wrong password leaves the login page with its refusal; with
     * alice's pair it signs her in to the main screen. (The link's screen awaits the result too, but the stand-in answers
     * before Robolectric has resumed it, which a device's one launch step would not let happen.)
     */
    @Test
    public void authorizeLinkSignsInWithItsPair() {
        String link = "prilavel://video.test/auth?status=success&command=authorize&login=alice%40video.test&password=";
        Robolectric.buildActivity(SchemeHelper.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link + "wrong"))).setup();
        settle();
        Intent next = shadowOf(login.getApplication()).getNextStartedActivity();
        assertTrue(next == null || next.getComponent().getClassName().equals(App.getActivity(ActivitySwitcher.ActivityType.LOGIN).getName()));
        assertEquals(AppName.format(com.prilavel.media.R.string.invalid_videochat_id_or_password),
                ((TextView) current().requireView().findViewById(R.id.tvError)).getText().toString());
        Robolectric.buildActivity(SchemeHelper.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link + "alice-secret"))).setup();
        settle();
        assertEquals(App.getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY).getName(), shadowOf(login.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The welcome page's settings: Collect logs zips the logs and shares them; Save logs writes them where the user picks. */
    @Test
    public void settingsCollectAndSaveTheLogs() throws Exception {
        ((FragmentActivity) login).getOnBackPressedDispatcher().onBackPressed();
        settle();
        MainScreen.tapOn(login.findViewById(R.id.btnSettings));
        settle();
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // a new process's FileProvider has read no paths yet (Robolectric keeps them, with an earlier test's folders)
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        MainScreen.tapOn(settings.findViewById(R.id.btnCollecLogs));
        Intent[] shared = new Intent[1];
        SignedInApp.await(() -> { MainScreen.idle(); return shared[0] != null || (shared[0] = shadowOf(login).getNextStartedActivity()) != null; });
        Intent send = Intent.ACTION_CHOOSER.equals(shared[0].getAction()) ? shared[0].getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : shared[0];
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));

        MainScreen.tapOn(settings.findViewById(R.id.btnSaveLogs));
        org.robolectric.shadows.ShadowActivity.IntentForResult[] pick = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        SignedInApp.await(() -> {
            MainScreen.idle();
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; pick[0] == null && (next = shadowOf(login).getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_CREATE_DOCUMENT.equals(next.intent.getAction())) pick[0] = next;
            }
            return pick[0] != null;
        });
        java.io.File target = new java.io.File(login.getCacheDir(), "picked-logs.zip");
        shadowOf(login).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        settle();
        assertTrue(target.length() > 0);
    }

    /** From the login page: the toolbar's server button, Reset in the dialog it asks; gives the server page it opens (its server mode). */
    private View serverPage() throws Exception {
        MainScreen.tapOn(login.findViewById(R.id.btnChangeServer));
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainScreen.tapOn(MainScreen.find(dialog, login.getString(com.prilavel.media.R.string.menu_text_format_reset)));
        settle();
        SignedInApp.await(() -> current() instanceof AuthServerFragment);
        return current().requireView();
    }

    /** The server page's search of the local network lists the stand-in's server; picked and confirmed, it connects, and the login page follows. */
    @Test
    public void localSearchFindsTheServerWhichPickedConnects() throws Exception {
        View page = serverPage();
        ListView servers = page.findViewById(R.id.listViewLocalServers);
        SignedInApp.await(() -> { MainScreen.idle(); return servers.isShown() && servers.getChildCount() == 1; });
        MainScreen.tapOn(servers.getChildAt(0));
        MainScreen.idle(); // the list's click follows the touch after its pressed state
        assertEquals("127.0.0.1", ((EditText) page.findViewById(R.id.editText)).getText().toString());
        MainScreen.tapOn(page.findViewById(R.id.btnNext));
        settle();
        SignedInApp.await(() -> { MainScreen.idle(); return current() instanceof LoginFragment; });
        assertEquals("127.0.0.1", FSM.GetServerAddress());
    }

    /**
     * A server address where no server answers: the engine says the server is unavailable and the server page stays, its
     * wait for the server over; as the device's network is up, a right address typed then connects and the login page follows.
     */
    @Test
    public void aServerThatIsntThereShowsItIsUnavailable() throws Exception {
        View page = serverPage();
        ((EditText) page.findViewById(R.id.editText)).setText("nowhere.test");
        MainScreen.tapOn(page.findViewById(R.id.btnNext));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(LoginJob.CONNECTION_TIMEOUT));
        settle();
        assertTrue(current() instanceof AuthServerFragment);
        assertEquals(FSM.State.none, FSM.GetRealState());
        ((EditText) page.findViewById(R.id.editText)).setText("127.0.0.1");
        SignedInApp.await(() -> { MainScreen.idle(); return page.findViewById(R.id.btnNext).isEnabled(); });
        MainScreen.tapOn(page.findViewById(R.id.btnNext));
        settle();
        SignedInApp.await(() -> { MainScreen.idle(); return current() instanceof LoginFragment; });
        assertEquals("127.0.0.1", FSM.GetServerAddress());
    }

    /** A server's minimum version older than the app's (4.10.0 below 5.0.0) asks for no update: the welcome page's login goes on. */
    @Test
    public void anOlderMinimumVersionLetsTheLoginGoOn() {
        ((FragmentActivity) login).getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(current() instanceof LoginFragment);
        shadowOf(login.getPackageManager()).getInternalMutablePackageInfo(login.getPackageName()).versionName = "5.0.0";
        EngineServer.get().adminSets("min_version", "4.10.0");
        MainScreen.tapOn(current().requireView().findViewById(R.id.btnLogin));
        settle();
        assertTrue(current() instanceof LoginFragment);
    }
}
