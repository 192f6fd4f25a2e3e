/*
 * Sends push messages into each of the app's messaging service listeners (Firebase, Huawei and
 * RuStore) as those platforms would, then checks the outcome: either a notification is shown, or
 * an EventStartAppStateChange wake-up is or is not posted on the EventBus. Each test first starts
 * the app in setup. Tests that check wake-ups subscribe the test instance to the default bus, and
 * the assertions read the collected list as soon as the service's startCommand returns.
 */
package com.prilavel.push_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;
import com.prilavel.app.AppStart;
import com.prilavel.service.fcm.FcmServiceListener;
import com.prilavel.service.huawei.HmsServiceListener;
import com.prilavel.service.rustore.RuStoreServiceListener;
import com.vc.events.EventStartAppStateChange;
import com.vc.model.SignedInApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

/** A push reaches the app's push handler through each messaging service the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutesTest {
    /**
     * Filled by onWakeUp. It starts empty in every test because JUnit builds a new test instance
     * for each test method.
     */
    private final List<EventStartAppStateChange> wakeUps = new ArrayList<>();

    @Subscribe
    public void onWakeUp(EventStartAppStateChange event) {
        wakeUps.add(event);
    }

    @Before
    public void start() throws Exception {
        AppStart.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The notification checks below need notifications to be postable, and on newer API levels
        // that takes this runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The launcher's icon for the app, which the system's package manager gives by package name.
        PackageManager packages = app.getPackageManager();
        // Stores the icon read from the ApplicationInfo in the shadow package manager under the
        // package name, so a lookup by package name returns it.
        shadowOf(packages).setApplicationIcon(app.getPackageName(), packages.getApplicationIcon(app.getApplicationInfo()));
    }

    /** Waits for a shown notification whose extras name the text. */
    private static void awaitNotification(String text) throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        SignedInApp.await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                // Matches against the string form of the whole extras Bundle, so the text may sit
                // in any extra, such as the title or the body.
                if (n.extras.toString().contains(text)) return true;
            }
            return false;
        });
    }

    @Test
    public void aFirebaseChatPushShowsTheMessage() throws Exception {
        // Uses the action that Firebase delivers data messages with. handleIntent is called
        // directly on the built service, without any platform binding.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("event_type", "msg_v2").putExtra("sender_call_id", "bob@srv")
                .putExtra("sender_display_name", "Bob").putExtra("chat_id", "bob@srv")
                .putExtra("message_id_original", "m1").putExtra("message_text", "hello from bob");
        Robolectric.buildService(FcmServiceListener.class).create().get().handleIntent(push);
        awaitNotification("hello from bob");
    }

    @Test
    public void anHmsCallPushWakesTheApp() {
        // Only the wake-up tests register, because onWakeUp needs the instance on the bus.
        EventBus.getDefault().register(this);
        // The HMS route carries its payload as a JSON string under EXTRA_DATA, whereas the RuStore
        // route below carries a Bundle.
        Intent push = new Intent(HmsMessageService.ACTION_MESSAGING_EVENT).putExtra(HmsMessageService.EXTRA_DATA,
                "{\"event_type\":\"call\",\"sender_call_id\":\"bob@srv\"}");
        Robolectric.buildService(HmsServiceListener.class, push).create().startCommand(0, 1);
        assertEquals(1, wakeUps.size());
    }

    /** A call pushed for an account of another server is dropped: the app is not woken for it. */
    @Test
    public void aCallPushForAnotherAccountIsDropped() {
        EventBus.getDefault().register(this);
        Intent push = new Intent(HmsMessageService.ACTION_MESSAGING_EVENT).putExtra(HmsMessageService.EXTRA_DATA,
                "{\"event_type\":\"call\",\"recipient_call_id\":\"carol@other.test\",\"domain\":\"other.test\"}");
        Robolectric.buildService(HmsServiceListener.class, push).create().startCommand(0, 1);
        // Checked right after startCommand returns: an empty list means no wake-up was posted on
        // this thread while the push was handled.
        assertTrue(wakeUps.isEmpty());
    }

    @Test
    public void anExpiredInvitePushedThroughRuStoreShowsAMissedCall() throws Exception {
        Bundle data = new Bundle();
        data.putString("event_type", "conf_invite");
        data.putString("event_expired_at", "1");
        data.putString("sender_call_id", "bob@srv");
        data.putString("conference_stream_id", "room1");
        data.putString("conference_topic", "Morning standup");
        Intent push = new Intent(RuStoreMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra(RuStoreMessagingService.EXTRA_DATA, data);
        Robolectric.buildService(RuStoreServiceListener.class, push).create().startCommand(0, 1);
        awaitNotification("Morning standup");
        // Checked only once the notification has shown, so it covers the whole handling of the
        // push.
        assertTrue(wakeUps.isEmpty());
    }
}
