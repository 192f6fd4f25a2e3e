package com.prilavel.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vc.model.ActivitySwitcher;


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
        Activity shown = com.prilavel.gui.MainScreen.signedIn();
        assertEquals(App.getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY), shown.getClass());
    }
}
