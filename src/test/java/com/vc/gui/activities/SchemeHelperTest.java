package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.Call;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.ActivitySwitcher;
import com.vc.model.SignedInApp;
import com.vc.model.VCEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchemeHelperTest {

    /**
     * Opens the link handler as the system does: a screen that finishes in its onCreate is destroyed with no start or
     * resume (Android's Activity.onCreate contract; Robolectric's setup() would resume it, and its bus handlers with it).
     */
    private static SchemeHelper open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<SchemeHelper> helper = Robolectric.buildActivity(SchemeHelper.class, view).create();
        return (helper.get().isFinishing() ? helper.destroy() : helper.start().postCreate(null).resume().visible()).get();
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

    /**
     * Alice on the main screen as a device shows it: the screens her app's start finished (the splash) the system
     * destroyed long before; Robolectric destroys none, and they stay resumed, their bus handlers with them.
     */
    private static MainActivity signedIn() throws Exception {
        MainActivity main = MainScreen.signedIn();
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        for (Activity finished : new ArrayList<>(com.prilavel.app.NewProcess.activities())) {
            if (!finished.isFinishing() || finished.isDestroyed()) continue;
            system.callActivityOnPause(finished); // as ActivityController's pause, stop and destroy do
            ReflectionHelpers.callInstanceMethod(Activity.class, finished, "performStop",
                    ClassParameter.from(boolean.class, true), ClassParameter.from(String.class, "stop()"));
            system.callActivityOnDestroy(finished);
        }
        MainScreen.idle();
        return main;
    }

    /** Alice on the main screen taps a link outside the app (the system opens it with the link handler); gives her main screen. */
    private static MainActivity linkTapped(String link) throws Exception {
        MainActivity main = signedIn();
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) ; // the start's own screens
        open(link);
        return main;
    }

    /** Alice on the main screen taps a link outside the app; gives the first screen of that class the app starts then. */
    private static Intent linkOpens(String link, Class<?> screen) throws Exception {
        MainActivity main = linkTapped(link);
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

    /** One link, one start: the link to call bob asks for the call's permissions once, and no refusal of a second start shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linkToCallBobStartsTheCallOnce() throws Exception {
        linkOpens("prilavel:bob@video.test", PermissionActivity.class);
        MainScreen.idle();
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent() != null && PermissionActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        assertFalse(RuntimeEnvironment.getApplication().getString(R.string.offline_call_toast).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * While the permissions of a call to bob are asked for, the engine asks, for a link, to share with carol: her call's
     * permissions are asked for once, and the screen, shown again after the system's dialog, starts no second call to her.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shareRequestStartsTheCallOnce() throws Exception {
        Intent asked = linkOpens("prilavel:bob@video.test", PermissionActivity.class);
        ActivityController<PermissionActivity> permissions = Robolectric.buildActivity(PermissionActivity.class, asked).setup(); // asks the system
        ReflectionHelpers.callStaticMethod(VisicallHandler.class, "RequestShare", ClassParameter.from(String.class, "carol@video.test"));
        MainScreen.idle();
        permissions.pause().resume(); // the system's dialog covers the screen and closes
        MainScreen.idle();
        int calls = 0;
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && PermissionActivity.class.getName().equals(i.getComponent().getClassName())
                    && "carol@video.test".equals(i.getStringExtra("peerID"))) calls++;
        }
        assertEquals(1, calls);
    }

    /** A link to bob's chat (his id with do=chat) opens his chat on the shown main screen, with no second main screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linkToBobsChatOpensIt() throws Exception {
        MainActivity main = linkTapped("prilavel:bob@video.test&do=chat");
        SignedInApp.await(() -> { MainScreen.idle(); return main.navController.getCurrentDestination().getId() == R.id.chatFragment; });
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Bob Lane"); });
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) // no second main screen
            assertFalse(i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    /** A link to bob's profile (his id with do=profile) opens his profile on the shown main screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linkToBobsProfileOpensIt() throws Exception {
        MainActivity main = linkTapped("prilavel:bob@video.test&do=profile");
        SignedInApp.await(() -> { MainScreen.idle(); return main.navController.getCurrentDestination().getId() == R.id.userProfileFragment; });
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Bob Lane"); });
    }
}
