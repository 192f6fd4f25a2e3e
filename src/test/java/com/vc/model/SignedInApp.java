package com.vc.model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilavel.app.AppStart;
import com.vc.data.conference.ParticipantsStorage;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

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

    /**
     * The participants store, a process object that Robolectric keeps from an earlier test with that test's members (its
     * clear on the hang-up may have been dropped with that test's looper): as a new process's, empty on this test's bus.
     */
    public static void freshParticipantsStore() {
        if (EventBus.getDefault().isRegistered(ParticipantsStorage.INSTANCE)) return;
        ParticipantsStorage.INSTANCE.clear();
        EventBus.getDefault().register(ParticipantsStorage.INSTANCE);
    }

    /** Lets the engine, the main thread and the app's own queues run until the condition holds (20 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        EngineServer server = EngineServer.get();
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            server.idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
