package com.vc.model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilavel.app.AppStart;

import java.util.function.BooleanSupplier;

import standin.engine.EngineServer;

/** The app started from its launcher and signed in through its own LoginManager, as the login screen does. */
public final class SignedInApp {
    private SignedInApp() {
    }

    public static EngineServer start(String login, String password) throws Exception {
        AppStart.launch();
        new LoginManager().loginUser(login, password, false);
        await(() -> VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode());
        return EngineServer.get();
    }

    /** Lets the engine, the main thread and the app's own queues run until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        EngineServer server = EngineServer.get();
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            server.idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
