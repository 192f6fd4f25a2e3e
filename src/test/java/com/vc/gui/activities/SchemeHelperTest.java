package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.Call;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.SignedInApp;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SchemeHelperTest {

    private static SchemeHelper open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(SchemeHelper.class, view).setup().get();
    }

    /** A link opened while no screen of the app runs starts the app from its splash and closes itself. */
    @Test
    public void linkWithNoScreenOpenStartsTheSplashAndCloses() {
        SchemeHelper helper = open("vcapp://vcapp.example/join?conf=abc%40srv");
        Intent started = Shadows.shadowOf(helper).getNextStartedActivity();
        assertEquals(VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH).getName(),
                started.getComponent().getClassName());
        assertTrue(helper.isFinishing());
    }

    /** The app's own prilavel: links, as chat messages carry them, open the same link handler through the manifest. */
    @Test
    public void prilavelLinkResolvesToTheSchemeHelper() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("prilavel:alice@video.test&do=chat"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeHelper.class.getName(),
                view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }

    /** Link parameters split on & and on the first =; a pair without = is skipped. */
    @Test
    public void linkParametersSplitOnTheFirstEquals() {
        java.util.Map<String, String> params = SchemeHelper.parseParams("x=a=b&broken&y=");
        assertEquals("a=b", params.get("x"));
        assertEquals("", params.get("y"));
        assertEquals(2, params.size());
    }

    /** Alice on the main screen taps a link outside the app (the system opens it with the link handler); gives the first screen of that class the app starts then. */
    private static Intent linkOpens(String link, Class<?> screen) throws Exception {
        MainActivity main = MainScreen.signedIn();
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) ; // the start's own screens
        open(link);
        Intent[] next = new Intent[1];
        SignedInApp.await(() -> {
            MainScreen.idle();
            for (Intent i; next[0] == null && (i = Shadows.shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** A link to call bob (his id) calls him: the call's permissions are asked for bob, and granted, the call screen opens. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linkToCallBobCallsHim() throws Exception {
        Intent asked = linkOpens("prilavel:bob@video.test", PermissionActivity.class);
        assertEquals("bob@video.test", asked.getStringExtra("peerID"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // the system's dialog, answered Allow
        Robolectric.buildActivity(PermissionActivity.class, asked).setup();
        Intent[] call = new Intent[1];
        SignedInApp.await(() -> {
            MainScreen.idle();
            for (Intent i; call[0] == null && (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && Call.class.getName().equals(i.getComponent().getClassName())) call[0] = i;
            }
            return call[0] != null;
        });
        assertEquals("bob@video.test", FSM.GetConferenceName());
    }

    /** A link to bob's chat (his id with do=chat) opens his chat on the main screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linkToBobsChatOpensIt() throws Exception {
        Intent opened = linkOpens("prilavel:bob@video.test&do=chat", MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        SignedInApp.await(() -> { MainScreen.idle(); return main.navController.getCurrentDestination().getId() == R.id.chatFragment; });
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Bob Lane"); });
    }

    /** A link to bob's profile (his id with do=profile) opens his profile on the main screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linkToBobsProfileOpensIt() throws Exception {
        Intent opened = linkOpens("prilavel:bob@video.test&do=profile", MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        SignedInApp.await(() -> { MainScreen.idle(); return main.navController.getCurrentDestination().getId() == R.id.userProfileFragment; });
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Bob Lane"); });
    }
}
