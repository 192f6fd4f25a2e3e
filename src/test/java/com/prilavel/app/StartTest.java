package com.prilavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vc.model.ActivitySwitcher;

import standin.engine.EngineServer;
import unnamed.JniManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A fresh start (no saved login): App starts the engine and the splash routes on to the login screen. */
    @Test
    public void freshStartReachesTheLoginScreen() throws Exception {
        Activity shown = AppStart.launch();
        assertEquals(App.getActivity(ActivitySwitcher.ActivityType.LOGIN), shown.getClass());
    }

    /** After a login through the engine, a new start of the launcher routes on from the splash to the main screen. */
    @Test
    public void startAfterALoginReachesTheMainScreen() throws Exception {
        JniManagerProvider.getJniManager().LoginUser("alice@video.test", "alice-secret", false, true);
        EngineServer.get().idle();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = AppStart.launch();
        assertEquals(App.getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY), shown.getClass());
    }
}
