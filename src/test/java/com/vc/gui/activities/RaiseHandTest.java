package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilavel.gui.MainScreen;
import com.prilavel.videochat.R;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

/** In Bob's role conference (his standing room 4321), the call screen's role panel raises Alice's hand for the podium. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RaiseHandTest {

    @After
    public void hangup() throws Exception {
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    @Test
    public void goToPodiumRaisesTheHandAndWaits() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        SessionManager.INSTANCE.joinByConferenceId("4321", "");
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        View role = call.findViewById(R.id.role_view);
        SignedInApp.await(() -> role.getVisibility() == View.VISIBLE);
        MainScreen.tapOn(role.findViewById(R.id.btn_go_podium));
        assertTrue(server.raisedHands().contains("alice@video.test"));
        assertEquals(call.getString(R.string.role_wait), ((TextView) role.findViewById(R.id.status_text)).getText().toString());
    }
}
