package com.prilavel.gui.main.calls.viewmodel;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.Call;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.engine.EngineServer;

/** The calls page's model: the call history the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryJobTest {

    /** After a peer's call is declined, the calls page lists it as that peer's call. */
    @Test
    public void aDeclinedCallShowsInTheHistory() throws Exception {
        EngineServer server = SignedInApp.start("alice@video.test", "alice-secret");
        server.peerCalls("bob@video.test");
        SignedInApp.await(SessionManager.INSTANCE::isReceiveCall);
        SessionManager.INSTANCE.finishCall(false, false);
        SignedInApp.await(() -> SessionManager.INSTANCE.getInviteList().getValue().isEmpty());
        CallPageViewModel model = new CallPageViewModel();
        SignedInApp.await(() -> model.getCalls().getValue().size() == 1);
        assertEquals("bob@video.test", model.getCalls().getValue().get(0).getPeerId());
    }

    /** The main screen's calls tab opens its history page, which shows the declined call's peer. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void callsTabListsTheDeclinedCall() throws Exception {
        MainActivity main = MainScreen.signedIn();
        EngineServer.get().peerCalls("bob@video.test");
        SignedInApp.await(SessionManager.INSTANCE::isReceiveCall);
        SessionManager.INSTANCE.finishCall(false, false);
        SignedInApp.await(() -> SessionManager.INSTANCE.getInviteList().getValue().isEmpty());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_calls);
        SignedInApp.await(() -> {
            MainScreen.idle();
            return AppStart.texts(main).contains("Bob Lane");
        });
    }

    /** Bob answers a call that the footer hangs up, Carol rejects the next one: the calls tab lists both calls. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void callsTabListsAnAnsweredAndARejectedCall() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ContactActions.makeCallConfirm(main, "bob@video.test", false, true);
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Intent shown = null;
        for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
            if (Call.class.getName().equals(next.getComponent().getClassName())) shown = next;
        }
        Robolectric.buildActivity(Call.class, shown).setup().get().findViewById(R.id.hangup).performClick();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
        ContactActions.makeCallConfirm(main, "carol@video.test", false, true);
        String rejected = main.getString(com.prilavel.media.R.string.msg_call_reject_cause_0);
        SignedInApp.await(() -> ShadowToast.showedToast(rejected) && SessionManager.INSTANCE.isIdle());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_calls);
        SignedInApp.await(() -> {
            MainScreen.idle();
            return AppStart.texts(main).containsAll(java.util.List.of("Bob Lane", "Carol Reed"));
        });
    }
}
