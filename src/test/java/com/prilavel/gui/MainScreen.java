package com.prilavel.gui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilavel.app.AppStart;
import com.prilavel.gui.activities.MainActivity;

import standin.engine.EngineServer;
import unnamed.JniManagerProvider;

/** The signed-in start the main screen's jobs begin from: a login the engine saved, then the app's own start. */
public final class MainScreen {
    private MainScreen() {
    }

    public static MainActivity signedIn() throws Exception {
        JniManagerProvider.getJniManager().LoginUser("alice@video.test", "alice-secret", false, true);
        idle();
        return (MainActivity) AppStart.launch();
    }

    /** Lets the engine's answers and the main thread's work run out. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a frame passes, so new views are laid out
        }
    }
}
