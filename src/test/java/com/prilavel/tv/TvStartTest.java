package com.prilavel.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;

import com.prilavel.app.AppStart;
import com.prilavel.tv.gui.activities.TvMainActivity;
import com.vc.model.LoginManager;
import com.vc.utils.ConfigurationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUIModeManager;
import org.robolectric.util.ReflectionHelpers;

import standin.engine.EngineServer;

/** The app's start on a TV: the UI mode is television before the App is created, as on the device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TvStartTest {

    @Before
    public void onATelevision() {
        ReflectionHelpers.setStaticField(ShadowUIModeManager.class, "sharedCurrentModeType",
                Configuration.UI_MODE_TYPE_TELEVISION);
        // isAndroidTvMode keeps its first answer for the process: each test is a new process.
        ReflectionHelpers.setStaticField(ConfigurationHelper.class, "isFirstAndroidTvCheck", true);
        // Frames come only when the clock moves, so the TV screens' running animations let idle() end.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void newProcess() {
        ReflectionHelpers.setStaticField(ConfigurationHelper.class, "isFirstAndroidTvCheck", true);
    }

    /** Starts the App (camera and microphone granted), signs bob in as the login screen does, then launches the app. */
    static Activity signedInStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        new LoginManager().loginUser("bob@video.test", "bob-secret", false);
        EngineServer.get().idle();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.launch();
    }

    @Test
    public void signedInStartOnATvReachesTheTvMainScreen() throws Exception {
        assertEquals(TvMainActivity.class, signedInStart().getClass());
    }
}
