package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prilavel.gui.MainScreen;
import com.prilavel.videochat.R;
import com.vc.events.EventCallAdded;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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
    private final AtomicInteger callsAdded = new AtomicInteger();

    /** Counts the calls the app adds to its history, the last step of its handling of a room's end. */
    @Subscribe
    public void onCallAdded(EventCallAdded added) {
        callsAdded.incrementAndGet();
    }

    @After
    public void hangup() throws Exception {
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /**
     * Alice, a common member of Bob's role room, holds the role panel's replica button: the server lets her speak and
     * the panel says so; once she lets go (and the panel's three seconds pass) her replica ends and the panel is back.
     */
    @Test
    public void heldReplicaButtonLetsAliceSpeak() throws Exception {
        Call call = AboutConferenceTest.joined("alice@video.test", "alice-secret", "4321").get();
        View role = call.findViewById(R.id.role_view);
        SignedInApp.await(() -> role.getVisibility() == View.VISIBLE && role.findViewById(R.id.btn_replica).isShown());
        View replica = role.findViewById(R.id.btn_replica);
        int[] at = new int[2];
        replica.getLocationInWindow(at);
        float x = at[0] + replica.getWidth() / 2f, y = at[1] + replica.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        replica.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        SignedInApp.await(() -> EngineServer.get().speaking().contains("alice@video.test"));
        assertEquals(call.getString(R.string.role_remark), ((TextView) role.findViewById(R.id.status_text)).getText().toString());
        replica.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SignedInApp.await(() -> EngineServer.get().speaking().isEmpty());
        assertEquals(call.getString(R.string.role_out_podium), ((TextView) role.findViewById(R.id.status_text)).getText().toString());
    }

    /** Alice raises her hand in 4321 and waits; she hangs up while Bob stays, and back in the room no hand of hers is kept. */
    @Test
    public void goToPodiumRaisesTheHandAndWaits() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        server.peerJoins("bob@video.test", "4321@video.test");
        SessionManager.INSTANCE.joinByConferenceId("4321", "");
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (com.prilavel.gui.activities.Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Call call = Robolectric.buildActivity(com.prilavel.gui.activities.Call.class, shown).setup().get();
        View role = call.findViewById(R.id.role_view);
        SignedInApp.await(() -> role.getVisibility() == View.VISIBLE && role.findViewById(R.id.btn_go_podium).isShown());
        MainScreen.tapOn(role.findViewById(R.id.btn_go_podium));
        assertTrue(server.raisedHands().contains("alice@video.test"));
        assertEquals(call.getString(R.string.role_wait), ((TextView) role.findViewById(R.id.status_text)).getText().toString());
        EventBus.getDefault().register(this);
        MainScreen.tapOn(call.findViewById(R.id.hangup));
        SignedInApp.await(() -> SessionManager.INSTANCE.isIdle() && callsAdded.get() > 0); // the room's end handled, as a user's rejoin comes after it
        EventBus.getDefault().unregister(this);
        SessionManager.INSTANCE.joinByConferenceId("4321", "");
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        assertFalse(server.raisedHands().contains("alice@video.test"));
    }
}
