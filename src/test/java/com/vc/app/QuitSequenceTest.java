package com.vc.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.prilavel.gui.MainScreen;
import com.vc.model.VCEngine;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The quit sequence: a signed-in app on screen keeps running, one sent to the background stops its managers. */
@RunWith(RobolectricTestRunner.class)
public class QuitSequenceTest {

    private static boolean engineRunning() {
        return VCEngine.getManagers().getAppLogic().getJniManager().isRunning();
    }

    /** On screen the app stays signed in as time passes, and its coming to the foreground started no manager twice. */
    @Test
    public void theAppOnScreenStaysSignedIn() throws Exception {
        MainScreen.signedIn();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(engineRunning());
        assertTrue(VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode());
        String registeredTwice = RuntimeEnvironment.getApplication().getString(com.prilavel.media.R.string.exception_eventbus);
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> registeredTwice.equals(log.msg)));
    }

    /** In the default background mode the managers stop 3 s after the process goes to the background. */
    @Test
    public void theAppInTheBackgroundQuits() throws Exception {
        MainScreen.signedIn();
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(engineRunning());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(engineRunning());
    }
}
