package com.prilavel.gui.main.calls.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.Call;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.service.fcm.FcmServiceListener;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.CallListItemBinding;
import com.vc.gui.activities.PermissionActivity;
import com.vc.model.SignedInApp;
import com.vc.gui.activities.CallScreenTest;
import com.vc.model.session_manager.SessionManager;
import com.vc.notification.NotificationStateManager;
import com.vc.storages.UnreadMissedCallsStorage;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
        callsTabWithBobsDeclinedCall();
    }

    /** Signs in, declines Bob's call and opens the calls tab until it lists him. */
    private static MainActivity callsTabWithBobsDeclinedCall() throws Exception {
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
        return main;
    }

    /** With Bob's call listed, the Missed tab opened and the All tab shown again: Bob signing out changes his row's status there. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void callRowShowsTheCallersNewStatusAfterTheMissedTab() throws Exception {
        MainActivity main = callsTabWithBobsDeclinedCall();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int tab : new int[] {1, 0}) {
            MainScreen.tapOn(tabs.getTabAt(tab).view);
            for (int i = 0; i < 10; i++) MainScreen.idle(); // the pager's scroll
        }
        java.util.function.IntSupplier status = () -> shadowOf(((CallListItemBinding) DataBindingUtil.getBinding((View) MainScreen.find(
                main.getWindow().getDecorView(), "Bob Lane").getParent())).ivStatus.getDrawable()).getCreatedFromResId();
        int online = status.getAsInt();
        EngineServer.get().peerSignsOut("bob@video.test");
        SignedInApp.await(() -> { MainScreen.idle(); return status.getAsInt() != online; });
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

    /** From Bob's profile a call he answers, hung up on the call screen's footer, then from Carol's one she rejects; then the calls tab, listing both. */
    private static void callBobAndCarol(MainActivity main) throws Exception {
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
    }

    /**
     * From Bob's profile a call he answers, hung up on the call screen's footer, then from Carol's one she rejects: the
     * calls tab lists Bob's as an outgoing call and Carol's as rejected, each on one readable row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void callsTabListsAnAnsweredAndARejectedCall() throws Exception {
        MainActivity main = MainScreen.signedIn();
        callBobAndCarol(main);
        assertTrue(subtitle(main, "Bob Lane").startsWith(main.getString(R.string.outgoing_call) + " • "));
        assertTrue(subtitle(main, "Carol Reed").startsWith(main.getString(R.string.msg_call_reject_cause_1) + " • "));
        android.util.DisplayMetrics screen = main.getResources().getDisplayMetrics();
        for (String name : java.util.List.of("Bob Lane", "Carol Reed")) { // one readable row each, both on screen
            View title = MainScreen.find(main.getWindow().getDecorView(), name), row = (View) title.getParent();
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            assertTrue(row.getHeight() < screen.heightPixels / 5 && title.getWidth() > screen.widthPixels / 2 && at[1] + row.getHeight() <= screen.heightPixels);
        }
    }

    /** The calls page's toolbar ⋮, More in its menu, then Delete on the popup it opens, each tapped: the confirmation dialog's window. */
    private static View deleteAllCallsDialog(MainActivity main) {
        java.util.ArrayList<View> dots = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(dots, main.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        MainScreen.tapOn(dots.get(0));
        MainScreen.idle();
        MainScreen.tapOn(MainScreen.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "More"));
        MainScreen.idle();
        MainScreen.tapOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_item));
        MainScreen.idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** With Bob and Carol called, Delete all calls asks first: Cancel keeps both rows, Delete empties the list and says so. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deleteAllCallsAsksThenEmptiesTheList() throws Exception {
        MainActivity main = MainScreen.signedIn();
        callBobAndCarol(main);
        View dialog = deleteAllCallsDialog(main);
        assertTrue(AppStart.texts(dialog).containsAll(java.util.List.of(main.getString(R.string.menu_history_title),
                main.getString(R.string.clear_history_confirm), main.getString(R.string.cancel), main.getString(R.string.delete_btn))));
        MainScreen.tapOn(dialog.findViewById(R.id.cancel_button));
        MainScreen.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppStart.texts(main).containsAll(java.util.List.of("Bob Lane", "Carol Reed")));
        MainScreen.tapOn(deleteAllCallsDialog(main).findViewById(R.id.accept_button));
        assertTrue(AppStart.texts(main).contains(main.getString(R.string.call_list_is_empty)));
        SignedInApp.await(() -> { MainScreen.idle(); return !AppStart.texts(main).contains("Bob Lane") && !AppStart.texts(main).contains("Carol Reed"); });
    }

    /** The calls tab's dialer: its call button stays off until a number is typed on its keys, and the typed number is called. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dialerCallsATypedNumber() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_calls);
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.btn_dialer));
        MainScreen.idle();
        View call = main.findViewById(R.id.call_btn);
        assertFalse(call.isEnabled());
        for (int key : new int[] {R.id.dialerButton0, R.id.dialerButton7, R.id.dialerButton3, R.id.dialerButton9}) {
            MainScreen.tapOn(main.findViewById(key));
        }
        assertEquals("0739", ((TextView) main.findViewById(R.id.phone_et)).getText().toString());
        assertTrue(call.isEnabled());
        MainScreen.tapOn(call);
        SignedInApp.await(() -> "#tel:0739".equals(SessionManager.INSTANCE.getInterlocutorId()));
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }

    /** Back pressed twice at once on the calls tab's dialer closes the dialer alone: the calls page shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dialerClosedByTwoBacksLeavesTheCallsPage() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_calls);
        MainScreen.idle();
        MainScreen.tapOn(main.findViewById(R.id.btn_dialer));
        MainScreen.idle();
        main.getOnBackPressedDispatcher().onBackPressed();
        main.getOnBackPressedDispatcher().onBackPressed(); // while the dialer's closing animation runs
        for (int i = 0; i < 10; i++) MainScreen.idle(); // the animation lasts 300 ms
        assertEquals(R.id.navigation_calls, main.navController.getCurrentDestination().getId());
    }

    /**
     * On the calls page Bob's call, declined, is no missed call. With Alice away from the app, Bob's call and then Carol's
     * ring out (the app's own timer, 60 s on real time): each is a missed call with its notification, titled with the
     * caller's name, and the Calls badge and the page's Missed tab say 2. Back in the app, the page shows them as missed
     * calls, which reads them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void callsLeftToRingOutAreMissedUntilSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = MainScreen.signedIn();
        // The missed calls' store and the notifications' state are process objects Robolectric keeps from an earlier test; a
        // new process's listen on the new bus and hold no notification.
        if (!EventBus.getDefault().isRegistered(UnreadMissedCallsStorage.INSTANCE)) EventBus.getDefault().register(UnreadMissedCallsStorage.INSTANCE);
        NotificationStateManager.INSTANCE.clearAllNotifications();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_calls);
        EngineServer.get().peerCalls("bob@video.test");
        SignedInApp.await(SessionManager.INSTANCE::isReceiveCall);
        SessionManager.INSTANCE.finishCall(false, false);
        SignedInApp.await(() -> { MainScreen.idle(); return AppStart.texts(main).contains("Bob Lane"); });
        String missedCall = main.getString(R.string.msg_missed_call);
        assertFalse(subtitle(main, "Bob Lane").startsWith(missedCall));
        ActivityController<?> away = ReflectionHelpers.getField(shadowOf(main), "controller"); // the one AppStart's launch built
        away.userLeaving().pause().stop(); // Alice leaves the app
        for (String peer : java.util.List.of("bob@video.test", "carol@video.test")) {
            EngineServer.get().peerCalls(peer);
            SignedInApp.await(SessionManager.INSTANCE::isReceiveCall);
            Thread.sleep(60_000); // the app rings it out
            // Its timer drops the invitation at once, but the call ends (the session idle) only once the engine's answer is
            // handled; an invitation that comes before then waits in the list and does not ring.
            SignedInApp.await(() -> SessionManager.INSTANCE.getInviteList().getValue().isEmpty() && SessionManager.INSTANCE.isIdle());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SignedInApp.await(() -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> missedCall.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))).sorted().toList().equals(java.util.List.of("Bob Lane", "Carol Reed")));
        TextView missed = ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).getCustomView().findViewById(R.id.badge);
        SignedInApp.await(() -> nav.getBadge(R.id.navigation_calls) != null && nav.getBadge(R.id.navigation_calls).getNumber() == 2 && "2".contentEquals(missed.getText()));
        BadgeDrawable calls = nav.getBadge(R.id.navigation_calls);
        assertTrue(calls.isVisible() && missed.getVisibility() == View.VISIBLE && main.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        away.restart().resume(); // and comes back
        SignedInApp.await(() -> { MainScreen.idle(); return subtitle(main, "Carol Reed").startsWith(missedCall + " • ") && subtitle(main, "Bob Lane").startsWith(missedCall + " • "); });
        SignedInApp.await(() -> !calls.isVisible() && missed.getVisibility() == View.GONE);
    }

    /** Bob's call, pushed once it expired, shows its missed-call notification. */
    private static Notification missedCallFromBob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The launcher's icon for the app, which the system's package manager gives by package name.
        PackageManager packages = app.getPackageManager();
        shadowOf(packages).setApplicationIcon(app.getPackageName(), packages.getApplicationIcon(app.getApplicationInfo()));
        Robolectric.buildService(FcmServiceListener.class).create().get().handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("event_type", "call").putExtra("event_expired_at", "1")
                .putExtra("sender_call_id", "bob@video.test").putExtra("sender_display_name", "Bob Lane"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] missed = new Notification[1];
        SignedInApp.await(() -> (missed[0] = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> n.extras.toString().contains("Bob Lane")).findFirst().orElse(null)) != null);
        return missed[0];
    }

    /** A tap on the missed-call notification opens the main screen on its calls history. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void missedCallNotificationOpensTheCallsHistory() throws Exception {
        MainScreen.signedIn();
        Notification missed = missedCallFromBob();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(missed.contentIntent).getSavedIntent()).setup().get();
        MainScreen.idle();
        assertEquals(R.id.navigation_calls, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    /** The missed-call notification's Call action calls Bob back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void missedCallNotificationsCallActionCallsBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainScreen.signedIn();
        Notification missed = missedCallFromBob();
        Notification.Action call = Arrays.stream(missed.actions).filter(a -> "Call".contentEquals(a.title)).findFirst().get();
        Robolectric.buildActivity(MainActivity.class, shadowOf(call.actionIntent).getSavedIntent()).setup();
        CallScreenTest.callScreenStarted();
        SignedInApp.await(() -> "bob@video.test".equals(SessionManager.INSTANCE.getInterlocutorId()));
        SessionManager.INSTANCE.hangupCurrentSession();
        SignedInApp.await(SessionManager.INSTANCE::isIdle);
    }
}
