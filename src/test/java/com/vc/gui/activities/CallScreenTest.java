package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.startup.InitializationProvider;

import com.prilavel.videochat.R;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-call screen the app starts for a call, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private static final SessionManager SESSIONS = SessionManager.INSTANCE;

    /** Once the peer answers, the app's session observer starts the call screen. */
    @Test
    public void answeredCallStartsTheCallScreen() throws Exception {
        // A device creates the manifest's providers as the process starts; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(InitializationProvider.class);
        SignedInApp.start("alice@video.test", "alice-secret");
        ContactActions.makeCallConfirm(RuntimeEnvironment.getApplication(), "bob@video.test", false, true);
        SignedInApp.await(SESSIONS::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            shown = next;
        }
        assertEquals(com.prilavel.gui.activities.Call.class.getName(), shown.getComponent().getClassName());
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        call.findViewById(R.id.hangup).performClick();
        SignedInApp.await(call::isFinishing);
        assertTrue(SESSIONS.isIdle());
    }
}
