package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vc.gui.logic.actions.ContactActions;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-call screen the app starts for a call, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private static final SessionManager SESSIONS = SessionManager.INSTANCE;

    /** Once the peer answers, the app's session observer starts the call screen. */
    @Test
    public void answeredCallStartsTheCallScreen() throws Exception {
        // On a device the libraries' merged manifest starts ProcessLifecycleOwner before the app; the host does it here.
        LifecycleDispatcher.init(RuntimeEnvironment.getApplication());
        ProcessLifecycleOwner.Companion.init$lifecycle_process_release(RuntimeEnvironment.getApplication());
        SignedInApp.start("alice@video.test", "alice-secret");
        ContactActions.makeCallConfirm(RuntimeEnvironment.getApplication(), "bob@video.test", false, true);
        SignedInApp.await(SESSIONS::isConference);
        String shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            shown = next.getComponent().getClassName();
        }
        assertEquals(com.prilavel.gui.activities.Call.class.getName(), shown);
        SESSIONS.hangupCurrentSession();
        SignedInApp.await(SESSIONS::isIdle);
    }
}
