package com.prilavel.gui.main.calls.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.Call;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.gui.activities.PermissionActivity;
import com.vc.model.SignedInApp;
import com.vc.model.session_manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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

    /** The contacts tab, the contact's row, then his profile's Call button; the permission screen it opens, once the system's dialog is allowed, starts the call. */
    private static void callFromProfile(MainActivity main, String name) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_contacts);
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).stream().anyMatch(text -> text.contains("2/2")); });
        if (!AppStart.texts(main).contains(name)) ((RecyclerView) main.findViewById(R.id.chatsRecyclerView)).getChildAt(0).performClick();
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains(name); });
        MainScreen.click(main.getWindow().getDecorView(), name);
        SignedInApp.await(() -> { MainScreen.idle(); return main.findViewById(R.id.btn_audio_call) != null; });
        main.findViewById(R.id.btn_audio_call).performClick();
        MainScreen.idle();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started(main, PermissionActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions); // the system's dialog, answered Allow
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
    }

    /** The latest screen of the type the app has started. */
    private static Intent started(MainActivity main, Class<?> type) throws Exception {
        Intent[] shown = new Intent[1];
        SignedInApp.await(() -> {
            MainScreen.idle();
            for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) shown[0] = next;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The row's subtitle, the text after the peer's name on the calls tab. */
    private static String subtitle(MainActivity main, String name) {
        java.util.List<String> texts = AppStart.texts(main);
        return texts.get(texts.indexOf(name) + 1);
    }

    /**
     * From Bob's profile a call he answers, hung up on the call screen's footer, then from Carol's one she rejects: the
     * calls tab lists Bob's as an outgoing call and Carol's as rejected.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void callsTabListsAnAnsweredAndARejectedCall() throws Exception {
        MainActivity main = MainScreen.signedIn();
        callFromProfile(main, "Bob Lane");
        SignedInApp.await(SessionManager.INSTANCE::isConference);
        Call call = Robolectric.buildActivity(Call.class, started(main, Call.class)).setup().get();
        Thread.sleep(1100); // the talk lasts a second on the engine's clock: the history counts whole seconds
        call.findViewById(R.id.hangup).performClick();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
        main.getOnBackPressedDispatcher().onBackPressed();
        callFromProfile(main, "Carol Reed");
        String rejected = main.getString(com.prilavel.media.R.string.msg_call_reject_cause_0);
        SignedInApp.await(() -> ShadowToast.showedToast(rejected) && SessionManager.INSTANCE.isIdle());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_calls);
        SignedInApp.await(() -> {
            MainScreen.idle();
            return AppStart.texts(main).containsAll(java.util.List.of("Bob Lane", "Carol Reed"));
        });
        assertTrue(subtitle(main, "Bob Lane").startsWith(main.getString(R.string.outgoing_call) + " • "));
        assertTrue(subtitle(main, "Carol Reed").startsWith(main.getString(R.string.msg_call_reject_cause_1) + " • "));
    }
}
